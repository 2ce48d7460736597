/*
 * Exposes the SDK's public calls. Each one builds a request through KakaoTaskManager or a task and
 * reports to the caller's KakaoResponseHandler, sometimes through a wrapping handler that runs a
 * follow-up step. The constructor fills shared static state (the main-thread handler, package name
 * and screen size) and sets up PreferenceStore and TokenStore, which the other methods read
 * through getInstance(). When KakaoTalk answers, login takes three calls: login() starts it,
 * onActivityResult() stores the returned code, and authorize() exchanges that code for tokens.
 * friends() may answer from the saved friend list without a request.
 */
package com.kakao.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.kakao.api.util.KakaoTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK: login, tokens and the user, friend, message, agreement and story
 * requests. Results arrive on the given KakaoResponseHandler on the main thread.
 */
public class Kakao {
    /**
     * This is the request code for the KakaoTalk login activity, and onActivityResult compares
     * against it.
     */
    static final int LOGIN_REQUEST = 0x4b4b;

    /**
     * These are static and set by the constructor, so each new Kakao instance replaces them
     * process-wide; the screen size is read only once, at construction.
     */
    static Handler handler;
    static String PACKAGE_NAME;
    static int SCREEN_WIDTH;
    static int SCREEN_HEIGHT;

    public enum LogLevel {
        Verbose, Debug, Info, Warn, Error
    }

    public interface KakaoTokenListener {
        void onSetTokens(String accessToken, String refreshToken);
    }

    /**
     * The same value is sent in the login request and in the code exchange in authorize().
     */
    private final String redirectUri;

