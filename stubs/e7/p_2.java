package e7;

/**
 * Stand-in for a Flutter embedding type that only appears as a constructor parameter of
 * MultiTaskHelper's kind 6 (probably TextInputChannel.TextEditState; compile-only).
 */
public class p_2 {
}
