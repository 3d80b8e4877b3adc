package messaging;

import android.content.Intent;

/** Stand-in for a Firebase messaging intent handler; compile-only. */
public interface IntentHandler {
    void handle(Intent intent);
}
