/*
 * Reports fill from the first network-state answer instead of from an ad response. loadAd
 * subscribes to NetworkMonitor, and that first notification decides between success and
 * NETWORK_ERROR. After a success, a ViewabilityTracker follows the private ViewLifecycle, which
 * window attach and detach, pause, resume and destroy move between states. Listener calls are
 * posted to the main handler, so they arrive later on the main thread rather than inside loadAd.
 */
package com.kakao.adfit.ads.ba

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.common.monitor.AdLogger
import com.kakao.adfit.common.monitor.Disposable
import com.kakao.adfit.common.monitor.NetworkMonitor
import com.kakao.adfit.common.monitor.ViewabilityTracker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A banner whose fill is decided locally: it loads when the network is connected. Attaching,
 * pause, resume and destroy drive its own lifecycle, which the viewability tracker follows to log
 * the impression.
 */
class BannerAdView(context: Context) : FrameLayout(context) {

    var adListener: AdListener? = null
    var clientId: String? = null

    private val viewLifecycle = ViewLifecycle()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set once on the first connected answer and never reset, so the callback of any later loadAd
     * on this view does nothing.
     */
    private var loaded = false
    private var networkSubscription: Disposable? = null
    private var viewableSubscription: Disposable? = null

    init {
        AdLogger.init(context)
        // WRAP_CONTENT on an empty view would measure 0 tall and never be viewable.
        minimumHeight = (50 * resources.displayMetrics.density).toInt()
        setOnClickListener {
            // Clicks before a fill are not reported.
            if (loaded) adListener?.onAdClicked()
        }
    }

    fun loadAd() {
        val id = clientId
        AdLogger.d("loadAd $id")
        // A null or empty clientId fails with 301 and starts no network subscription.
        if (id.isNullOrEmpty()) {
            mainHandler.post { adListener?.onAdFailed(INVALID_REQUEST) }
            return
        }
        // The previous loadAd's subscription is disposed before it is replaced.
        networkSubscription?.dispose()
        // Only the first notification decides; later changes leave the result as it is.
        var decided = false
        networkSubscription = NetworkMonitor.observe(context) { connected ->
            if (!decided && !loaded) {
                if (connected) {
                    loaded = true
                    mainHandler.post { adListener?.onAdLoaded() }
                    viewableSubscription = ViewabilityTracker(viewLifecycle, this).subscribe { viewable ->
                        if (viewable) {
                            AdLogger.i("impression $id")
                            viewableSubscription?.dispose()
                        }
                    }
                } else {
                    mainHandler.post { adListener?.onAdFailed(NETWORK_ERROR) }
                }
            }
            // Set even when the answer was skipped because of loaded, so only the first
            // notification is ever weighed.
            decided = true
        }
    }

    fun pause() {
        // Only RESUMED steps down, sending ON_PAUSE; a pause before attach, while detached or
        // after destroy does nothing.
        if (viewLifecycle.currentState == Lifecycle.State.RESUMED) {
            viewLifecycle.moveTo(Lifecycle.State.STARTED)
        }
    }

    fun resume() {
        if (viewLifecycle.currentState == Lifecycle.State.STARTED) {
            viewLifecycle.moveTo(Lifecycle.State.RESUMED)
        }
    }

    fun destroy() {
        networkSubscription?.dispose()
        networkSubscription = null
        viewableSubscription?.dispose()
        viewableSubscription = null
        // From RESUMED this sends ON_PAUSE, ON_STOP and ON_DESTROY; from INITIALIZED it jumps to
        // DESTROYED with no event, and after that moveTo changes nothing.
        viewLifecycle.moveTo(Lifecycle.State.DESTROYED)
        // Posted listener calls read adListener when they run, so any still queued find null and
        // do nothing.
        adListener = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // From CREATED after a detach this sends ON_START and ON_RESUME; the first attach also
        // sends ON_CREATE first.
        viewLifecycle.moveTo(Lifecycle.State.RESUMED)
    }

    override fun onDetachedFromWindow() {
        // Drops to CREATED, sending ON_PAUSE and ON_STOP from RESUMED; an INITIALIZED or DESTROYED
        // view is left as it is.
        if (viewLifecycle.currentState > Lifecycle.State.CREATED) {
            viewLifecycle.moveTo(Lifecycle.State.CREATED)
        }
        super.onDetachedFromWindow()
    }

    /**
     * lifecycle-common has no registry, so this one steps through the events itself; a new
     * observer is brought up to the current state.
     */
    private class ViewLifecycle : Lifecycle(), LifecycleOwner {

        /**
         * A copy-on-write list lets an observer remove itself during dispatch without a
         * ConcurrentModificationException.
         */
        private val observers = CopyOnWriteArrayList<LifecycleEventObserver>()
        private var state = State.INITIALIZED

        override val currentState: State
            get() = state

        override val lifecycle: Lifecycle
            get() = this

        override fun addObserver(observer: LifecycleObserver) {
            // Only LifecycleEventObserver is supported; any other observer type fails this cast.
            val eventObserver = observer as LifecycleEventObserver
            observers.add(eventObserver)
            var reached = State.INITIALIZED
            // Replays the upward events, such as ON_CREATE, ON_START and ON_RESUME for a RESUMED
            // lifecycle; nothing is replayed when DESTROYED, which sorts below INITIALIZED.
            while (reached < state) {
                val event = Event.upFrom(reached) ?: break
                eventObserver.onStateChanged(this, event)
                reached = event.targetState
            }
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        fun moveTo(target: State) {
            while (state != target && state != State.DESTROYED) {
                val event = if (state < target) Event.upFrom(state) else Event.downFrom(state)
                if (event == null) {
                    // INITIALIZED has no event down to DESTROYED.
                    state = target
                    return
                }
                // State changes before observers run, so an observer reading currentState sees the
                // state the event leads to.
                state = event.targetState
                for (observer in observers) {
                    observer.onStateChanged(this, event)
                }
            }
        }

    }

    companion object {
        private const val NETWORK_ERROR = 202
        private const val INVALID_REQUEST = 301
    }

}
