/*
 * Holds one static raw list shared by every caller in the process.
 */
package app.watch.parser;

import java.util.ArrayList;

public abstract class SharedLists {
    public static final ArrayList items = new ArrayList();
}
