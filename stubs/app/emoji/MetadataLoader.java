package app.emoji;

/** Stand-in for AndroidX emoji2's MetadataRepoLoader; compile-only. */
public interface MetadataLoader {
    void load(LoaderCallback callback);
}
