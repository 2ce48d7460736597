package com.kakao.api;

import java.io.InputStream;

import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * InputStreamBody don't support calculate content size by self that's why need this.
 */
class ImagePartBody extends InputStreamBody {
	final MultipartRequestTask task;
	/**
	 * These must be the exact bytes the stream yields, or the declared length will not match the
	 * data sent.
	 */
	final byte[] bytes;

	/**
	 * Constructor.
	 *
	 * @param task     multipart request task.
	 * @param in       input stream.
	 * @param mimeType image mime type.
	 * @param filename filename.
	 * @param bytes    image bytes.
	 */
	ImagePartBody(MultipartRequestTask task, InputStream in, String mimeType, String filename,
 byte[] bytes) {
		super(in, mimeType, filename);
		this.task = task;
		this.bytes = bytes;
	}

	@Override
	public long getContentLength() {
		return bytes.length;
	}
}
