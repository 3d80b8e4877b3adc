package io.flutter.view;

/** Stand-in for Flutter's AccessibilityBridge.StringAttribute (compile-only: nothing in the app reaches it). */
public class m_2 {
    /** start. */
    public int a;

    /** end. */
    public int b;

    /** type (an unboxed enum). */
    public int c;
}
