// Stand-in for the Mezzo Media ads SDK (com.mz.common.listener): its ad listener type, which the
// adapter's listener implements. It has no callbacks.
package com.mz.common.listener;

public interface AdListener {
}
