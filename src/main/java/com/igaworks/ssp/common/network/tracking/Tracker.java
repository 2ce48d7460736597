/*
 * Each tracking URL gets its own new thread and one request, and the response code is logged with
 * the event.
 */
package com.igaworks.ssp.common.network.tracking;

import android.content.Context;

import com.igaworks.ssp.common.util.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/** Calls impression and click tracking URLs on a worker thread; failures are logged only. */
public class Tracker {

	public void sendTrackingUrl(Context context, final TrackingEvent event, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read each give up after 5000 ms.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					// getResponseCode is what sends the request; the body is never read.
					Logger.log(Thread.currentThread(), event + " " + url + " : " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					Logger.printException(Thread.currentThread(), e);
				}
			}
		}, "igaw-ssp-tracking").start();
	}
}
