package app.coroutine;

import t7.g_2;

public final class ResultPassthrough extends g_2 {
    @Override
    public final Object k(Object a) {
        z4.b_2.Q(a);
        return a;
    }

    public ResultPassthrough(r7.c_2 a) {
        super(a);
    }
}
