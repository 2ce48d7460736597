package com.kakao.api;

import android.graphics.Bitmap;
import android.os.Message;

import com.kakao.api.util.KakaoTextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specialized KakaoTalk API handler with multipart.
 */
class MultipartRequestTask extends KakaoTask {
	private MultipartEntity multipart;

	/**
	 * Public constructor.
	 *
	 * @param handler handler object.
	 */
	public MultipartRequestTask(KakaoResponseHandler handler) {
		super(handler);
		multipart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	}

	@Override
	protected void handleEntity(int statusCode, HttpEntity httpEntity) throws IOException {
		// The whole body is read into memory and logged before it is parsed.
		String responseString = EntityUtils.toString(httpEntity);
		Logger.getInstance().d("--- response(" + statusCode + "): " + responseString);
		JSONObject responseMessage = null;
		try {
			responseMessage = new JSONObject(responseString);
		} catch (JSONException e) {
			Logger.getInstance().e(e);
		}
		// A body that is not a JSON object becomes a failure with code -500 and an
		// invalid-response message.
		if (responseMessage == null) {
			handler.sendMessage(Message.obtain(handler, 2, statusCode, -500, KakaoMessage.invalidResponse()));
			return;
		}
		// A missing "status" reads as 0 and counts as success. A non-zero status still succeeds
		// when both "access_key" and "info" are present. Anything else fails with -500 and the
		// reply.
		if (responseMessage.optInt("status") == 0) {
			handler.sendMessage(Message.obtain(handler, 1, statusCode, 0, responseMessage));
		} else {
			if (responseMessage.has("access_key") && responseMessage.has("info")) {
				handler.sendMessage(Message.obtain(handler, 1, statusCode, 0, responseMessage));
			} else {
				handler.sendMessage(Message.obtain(handler, 2, statusCode, -500, responseMessage));
			}
		}
	}

	@Override
	public void appendUri(String uri) {
		// do nothing
	}

	/**
	 * Add integer part to multipart request.
	 *
	 * @param name part name.
	 * @param data integer data.
	 */
	public void addIntPart(String name, int data) {
		try {
			// The integer is sent as decimal text in UTF-8.
			multipart.addPart(name, new StringBody(Integer.toString(data), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Logger.getInstance().e(e);
		}
	}

	/**
	 * Add Bitmap part to multipart request.
	 *
	 * @param name     part name.
	 * @param bitmap   bitmap object.
	 * @param filename filename.
	 */
	public void addBitmapPart(String name, Bitmap bitmap, String filename) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null bitmap adds no part. Other bitmaps are sent as JPEG at quality 75.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
		byte[] imageBytes = out.toByteArray();
		try {
			// The filename is URL-encoded. If encoding fails, the original name is kept.
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logger.getInstance().e(e);
		}
		multipart.addPart(name, new ImagePartBody(this, new ByteArrayInputStream(imageBytes), "image/jpeg", filename, imageBytes));
	}

	/**
	 * Add file part to multipart request.
	 * For reference, this method doesn't create copy.
	 * So file will sent directly from the specified file.
	 *
	 * @param name     part name.
	 * @param data     file data.
	 * @param filename filename.
	 */
	public void addFilePart(final String name, final File data, final String filename) {
		// A missing file, name or filename skips the part silently. The file is read only when the
		// request is sent, so it must still exist then.
		if (data == null || KakaoTextUtils.isEmpty(name) || KakaoTextUtils.isEmpty(filename))
			return;
		multipart.addPart(name, new FileBody(data, filename));
	}

	@Override
	public void addParameter(String key, String value) {
		// Null or empty values are left out entirely rather than sent as empty parts.
		if (KakaoTextUtils.isEmpty(value))
			return;
		try {
			multipart.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Logger.getInstance().e(e);
		}
	}

	@Override
	protected HttpUriRequest createRequest() {
		HttpPost httpPost = new HttpPost(m_requestUrl);
		httpPost.setEntity(multipart);
		return httpPost;
	}
}
