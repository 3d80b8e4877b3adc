package r4;

/** Stand-in for Tink's ProtoKeySerialization (compile-only: only its class literal is used). */
public class c0_2 {
}
