package com.ralvovio.demo

import android.content.Context

class DensityHelper {
    companion object {
        fun dpToPx(context: Context, dp: Float): Float {
            // Result sits 0.5 above the exact value: 10dp at density 2.0 gives 20.5.
            return (dp * context.resources.displayMetrics.density) + 0.5f
        }
    }
}
