package r4;

/**
 * Stand-in for Tink's ProtoParametersSerialization (only its class literal is used). The Kotlin code
 * also constructs it as (11, channel, handler), a Flutter BasicMessageChannel message-handler
 * wrapper; that constructor only stores its arguments. Compile-only: nothing in the app reaches it.
 */
public class d0_2 {
    public final int kind;
    public final Object channel;
    public final Object handler;

    public d0_2(int kind, Object channel, Object handler) {
        this.kind = kind;
        this.channel = channel;
        this.handler = handler;
    }
}
