package com.evromex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Drives the app as its user does: starts the launcher the manifest names, lets the splash pass and
 * opens each screen that the app starts, the way Android would.
 */
public final class App {
	private App() {
	}

	/** Starts the manifest's launcher and returns the screen it leads to once the splash has passed. */
	public static Activity start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity logo = open(launch);
		return next(logo);
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			Wait.until(() -> true);
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the activity to start another screen, and opens that screen. */
	public static Activity next(Activity from) {
		return open(nextIntent(from));
	}

	/** Waits for the activity to start another screen and returns the intent, unopened. */
	public static Intent nextIntent(Activity from) {
		final Intent[] got = new Intent[1];
		Wait.until(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
		return got[0];
	}

	/** Brings a screen under others back to the front, as Android does when the ones over it finish. */
	public static void back(Activity a) {
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(a);
		i.callActivityOnResume(a);
		Wait.until(() -> true);
	}

	/** Clicks a view the way a tap does. */
	public static void click(View v) {
		v.performClick();
		Wait.until(() -> true);
	}

	/** The texts the screen shows, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
