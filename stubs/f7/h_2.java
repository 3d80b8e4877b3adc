package f7;

/** Stand-in for Flutter's EventChannel.StreamHandler (here onCancel takes no argument). */
public interface h_2 {
    void onListen(Object arguments, g_2 events);

    void onCancel();
}
