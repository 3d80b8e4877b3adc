package u;

/**
 * Stand-in for AndroidX DataStore's InterProcessCoordinator (what d0_2.h() returns; its obfuscated
 * name does not appear in the tree). Compile-only.
 */
public interface InterProcessCoordinator {
    /** lock(block) (a suspend function in the library). */
    Object b(k_2 block);
}
