/*
 * Activity that drives Kakao login through the shared client and routes every outcome to one
 * LoginResponseHandler. It starts login on creation and forwards activity results to the client so
 * it can finish the flow. On resume it asks for authorization again whenever no tokens are held.
 */
package com.evbevan.common.kakao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;

public class LoginActivity extends Activity {
	private Kakao kakao; 
    private KakaoResponseHandler responseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        kakao = KakaoManager.getKakao(getApplicationContext());
        
        responseHandler = new LoginResponseHandler(this, getApplicationContext());

        // responseHandler를 통해 login 시도
        kakao.login(this, responseHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called; the client receives the result instead.
        kakao.onActivityResult(requestCode, resultCode, data, this, responseHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 토큰이 없으면 인증을 다시 요청한다.
        if (!kakao.hasTokens()) {
            kakao.authorize(responseHandler);
        }
    }

    /**
     * Package-visible wrapper around finish.
     */
    final void finishLogin() {
        finish();
    }
}
