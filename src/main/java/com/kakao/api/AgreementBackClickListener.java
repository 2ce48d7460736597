/*
 * Back-button handler for AgreementWebViewDialog's web view: it steps back through the page
 * history and, once no history remains, hides the button instead.
 */
package com.kakao.api;

import android.view.View;

class AgreementBackClickListener implements View.OnClickListener {
    final AgreementWebViewDialog dialog;

    AgreementBackClickListener(AgreementWebViewDialog agreementWebViewDialog) {
        dialog = agreementWebViewDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.webView.canGoBack()) {
            dialog.webView.goBack();
        } else {
            dialog.backButton.setVisibility(View.INVISIBLE);
        }
    }
}
