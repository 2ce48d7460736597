/*
 * A cancellable subscription handle, with a check for whether it was cancelled.
 */
package com.kakao.adfit.common.monitor

interface Disposable {
    fun isDisposed(): Boolean
    fun dispose()
}
