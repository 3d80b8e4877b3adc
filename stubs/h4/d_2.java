package h4;

/** Stand-in for Play services' OnCompleteListener (onComplete is k). */
public interface d_2 {
    void k(p_2 task);
}
