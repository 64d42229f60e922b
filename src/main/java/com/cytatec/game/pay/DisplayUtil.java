/*
 * Converts dip to whole pixels, rounded to the nearest one: 10 dip at density 1.5 gives 15.
 */
package com.cytatec.game.pay;

import android.content.Context;

final class DisplayUtil {

    static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
