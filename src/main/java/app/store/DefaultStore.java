/*
 * A store with null storage, a null label, and a bind that does nothing.
 */
package app.store;

import app.util.MultiTaskHelper;

public final class DefaultStore extends StoreBase {

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void bind(MultiTaskHelper putter) {
    }
}
