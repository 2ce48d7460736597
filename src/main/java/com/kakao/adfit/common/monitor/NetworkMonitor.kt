/*
 * Shares one connectivity broadcast receiver among any number of subscribers and pushes the
 * connected state to each. observe wraps the caller's callback in a subscription bound to the
 * application context. The first subscription registers the receiver, and disposing the last one
 * unregisters it. Each broadcast recomputes connectivity and passes it to every subscription,
 * which calls back only when its own last value differs. A new subscriber always gets one
 * immediate callback with the current state.
 */
package com.kakao.adfit.common.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.util.concurrent.CopyOnWriteArrayList

object NetworkMonitor {

    /**
     * CopyOnWriteArrayList lets setConnected keep iterating even when a callback disposes its own
     * subscription and removes it from the list.
     */
    private val subscriptions = CopyOnWriteArrayList<NetworkSubscription>()
    private var connected: Boolean = false

    /**
     * Unregistering a receiver that is not registered throws, so the exception is swallowed; both
     * onReceive and unsubscribe may reach this.
     */
    private fun unregister(context: Context, receiver: BroadcastReceiver) {
        try {
            context.unregisterReceiver(receiver)
        } catch (ex: Exception) {
        }
    }

    /**
     * Only the first subscriber takes a fresh reading and registers the receiver; later ones reuse
     * the cached value. The reading happens before sub is added, so the new subscription hears it
     * only through notifyConnected.
     */
    private fun subscribe(sub: NetworkSubscription) {
        if (subscriptions.isEmpty()) {
            val context = sub.context
            setConnected(NetworkUtils.isConnected(context))
            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
        subscriptions.add(sub)
        sub.notifyConnected(connected)
    }

    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (subscriptions.isNotEmpty()) {
                setConnected(NetworkUtils.isConnected(context))
            } else {
                unregister(context, this)
            }
        }
    }

    private fun setConnected(connected: Boolean) {
        this@NetworkMonitor.connected = connected
        for (subscription in subscriptions) {
            subscription.notifyIfChanged(connected)
        }
    }

    private fun unsubscribe(sub: NetworkSubscription) {
        if (subscriptions.isEmpty()) {
            return
        }
        subscriptions.remove(sub)
        if (subscriptions.isEmpty()) {
            unregister(sub.context, receiver)
        }
    }

    fun observe(context : Context, onNext : (connected : Boolean) -> Unit) : Disposable {
        val appContext = context.applicationContext
        val sub = NetworkSubscription(appContext, this, onNext)
        subscribe(sub)
        return sub
    }

    private class NetworkSubscription(
        val context : Context,
        private val parent : NetworkMonitor,
        private val downStream : (connected : Boolean ) -> Unit
    ) : Disposable {

        private var disposed = false
        private var connected = false

        fun notifyConnected(connected : Boolean) {
            if (disposed) return
            this.connected = connected
            downStream(connected)
        }

        fun notifyIfChanged(connected : Boolean) {
            if (disposed) return
            if (this.connected != connected) {
                this.connected = connected
                downStream(connected)
            }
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
