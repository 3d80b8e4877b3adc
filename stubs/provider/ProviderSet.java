package provider;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Firebase components' LazySet (values stays null until resolved); compile-only. */
public final class ProviderSet {
    public volatile Set values;
    public final Set pending = new HashSet();
}
