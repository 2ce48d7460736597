/*
 * Click handler that records the click through the adapter, then opens the ad's link URL in a new
 * task when UrlValidator accepts it, and then notifies the adapter's click listener. The click is
 * tracked even when the link is rejected. Nothing here catches exceptions, and adData must be
 * non-null.
 */
package com.igaworks.ssp.common.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.igaworks.ssp.common.util.UrlValidator;

class ClickOpenLinkListener implements View.OnClickListener{
    final IgaworksAdapter adapter;
    ClickOpenLinkListener(IgaworksAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.trackClick();

        if (UrlValidator.isValid(adapter.adData.getLinkUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(adapter.adData.getLinkUrl()));
            adapter.context.startActivity(intent);

            if (adapter.clickListener != null) {
                adapter.clickListener.onAdClicked();
            }
        }
    }
}
