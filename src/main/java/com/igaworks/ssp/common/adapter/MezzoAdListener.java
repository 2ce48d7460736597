/*
 * Binds a MezzoMediaAdapter to the AdListener interface; it declares no methods itself.
 */
package com.igaworks.ssp.common.adapter;

import com.mz.common.listener.AdListener;

class MezzoAdListener implements AdListener{

    final MezzoMediaAdapter adapter;

    MezzoAdListener(MezzoMediaAdapter adapter) {
        this.adapter = adapter;
    }
}
