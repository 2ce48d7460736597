/*
 * Holds the access and refresh tokens, client key, id and secret, and app user id in memory in one
 * lazily created instance. Response handlers store refreshed tokens here and then call
 * notifyTokenListener, so the listener set by the app receives the current pair. clearTokens sets
 * both tokens to null, clears PreferenceStore and then notifies the listener with the nulls.
 */
package com.kakao.api;

import com.kakao.api.util.KakaoTextUtils;

/**
 * 사용자, 도메인 확인에 필요한 토큰 정보를 관리하는 클래스 입니다.
 * 
 *
 */
class TokenStore {
    /**
     * volatile so the unlocked null check in getInstance sees an object only after its
     * construction is complete.
     */
    private static volatile TokenStore instance;

    private String accessToken;
    private String refreshToken;

    private String clientKey;
    private String clientId;
    private String clientSecret;

    //유저 식별
    private String appUserId;

    private Kakao.KakaoTokenListener tokenListener;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private TokenStore() {
    }

    /**
     * The null check is repeated inside the lock, so two threads share one instance.
     */
    public static TokenStore getInstance() {
        if ( instance == null ) {
            synchronized ( TokenStore.class ) {
                if ( instance == null ) {
                    instance = new TokenStore();
                }
            }
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setTokenListener(Kakao.KakaoTokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Replaces both tokens together; setAccessToken alone leaves the refresh token as it was.
     */
    public void setTokens(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Both tokens must be non-empty: an access token with no refresh token gives false.
     */
    public boolean isLoggedIn() {
        return !KakaoTextUtils.isEmpty(accessToken) && !KakaoTextUtils.isEmpty(refreshToken);
    }

    public void clearTokens() {
        accessToken = null;
        refreshToken = null;
        // Also runs PreferenceStore.clearAll, so clearing tokens removes stored preferences as
        // well as the two fields.
        PreferenceStore.getInstance().clearAll();

        // The listener is notified after clearing, so it receives null for both tokens.
        notifyTokenListener();
    }

    public void notifyTokenListener() {
        if ( tokenListener != null ) {
            tokenListener.onSetTokens(accessToken, refreshToken);
        } else {
            // Without a listener the change is only logged as an error; the stored tokens are
            // already updated.
            Logger.getInstance().e("KakaoTokenListener is not set. See Kakao.setTokenListener(KakaoTokenListener)");
        }
    }

    public void logout() {
        // Logging out does exactly what clearTokens does.
        clearTokens();
    }

}
