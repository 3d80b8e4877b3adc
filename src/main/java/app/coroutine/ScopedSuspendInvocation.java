package app.coroutine;

import a8.r_2;

import r7.g_2;

import s4.n_2;

import z7.p_2;

public final class ScopedSuspendInvocation extends t7.c_2 {
    public final p_2 block;
    public final g8.a_2 context;
    public int state;

    public ScopedSuspendInvocation(g8.a_2 a, g_2 v, p_2 b, g8.a_2 v2) {
        super(a, v);
        this.block = b;
        this.context = v2;
    }

    @Override
    public final Object k(Object v) {
        switch (state) {
            case 0:
                state = 1;
                z4.b_2.Q(v);
                p_2 r0_1 = this.block;
                r_2.a(2, r0_1);
                return r0_1.g(this.context, this);
            case 1:
                state = 2;
                z4.b_2.Q(v);
                return v;
            default:
                n_2.i("This coroutine had already completed");
                return null;
        }
    }
}
