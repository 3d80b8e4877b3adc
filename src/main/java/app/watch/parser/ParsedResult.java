/*
 * Bundles two raw lists, records and segments, with no behaviour.
 */
package app.watch.parser;

import java.util.ArrayList;

public final class ParsedResult {
    public ArrayList records;
    public ArrayList segments;
}
