/*
 * Shows a full-screen dialog with a WebView and turns special links from its pages into native
 * actions. The address is built with setUrl and then addParam before the dialog is shown, because
 * onCreate loads it. The navigate host sets the title, appauth stores tokens in TokenStore and
 * reports success, and canOpenURL answers a JavaScript callback with whether a package is
 * installed. Back walks the page history and reports a cancel once none is left. JavaScript alerts
 * and confirms appear as native dialogs.
 */
package com.kakao.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.kakao.api.util.KakaoTextUtils;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * KakaoTalk API web dialog.
 */
class KakaoAccountWebDialog extends Dialog {
	private String url;
	private WebView webView;
	/**
	 * Non-null only while a page is loading; showProgress and hideProgress keep at most one open.
	 */
	private ProgressDialog progressDialog;
	private KakaoResponseHandler handler;
	private String title;

	/**
	 * Public constructor.
	 *
	 * @param context owner context.
	 */
	public KakaoAccountWebDialog(Context context, KakaoResponseHandler handler, String title) {
		super(context, android.R.style.Theme_Black);
		this.handler = handler;
		this.title = title;
	}

	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showProgress() {
		hideProgress();
		progressDialog = ProgressDialog.show(getContext(), null, "Loading...");
	}

	/**
	 * Matches name as a regular expression against each installed package's name, returning true
	 * at the first hit and false when none match.
	 */
	private boolean isPackageInstalled(String name) {
		PackageManager packageManager = getContext().getPackageManager();
		List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			if (packageInfo.packageName.matches(name)) return true;
		}
		return false;
	}

	/**
	 * Set target URL.
	 * Dialog will open with this URL.
	 *
	 * @param url target URL
	 * @return self
	 */
	public KakaoAccountWebDialog setUrl(String url) {
		// Must be called before addParam and before show, since onCreate loads this address.
		this.url = url + "?";
		return this;
	}

	/*
	 * Add parameter to dialog.
	 */
	public KakaoAccountWebDialog addParam(String key, String value) {
		// Values are appended as given, without encoding; for example setUrl("page") then
		// addParam("a", "1") leaves "page?a=1&".
		this.url += key + "=" + value + "&";
		return this;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != title && !KakaoTextUtils.isEmpty(title)) {
			try (InputStream titleImage = getClass().getResourceAsStream("/bg_tab_indicator.png")) {
				View dialogFrame = (View) getWindow().findViewById(android.R.id.title).getParent();
				Drawable titleBG = Drawable.createFromStream(titleImage, title);
				dialogFrame.setBackgroundDrawable(titleBG);
			} catch (Exception e) {
				Logger.getInstance().e(e);
			} finally {
				// Runs in finally so the title text is set even when the background image fails to
				// load.
				setTitle(title);
			}
		}
		this.webView = new WebView(getContext());
		this.webView.setWebViewClient(new AccountWebViewClient());
		this.webView.setWebChromeClient(new ChromeClient());
		// JavaScript is needed for the page scripts and for the javascript: callback that
		// canOpenURL loads.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSavePassword(false);
		this.webView.getSettings().setSaveFormData(false);
		this.webView.loadUrl(url);
		this.webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.addContentView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps back through the page history. Only on the first page does it
			// report a cancel to the handler, with status 200 and error code -500, before the
			// default key handling runs.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, 2, 200, -500, KakaoMessage.canceled()));
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handler for intercepting KakaoTalk API request.
	 */
	private class AccountWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			URI uri;
			String id = null, callback = null;
			try {
				// An unparseable link leaves uri null, so only the market check and default
				// handling apply.
				uri = new URI(url);
			} catch (URISyntaxException e) {
				uri = null;
			}

			if (uri != null) {
				List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
				// For navigate, the last title parameter wins, and the title is reapplied from the
				// field even when none is given.
				if ("navigate".equals(uri.getHost())) {
					for (NameValuePair param : params) {
						String key = param.getName();
						String value = param.getValue();
						if ("title".equals(key)) {
							KakaoAccountWebDialog.this.title = value;
						}
					}
					KakaoAccountWebDialog.this.setTitle(KakaoAccountWebDialog.this.title);
					return true;
				} else if ("appauth".equals(uri.getHost())) {
					// For appauth, every parameter is copied into the JSON sent to the handler,
					// not only the two tokens.
					String accessToken = null;
					String refreshToken = null;
					JSONObject returnValue = new JSONObject();
					for (NameValuePair param : params) {
						try {
							String key = param.getName();
							String value = param.getValue();
							returnValue.put(key, value);
							if ("access_token".equals(key)) accessToken = value;
							else if ("refresh_token".equals(key)) refreshToken = value;
						} catch (JSONException e) {
							Logger.getInstance().w(e.getMessage());
						}
					}
					// only the keys are logged, the values hold the tokens
					Logger.getInstance().d("response(web): " + returnValue.names());
					// The access token is stored even when absent, while an empty refresh token
					// leaves the stored one untouched; listeners are notified only after both are
					// set.
					TokenStore.getInstance().setAccessToken(accessToken);
					if (!KakaoTextUtils.isEmpty(refreshToken)) TokenStore.getInstance().setRefreshToken(refreshToken);
					TokenStore.getInstance().notifyTokenListener();
					if (handler != null) {
						handler.sendMessage(Message.obtain(handler, 1, 200, 0, returnValue));
					}
					dismiss();
					return true;
				} else if ("canOpenURL".equals(uri.getHost())) {
					// For canOpenURL with no callback, the code falls through to the market check
					// and default handling instead of returning.
					for (NameValuePair param : params) {
						String key = param.getName();
						String value = param.getValue();
						if ("id".equals(key)) {
							id = value;
						} else if ("callback".equals(key)) {
							callback = value;
						}
					}
					// An empty id answers false without querying packages; for example callback cb
					// with an installed id loads javascript:cb(1).
					boolean result = (!KakaoTextUtils.isEmpty(id)) ? isPackageInstalled(id) : false;
					if (!KakaoTextUtils.isEmpty(callback)) {
						webView.loadUrl(String.format("javascript:%s(%s)", callback, result ? "1" : "0"));
						return true;
					}
				}
			}
			// market: links open in another app through an ACTION_VIEW intent rather than in the
			// WebView.
			if (url.startsWith("market://")) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start replaces any open progress dialog, and a finish or an error closes
			// it.
			showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideProgress();
			// A failed load is replaced by a blank page, and the history that onKeyDown consults
			// through canGoBack is cleared.
			view.loadUrl("about:blank");
			view.clearHistory();
		}

	}

	/**
	 * Package-visible so the Js listener classes can hold it, but its private constructor means
	 * only this dialog creates one.
	 */
	class ChromeClient extends WebChromeClient {
		private ChromeClient() {
		}

		@Override
		@Deprecated
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			Logger.getInstance().d("KakaoAccountWebView", message + " -- (" + lineNumber + "/" + sourceID + ")");
		}

		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Logger.getInstance().d("KakaoAccountWebView", consoleMessage.message() + " -- (" + consoleMessage.lineNumber() + "/" + consoleMessage.sourceId() + ")");
			return true;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Not cancelable, so the result is settled only through OK, which confirms it.
			new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result)).setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, JsResult result) {
			String parsedMessage = null, positive = null, negative = null;
			try {
				// The message may be JSON with message, positive and negative fields. Missing or
				// empty fields, or plain text that fails to parse, fall back to the raw message
				// and the platform OK and Cancel labels. For example
				// {"message":"Quit?","positive":"Yes"} shows Quit? with the buttons Yes and
				// Cancel.
				JSONObject json = new JSONObject(message);
				parsedMessage = json.optString("message");
				positive = json.optString("positive");
				negative = json.optString("negative");
			} catch (JSONException e) {
				Logger.getInstance().e("JSONException: " + e.getMessage());
			} finally {
				parsedMessage = !KakaoTextUtils.isEmpty(parsedMessage) ? parsedMessage : message;
				positive = !KakaoTextUtils.isEmpty(positive) ? positive : getContext().getString(android.R.string.ok);
				negative = !KakaoTextUtils.isEmpty(negative) ? negative : getContext().getString(android.R.string.cancel);
				new AlertDialog.Builder(getContext()).setMessage(parsedMessage).setPositiveButton(positive, new JsConfirmOkListener(this, result)).setNegativeButton(negative, new JsConfirmCancelListener(this, result)).setCancelable(false).create().show();
			}
			return true;
		}
	}
}
