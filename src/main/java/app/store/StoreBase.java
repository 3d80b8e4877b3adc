/*
 * Base for stores that hold one storage object chosen by kind. Subclasses supply the label and how
 * a MultiTaskHelper is bound. The no-argument constructor leaves storage null.
 */
package app.store;

import java.util.LinkedHashMap;
import java.util.Timer;

import app.util.MultiTaskHelper;

public abstract class StoreBase {
  public Object storage;

  // kind 1 holds a Timer, any other kind a LinkedHashMap
  public StoreBase(int kind) {
    switch (kind) {
      case 1:
        storage = new Timer();
        return;
      default:
        storage = new LinkedHashMap<>();
        return;
    }
  }

  public abstract String getLabel();

  public abstract void bind(MultiTaskHelper putter);

  public StoreBase() {}
}
