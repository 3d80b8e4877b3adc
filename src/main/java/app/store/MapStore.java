/*
 * A store with a null label and a bind that does nothing; EMPTY uses kind 0, so its storage is a
 * LinkedHashMap.
 */
package app.store;

import app.util.MultiTaskHelper;

public final class MapStore extends StoreBase {
  public static final MapStore EMPTY = new MapStore(0);

  public MapStore(int kind) {
    super(kind);
  }

  @Override
  public String getLabel() {
    return null;
  }

  @Override
  public void bind(MultiTaskHelper putter) {}
}
