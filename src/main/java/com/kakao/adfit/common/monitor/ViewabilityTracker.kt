/*
 * Reports to any number of subscribers whether a view is currently viewable. The first
 * subscription posts a task that calls observeVisibility on the lifecycle, passing updateViewable
 * and notifyNotViewable as its two callbacks. Each check needs window focus and the visible-area
 * rule, sends the result to every subscriber and reschedules itself on a main-thread Handler after
 * delay milliseconds while any subscriber remains. Disposing the last subscription cancels the
 * lifecycle observer and clears any pending handler work.
 */
package com.kakao.adfit.common.monitor

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CopyOnWriteArrayList

class ViewabilityTracker(
    private val lifecycle: Lifecycle,
    private val targetView: View,
    private val minWidth: Int = 0,
    private val minHeight: Int = 0,
    private val threshold: Float = 0.5F,
    private val margin: Float = ScreenUtils.getDefaultMargin(targetView.context),
    private val delay : Long = 500L,
) {

    private val subscriptions = CopyOnWriteArrayList<ViewabilitySubscription>()
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var observer: LifecycleSubscription? = null

    // Re-checks viewability periodically while anyone is subscribed.
    private fun updateViewable() {
        // Every check reports its value even when unchanged, so with delay 500 a subscriber
        // receives about two callbacks per second while the loop runs.
        val viewable = isVisibleNow()
        for (subscription in subscriptions) {
            subscription.notifyViewable(viewable)
        }
        if (subscriptions.isNotEmpty()) {
            handler.postDelayed(CallbackRunnable {
                updateViewable()
            }, delay)
        }
    }

    private fun addSubscription(sub: ViewabilitySubscription) {
        if (subscriptions.isEmpty()) {
            // The post moves observer setup onto the main thread. The inner check skips setup if
            // every subscriber disposed before the task ran.
            handler.post {
                if (subscriptions.isEmpty()) return@post
                observer = observeVisibility(lifecycle,
                    { updateViewable() },
                    { notifyNotViewable() }
                )
            }
        }
        subscriptions.add(sub)
    }

    private fun notifyNotViewable() {
        for (subscription in subscriptions) {
            subscription.notifyViewable(false)
        }
        // Passing null clears every pending task on this handler. That stops the polling loop and
        // also drops a setup task queued by addSubscription that has not yet run.
        handler.removeCallbacksAndMessages(null)
    }

    private fun unsubscribe(sub: ViewabilitySubscription) {
        if (subscriptions.isEmpty()) {
            return
        }
        subscriptions.remove(sub)
        if (subscriptions.isEmpty()) {
            // The subscriber list is already empty here, so the following notifyNotViewable sends
            // no callbacks and only clears the handler.
            observer?.cancel()
            notifyNotViewable()
        }
    }

    private fun isAreaVisible() : Boolean {
        return VisibilityChecker.isVisible(
            targetView,
            minWidth,
            minHeight,
            threshold,
            margin
        )
    }

    /**
     * Window focus is checked first, so the area calculation is skipped whenever the window is not
     * focused.
     */
    private fun isVisibleNow(): Boolean {
        if (!targetView.hasWindowFocus()) {
            return false
        }
        if (!isAreaVisible()) {
            return false;
        }
        return true
    }
    
    fun subscribe(onNext: (isViewable: Boolean) -> Unit): Disposable {
        val sub = ViewabilitySubscription(this, onNext)
        addSubscription(sub)
        return sub
    }

    private class ViewabilitySubscription(
        private val parent: ViewabilityTracker,
        private val downStream: (viewable: Boolean) -> Unit,
    ) : Disposable {

        private var disposed = false

        fun notifyViewable(viewable: Boolean) {
            if (disposed) return
            downStream(viewable)
        }

        override fun isDisposed(): Boolean {
            return disposed
        }

        override fun dispose() {
            if (disposed) return
            disposed = true
            parent.unsubscribe(this)
        }

    }

}
