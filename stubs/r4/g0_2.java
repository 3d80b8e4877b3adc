package r4;

/** Stand-in for Tink's SerializationRegistry ParserIndex (compile-only: nothing in the app reaches it). */
public final class g0_2 {
    public final Class<?> serializationClass;
    public final y4.a_2 objectIdentifier;

    public g0_2(Class<?> serializationClass, y4.a_2 objectIdentifier) {
        this.serializationClass = serializationClass;
        this.objectIdentifier = objectIdentifier;
    }
}
