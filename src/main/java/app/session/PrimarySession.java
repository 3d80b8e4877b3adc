/*
 * Declares a final session type that adds nothing to BaseSession.
 */
package app.session;

import app.core.BaseSession;

public final class PrimarySession extends BaseSession {
}
