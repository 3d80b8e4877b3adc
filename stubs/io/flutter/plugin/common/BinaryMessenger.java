package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryMessenger. dart.DartMessenger is the implementation the engine stand-in holds. */
public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    void send(String channel, ByteBuffer message, Object reply);

    void setMessageHandler(String channel, Object handler, y0.e_2 taskQueue);
}
