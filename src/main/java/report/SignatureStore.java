package report;

import java.util.ArrayList;

/** The glyph code points the watch reports it can show (cmd -69 sub 22). */
public final class SignatureStore {
    public static final SignatureStore instance = new SignatureStore();

    public final ArrayList<Integer> codes = new ArrayList<>();
}
