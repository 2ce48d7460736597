// Stands in for AdMob mediation, the host of the custom-event adapters in com.evbevan.omok.banner and
// com.evbevan.omok.interstitial: it creates an adapter by its class name, as mediation does from its
// server configuration, drives it, and records what the adapter tells it.
package host.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the adapter reflectively through its no-argument constructor, drives its lifecycle calls,
 * and logs each listener callback as a string in events, keeping the banner view from onAdLoaded;
 * unlike AdMob, it always requests AdSize.BANNER and passes null for the mediation request and
 * extras.
 */
public class MediationHost implements CustomEventBannerListener, CustomEventInterstitialListener {
    public final List<String> events = new ArrayList<String>();
    public View bannerView;
    public final Object adapter;

    public MediationHost(String adapterClassName) throws ReflectiveOperationException {
        adapter = Class.forName(adapterClassName).getDeclaredConstructor().newInstance();
    }

    public void requestBannerAd(Context context, String serverParameter) {
        ((CustomEventBanner) adapter).requestBannerAd(context, this, serverParameter, AdSize.BANNER, null, null);
    }

    public void requestInterstitialAd(Context context, String serverParameter) {
        ((CustomEventInterstitial) adapter).requestInterstitialAd(context, this, serverParameter, null, null);
    }

    public void showInterstitial() {
        ((CustomEventInterstitial) adapter).showInterstitial();
    }

    public void onPause() {
        if (adapter instanceof CustomEventBanner)
            ((CustomEventBanner) adapter).onPause();
        else
            ((CustomEventInterstitial) adapter).onPause();
    }

    public void onResume() {
        if (adapter instanceof CustomEventBanner)
            ((CustomEventBanner) adapter).onResume();
        else
            ((CustomEventInterstitial) adapter).onResume();
    }

    public void onDestroy() {
        if (adapter instanceof CustomEventBanner)
            ((CustomEventBanner) adapter).onDestroy();
        else
            ((CustomEventInterstitial) adapter).onDestroy();
    }

    @Override
    public void onAdLoaded(View view) {
        bannerView = view;
        events.add("loaded");
    }

    @Override
    public void onAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        events.add("failed " + errorCode);
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdOpened() {
        events.add("opened");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onAdLeftApplication() {
        events.add("left application");
    }
}
