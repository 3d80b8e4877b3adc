package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's MessageCodec; compile-only. */
public interface MessageCodec {
    ByteBuffer encodeMessage(Object message);
}
