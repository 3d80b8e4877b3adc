/*
 * A final BaseSession subtype with no members of its own.
 */
package app.session;

import app.core.BaseSession;

public final class SecondarySession extends BaseSession {
}
