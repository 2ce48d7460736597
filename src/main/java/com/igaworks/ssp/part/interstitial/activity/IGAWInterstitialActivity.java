/*
 * Shows one interstitial ad full screen, using an InterstitialAdModel and a map of display options
 * taken from the launching Intent. onCreate runs a fixed order: inflate the layout, apply the
 * options, place the close button, render either HTML in a WebView or a single image, then fire
 * impression tracking URLs. The ad can close through back, a horizontal fling, auto-close on pause
 * or other listeners. Each path in this class records closeReason before finishing, and onDestroy
 * passes that code to the listener registered in InterstitialListenerHolder.
 */
package com.igaworks.ssp.part.interstitial.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.ssp.NonLeakingWebView;
import com.igaworks.ssp.common.AdServiceHub;
import com.igaworks.ssp.common.AdType;
import com.igaworks.ssp.common.CloseTimer;
import com.igaworks.ssp.common.SdkConfig;
import com.igaworks.ssp.common.image.ImageLoader;
import com.igaworks.ssp.common.network.tracking.TrackingEvent;
import com.igaworks.ssp.common.util.DimensionUtil;
import com.igaworks.ssp.common.util.FileUtil;
import com.igaworks.ssp.common.util.PreferenceStore;
import com.igaworks.ssp.common.util.ResourceUtil;
import com.igaworks.ssp.common.util.UrlValidator;
import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.interstitial.listener.InterstitialListenerHolder;
import com.igaworks.ssp.part.interstitial.model.InterstitialAdModel;
import com.igaworks.ssp.part.interstitial.view.FitWidthImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class IGAWInterstitialActivity extends Activity implements
		GestureDetector.OnGestureListener {

	/**
	 * Weak self reference used for resource and dimension lookups inside this activity.
	 */
	WeakReference<Context> contextRef;
	/**
	 * Display options from the Intent. When null, every option keeps its default and back-close is
	 * allowed.
	 */
	private HashMap<String, Object> customData;
	/**
	 * Set on every back press, including presses that are ignored.
	 */
	boolean backPressed;
	/**
	 * Gates onBackPressed. applyCustomData sets it true except when an ending ad has a positive
	 * cancelable time; in that case it stays false there and the CloseTimer is started instead.
	 */
	boolean closeOnBackAllowed = false;
	private boolean enableAutoClose = false;
	/**
	 * Created or restarted in applyCustomData, then cancelled and cleared in onDetachedFromWindow.
	 */
	private CloseTimer closeTimer;
	boolean hideCloseBtn = false;

	private boolean enableSwipeClose = false;
	/**
	 * Minimum horizontal fling distance in pixels. applyCustomData converts the configured dp
	 * value, so the default 120 is used raw only when no options arrive.
	 */
	private int swipeMinDistance = 120;
	/**
	 * Created only when swipe-close is enabled. While it is null, onTouchEvent forwards nothing.
	 */
	GestureDetector gestureDetector;

	// 2: 물리 백버튼에 의해 닫힌 경우
	// 3: 제스쳐에 의해 닫힌경우(좌측으로 날림)
	// 4: 제스쳐에 의해 닫힌경우(우측으로 날림)
	// 5: 자동 닫힘일 경우 (onPause 등)
	int closeReason = 0;

	/**
	 * If this is null, onCreate finishes at once.
	 */
	InterstitialAdModel adModel;

	/**
	 * True pins the frame-layout close button to the top-right edge. False uses the RelativeLayout
	 * button, placed by the screen-size rules in setupCloseButton.
	 */
	private boolean closeBtnGravityFromEdge = true;
	/**
	 * The default negative left margin in dp pulls the type-3 button back over the ad, since that
	 * button is laid out to the right of the ad image.
	 */
	private int closeBtnLeftMargin = -28;
	private int closeBtnRightMargin = 20;
	private int closeBtnTopMargin = 20;
	private int closeBtnBottomMargin = 0;

	/**
	 * Copied from the model in onCreate to choose WebView or image rendering.
	 */
	private boolean useWebView = false;

	/**
	 * Reads each option by key and unboxes it. A missing key or wrong type throws, and the outer
	 * catch then allows back-close; options after the failing key keep their defaults.
	 */
	private void applyCustomData() {

		try {

			if (customData != null) {

				// Ending ads show a text line. An empty or missing endingText falls back to the
				// SDK default message, with a leading space added.
				if ((Boolean) customData.get("isEndingAd")) {

					TextView tvEndMsg = (TextView) findViewById(ResourceUtil
							.getId(contextRef.get(), "tv_end_msg", "id"));
					tvEndMsg.setVisibility(View.VISIBLE);

					String endingText = (String) customData.get("endingText");
					tvEndMsg.setText((null != endingText && endingText.length() > 0) ? endingText
							: " " + SdkConfig.getInstance(contextRef.get()).defaultEndingMessage);
					tvEndMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							(Integer) customData.get("endingTextSize"));
					tvEndMsg.setTextColor((Integer) customData
							.get("endingTextColor"));
					tvEndMsg.setGravity((Integer) customData
							.get("endingTextGravity"));

				} else {
					// Non-ending ads can always be closed with back.
					closeOnBackAllowed = true;
				}

				int interstitialBackgroundColor = (Integer) customData
						.get("backgroundColor");

				Logger.log(Thread.currentThread(),
						"interstitialBackgroundColor : "
								+ interstitialBackgroundColor);

				final FrameLayout interstitialContainer = (FrameLayout) findViewById(ResourceUtil
						.getId(contextRef.get(), "interstitial_container", "id"));
				interstitialContainer
						.setBackgroundColor(interstitialBackgroundColor);

				int cancelableTimeMillis = (Integer) customData
						.get("cancelableTimeMillis");

				try {

					// Example: 8000 ms is capped to 5000 ms. A value of 0 or less skips the timer
					// and allows back-close at once.
					if (cancelableTimeMillis > 0) {
						Logger.log(Thread.currentThread(),
								"interstitial cancelableTimeMillis : "
										+ cancelableTimeMillis);
						if (cancelableTimeMillis > 5000)
							cancelableTimeMillis = 5000;

						// An existing timer is cancelled before the restart, so only one countdown
						// runs.
						if (closeTimer == null) {
							closeTimer = new CloseTimer();
						} else
							closeTimer.cancel();

						closeTimer.start(cancelableTimeMillis,
								new CancelableTimeCallback(this));

					} else {
						closeOnBackAllowed = true;
					}

				} catch (Exception e) {
					Logger.printException(Thread.currentThread(), e);
					closeOnBackAllowed = true;
				}

				hideCloseBtn = (Boolean) customData.get("hideCloseBtn");
				enableAutoClose = (Boolean) customData.get("enableAutoClose");

				Logger.log(Thread.currentThread(),
						"interstitial enableAutoClose : " + enableAutoClose);

				enableSwipeClose = (Boolean) customData.get("enableSwipeClose");
				// Converted to pixels so onFling can compare it with raw MotionEvent coordinates.
				swipeMinDistance = (Integer) customData.get("swipeMinDistanceDP");
				swipeMinDistance = (int) DimensionUtil.dpToPx(
						getApplicationContext(), (float) swipeMinDistance);

				// The close-button layout keys are optional; any key that is absent keeps the
				// field default.
				if (customData.containsKey("closeBtnGravityFromEdge"))
					closeBtnGravityFromEdge = (Boolean) customData
							.get("closeBtnGravityFromEdge");

				if (customData.containsKey("closeBtnLeftMargin"))
					closeBtnLeftMargin = (Integer) customData
							.get("closeBtnLeftMargin");

				if (customData.containsKey("closeBtnRightMargin"))
					closeBtnRightMargin = (Integer) customData
							.get("closeBtnRightMargin");

				if (customData.containsKey("closeBtnTopMargin"))
					closeBtnTopMargin = (Integer) customData
							.get("closeBtnTopMargin");

				if (customData.containsKey("closeBtnBottomMargin"))
					closeBtnBottomMargin = (Integer) customData
							.get("closeBtnBottomMargin");

			} else
				closeOnBackAllowed = true;

		} catch (Exception e) {
			Logger.printException(Thread.currentThread(), e);
			closeOnBackAllowed = true;
		}

	}

	/**
	 * Sends an IMPRESSION tracking call for each impression URL that passes UrlValidator and skips
	 * invalid entries. Any exception, including one from a null list, silently ends the loop.
	 */
	private void reportImpressions(Context context) {
		try {

			for (int i = 0 ; i < adModel.getImpressionUrls().size() ; i++) {

				String impressionUrl = adModel.getImpressionUrls().get(i);
				if (UrlValidator.isValid(impressionUrl)) {

					Logger.log(
							Thread.currentThread(),
							String.format(
									"<Impression in interstitial url : %s>",
									impressionUrl));
					AdServiceHub.getInstance()
							.getTracker()
							.sendTrackingUrl(context, TrackingEvent.IMPRESSION,
									impressionUrl);

				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Shows or hides whichever of the two close buttons closeBtnGravityFromEdge selects, so it
	 * must agree with the button that setupCloseButton configured.
	 */
	void setCloseButtonVisible(boolean isVisible) {

		ImageView closeButton = null;

		if (closeBtnGravityFromEdge) {
			closeButton = (ImageView) findViewById(ResourceUtil.getId(this,
					"close_button", "id"));
			if (isVisible) {
				closeButton.setVisibility(View.VISIBLE);
				return;
			}

		} else {

			closeButton = (ImageView) findViewById(ResourceUtil.getId(this,
					"relative_close_button", "id"));
			if (isVisible) {
				closeButton.setVisibility(View.VISIBLE);
				return;
			}

		}

		// Reached only when hiding.
		closeButton.setVisibility(View.GONE);
	}

	/**
	 * Sizes and positions a 28 dp close button in one of three ways, gives it the bundled close
	 * image and a click listener, and leaves it hidden. Exceptions are swallowed, so a failure
	 * part-way can leave the button without a listener.
	 */
	@SuppressWarnings("deprecation")
	private void setupCloseButton() {

		try {

			ImageView closeButton = (ImageView) findViewById(ResourceUtil.getId(
					contextRef.get(), "close_button", "id"));

			int desiredDpLength = 28;

			// Type 1: the frame-layout button, pinned top-right with the configured top and right
			// margins in dp.
			if (closeBtnGravityFromEdge) {

				Logger.log(Thread.currentThread(), "Close Btn Location Type 1");

				closeButton.getLayoutParams().width = (int) DimensionUtil.dpToPx(
						this, (float) desiredDpLength);
				closeButton.getLayoutParams().height = (int) DimensionUtil.dpToPx(
						this, (float) desiredDpLength);
				((FrameLayout.LayoutParams) closeButton.getLayoutParams()).gravity = Gravity.RIGHT
						| Gravity.TOP;
				((FrameLayout.LayoutParams) closeButton.getLayoutParams()).topMargin = (int) DimensionUtil
						.dpToPx(this, (float) closeBtnTopMargin);
				((FrameLayout.LayoutParams) closeButton.getLayoutParams()).rightMargin = (int) DimensionUtil
						.dpToPx(this, (float) closeBtnRightMargin);
				((FrameLayout.LayoutParams) closeButton.getLayoutParams()).leftMargin = 0;
				((FrameLayout.LayoutParams) closeButton.getLayoutParams()).bottomMargin = 0;

			} else {

				// The ad size in pixels is compared with the screen, less the status bar and
				// navigation bar.
				int heightPixel = DimensionUtil.getScreenHeight(contextRef.get());
				int widthPixel = DimensionUtil.getScreenWidth(contextRef.get());

				int calHeightPixel = (int) DimensionUtil.dpToPx(
						getApplicationContext(), (float) adModel.getDpHeight());
				int calWidthPixel = (int) DimensionUtil.dpToPx(
						getApplicationContext(), (float) adModel.getDpWidth());

				int statusBarHeightPixel = DimensionUtil
						.getStatusBarHeight(contextRef.get());
				int bottomSoftBarHeightPixel = DimensionUtil
						.getNavigationBarHeight(contextRef.get());

				// 광고 크기가 화면보다 크거나 같다면 2번째 로케이션을 씁니다.
				if ((widthPixel <= calWidthPixel)
						|| ((heightPixel - statusBarHeightPixel - bottomSoftBarHeightPixel) <= calHeightPixel)) {

					// Type 2: the ad fills at least one dimension, for example an ad of 1080 px or
					// more on a 1080 px wide screen. The button is pinned to the screen's
					// top-right corner instead of sitting beside the ad.
					Logger.log(Thread.currentThread(), "Close Btn Location Type 2");

					closeButton = (ImageView) findViewById(ResourceUtil.getId(
							contextRef.get(), "relative_close_button", "id"));
					RelativeLayout.LayoutParams params = null;
					params = new RelativeLayout.LayoutParams(
							(int) DimensionUtil.dpToPx(this, (float) desiredDpLength),
							(int) DimensionUtil.dpToPx(this, (float) desiredDpLength));

					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.topMargin = (int) DimensionUtil.dpToPx(this,
							(float) closeBtnTopMargin);
					params.rightMargin = (int) DimensionUtil.dpToPx(this,
							(float) closeBtnRightMargin);
					params.leftMargin = 0;
					params.bottomMargin = 0;

					closeButton.setLayoutParams(params);

				} else {

					// Type 3: the ad is smaller than the usable screen. For example, a 960x1440 px
					// ad on a 1080x1920 screen with 63 px status and 126 px navigation bars (1731
					// px usable) passes neither test, so the button attaches to the ad's corner.
					Logger.log(Thread.currentThread(), "Close Btn Location Type 3");

					RelativeLayout.LayoutParams params = null;

					// Anchor view that marks the ad's bounds. It is resized to the ad only for
					// CUSTOM_SIZE with positive sizes; otherwise it keeps its layout-file size.
					ImageView ivStandard = (ImageView) findViewById(ResourceUtil
							.getId(contextRef.get(), "close_button_standard_iv",
									"id"));

					try {

						if (adModel != null
								&& adModel.getFullScreenType() == AdType.FullScreenType.CUSTOM_SIZE
										.getValue()) {

							int calLayoutWidth = (int) DimensionUtil.dpToPx(
									getApplicationContext(),
									(float) adModel.getDpWidth());
							int calLayoutHeight = (int) DimensionUtil.dpToPx(
									getApplicationContext(),
									(float) adModel.getDpHeight());
							if (calLayoutWidth > 0 && calLayoutHeight > 0) {
								params = new RelativeLayout.LayoutParams(
										calLayoutWidth, calLayoutHeight);
								params.addRule(RelativeLayout.CENTER_IN_PARENT);
								ivStandard.setLayoutParams(params);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					closeButton = (ImageView) findViewById(ResourceUtil
							.getId(contextRef.get(), "relative_close_button", "id"));

					params = new RelativeLayout.LayoutParams(
							(int) DimensionUtil.dpToPx(this, (float) desiredDpLength),
							(int) DimensionUtil.dpToPx(this, (float) desiredDpLength));
					// Placing the button right of and above the anchor puts it outside the
					// anchor's top-right corner. The negative left margin then pulls it back over
					// the corner.
					params.addRule(RelativeLayout.RIGHT_OF, ivStandard.getId());
					params.addRule(RelativeLayout.ABOVE, ivStandard.getId());
					params.leftMargin = (int) DimensionUtil.dpToPx(this,
							(float) closeBtnLeftMargin);
					params.bottomMargin = (int) DimensionUtil.dpToPx(this,
							(float) closeBtnBottomMargin);
					params.topMargin = 0;
					params.rightMargin = 0;

					closeButton.setLayoutParams(params);

				}
			}

			// The image comes from a bundled asset, and FIT_XY stretches it to fill the 28 dp box.
			closeButton.setImageBitmap(ResourceUtil.getBitmap(contextRef.get(),
					"ic_close_btn.png"));
			closeButton.setScaleType(ImageView.ScaleType.FIT_XY);

			// Starts hidden. Unless hideCloseBtn is set, setupWebView shows it right away and the image
			// path once its image has loaded.
			setCloseButtonVisible(false);

			closeButton.setOnClickListener(new CloseButtonClickListener(this));

		} catch (Exception e) {

		}
	}

	/**
	 * Built with this activity before onCreate runs.
	 */
	private WebViewClient webViewClient = new InterstitialWebViewClient(this);

	/**
	 * Prepares the WebView for HTML ads. It sizes the view for CUSTOM_SIZE, enables JavaScript,
	 * attaches a chrome client that receives the progress bar, loads the HTML and saves the user
	 * agent.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupWebView() {

		if (!hideCloseBtn)
			setCloseButtonVisible(true);

		ProgressBar pb = (ProgressBar) findViewById(ResourceUtil.getId(this,
				"progressBar", "id"));
		DimensionUtil.resizeView(pb, 100.0F, 100.0F, true, true);

		pb.setVisibility(View.VISIBLE);

		NonLeakingWebView webV = (NonLeakingWebView) findViewById(ResourceUtil
				.getId(this, "interstitial_web", "id"));

		try {

			if (adModel != null
					&& adModel.getFullScreenType() == AdType.FullScreenType.CUSTOM_SIZE
							.getValue()) {

				Logger.log(Thread.currentThread(), "FullScreenType : 1, dp width : "
						+ adModel.getDpWidth() + ", dp height : "
						+ adModel.getDpHeight());

				int intWidth = (int) DimensionUtil.dpToPx(getApplicationContext(),
						(float) adModel.getDpWidth());
				int intHeight = (int) DimensionUtil.dpToPx(getApplicationContext(),
						(float) adModel.getDpHeight());

				// A size of zero or less keeps the layout-file size.
				if (intWidth > 0 && intHeight > 0) {
					FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
							intWidth, intHeight);
					frameParams.gravity = Gravity.CENTER;

					webV.setLayoutParams(frameParams);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		webV.setVisibility(View.VISIBLE);

		webV.getSettings().setJavaScriptEnabled(true);

		webV.setWebChromeClient(new InterstitialWebChromeClient(this, pb));

		webV.setWebViewClient(webViewClient);

		webV.setVerticalScrollBarEnabled(false);
		webV.setVerticalScrollbarOverlay(false);
		webV.setHorizontalScrollBarEnabled(false);
		webV.setHorizontalScrollbarOverlay(false);
		webV.setBackgroundColor(Color.BLACK);

		webV.getSettings().setDefaultTextEncodingName("UTF-8");

		webV.setOnTouchListener(new WebViewTouchListener(this));

		// The HTML is written to a private file and loaded through a file URL. The file name is
		// fixed, so each showing overwrites the last file.
		FileUtil.writeFile(getApplicationContext(), "tempFile-ssp-o.html", adModel.getHtmlContent().getBytes(), FileUtil.FileMode.MODE_PRIVATE);
		String htmlFilePath = getApplicationContext().getFilesDir().getPath() + "/tempFile-ssp-o.html";
		String htmlFileUrl = htmlFilePath.startsWith("/") ? "file://"+htmlFilePath : "file:///"+htmlFilePath;
		// If the file is missing, the HTML is passed inline. API levels above 10 use loadData with
		// the charset in the MIME type; older levels use loadDataWithBaseURL.
		if(FileUtil.exists(htmlFilePath)) {
			Logger.log(Thread.currentThread(), "interstitial web contents file load success");
			webV.loadUrl(htmlFileUrl);
		} else {
			Logger.log(Thread.currentThread(), "interstitial web contents file load fail");
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
				//Html 전문
				webV.loadData(adModel.getHtmlContent(), "text/html; charset=UTF-8", null);
			}else{
				//Html 전문
				webV.loadDataWithBaseURL(null, adModel.getHtmlContent(), "text/html", "charset=UTF-8", null);
			}
		}

		// 웹뷰의 UA를 가져와 저장합니다.
		try {

			// Saves a non-empty WebView user agent under a key in the igaw_ssp_sp preference
			// store; failures are ignored.
			String userAgent = webV.getSettings().getUserAgentString();
			if (null != userAgent && userAgent.length() > 0) {
				PreferenceStore.getInstance().putString(contextRef.get(), "igaw_ssp_sp",
						"webview_user_agent_key", userAgent);
			}

		} catch (Exception e) {

		}

	}

	/**
	 * The image view starts invisible. The load result goes to ImageLoadListener, and touches and
	 * clicks go to the image listeners.
	 */
	private void setupImageView() {

		FitWidthImageView fitWidthImageView = (FitWidthImageView) findViewById(ResourceUtil
				.getId(this, "intersititial_image", "id"));
		fitWidthImageView.setVisibility(View.INVISIBLE);
		fitWidthImageView.setOnTouchListener(new ImageTouchListener(this));
		fitWidthImageView.setOnClickListener(new ImageClickListener(this));

		ImageLoader.load(adModel.getImageUrl(), fitWidthImageView, 0, 0,
				new ImageLoadListener(this, fitWidthImageView));
	}

	/**
	 * Runs the same loop as reportImpressions, but for CLICK_REPORT_URL events, and uses the
	 * application context.
	 */
	final void reportClickUrls() {
		try {

			for (int i = 0 ; i < adModel.getClickReportUrls().size() ; i++) {

				String clickUrl = adModel.getClickReportUrls().get(i);
				if (UrlValidator.isValid(clickUrl)) {

					Logger.log(
							Thread.currentThread(),
							String.format(
									"Click Report URL Called in interstitial : %s ",
									clickUrl));
					AdServiceHub.getInstance()
							.getTracker()
							.sendTrackingUrl(getApplicationContext(),
									TrackingEvent.CLICK_REPORT_URL, clickUrl);
				}
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Back closes with reason 2 only when closeOnBackAllowed is true. Otherwise the press is
	 * recorded and ignored.
	 */
	@Override
	public void onBackPressed() {

		backPressed = true;

		if (closeOnBackAllowed) {
			closeReason = 2;
			super.onBackPressed();
		}
	}

	/**
	 * Any configuration change delivered here closes the ad instead of laying it out again, and
	 * closeReason is left as it was.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			contextRef = new WeakReference<Context>(this);

			// Reset so that a new instance starts as not yet closed.
			closeReason = 0;

			// Extraction failures are ignored; a missing model is handled just below.
			try {
				Intent intent = getIntent();
				adModel = ((InterstitialAdModel) intent
						.getSerializableExtra("interstitial_intent_model_data"));
				customData = (HashMap<String, Object>) intent
						.getSerializableExtra("interstitial_intent_custom_data");
			} catch (Exception e) {
			}

			backPressed = false;
			// Reset before applyCustomData, which can set it from the options.
			hideCloseBtn = false;

			if (adModel == null) {

				this.closeReason = 0;
				this.finish();

				return;
			}

			try {

				// A flag of 0 requests a full-screen window with the status bar hidden.
				if (adModel.getStatusBarFlag() == 0)
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);

			} catch (Exception e) {
			}

			// Must come before applyCustomData and setupCloseButton, because both look up views in
			// this layout.
			setContentView(ResourceUtil.getId(this, "dialog_integration",
					"layout"));

			// Must run before setupCloseButton and setupWebView, because it sets the margins, the
			// placement mode and hideCloseBtn that they read.
			applyCustomData();

			setupCloseButton();

			if (enableSwipeClose)
				gestureDetector = new GestureDetector(this);

			this.useWebView = adModel.isWebContent();

			if (useWebView) {
				setupWebView();
			} else {
				setupImageView();
			}

			// Impressions fire once per onCreate, after the content is set up, whether or not the
			// image later loads.
			reportImpressions(getApplicationContext());

		} catch (Exception e) {
			Logger.printException(Thread.currentThread(), e);
		}

	}

	/**
	 * Passes the recorded closeReason to the listener. The value is 0 when no path in this class
	 * set a reason.
	 */
	@Override
	public void onDestroy() {

		if (InterstitialListenerHolder.getInstance().getListener() != null)
			InterstitialListenerHolder.getInstance().notifyClosed(closeReason);

		super.onDestroy();
	}

	/**
	 * Posts DetachedFromWindowTask to the main thread, then cancels and clears the close timer.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		try {

			new Handler(Looper.getMainLooper())
					.post(new DetachedFromWindowTask(this));

		} catch (Exception e) {
			Logger.printException(Thread.currentThread(), e);
		}

		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	/**
	 * Only horizontal travel counts. With a 360 px minimum, a move from x=900 to x=500 (400 px) is
	 * a left fling: reason 3 with the slide-out-left animation. The reverse direction gives reason
	 * 4. The method returns false either way.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		try {

			if (e1.getX() - e2.getX() > swipeMinDistance) {

				closeReason = 3;
				finish();
				overridePendingTransition(
						0,
						ResourceUtil.getId(this,
								"slide_out_left", "anim"));

			}

			else if (e2.getX() - e1.getX() > swipeMinDistance) {

				closeReason = 4;
				finish();
				overridePendingTransition(
						0,
						ResourceUtil.getId(this,
								"slide_out_right", "anim"));

			}

		} catch (Exception e) {

		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * With auto-close on, any pause before a reason is set closes the ad with reason 5. The
	 * closeReason check keeps an earlier reason from being overwritten.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (enableAutoClose && closeReason == 0) {
			Logger.log(Thread.currentThread(), "interstitial onPause autoClose");
			closeReason = 5;
			finish();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Activity touch events arrive here only when no child view consumed them.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {

		if (gestureDetector != null)
			return gestureDetector.onTouchEvent(me);
		else
			return false;
	}

}
