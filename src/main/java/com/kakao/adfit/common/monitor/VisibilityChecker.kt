/*
 * Decides whether a view counts as visible. Cheap checks come first: shown, window visible and
 * minimum size. Then its on-screen rectangle is clipped to the display inset by a margin, and that
 * area is compared with a fraction of the view's full size.
 */
package com.kakao.adfit.common.monitor

import android.graphics.Rect
import android.view.View

internal object VisibilityChecker {

    /**
     * The part of the view on screen (the screen inset by margin) must cover at least threshold of
     * its area.
     */
    fun isVisible(view: View, minWidth: Int, minHeight: Int, threshold: Float, margin: Float): Boolean {
        if (!view.isShown || view.windowVisibility != View.VISIBLE) {
            return false
        }
        val width = view.width
        val height = view.height
        if (width < minWidth || height < minHeight) {
            return false
        }
        val visibleRect = Rect()
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false
        }
        val metrics = view.resources.displayMetrics
        val screenRect = Rect(
            margin.toInt(),
            margin.toInt(),
            (metrics.widthPixels - margin).toInt(),
            (metrics.heightPixels - margin).toInt()
        )
        // intersect() shrinks visibleRect in place to the overlap and returns false when there is
        // none.
        if (!visibleRect.intersect(screenRect)) {
            return false
        }
        // Areas are multiplied as Float so large views cannot overflow Int. A 200x100 view showing
        // 200x40 gives 8000, which fails threshold 0.5 because that needs 10000.
        return visibleRect.width().toFloat() * visibleRect.height() >= threshold * width * height
    }

}
