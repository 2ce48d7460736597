/*
 * Performs UI work on the handler's thread in response to numeric message codes, all acting on
 * static state in C. Codes 101 and 102 reset the ad layout; 101 then reloads the banner keyed by
 * C.bannerLink, and 102 clears that key. Code 103 shows the interstitial when one is loaded and
 * otherwise requests one. Codes 1000 and 1001 start and stop a raw-resource video in an overlay
 * layout. Codes 500, 201 and 202 are accepted and do nothing.
 */
package com.evbevan.common;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

final class MobMessageHandler extends Handler	{
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 101:
				C.resetAdLayout();
				AdView adView = C.adViewMap.get(C.bannerLink);	
				
				// A key with no entry in adViewMap loads nothing; when a banner does load,
				// BannerAdListener.onAdLoaded is what makes it visible.
				if (adView != null) {
					adView.loadAd(C.buildAdRequest());
				}
			break;
			case 102:
				C.resetAdLayout();
				// Clearing bannerLink also stops BannerAdListener from showing a banner that
				// finishes loading later, because that listener only shows a banner while the
				// key's length is above zero.
				C.bannerLink = "";
			break;
			case 103 :
				if (C.interstitialAd != null && C.interstitialAd.isLoaded()) {
					C.interstitialAd.show();
				} else if (C.interstitialAd != null) {
					// Load the interstitial
					C.interstitialAd.loadAd(C.buildAdRequest());
				}
			break;
			case 500 :
    		break;
    		case 201 :
    		break;
    		case 202 :
    		break;
			case 1000 :
				// The overlay layout is created on the first video and reused by every later one,
				// while a new VideoView is created each time.
				if (null == C.videoLayout) {
					C.videoLayout = new RelativeLayout(C.mainContext);
					RelativeLayout.LayoutParams layoutInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
					C.mainActivity.addContentView(C.videoLayout, layoutInfo);
				}
				
				// Create the VideoView
				C.videoView = new VideoView(C.mainContext);
				C.videoView.setOnCompletionListener(C.mainActivity);
				C.videoView.setOnPreparedListener(C.mainActivity);
				
				// Add the VideoView to the middle of the screen
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				
				rlp.addRule(RelativeLayout.CENTER_VERTICAL);
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				C.videoLayout.addView(C.videoView, rlp);
				C.videoLayout.bringToFront();
				
				// Set the path to the local file to play.
				int iId = C.mainContext.getResources().getIdentifier(C.videoUrl, "raw", C.getPackageName());
				
				if (iId == 0) {
					C.stopVideo();
				}
				else {
					C.videoView.setVideoURI(Uri.parse("android.resource://" + C.getPackageName() + "/" + iId));
					C.videoView.setZOrderOnTop(true);
					C.videoView.start();
					
					C.sendMobNotification("START_VIDEO_PLAYING", C.videoUrl);
				}
			break;
			case 1001 :
				// The null check makes a stop request with no running video do nothing, and
				// clearing the field afterwards keeps a repeated stop harmless.
				if (C.videoView != null) {
					C.videoView.stopPlayback();
					
					C.sendMobNotification("STOP_VIDEO_PLAYING", C.videoUrl);
				   	
					C.videoLayout.removeView(C.videoView);
					C.videoView = null;
				}
			break;
		}
	}
}
