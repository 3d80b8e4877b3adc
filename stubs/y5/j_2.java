package y5;

/** Stand-in for flutter_secure_storage's success/failure callback (compile-only). */
public interface j_2 {
    /** Success. */
    void b(Object result);

    /** Failure. */
    void f(Exception error);
}
