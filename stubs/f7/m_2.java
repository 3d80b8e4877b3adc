package f7;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's MessageCodec (encodeMessage is a); compile-only. */
public interface m_2 {
    ByteBuffer a(Object message);
}
