package sorting;

import java.util.Comparator;
import java.util.Map;

/** Orders app entries (kind 1: maps with a "name" label) by their label. */
public final class LabelComparator implements Comparator<Map<String, String>> {
    public final int kind;

    public LabelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        return a.get("name").compareTo(b.get("name"));
    }
}
