/*
 * Compares channel strings null-tolerantly: two nulls are equal, and null never equals a value.
 */
package com.cytatec.game.pay;

import android.text.TextUtils;

final class PayChannels {

    static boolean isSame(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
