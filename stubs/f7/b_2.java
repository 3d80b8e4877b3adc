package f7;

/** Stand-in for Flutter's BasicMessageChannel.MessageHandler; compile-only (only passed through). */
public interface b_2 {
}
