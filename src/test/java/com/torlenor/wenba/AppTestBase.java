package com.torlenor.wenba;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torlenor.wenba.model.GlobalSettings;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Each test runs against its own stub server on an ephemeral port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		server.start();
		WenbaApplication.webHost = server.url();
		// The sandbox keeps static state between tests: start each one logged out, with fresh
		// preferences and cookies.
		GlobalSettings.appContext = null;
		GlobalSettings.settingsPrefs = null;
		GlobalSettings.userInfoPrefs = null;
		GlobalSettings.isDebug = false;
		GlobalSettings.userInfo = null;
		GlobalSettings.signer = GlobalSettings.ContentApi = GlobalSettings.api = new WenbaApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what is queued on the main looper. */
	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until cond holds, for up to 10 s; fails the test otherwise. */
	protected void waitFor(BooleanSupplier cond) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (cond.getAsBoolean()) return;
		}
		fail("condition not met within 10 s");
	}
}
