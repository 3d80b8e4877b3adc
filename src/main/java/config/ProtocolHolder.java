package config;

import state.Tier;

/** The protocol tier the connected watch reported, and the reply timeout in seconds set for tier V1. */
public final class ProtocolHolder {
    public static final ProtocolHolder INSTANCE = new ProtocolHolder();

    public Tier tier;
    public int timeout;
}
