/*
 * Shows IGAW creatives taken from the first AdData of the config, with no further server request.
 * A banner load builds a BannerAdView whose load callback, click, layout and scroll listeners and
 * timeout task all hold this adapter, so they share its fields. Interstitials launch
 * IGAWInterstitialActivity with an InterstitialAdModel. Reward videos play in a VideoView laid
 * over the Activity. Each show call uses the adData of the latest load, so a load must come first.
 */
package com.igaworks.ssp.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.igaworks.ssp.common.AdServiceHub;
import com.igaworks.ssp.common.AdType;
import com.igaworks.ssp.common.image.ImageLoader;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.common.model.AdData;
import com.igaworks.ssp.common.network.tracking.TrackingEvent;
import com.igaworks.ssp.common.util.UrlValidator;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.view.BannerAdView;
import com.igaworks.ssp.part.interstitial.activity.IGAWInterstitialActivity;
import com.igaworks.ssp.part.interstitial.listener.InterstitialListenerHolder;
import com.igaworks.ssp.part.interstitial.model.InterstitialAdModel;

import java.util.ArrayList;
import java.util.HashMap;

/** IGAW's own network: the creatives come with the server's answer. */
public class IgaworksAdapter extends AdNetworkAdapter {

    interface ClickListener {
        void onAdClicked();
    }

    Context context;
    AdData adData;
    View adView;
    /**
     * Cleared on each banner load and set by checkImpression.
     */
    boolean impressionTracked;
    ClickListener clickListener;
    /**
     * Copied from the banner's auto background colour setting, and only when an icon is loaded.
     */
    boolean matchBackground;
    ImageView iconView;
    ImageView imageView;
    ImageView adImageView;

    @Override
    public String getNetworkName() {
        return "IGAW";
    }

    /**
     * Only the first ad is used. A null or empty list gives null, which every load treats as
     * failure.
     */
    private static AdData firstAd(AdConfig config) {
        return config.getAds() == null || config.getAds().isEmpty() ? null : config.getAds().get(0);
    }

    void trackClick() {
        if (adData.getClickUrls() == null)
            return;
        for (String url : adData.getClickUrls())
            AdServiceHub.getInstance().getTracker().sendTrackingUrl(context, TrackingEvent.CLICK_REPORT_URL, url);
    }

    /**
     * Sends only while adView and all its ancestors are visible, per isShown. It then sends the
     * impression URL and each tracking URL.
     */
    void checkImpression() {
        if (adView != null && adView.isShown()) {
            impressionTracked = true;
            AdServiceHub.getInstance().getTracker().sendTrackingUrl(context, TrackingEvent.IMPRESSION, adData.getImpressionUrl());
            if (adData.getTrackingUrls() != null)
                for (String url : adData.getTrackingUrls())
                    AdServiceHub.getInstance().getTracker().sendTrackingUrl(context, TrackingEvent.IMPRESSION, url);
        }
    }

    @Override
    public void loadBannerAd(Context context, IgawBannerAd bannerAd, AdConfig config, int index) {
        this.context = context;
        adData = firstAd(config);
        // With no ad or no image URL, the base class reports failure for this index at once.
        if (adData == null || adData.getImageUrls() == null || adData.getImageUrls().isEmpty()) {
            super.loadBannerAd(context, bannerAd, config, index);
            return;
        }
        impressionTracked = false;
        BannerAdView bannerView = new BannerAdView(context);
        adView = bannerView;
        IgaworksTimeoutTask timeoutTask = new IgaworksTimeoutTask(this, index);
        // The load callback also holds the timeout task.
        bannerView.setLoadListener(new BannerLoadCallback(this, handler, timeoutTask, bannerAd, index));
        bannerView.setOnClickListener(new ClickOpenLinkListener(this));
        bannerView.getViewTreeObserver().addOnGlobalLayoutListener(new IgaworksLayoutListener(this));
        bannerView.getViewTreeObserver().addOnScrollChangedListener(new IgaworksScrollListener(this));
        // Each part image loads on its own thread, so the parts may finish in any order and before
        // the main image.
        loadCreativeParts(context, bannerAd);
        isLoading = true;
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
        // Only the first image URL is the banner image; a second one loads as a separate part.
        bannerView.load(adData.getImageUrls().get(0));
    }

