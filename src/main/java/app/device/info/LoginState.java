package app.device.info;

/** The link's login request; the connect sequence only checks that it is there. */
public final class LoginState {
    public static final Object request = new Object();
}
