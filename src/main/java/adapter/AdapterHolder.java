package adapter;

/** The phone's BluetoothAdapter (null when the phone has none). */
public final class AdapterHolder {
    public Object adapter;
}
