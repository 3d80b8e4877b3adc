package io.flutter.view;

/** Stand-in for Flutter's AccessibilityBridge.LocaleStringAttribute (compile-only: nothing in the app reaches it). */
public class k_2 extends m_2 {
    /** The locale tag. */
    public String d;
}
