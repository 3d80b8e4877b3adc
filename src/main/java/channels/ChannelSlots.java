package channels;

import channel.ChannelSlot;

/** The one slot of the transfer session waiting for its packet size. */
public final class ChannelSlots {
    public static final ChannelSlot instance = new ChannelSlot();
}
