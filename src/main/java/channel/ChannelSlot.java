package channel;

/** Holds the transfer session waiting for the watch's packet size (null when none waits). */
public final class ChannelSlot {
    public Object session;
}
