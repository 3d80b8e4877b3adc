package f7;

import java.nio.ByteBuffer;

/**
 * Stand-in for Flutter's BinaryMessenger: a = setMessageHandler, b = send, c = setMessageHandler
 * with a task queue. dart.DartMessenger is the implementation the engine stand-in holds.
 */
public interface f_2 {
    void a(String channel, Object handler);

    void b(String channel, ByteBuffer message, Object reply);

    void c(String channel, Object handler, y0.e_2 taskQueue);
}