    public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
        this.redirectUri = redirectUri;
        PreferenceStore.init(context, null);
        TokenStore.getInstance().setClientId(clientId);
        TokenStore.getInstance().setClientSecret(clientSecret);
        // The handler is bound to the context's main looper, so work posted to it runs on the main
        // thread.
        handler = new Handler(context.getMainLooper());
        PACKAGE_NAME = context.getPackageName();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
    }

    public void setLogLevel(LogLevel logLevel) {
        Logger.getInstance().setLogLevel(logLevel);
    }

    public void setTokenListener(KakaoTokenListener tokenListener) {
        TokenStore.getInstance().setTokenListener(tokenListener);
    }

    public void setTokens(String accessToken, String refreshToken) {
        TokenStore.getInstance().setTokens(accessToken, refreshToken);
    }

    public boolean hasTokens() {
        return TokenStore.getInstance().isLoggedIn();
    }

    /**
     * Pairs consecutive arguments as name and value and drops a trailing unpaired argument.
     * params("a", "1", "b") gives only a=1, and params() gives an empty, mutable list.
     */
    private static List<NameValuePair> params(String... pairs) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            list.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    /**
     * Logs in through KakaoTalk when it can answer, otherwise through the account web page, whose
     * "appauth" URL carries the tokens.
     */
    public void login(Activity activity, KakaoResponseHandler handler) {
        // setPackage limits the intent to the KakaoTalk package, so the check succeeds only when
        // that app is installed and handles the login action.
        Intent intent = new Intent("com.kakao.talk.action.LOGIN").setPackage("com.kakao.talk")
                .putExtra("client_id", TokenStore.getInstance().getClientId())
                .putExtra("redirect_uri", redirectUri);
        if (ApiUtils.isIntentResolvable(activity, intent)) {
            // The result goes to the activity's own onActivityResult, which must forward it to
            // this class's onActivityResult for the code to be kept.
            activity.startActivityForResult(intent, LOGIN_REQUEST);
            return;
        }
        // Web fallback: the dialog gets the caller's handler. client_id and redirect_uri are
        // Uri-encoded here, while the KakaoTalk extras above are passed as they are.
        new KakaoAccountWebDialog(activity, handler, "Kakao")
                .setUrl(UrlBuilder.getAuthServerUrl("/oauth/authorize"))
                .addParam("client_id", Uri.encode(TokenStore.getInstance().getClientId()))
                .addParam("redirect_uri", Uri.encode(redirectUri))
                .show();
    }

    /**
     * Keeps the authorization code KakaoTalk returned; authorize() trades it for tokens.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, KakaoResponseHandler handler) {
        // The else branch catches any other request code, a non-OK result, missing data or an
        // empty code.
        if (requestCode == LOGIN_REQUEST && resultCode == Activity.RESULT_OK && data != null
                && !KakaoTextUtils.isEmpty(data.getStringExtra("code"))) {
            PreferenceStore.getInstance().saveAuthorizationCode(data.getStringExtra("code"));
        } else {
            // This is reported as a failure with HTTP status 200, Kakao status -500 and the
            // canceled body. On success nothing is sent, so the handler hears nothing until
            // authorize() runs.
            handler.sendMessage(Message.obtain(handler, 2, 200, -500, KakaoMessage.canceled()));
        }
    }

    /**
     * Trades a saved authorization code for tokens; does nothing when there is no code.
     */
    public void authorize(KakaoResponseHandler handler) {
        String code = PreferenceStore.getInstance().getAuthorizationCode();
        // Without a stored code the call returns and the handler never gets a message.
        if (KakaoTextUtils.isEmpty(code)) {
            return;
        }
        // The token response goes to TokenRefreshHandler, which is given the caller's handler.
        JsonResponseHandler task = new JsonResponseHandler(new TokenRefreshHandler(handler.getContext(), handler));
        task.m_requestUrl = UrlBuilder.getOAuthTokenUrl();
        // This is the OAuth authorization-code grant, with parameters added in this order. It
        // sends grant_type, code, the client id and secret, and the same redirect_uri as at login.
        for (NameValuePair param : params("grant_type", "authorization_code", "code", code,
                "client_id", TokenStore.getInstance().getClientId(),
                "client_secret", TokenStore.getInstance().getClientSecret(), "redirect_uri", redirectUri)) {
            task.addParameter(param.getName(), param.getValue());
        }
        KakaoTaskManager.execute(task);
    }

    public void logout(KakaoResponseHandler handler) {
        // POST with no parameters; the response passes through RelayResponseHandler, built with
        // this instance.
        PostRequestTask task = new PostRequestTask(new RelayResponseHandler(this, handler.getContext(), handler));
        task.m_requestUrl = UrlBuilder.getApiUrl(UrlBuilder.toJsonResourcePath("users", "logout"));
        KakaoTaskManager.execute(task);
    }

    public void unregister(KakaoResponseHandler handler) {
        // POST with no parameters; the response passes through CompletionResponseHandler.
        PostRequestTask task = new PostRequestTask(new CompletionResponseHandler(this, handler.getContext(), handler));
        task.m_requestUrl = UrlBuilder.getApiUrl(UrlBuilder.toJsonResourcePath("users", "unregister"));
        KakaoTaskManager.execute(task);
    }

    public void localUser(KakaoResponseHandler handler) {
        // GET with an empty parameter list; every KakaoTaskManager.request call in this class
        // passes false as its last argument.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonResourcePath("users", "me"), handler, params(), false);
    }

    /**
     * Answers from the saved friend list while it is within the caching interval.
     */
    public void friends(KakaoResponseHandler handler) {
        PreferenceStore store = PreferenceStore.getInstance();
        String cached = store.getFriends();
        // The cache is fresh when a cached list exists and its age is under the interval. Updated
        // 30000 ms ago with a 60000 ms interval, it is served as a success with HTTP 200 and
        // status 0, with no request.
        if (cached != null && System.currentTimeMillis() - store.getFriendListUpdatedAt() < store.getCachingInterval()) {
            try {
                handler.sendMessage(Message.obtain(handler, 1, 200, 0, new JSONObject(cached)));
                return;
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        }
        KakaoTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonPath("friends"), handler, params(), false);
    }

    /**
     * Sends a link message; a Bitmap under "image" in metaInfo is uploaded first.
     */
    public void sendLinkMessage(Context context, KakaoResponseHandler handler, String receiverId, String templateId, Map<String, Object> metaInfo) {
        // metaInfo must be non-null. Only a Bitmap under "image" is uploaded; any other value
        // stays inside metainfo.
        Object image = metaInfo.get("image");
        if (image instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) image;
            // The image is uploaded first; ChatImageLinkHandler gets the receiver, template,
            // metaInfo and caller's handler for the next step.
            KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("upload", "image"),
                    new ChatImageLinkHandler(this, context, metaInfo, handler, bitmap, receiverId, templateId), bitmap, false);
            return;
        }
        // metaInfo is serialized to one JSON string, and appver is the app's version code as
        // decimal text.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("chats", "link_v3"), handler,
                params("receiver_id", receiverId, "appver", Integer.toString(ApiUtils.getAppVersionCode(context)),
                        "template_id", templateId, "metainfo", ApiUtils.toJsonString(metaInfo)), false);
    }

    public void joinMembership(KakaoResponseHandler handler) {
        KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("users", "join"), handler, params(), false);
    }

    public void sendAgreement(KakaoResponseHandler handler, Map<String, String> agreement) {
        // Starts from an empty list, and each map entry becomes one parameter in the map's
        // iteration order.
        List<NameValuePair> list = params();
        for (Map.Entry<String, String> entry : agreement.entrySet()) {
            list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonPath("agreement"), handler, list, false);
    }

    public void postStory(KakaoResponseHandler handler, String scrap, String message, String extra) {
        // Posts to the story server with scrap, message and extra as given.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.getStoryUrl(UrlBuilder.toJsonResourcePath("story", "post")), handler,
                params("scrap", scrap, "message", message, "extra", extra), false);
    }

    public void showErrorAlert(final Activity activity, final String message) {
        // The dialog is built on the UI thread, so this can be called from any thread; the OK
        // button has no listener and just closes the alert.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    /**
     * Asks whether the user must agree to the terms; if so, shows the agreement page and sends
     * what the user chose.
     */
    public void checkAgreement(Activity activity, KakaoResponseHandler handler) {
        // GET agreement; AgreementPopupHandler takes this instance, the activity and the caller's
        // handler.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonPath("agreement"),
                new AgreementPopupHandler(this, activity, handler, activity), params(), false);
    }

    /**
     * Checks the user's token (refreshing it when needed), then shows the client setting page.
     */
    public void showClientSetting(Activity activity, KakaoResponseHandler handler) {
        // This is the same users/me request as localUser(), answered through
        // ActivityDialogResponseHandler.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonResourcePath("users", "me"),
                new ActivityDialogResponseHandler(this, activity, handler, activity), params(), false);
    }

    /**
     * Posts a story with the first template of the story feed.
     */
    public void postStory(KakaoResponseHandler handler, String message, String extra) {
        // The story feed is fetched first; StoryFeedTemplateHandler receives the message, extra
        // and caller's handler.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.getStoryUrl(UrlBuilder.toJsonPath("story_feed")),
                new StoryFeedTemplateHandler(this, handler.getContext(), message, handler, extra), params(), false);
    }

    /**
     * Checks the story profile, then starts activityClass with the image file and the post text.
     */
    public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity, Class activityClass, Bitmap image, String postString) {
        // The locale is read now, on the calling thread, and passed to StoryPostHandler with the
        // target class, image and text.
        Locale locale = activity.getResources().getConfiguration().locale;
        KakaoTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.getStoryUrl(UrlBuilder.toJsonResourcePath("story", "profile")),
                new StoryPostHandler(this, activity, handler, activity, locale, activityClass, image, postString), params(), false);
    }

    public void uploadImage(KakaoResponseHandler handler, File file) {
        // POSTs the file to the same upload/image path that sendLinkMessage uses for a Bitmap.
        KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("upload", "image"), handler, file, false);
    }
}
