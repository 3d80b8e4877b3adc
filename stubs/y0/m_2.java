package y0;

/** Stand-in for the location plugin's error callback (an int error code); compile-only. */
public interface m_2 {
    void onError(int errorCode);
}
