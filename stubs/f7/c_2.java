package f7;

/** Stand-in for Flutter's BasicMessageChannel.Reply; compile-only (only passed through). */
public interface c_2 {
}
