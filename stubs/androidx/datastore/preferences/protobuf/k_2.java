package androidx.datastore.preferences.protobuf;

/** Stand-in for AndroidX emoji2's FontRequestEmojiCompatConfig (b is its metadata loader); compile-only. */
public final class k_2 {
    public Object b;
}
