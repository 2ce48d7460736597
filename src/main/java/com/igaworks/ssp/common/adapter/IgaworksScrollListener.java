/*
 * Re-checks the adapter's impression on each scroll change of the view tree while
 * impressionTracked is false, and swallows any exception so scroll dispatch is not interrupted.
 */
package com.igaworks.ssp.common.adapter;

import android.view.ViewTreeObserver;

class IgaworksScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final IgaworksAdapter adapter;

    IgaworksScrollListener(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollChanged() {
        try {
            if(!adapter.impressionTracked) {
                adapter.checkImpression();
            }
        }catch (Exception e) {}
    }
}
