package u;

/**
 * Stand-in for AndroidX DataStore's init block run under the coordinator lock (a suspend lambda;
 * compile-only: nothing in the app reaches it).
 */
public class k_2 {
    public final d0_2 dataStore;
    public final Object initializer;
    public final kotlin.coroutines.Continuation<?> completion;

    public k_2(d0_2 dataStore, Object initializer, kotlin.coroutines.Continuation<?> completion) {
        this.dataStore = dataStore;
        this.initializer = initializer;
        this.completion = completion;
    }
}
