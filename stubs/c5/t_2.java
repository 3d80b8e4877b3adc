package c5;

import java.lang.annotation.Annotation;

/** Stand-in for Firebase's Qualified (compile-only: nothing in the app reaches it). */
public final class t_2<T> {
    public final Class<? extends Annotation> qualifier;
    public final Class<T> type;

    public t_2(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }
}
