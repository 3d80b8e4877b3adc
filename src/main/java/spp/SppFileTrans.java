package spp;

import manager.ChannelManager;

/** The file-request module of the fee9 channel (module 6). */
public final class SppFileTrans {
    public static final ChannelManager manager = new ChannelManager("SPPFileTransManager");
}
