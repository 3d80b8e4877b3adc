/*
 * Provides four shared instances that differ only in variant. In d, the variant picks a marker
 * class, which is built into a t_2 together with Executor.class and passed to container.h. The
 * returned object is cast to Executor and wrapped in a new l0_2, so every call to d makes a new
 * wrapper.
 */
package app.dispatch;

import b5.a_2;
import b5.b_2;
import b5.c_2;
import b5.d_2;

import c5.f_2;
import c5.t_2;

import g8.l0_2;

import java.util.concurrent.Executor;

public final class ExecutorDispatcherFactory implements f_2 {
    public static final ExecutorDispatcherFactory BACKGROUND = new ExecutorDispatcherFactory(0);
    public static final ExecutorDispatcherFactory LIGHTWEIGHT = new ExecutorDispatcherFactory(1);
    public static final ExecutorDispatcherFactory BLOCKING = new ExecutorDispatcherFactory(2);
    public static final ExecutorDispatcherFactory UI_THREAD = new ExecutorDispatcherFactory(3);
    /**
     * 0 selects a_2, 1 selects c_2, 2 selects b_2, and any other value selects d_2. The constants
     * do not map in alphabetical order.
     */
    public final int variant;

    public ExecutorDispatcherFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object d(a2.a_2 container) {
        switch (variant) {
            case 0: {
                Object executor = container.h(new t_2(a_2.class, Executor.class));
                // getClass only forces a NullPointerException if container.h returned null. The
                // cast after it throws ClassCastException if the object is not an Executor.
                executor.getClass();
                return new l0_2((Executor) executor);
            }
            case 1: {
                Object executor = container.h(new t_2(c_2.class, Executor.class));
                executor.getClass();
                return new l0_2((Executor) executor);
            }
            case 2: {
                Object executor = container.h(new t_2(b_2.class, Executor.class));
                executor.getClass();
                return new l0_2((Executor) executor);
            }
            default: {
                Object executor = container.h(new t_2(d_2.class, Executor.class));
                executor.getClass();
                return new l0_2((Executor) executor);
            }
        }
    }
}
