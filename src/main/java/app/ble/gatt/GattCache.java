package app.ble.gatt;

import common.Holder;

/** The characteristics found on the current watch (a GattCharacteristics in value). */
public final class GattCache {
    public static final Holder INSTANCE = new Holder(0);
}
