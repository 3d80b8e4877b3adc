package j4;

/** Stand-in for Tink's AesCtrHmacAeadKey (compile-only: nothing in the app reaches it). */
public class e_2 {
    public final k_2 parameters;
    public final w6.b_2 aesKeyBytes;
    public final w6.b_2 hmacKeyBytes;
    public final y4.a_2 outputPrefix;
    public final Integer idRequirement;

    /**
     * Nothing is checked here, while Tink's key builder rejects key sizes that mismatch the
     * parameters.
     */
    public e_2(k_2 parameters, w6.b_2 aesKeyBytes, w6.b_2 hmacKeyBytes, y4.a_2 outputPrefix,
            Integer idRequirement) {
        this.parameters = parameters;
        this.aesKeyBytes = aesKeyBytes;
        this.hmacKeyBytes = hmacKeyBytes;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }
}
