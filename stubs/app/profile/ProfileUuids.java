package app.profile;

import java.util.UUID;

/**
 * Stand-in for the UUIDs of the watch vendor's second link profile, whose SDK is not part of this
 * build: they are the nil UUID, which no characteristic has.
 */
public final class ProfileUuids {
    public static final UUID RC_UUID = new UUID(0, 0);
    public static final UUID ID_UUID = new UUID(0, 0);
}
