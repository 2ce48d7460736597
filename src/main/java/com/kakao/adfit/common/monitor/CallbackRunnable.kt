/*
 * Wraps a lambda as a Runnable so it can be handed to Handler.postDelayed.
 */
package com.kakao.adfit.common.monitor

internal class CallbackRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
