/*
 * Base of the Robolectric tests. Before each test it makes sure an HTTP server serves the
 * stubs/data folder on a free local port, and stores that address under the serverAddress
 * preference. Its helpers dispatch touch events straight to a view and advance the main looper's
 * clock, so that posted work and gesture timeouts run under the test's control.
 */
package com.qualelin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

/** Starts the image server stand-in over stubs/data and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static HttpServer server;

	@Before
	public void pointAtServer() throws Exception {
		// The server is static, so it starts once per JVM and every test class shares it. The
		// preference is written again before each test because Robolectric gives every test a
		// fresh application, and StartTest points it elsewhere.
		if (server == null) {
			server = ImageServer.start(Paths.get("stubs/data"));
		}
		setServer("http://127.0.0.1:" + server.getAddress().getPort());
	}

	static void setServer(String address) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("serverAddress", address).commit();
	}

	static void idle(long millis) {
		// Runs every task posted to the main looper that falls due within that many milliseconds.
		// idle(0) runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A tap, confirmed once the double-tap time has passed. */
	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// 400 ms is longer than the platform's 300 ms double-tap timeout, so the detector confirms
		// a single tap instead of waiting for a second one.
		idle(400);
	}

	static void hold(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// One second with the finger down is past the long-press timeout, so a long press is
		// reported before the up arrives.
		idle(1000);
		touch(view, MotionEvent.ACTION_UP, x, y);
		idle(0);
	}
}
