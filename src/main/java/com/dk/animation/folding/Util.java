/*
 * Holds three package-visible flags, each true only when the device's SDK level exactly equals one
 * API level (10, 14 or 18).
 */
package com.dk.animation.folding;

import android.os.Build;

public class Util {
    static final boolean IS_JBMR2;
    static final boolean IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT == 10;
    static final boolean IS_ISC = Build.VERSION.SDK_INT == 14;

    static {
        IS_JBMR2 = Build.VERSION.SDK_INT == 18;
    }
}
