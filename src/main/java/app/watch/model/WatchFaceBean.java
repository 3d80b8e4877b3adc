/*
 * Watch-face entry with id, index and type string. toString prints the index first, quotes the
 * type and puts the id last.
 */
package app.watch.model;

import app.enums.EnumCodes;

public final class WatchFaceBean {
    public int watchFaceId;
    public int index;
    public String type;

    @Override
    public final String toString() {
        return EnumCodes.appendIntWithSuffix(new StringBuilder("WatchFaceBean{index=").append(this.index).append(", type='").append(this.type).append("', watchFaceId="), this.watchFaceId, '}');
    }
}
