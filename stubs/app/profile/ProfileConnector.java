package app.profile;

/** Stand-in for the watch vendor's second-profile connector (not part of this build; the GATT callback only checks it is there). */
public final class ProfileConnector {
    public static final ProfileConnector INSTANCE = new ProfileConnector();
}
