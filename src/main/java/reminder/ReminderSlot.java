/*
 * Holds one hour and minute of a pill reminder; its toString is the form Dart sees in
 * queryPillReminder replies.
 */
package reminder;

/** One reminder time of a pill reminder. */
public final class ReminderSlot {
    public final int hour;
    public final int minute;

    public ReminderSlot(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "ReminderSlot{hour=" + hour + ", minute=" + minute + '}';
    }
}
