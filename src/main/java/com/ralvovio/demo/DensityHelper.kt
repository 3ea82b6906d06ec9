/*
 * Converts density-independent pixels to physical pixels using the screen's density scale.
 */
package com.ralvovio.demo

import android.content.Context

class DensityHelper {
    companion object {
        fun dpToPx(context: Context, dp: Float): Float {
            return dp * context.resources.displayMetrics.density
        }
    }
}
