/*
 * Click handler that opens the ad's disclaimer string as a link in a new task, but only when ad
 * data exists and UrlValidator accepts the string. Any exception, for example no activity able to
 * handle the link, is caught and printed, so the click does not crash.
 */
package com.igaworks.ssp.common.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.igaworks.ssp.common.util.UrlValidator;

class ClickLinkListener implements View.OnClickListener {
    final IgaworksAdapter adapter;

    ClickLinkListener(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            if (adapter.adData != null && UrlValidator.isValid(adapter.adData.getDisclaimer())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adapter.adData.getDisclaimer()));
                adapter.context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
