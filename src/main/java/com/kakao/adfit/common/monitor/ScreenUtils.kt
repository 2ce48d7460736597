/*
 * Converts one density-independent pixel to physical pixels for the context's display; at density
 * 2.0 it returns 2.0.
 */
package com.kakao.adfit.common.monitor

import android.content.Context
import android.util.TypedValue

internal object ScreenUtils {

    /**
     * 1 dp in pixels.
     */
    fun getDefaultMargin(context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, context.resources.displayMetrics)
    }

}
