/*
 * Robolectric tests of the main activity's links to the native engine, ads, video, HTTP, the edit
 * box, billing, push and sound. Each test launches MainActivity with start and then drives one
 * feature. It waits for a recorded engine call with await, or for a condition with until, before
 * checking the engine call log, Android log lines or shadow state. Network tests run their own
 * loopback servers on free ports and stop them in finally blocks. Billing tests bind a local
 * billing service object to the Play billing intent before start.
 */
package com.evbevan.omok;

import static com.evbevan.omok.Engine.await;
import static com.evbevan.omok.Engine.calls;
import static com.evbevan.omok.Engine.logs;
import static com.evbevan.omok.Engine.start;
import static com.evbevan.omok.Engine.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.vending.billing.StandInBillingService;
import com.evbevan.common.C;
import com.evbevan.common.EditBoxActivity;
import com.evbevan.common.SoundManager;
import com.evbevan.common.push.GCMIntentService;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The product id used for the product record and for the purchases.
	 */
	static final String SKU = "g.omok.star_01";

	@Test
	public void startTellsEngineItsPathsAndTitleHeight() throws Exception {
		ActivityController<MainActivity> app = start();
		List<String> calls = calls();
		// Start-up reports the asset manager, then the cache path, then the documents path, which
		// ends in /omok.
		assertEquals("setAssetManager\tnon-null", calls.get(0));
		assertTrue(calls.get(1).startsWith("SetCachePath\t/"));
		assertTrue(calls.get(2).startsWith("SetDocumentsPath\t/") && calls.get(2).endsWith("/omok"));
		// The title height is reported only after the window gets focus.
		app.windowFocusChanged(true);
		assertTrue(calls().get(calls().size() - 1).startsWith("setTitleHeight\t"));
		assertEquals(2, C.FONT_MAP.size());
		assertEquals("1.0", C.buildVersion);
		assertEquals(4, C.adLayout.getChildCount());
		assertEquals(View.GONE, C.adLayout.getVisibility());
	}

	@Test
	public void keysAndTouchGoToEngine() throws Exception {
		MainActivity act = start().get();
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Back is consumed and sent to the engine as key code 4, but A is not consumed.
		assertFalse(act.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// A move event at (10, 20.5); the engine receives both coordinates, the move action code 2
		// and a last value of 1000.
		act.glView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10f, 20.5f, 0));
		assertTrue(calls().contains("setKeyEvent\t4\t0"));
		assertTrue(calls().contains("setTouchEvent\t10.0\t20.5\t2\t1000"));
	}

	@Test
	public void bannerShowsThenHidesAndStaysHidden() throws Exception {
		start();
		C.showBannerAd("ranking");
		await("sendMobNotification\tSHOW_BOTTOM_BANNER\t0");
		assertEquals(View.VISIBLE, C.adLayout.getVisibility());
		assertEquals(View.VISIBLE, C.adViewMap.get("ranking").getVisibility());
		C.hideBannerAd();
		// The hide takes effect asynchronously, so the test polls until the layout is gone.
		until(() -> C.adLayout.getVisibility() == View.GONE, "hidden");
		assertEquals("", C.bannerLink);
		// Loading an ad after the hide must not make the banner visible again.
		C.adViewMap.get("ranking").loadAd(C.buildAdRequest());
		until(() -> true, "idle");
		assertEquals(View.GONE, C.adViewMap.get("ranking").getVisibility());
	}

	@Test
	public void interstitialShowsWhenLoadedAndReloads() throws Exception {
		start();
		// Asked for before any interstitial exists, it does nothing.
		InterstitialAd made = C.interstitialAd;
		// The interstitial is set aside, so the show call sees null, and it is restored
		// afterwards.
		C.interstitialAd = null;
		C.showInterstitialAd();
		until(() -> true, "idle");
		C.interstitialAd = made;
		until(() -> C.interstitialAd.isLoaded(), "first load");
		C.showInterstitialAd();
		// The close appears in the ADMOB log, and an open must also be logged.
		until(() -> logs("ADMOB").contains("onAdClosed"), "closed");
		assertTrue(logs("ADMOB").contains("onAdOpened"));
		// After the close, a new interstitial is loaded.
		until(() -> C.interstitialAd.isLoaded(), "reload");
	}

	@Test
	public void videoPlaysStopsAndUnknownNameOnlyStops() throws Exception {
		MainActivity act = start().get();
		C.playVideo("intro");
		await("sendMobNotification\tSTART_VIDEO_PLAYING\tintro");
		assertEquals(C.videoLayout, C.videoView.getParent());
		// Completing playback removes the video view and reports a stop.
		act.onCompletion(null);
		await("sendMobNotification\tSTOP_VIDEO_PLAYING\tintro");
		assertNull(C.videoView);
		// An unknown video name leads only to a stop notification.
		C.playVideo("nosuch");
		await("sendMobNotification\tSTOP_VIDEO_PLAYING\tnosuch");
		assertFalse(calls().contains("sendMobNotification\tSTART_VIDEO_PLAYING\tnosuch"));
	}

	@Test
	public void httpsPostIsPinnedToTheCertificate() throws Exception {
		start();
		File dir = Files.createTempDirectory("tls").toFile();
		File ks = new File(dir, "s.p12");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
				"-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1" + hostSan(), "-validity", "2",
				"-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "secret12").inheritIO().start();
		assertEquals(0, p.waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(ks), "secret12".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "secret12".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// The HTTPS server uses that key; the null trust managers and random source leave the
		// defaults in place.
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		serve(https, "pong".getBytes());
		HttpServer http = serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), "pong".getBytes());
		try {
			// The argument is a URL, a newline, then the notification name for the result; this
			// plain HTTP post is reported as an error.
			C.httpPost("http://127.0.0.1:" + http.getAddress().getPort() + "/p\nPLAIN");
			await("sendMobNotification\tPLAIN\t!Error:");
			Certificate cert = store.getCertificate("s");
			// Pins the client to the generated certificate, wrapped as PEM from its DER bytes
			// using MIME Base64 line breaks.
			C.certificatePem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(cert.getEncoded())
					+ "\n-----END CERTIFICATE-----\n";
			// With the pin set, the HTTPS post to the self-signed server succeeds and its body
			// comes back under RESULT.
			C.httpPost("https://127.0.0.1:" + https.getAddress().getPort() + "/p\nRESULT");
			await("sendMobNotification\tRESULT\tpong");
		} finally {
			// Puts the static pin value back whether or not the test passed.
			C.certificatePem = "YOUR_SERVER_CERTIFICATE_PEM";
			https.stop(0);
			http.stop(0);
		}
	}

	/** The client checks the name that 127.0.0.1 resolves back to, when it has one. */
	static String hostSan() throws Exception {
		// Reverse lookup of 127.0.0.1. If it returns only the address, nothing is added; a name
		// such as localhost adds ",dns:localhost" to the SAN.
		String name = InetAddress.getByName("127.0.0.1").getHostName();
		return name.equals("127.0.0.1") ? "" : ",dns:" + name;
	}

	@Test
	public void imageDownloadWritesTheServedBytes() throws Exception {
		start();
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 };
		HttpServer http = serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), png);
		// The file goes in a cache folder that does not exist yet, so a successful write shows
		// that the download creates the folder.
		File file = new File(Files.createTempDirectory("img").toFile(), "cache/a.png");
		try {
			C.downloadImage("http://127.0.0.1:" + http.getAddress().getPort() + "/a.png\n" + file);
			// Polls until the file reaches the full length, then compares every byte.
			until(() -> file.length() == png.length, "file written");
			assertArrayEquals(png, Files.readAllBytes(file.toPath()));
		} finally {
			http.stop(0);
		}
	}

	static HttpServer serve(HttpServer server, byte[] body) {
		server.createContext("/", ex -> {
			// Answers every path with status 200, a fixed length and the given body.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void editBoxPostsTextAndKeyboardShowHide() throws Exception {
		MainActivity act = start().get();
		C.showEditBox();
		Intent next = shadowOf(act).getNextStartedActivity();
		ActivityController<EditBoxActivity> post = Robolectric.buildActivity(EditBoxActivity.class, next).setup();
		((EditText) post.get().findViewById(R.id.editStory)).setText("hello");
		post.get().findViewById(R.id.postStory).performClick();
		assertTrue(post.get().isFinishing());
		post.pause().stop().destroy();
		assertTrue(calls().containsAll(List.of("sendEditText\thello", "sendMobNotification\tHIDE_KEYBOARD\t",
				"sendMobNotification\tHIDE_INPUT_VIEW\t")));

		// A second edit box is built from the same intent to test keyboard detection.
		EditBoxActivity box = Robolectric.buildActivity(EditBoxActivity.class, next).setup().get();
		ViewGroup content = box.findViewById(android.R.id.content);
		// The last child of the content view is taken as the view that watches layout height.
		View detector = content.getChildAt(content.getChildCount() - 1);
		detector.layout(0, 0, 480, 800);
		// A drop of 40 pixels, from 800 to 760, does not count as a keyboard; the later drop to
		// 400 does.
		detector.layout(0, 0, 480, 760);
		assertFalse(calls().contains("showKeyboard"));
		detector.layout(0, 0, 480, 400);
		assertTrue(calls().contains("showKeyboard"));
		assertFalse(box.isFinishing());
		// Growing back to full height counts as the keyboard closing, which cancels it and
		// finishes the box.
		detector.layout(0, 0, 480, 800);
		assertTrue(calls().contains("sendMobNotification\tCANCEL_KEYBOARD\t"));
		assertTrue(box.isFinishing());
	}

	static StandInBillingService bindBilling() {
		StandInBillingService billing = new StandInBillingService(RuntimeEnvironment.getApplication());
		// Robolectric answers a bind to the Play billing intent with this local service object.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), billing);
		return billing;
	}

	@Test
	public void billingInventoryGivesProductRecordsAndUnverifiedOwnedFails() throws Exception {
		StandInBillingService billing = bindBilling();
		billing.addSkuDetails("{\"productId\":\"" + SKU + "\",\"title\":\"Star\",\"price\":\"$1\",\"description\":\"one\","
				+ "\"price_currency_code\":\"USD\",\"price_amount_micros\":1500000}");
		C.itemStringMap.clear();
		start();
		until(() -> C.itemStringMap.containsKey(SKU), "product record");
		// The product record is joined with pipes, and the 1500000 micros appear as the amount
		// 1.5.
		assertEquals("IAP_Product|" + SKU + "|Star|$1|one|USD|1.5", C.itemStringMap.get(SKU));

		// An owned purchase whose signature does not pass the check makes the inventory query
		// fail, so no purchase is reported.
		billing.addOwnedPurchase("{\"orderId\":\"o1\",\"productId\":\"" + SKU + "\",\"purchaseToken\":\"t1\"}", "c2ln");
		C.initIab();
		until(() -> logs("Omok").contains("Failed to query inventory"), "query fails the signature check");
		assertFalse(calls().toString().contains("iabPurchasedTransaction"));
	}

	@Test
	public void purchaseRunsUpToTheCheckAndCancelFails() throws Exception {
		bindBilling();
		MainActivity act = start().get();
		until(() -> logs("Omok").contains("Initial inventory query finished"), "inventory");
		C.purchaseItem(SKU);
		until(() -> shadowOf(act).getLastIntentSenderRequest() != null, "buy intent sent");
		// The purchase flow sends the buy intent with request code 10001.
		assertEquals(10001, shadowOf(act).getLastIntentSenderRequest().requestCode);
		String json = "{\"orderId\":\"o1\",\"productId\":\"" + SKU + "\",\"purchaseToken\":\"t1\"}";
		act.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
		// The purchase is reported as failed, yet the order is sent for checking as
		// order|sku|json^signature.
		assertTrue(calls().contains("iabPurchasedTransaction\tIAP_Failed|" + SKU + "|o1"));
		assertTrue(calls().contains("sendMobNotification\tCHECK_IAB\to1|" + SKU + "|" + json + "^c2ln"));

		C.purchaseItem(SKU);
		until(() -> true, "idle");
		// A canceled result reports a failure with an unknown sku and order and the code -1005.
		act.onActivityResult(10001, Activity.RESULT_CANCELED, new Intent());
		assertTrue(calls().get(calls().size() - 1).startsWith("iabPurchasedTransaction\tIAP_Failed|UNKNOWN|UNKNOWN|"));
		assertTrue(calls().get(calls().size() - 1).contains("-1005"));
	}

	@Test
	public void unboundBillingFailsSetupAndPurchase() throws Exception {
		start();
		// With no billing service bound, setup fails and a later purchase also fails.
		until(() -> logs("Omok").contains("Problem setting up In-app Billing"), "setup fails");
		C.purchaseItem(SKU);
		until(() -> calls().toString().contains("IAP_Failed|UNKNOWN|UNKNOWN|"), "purchase fails");
	}

	@Test
	public void pushRegistersAndNotificationOpensMainActivity() throws Exception {
		start();
		C.registerPush();
		until(() -> true, "idle");
		Intent reg = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
				.filter(i -> i.getComponent() != null).findFirst().get();
		assertEquals(GCMIntentService.class.getName(), reg.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
		// onHandleIntent is protected and declared on the superclass, so the test calls it through
		// reflection with the captured registration intent.
		Method handle = service.getClass().getSuperclass().getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(service, reg);
		// Registration reports the id in a PUSH_REG_ID notification.
		assertTrue(calls().contains("sendMobNotification\tPUSH_REG_ID\tSTANDIN-YOUR_GCM_SENDER_ID"));

		// A received message posts a notification titled Omok, and tapping it opens MainActivity.
		handle.invoke(service, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "hi")
				.putExtra("type", "qna").putExtra("link", "42"));
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(Arrays.asList("Omok", "hi"), Arrays.asList(shadowOf(n).getContentTitle(), shadowOf(n).getContentText()));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Creating MainActivity from the tap intent records the push's type and link.
		Robolectric.buildActivity(MainActivity.class, open).create();
		assertEquals("qna", C.launchLinkType);
		assertEquals("42", C.launchLinkID);
	}

	@Test
	public void soundLoadsFromAssetsAndPlays() throws Exception {
		start();
		SoundManager.playSound("test.wav", 0.5f, 0.25f);
		// A missing asset never enters the id map and plays nothing, so exactly one sound is
		// played.
		SoundManager.playSound("missing.wav", 1f, 1f);
		Map<String, Integer> ids = ReflectionHelpers.getStaticField(SoundManager.class, "soundIds");
		assertEquals(Map.of("test.wav", ids.get("test.wav")), ids);
		Object pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf((android.media.SoundPool) pool), "playedSounds");
		assertEquals(1, played.size());
	}
}
