// Stands in for a Cocos2d-x game host: the game's Activity, which sets IgawSSPCocos2dx.currentActivity
// and loads the game's native library (here the Cocos2dxHost stand-in from stubs/native, which logs
// each plugin callback with tag "Cocos2dxHost"). Its methods make the calls the game's C++ side makes
// through JNI to the IGAW SSP Cocos2d-x bridge.
package host.igaw;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.igaworks.ssp.plugin.cocos2dx.IgawSSPCocos2dx;
import com.igaworks.ssp.plugin.cocos2dx.IgawSSPCocos2dxBanner;
import com.igaworks.ssp.plugin.cocos2dx.IgawSSPCocos2dxInterstitial;
import com.igaworks.ssp.plugin.cocos2dx.IgawSSPCocos2dxRewardVideo;

/**
 * A real Cocos2d-x game makes these JNI calls from its GL thread; here they run on whichever
 * thread calls the method.
 */
public class Cocos2dxHostActivity extends Activity {
    static {
        System.loadLibrary("Cocos2dxHost");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        IgawSSPCocos2dx.currentActivity = this;
    }

    /** A 320x50 banner at the top. */
    public void showBanner(String placementId) {
        IgawSSPCocos2dxBanner.createInstance();
        IgawSSPCocos2dxBanner.setPlacementId(placementId);
        IgawSSPCocos2dxBanner.setBannerEventCallbackListener();
        IgawSSPCocos2dxBanner.create(0, 0);
        IgawSSPCocos2dxBanner.loadAd();
    }

    /** A non-ending interstitial on a background colour given in hex, as the game's script has it. */
    public void loadInterstitial(String placementId, String hexBackgroundColor) {
        IgawSSPCocos2dxInterstitial.createInstance();
        IgawSSPCocos2dxInterstitial.setPlacementId(placementId);
        IgawSSPCocos2dxInterstitial.setInterstitialEventCallbackListener();
        IgawSSPCocos2dxInterstitial.setCustomBooleanExtras("isEndingAd", false);
        IgawSSPCocos2dxInterstitial.setCustomStringExtras("backgroundColor", hexBackgroundColor);
        IgawSSPCocos2dxInterstitial.loadAd();
    }

    public void showInterstitial() {
        IgawSSPCocos2dxInterstitial.showAd();
    }

    public void loadRewardVideo(String placementId) {
        IgawSSPCocos2dxRewardVideo.createInstance();
        IgawSSPCocos2dxRewardVideo.setInterstitialEventCallbackListener();
        IgawSSPCocos2dxRewardVideo.setPlacementId(placementId);
        IgawSSPCocos2dxRewardVideo.loadAd();
    }

    public void showRewardVideo() {
        IgawSSPCocos2dxRewardVideo.showAd();
    }
}
