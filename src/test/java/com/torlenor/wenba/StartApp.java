/*
 * Starts the app as a launcher would, under Robolectric and against the inherited stub server,
 * then reports what the main screen shows. It resolves the package's launch intent to an activity
 * class and builds it, advances the main looper so that activity starts its successor, and builds
 * that successor from the captured intent. After alternating real sleeps with looper time so
 * background replies reach the UI, it walks the window's view tree, and that of any dialog still
 * showing, printing each visible text. It then draws the decor view into a bitmap and writes it as
 * a PNG.
 */
package com.torlenor.wenba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app against the stub server: the manifest's launcher activity (Splash), then what it
 * opens (the main screen). Prints the texts the screen shows and saves target/main-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The component of the launch intent names the launcher activity, which Class.forName
		// loads so Robolectric can build it with that same intent; a package with no launcher
		// activity gives a null intent and a NullPointerException here.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity splash = (Activity) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch)
				.setup().get();
		System.out.println("Started " + splash.getClass().getSimpleName() + " with the stub server at " + server.url());
		// Two seconds of looper time run the tasks the launcher activity posted with delays up to
		// that span; if none of them starts another activity, next is null and the build below
		// throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = (Activity) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
				.setup().get();
		// Lets the start-up requests (settings, version, home page data) come back.
		for (int i = 0; i < 100; i++) {
			// The sleep lets work on other threads finish, and idling then runs the callbacks they
			// posted to the main thread; 100 rounds give about 2 s of real time and 5 s of looper
			// time.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		System.out.println("Screen of " + main.getClass().getSimpleName() + ", title \"" + main.getTitle() + "\":");
		View root = main.getWindow().getDecorView();
		print(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog over it:");
			print(dialog.getWindow().getDecorView());
		}
		// The bitmap takes the size that layout gave the decor view during setup, at 4 bytes per
		// pixel; a view still at width or height 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the process's working directory.
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot saved to " + png.getAbsolutePath());
	}

	/** Prints the text of each visible TextView (buttons included) under view. */
	static void print(View view) {
		// Returning on INVISIBLE or GONE skips the whole subtree, so texts inside a hidden
		// container are not printed either.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Depth-first recursion in child index order, so texts print in the order of the view
			// tree.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
