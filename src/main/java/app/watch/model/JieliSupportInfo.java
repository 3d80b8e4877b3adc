package app.watch.model;

import java.util.ArrayList;

/** The watch-face support of a Jieli watch (-76 sub 16): current face id, capacity, supported list. */
public final class JieliSupportInfo {
    public int currentId;
    public int capacity;
    public ArrayList supported;

    @Override
    public String toString() {
        return "JieliSupportInfo{currentId=" + currentId + ", capacity=" + capacity + ", supported=" + supported + '}';
    }
}
