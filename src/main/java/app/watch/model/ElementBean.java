/*
 * Carries a byte type and x, y integers; toString prints type as a number and passes y and '}' to
 * EnumCodes.appendIntAndChar.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class ElementBean {
    public byte type;
    public int x;
    public int y;

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("ElementBean{type=");
        sb.append((int) this.type);
        sb.append(", x=");
        sb.append(this.x);
        sb.append(", y=");
        return EnumCodes.appendIntAndChar(sb, this.y, '}');
    }
}
