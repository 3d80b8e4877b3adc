package common;

import java.util.LinkedHashMap;

/** A mutable slot. Kind 1 starts with an access-ordered map (the LRU cache's store). */
public final class Holder {
    public final int kind;
    public Object value;

    public Holder(int kind) {
        this.kind = kind;
        if (kind == 1) value = new LinkedHashMap(0, 0.75f, true);
    }
}
