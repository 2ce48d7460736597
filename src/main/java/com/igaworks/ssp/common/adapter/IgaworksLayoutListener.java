/*
 * Re-checks the adapter's impression on every global layout pass while impressionTracked is false,
 * and swallows any exception from the check so layout carries on.
 */
package com.igaworks.ssp.common.adapter;

import android.view.ViewTreeObserver;

class IgaworksLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final IgaworksAdapter adapter;

    IgaworksLayoutListener(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGlobalLayout() {
        try {
            if(!adapter.impressionTracked) {
                adapter.checkImpression();
            }
        }catch (Exception e) {}
    }
}
