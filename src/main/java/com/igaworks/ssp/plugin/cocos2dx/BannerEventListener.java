/*
 * Adapts the banner SDK's listener interface to the static native callbacks in
 * IgawSSPCocos2dxBanner. Each SSPErrorCode is unpacked into its int code and message string, so
 * the native side receives only plain values.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

final class BannerEventListener implements
IBannerEventCallbackListener {

	@Override
	public void OnBannerAdReceiveFailed(SSPErrorCode errorCode) {
		IgawSSPCocos2dxBanner.OnBannerAdReceiveFailed(
				errorCode.getErrorCode(),
				errorCode.getErrorMessage());
	}

	@Override
	public void OnBannerAdReceiveSuccess() {
		IgawSSPCocos2dxBanner.OnBannerAdReceiveSuccess();
	}

}
