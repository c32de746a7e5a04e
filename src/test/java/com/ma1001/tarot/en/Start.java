/*
 * Prints the visible text of the app's opening screens to standard output, following the launcher
 * entry rather than naming MainActivity, and on a first run it also walks through the
 * instructions. print walks the view tree depth first from the window's decor view.
 */
package com.ma1001.tarot.en;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host: finds the launcher activity through the manifest, starts it, lets
 * the 3 s splash pass and prints the texts that show. On a first run the instructions open: their
 * texts are printed, Continue is tapped and home is printed again. Run with mvn test -Dtest=Start;
 * it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Limited to this package, so only the app's own launcher activity matches.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> home = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		print(activity);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// On a later run nothing is started, or something other than the instructions, and the run
		// ends after one print.
		if (next != null && next.getComponent().getClassName().equals(InstructionsActivity.class.getName())) {
			Activity instructions = Robolectric.buildActivity(InstructionsActivity.class, next).setup().get();
			print(instructions);
			instructions.findViewById(R.id.play).performClick();
			// Continue only finishes, so home gets RESULT_CANCELED, as fed here.
			shadowOf(activity).receiveResult(next, Activity.RESULT_CANCELED, null);
			print(activity);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is hidden, so a hidden branch is skipped
		// whole.
		if (!view.isShown())
			return;
		// Buttons are TextViews too, so their labels are printed.
		if (view instanceof TextView)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
