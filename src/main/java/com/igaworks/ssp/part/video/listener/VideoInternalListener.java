/*
 * Holds a playback callback for a video's completion and its close.
 */
package com.igaworks.ssp.part.video.listener;

public class VideoInternalListener {

	public interface PlaybackListener {
		void onPlayCompleted();

		void onCloseEvent();
	}
}
