package f7;

/** Stand-in for Flutter's EventChannel.EventSink. */
public interface g_2 {
    void success(Object event);
}
