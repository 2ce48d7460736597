/*
 * Fetches a placement's mediation list from the SSP server and turns its JSON into AdConfig
 * objects. requestAd reads the base URL from SdkConfig, then a new thread calls get for the body
 * and parse for the configs. The result, or a NETWORK_ERROR, is posted through mainHandler, so the
 * listener's callbacks run on the main thread. Any exception on the way ends in onAdConfigFailed,
 * whether it comes from the HTTP status, I/O or JSON. The single instance also owns the Tracker
 * that adapters use for impression and click URLs.
 */
package com.igaworks.ssp.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.common.model.AdData;
import com.igaworks.ssp.common.model.AdEventListener;
import com.igaworks.ssp.common.model.AdRequestInfo;
import com.igaworks.ssp.common.network.tracking.Tracker;
import com.igaworks.ssp.common.util.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the SSP server which networks serve a placement, in mediation order. The request runs on a
 * worker thread and the answer is given on the main thread.
 */
public class AdServiceHub {
	private static AdServiceHub instance;

	private final Tracker tracker = new Tracker();
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
	 * them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Created lazily. The method is synchronized so that concurrent callers share one instance and
	 * one Tracker.
	 */
	public static synchronized AdServiceHub getInstance() {
		if (instance == null)
			instance = new AdServiceHub();
		return instance;
	}

	public Tracker getTracker() {
		return tracker;
	}

	public void requestAd(Context context, final String placementId, final String adType, final AdEventListener listener) {
		// Read on the calling thread before the worker starts. If the system property is unset,
		// the URL begins with "null" and the request ends in onAdConfigFailed.
		final String serverUrl = SdkConfig.getInstance(context).serverUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// placementId is percent-encoded as UTF-8, so "a b" becomes "a+b". adType is
					// appended unchanged.
					String body = get(serverUrl + "/ssp/ad?placement_id=" + URLEncoder.encode(placementId, "UTF-8")
							+ "&ad_type=" + adType);
					final ArrayList<AdConfig> configs = parse(body);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onAdConfigLoaded(configs);
						}
					});
				} catch (Exception e) {
					// Every failure is reported to the listener as NETWORK_ERROR, including a
					// non-200 status, a timeout and malformed JSON.
					Logger.printException(Thread.currentThread(), e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onAdConfigFailed(new SSPErrorCode(SSPErrorCode.NETWORK_ERROR, "Network error"));
						}
					});
				}
			}
		}, "igaw-ssp-request").start();
	}

	/**
	 * Returns the body of a 200 response decoded as UTF-8, and any other status throws. Connect
	 * and read each time out after 5000 ms. The connection is disconnected in finally on every
	 * path.
	 */
	static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Expects an object with a mediation array, and each entry becomes one active AdConfig in
	 * server order. A missing mediation or adType throws JSONException. A missing adUnitId gives
	 * an empty string, and a missing ads array gives an empty list. For example,
	 * {"mediation":[{"adType":2,"adUnitId":"x"}]} yields one config of type 2 with no ads.
	 */
	static ArrayList<AdConfig> parse(String body) throws JSONException {
		JSONArray mediation = new JSONObject(body).getJSONArray("mediation");
		ArrayList<AdConfig> configs = new ArrayList<AdConfig>();
		for (int i = 0; i < mediation.length(); i++) {
			JSONObject entry = mediation.getJSONObject(i);
			AdConfig config = new AdConfig();
			config.setAdType(entry.getInt("adType"));
			config.setAdUnitId(entry.optString("adUnitId"));
			ArrayList<AdData> ads = new ArrayList<AdData>();
			JSONArray list = entry.optJSONArray("ads");
			for (int j = 0; list != null && j < list.length(); j++)
				ads.add(parseAd(list.getJSONObject(j)));
			config.setAds(ads);
			config.setActive(true);
			configs.add(config);
		}
		return configs;
	}

	/**
	 * Absent string fields become empty strings and absent numbers become 0. The exception is
	 * iconUrl, which is set only when its key exists. Without an items array, setItems is never
	 * called.
	 */
	private static AdData parseAd(JSONObject o) throws JSONException {
		AdData ad = new AdData();
		ad.setImageUrls(strings(o.optJSONArray("imageUrls")));
		ad.setClickUrls(strings(o.optJSONArray("clickUrls")));
		ad.setTrackingUrls(strings(o.optJSONArray("trackingUrls")));
		ad.setLinkUrl(o.optString("linkUrl"));
		ad.setImpressionUrl(o.optString("impressionUrl"));
		ad.setDisclaimer(o.optString("disclaimer"));
		ad.setAdLabel(o.optString("adLabel"));
		if (o.has("iconUrl"))
			ad.setIconUrl(o.getString("iconUrl"));
		ad.setWidth(o.optInt("width"));
		ad.setHeight(o.optInt("height"));
		ad.setVideoEnabled(o.optInt("videoEnabled"));
		ad.setVideoUrl(o.optString("videoUrl"));
		ad.setRewardType(o.optString("rewardType"));
		ad.setRewardAmount(o.optLong("rewardAmount"));
		JSONArray items = o.optJSONArray("items");
		if (items != null) {
			ArrayList<AdRequestInfo> infos = new ArrayList<AdRequestInfo>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				AdRequestInfo info = new AdRequestInfo();
				info.setToken(item.optString("token"));
				info.setSlot(item.optInt("slot"));
				info.setPageCount(item.optInt("pageCount"));
				infos.add(info);
			}
			ad.setItems(infos);
		}
		return ad;
	}

	/**
	 * A null array gives an empty list, never null.
	 */
	private static ArrayList<String> strings(JSONArray array) throws JSONException {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getString(i));
		return list;
	}
}
