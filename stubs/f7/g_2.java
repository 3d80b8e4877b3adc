package f7;

/** Stand-in for Flutter's EventChannel.EventSink (send is the name one caller uses for success). */
public interface g_2 {
    void success(Object event);

    default void send(Object event) {
        success(event);
    }
}
