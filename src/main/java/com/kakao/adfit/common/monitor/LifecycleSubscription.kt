/*
 * Turns a Lifecycle's resume, pause and destroy events into visible and hidden callbacks, and
 * returns a handle whose cancel removes that observer.
 */
package com.kakao.adfit.common.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * ON_RESUME calls onVisible; ON_PAUSE and ON_DESTROY call onHidden.
 */
internal fun observeVisibility(
    lifecycle: Lifecycle,
    onVisible: () -> Unit,
    onHidden: () -> Unit
): LifecycleSubscription {
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> onVisible()
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_DESTROY -> onHidden()
                else -> {}
            }
        }
    }
    // With a lifecycle that brings new observers up to date, such as BannerAdView's ViewLifecycle,
    // adding the observer to a RESUMED lifecycle calls onVisible during this call.
    lifecycle.addObserver(observer)
    return LifecycleSubscription(lifecycle, observer)
}

internal class LifecycleSubscription(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver
) {

    private var cancelled = false

    /**
     * Removes the observer; a second call has no effect.
     */
    fun cancel() {
        // The flag keeps removeObserver from running twice.
        if (cancelled) return
        cancelled = true
        lifecycle.removeObserver(observer)
    }

}
