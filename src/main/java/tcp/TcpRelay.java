package tcp;

import logging.Log2;

import manager.ChannelManager;

/** The network relay the watch reaches the internet through (fee9 module 13). */
public final class TcpRelay {
    public static final ChannelManager manager = new ChannelManager("TcpRelay");
    /** The address the last name lookup the watch asked for gave (null: none found). */
    public static volatile String host;

    public static void setHost(String address) {
        host = address;
        Log2.info("TcpRelay host: " + address);
    }
}