    /**
     * Parts a creative's data may carry besides its main image: an icon, a second image, and an ad
     * label image that opens the disclaimer.
     */
    private void loadCreativeParts(Context context, IgawBannerAd bannerAd) {
        // Cleared first so that addExtraViews never adds parts left from the previous creative.
        iconView = imageView = adImageView = null;
        if (UrlValidator.isValid(adData.getIconUrl())) {
            matchBackground = bannerAd.getAutoBgColor();
            iconView = new ImageView(context);
            ImageLoader.load(adData.getIconUrl(), iconView, 0, 0, new IconImageCallback(this));
        }
        // Only the second URL becomes a part, and any further URLs are ignored.
        if (adData.getImageUrls().size() > 1) {
            imageView = new ImageView(context);
            ImageLoader.load(adData.getImageUrls().get(1), imageView, 0, 0, new ImageCallback(this));
        }
        if (UrlValidator.isValid(adData.getAdLabel())) {
            adImageView = new ImageView(context);
            adImageView.setOnClickListener(new ClickLinkListener(this));
            ImageLoader.load(adData.getAdLabel(), adImageView, 0, 0, new ImageLoadListener(this));
        }
    }

    /**
     * Parts are added icon first and label last, so the label is drawn on top at the top-right.
     * The icon takes the full height at its own width.
     */
    @Override
    public void addExtraViews(ViewGroup bannerAd) {
        if (iconView != null)
            bannerAd.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (imageView != null)
            bannerAd.addView(imageView);
        if (adImageView != null)
            bannerAd.addView(adImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT | android.view.Gravity.TOP));
    }

    @Override
    public void loadInterstitial(Context context, AdConfig config, int index) {
        this.context = context;
        adData = firstAd(config);
        // An ad with no image is still accepted when video is enabled.
        if (adData == null || (!adData.isVideoEnabled() && (adData.getImageUrls() == null || adData.getImageUrls().isEmpty()))) {
            super.loadInterstitial(context, config, index);
            return;
        }
        // Nothing is fetched here; success is reported at once from the data already held.
        if (interstitialAdapterListener != null)
            interstitialAdapterListener.onInterstitialAdLoadSuccess(index);
    }

    @Override
    public void showInterstitial(Context context, HashMap<String, Object> extras) {
        InterstitialAdModel model = new InterstitialAdModel();
        if (adData.getImageUrls() != null && !adData.getImageUrls().isEmpty())
            model.setImageUrl(adData.getImageUrls().get(0));
        model.setClickReportUrls(adData.getClickUrls());
        ArrayList<String> impressions = new ArrayList<String>();
        impressions.add(adData.getImpressionUrl());
        model.setImpressionUrls(impressions);
        // Both sizes must be positive for CUSTOM_SIZE, for example 300 by 250 dp. A zero in either
        // one falls back to FULL_SCREEN.
        if (adData.getWidth() > 0 && adData.getHeight() > 0) {
            model.setFullScreenType(AdType.FullScreenType.CUSTOM_SIZE.getValue());
            model.setDpWidth(adData.getWidth());
            model.setDpHeight(adData.getHeight());
        } else {
            model.setFullScreenType(AdType.FullScreenType.FULL_SCREEN.getValue());
        }
        boolean video = adData.isVideoEnabled();
        if (video) {
            model.setWebContent(true);
            model.setHtmlContent("<html><body style=\"margin:0;background:#000\"><video src=\"" + adData.getVideoUrl()
                    + "\" autoplay playsinline style=\"width:100%;height:100%\"></video></body></html>");
        }
        InterstitialListenerHolder.getInstance().setListener(video ? new VastInterstitialCloseListener(this) : new InterstitialCloseListener(this));
        Intent intent = new Intent(context, IGAWInterstitialActivity.class);
        intent.putExtra("interstitial_intent_model_data", model);
        if (extras != null)
            intent.putExtra("interstitial_intent_custom_data", extras);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdConfig config, int index) {
        this.context = context;
        adData = firstAd(config);
        // Needs video enabled and a valid http or https video URL.
        if (adData == null || !adData.isVideoEnabled() || !UrlValidator.isValid(adData.getVideoUrl())) {
            super.loadRewardVideoAd(context, config, index);
            return;
        }
        if (videoAdapterListener != null)
            videoAdapterListener.onVideoAdLoadSuccess(index);
    }

    /**
     * The context must be an Activity; the video view covers its whole content.
     */
    @Override
    public void showRewardVideoAd(Context context) {
        final RewardVideoListener playbackListener = new RewardVideoListener(this, adData);
        final VideoView videoView = new VideoView(context);
        ((Activity) context).addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The reward is reported before the view is removed, and the close event comes
                // after the removal.
                playbackListener.onPlayCompleted();
                ((ViewGroup) videoView.getParent()).removeView(videoView);
                playbackListener.onCloseEvent();
            }
        });
        videoView.setVideoURI(Uri.parse(adData.getVideoUrl()));
        videoView.start();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Each view still in a parent is detached; views that were never made are null and
        // skipped.
        for (View view : new View[] { adView, iconView, imageView, adImageView })
            if (view != null && view.getParent() instanceof ViewGroup)
                ((ViewGroup) view.getParent()).removeView(view);
    }
}
