package app.coroutine;

import r7.g_2;

public final class ScopedResultPassthrough extends t7.c_2 {
    @Override
    public final Object k(Object a) {
        z4.b_2.Q(a);
        return a;
    }

    public ScopedResultPassthrough(r7.c_2 a, g_2 v) {
        super(a, v);
    }
}
