/*
 * Holds a conversion format code that defaults to zero, and builds toString from it.
 */
package com.jieli.bmp_convert;

import app.enums.EnumCodes;

public final class ConvertParam {
    public int format = 0;

    public final String toString() {
        StringBuilder sb = new StringBuilder("ConvertParam{format=");
        return EnumCodes.appendIntAndChar(sb, this.format, '}');
    }
}
