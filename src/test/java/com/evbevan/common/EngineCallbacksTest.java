/*
 * Checks that a MonoRenderer passes its three GL surface callbacks to the engine in order, with
 * the surface size unchanged.
 */
package com.evbevan.common;

import static com.evbevan.omok.Engine.calls;
import static com.evbevan.omok.Engine.start;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineCallbacksTest {
	@Test
	public void glCallbacksGoToEngine() throws Exception {
		start();
		MonoRenderer renderer = new MonoRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		// Only the last three recorded calls are compared, because start has already recorded
		// engine calls of its own.
		List<String> calls = calls();
		assertEquals(List.of("GLInit\t160\tfalse", "GLResize\t480\t800", "GLRender"), calls.subList(calls.size() - 3, calls.size()));
	}
}
