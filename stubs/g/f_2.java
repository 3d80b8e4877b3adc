package g;

import java.util.HashSet;

/** Stand-in for androidx.collection.ArraySet (compile-only: nothing in the app reaches it). */
public class f_2<E> extends HashSet<E> {

    public f_2(int capacity) {
        super(capacity);
    }
}
