package app.device.info;

import app.watch.model.FunctionInfo;

/** The once-only protocol-version request of the connect sequence (read from 2a29). */
public final class ProtocolVersionInfo {
    public static final FunctionInfo request = new FunctionInfo(1);
}
