package u;

/**
 * Stand-in for AndroidX DataStore's InterProcessCoordinator (what d0_2.h() returns). Compile-only.
 */
public interface InterProcessCoordinator {
    /** lock(block) (a suspend function in the library). */
    Object b(k_2 block);
}
