package r4;

import java.util.Map;

/** Stand-in for Tink's SerializationRegistry (compile-only: nothing in the app reaches it). */
public class i0_2 {
    /** Key serializers. */
    public Map<Object, Object> a;

    /** Key parsers. */
    public Map<Object, Object> b;

    /** Parameters serializers. */
    public Map<Object, Object> c;

    /** Parameters parsers. */
    public Map<Object, Object> d;
}
