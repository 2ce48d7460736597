/*
 * Shows a full-screen dialog whose WebView opens the client settings page. The constructor builds
 * the page URL from the device language and from the access token, client id and client secret in
 * TokenStore. onCreate creates the WebView, hands it a ClientSettingWebViewClient that receives
 * this dialog, and loads the URL. The back key first walks back through the WebView history, and
 * only when none is left does it report to the handler and close. showProgress and dismissProgress
 * keep at most one ProgressDialog open at a time.
 */
package com.kakao.api;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.Locale;

class ClientSettingDialog extends Dialog {

    private static String clientSettingUrl = "https://auth.kakao.com/apps/client_setting.html";

    private ProgressDialog progressDialog;
    KakaoResponseHandler handler = null;
    private WebView webView;
    private String url;

    public ClientSettingDialog(Context context, KakaoResponseHandler handler) {
        super(context, android.R.style.Theme_Black);
        this.handler = handler;

        // Only getLanguage() is used, so a Korean locale gives "ko" and the country part never
        // reaches the lang value.
        Locale locale = context.getResources().getConfiguration().locale;

        // The three TokenStore values are passed through Uri.encode before formatting, while the
        // language code is inserted as it is.
        url = String.format("%s?lang=%s&os=android&access_token=%s&client_id=%s&client_secret=%s",
                clientSettingUrl, locale.getLanguage(), Uri.encode(TokenStore.getInstance().getAccessToken()) ,  Uri.encode(TokenStore.getInstance().getClientId()) , Uri.encode(TokenStore.getInstance().getClientSecret()) );

    }

    /**
     * Setting the field to null makes a second call do nothing, which is what lets showProgress
     * call this unconditionally.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void showProgress() {
        // Any earlier progress dialog is closed first; without this, showing twice would leave the
        // first one on screen with no reference to close it.
        dismissProgress();
        progressDialog = ProgressDialog.show(getContext(), null, "Loading...");
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar background is best effort: any exception here, such as a missing title
        // view or image resource, is only logged, and finally still sets the title.
        try {
            ViewParent parent = getWindow().findViewById(android.R.id.title).getParent();
            Drawable drawable = Drawable.createFromStream(getClass().getResourceAsStream("/bg_tab_indicator.png"), "KAKAO");
            ((View) parent).setBackgroundDrawable(drawable);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        } finally {
            setTitle( "KAKAO" );
        }
        webView = new WebView(getContext( ));

        // The client is attached before loadUrl, so the first page load already goes through it.
        webView.setWebViewClient( new ClientSettingWebViewClient(ClientSettingDialog.this) );
        webView.loadUrl( url );
        webView.getSettings( ).setJavaScriptEnabled( true );
        webView.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT) );

        addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );

    }


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack( )) {
                webView.goBack( );
                return true;
            } else {
                // With no history left, back reports success to the handler (what 1, HTTP 200,
                // status 0, empty response) and closes the dialog; the key event still goes on to
                // super below.
                handler.sendMessage(Message.obtain(handler, 1, 200, 0, KakaoMessage.emptyResponse()));
                dismiss( );
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
