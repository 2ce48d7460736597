/*
 * Caches SoundPool ids by file name for sounds stored under the assets "Sound/" folder, loading
 * each sound on its first play. initSoundManager must run before the other methods, because they
 * use the pool and the asset manager it sets.
 */
package com.evbevan.common;

import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	private static SoundPool soundPool;

	private static AssetManager assetManager;

	private static Map<String, Integer> soundIds = new HashMap<String, Integer>();

	public static void initSoundManager(AssetManager am){
		assetManager = am;
		// Allows up to 16 sounds to play at once on the music stream.
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
	}

	public static void loadSound(String url)  {
		try {
			int soundId = soundPool.load(assetManager.openFd("Sound/" + url), 1);
			soundIds.put(url, soundId);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void playSound (String url, float lv, float rv) {
		Integer soundObj = soundIds.get(url);

		if (soundObj != null) {
			int soundId = soundObj.intValue();
			soundPool.play(soundId, lv, rv, 1, 0, 1.0f);
		}
		else {
			// SoundPool loads asynchronously, so a sound loaded here may not be ready yet and the
			// first play can be silent; a failed load leaves no entry, so the next call tries
			// again.
			loadSound (url);
			soundObj = soundIds.get(url);

			if (soundObj != null) {
				int soundId = soundObj.intValue();
				soundPool.play(soundId, lv, rv, 1, 0, 1.0f);
			}
		}
	}
}
