/*
 * Returns the keystore alias that a given KeyGenParameterSpec was built with.
 */
package app.enums;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyGenSpecs {

    public static String keystoreAlias(KeyGenParameterSpec spec) {
        return spec.getKeystoreAlias();
    }

}
