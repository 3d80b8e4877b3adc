package manager;

import logging.Log2;

/**
 * A manager of one fee9 module: the network relay keeps its socket client here; the file-transfer
 * module's steps reach dispatch(), which is handed no request, and handleTimeout().
 */
public final class ChannelManager {
    public final String name;
    public Object client;

    public ChannelManager(String name) {
        this.name = name;
    }

    public void dispatch() {
        Log2.info(name + ": dispatch");
    }

    public void handleTimeout() {
        Log2.warn(name + ": timeout");
    }
}
