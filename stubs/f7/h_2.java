package f7;

/** Stand-in for Flutter's EventChannel.StreamHandler (onListen is B; the tree's onCancel takes no argument). */
public interface h_2 {
    void B(Object arguments, g_2 events);

    void onCancel();
}
