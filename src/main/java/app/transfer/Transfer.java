package app.transfer;

/** The watch link's transfer settings; chunkSize is the largest write the link takes (from the MTU). */
public final class Transfer {
    public static final Transfer config = new Transfer();

    /** 20 bytes until the MTU is negotiated (the default ATT MTU 23 less its 3-byte header). */
    public int chunkSize = 20;
}
