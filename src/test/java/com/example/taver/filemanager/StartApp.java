/*
 * Runs the app without a device. External storage points at the sdcard system property, or the
 * working directory when it is absent. The test starts the welcome screen, waits for the activity
 * it launches, and builds that activity from the same intent. For each screen it prints the
 * visible texts, buttons and list rows to standard output.
 */
package com.example.taver.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * Starts the app with Robolectric as its host: mvn -q test -Dtest=StartApp -Dsdcard=DIR
 * DIR stands in for the device's external storage. Prints what each screen shows; the screen is
 * tall enough for every row of a small folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		// Set before the first activity is built so the screens list this directory; a relative
		// path resolves against the working directory.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("sdcard", ".")).toAbsolutePath());
		show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		Intent next;
		// Waits with no time limit, checking every 100 ms, until the welcome screen starts another
		// activity.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null)
		{
			Thread.sleep(100);
		}
		// Builds whichever class the intent names and passes the intent along, so the activity
		// sees its extras.
		show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get());
	}

	static void show(Activity activity)
	{
		// Runs pending main-thread work first so lists and texts are filled before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		walk(activity.getWindow().getDecorView());
	}

	static void walk(View view)
	{
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof ListView)
		{
			ListView list = (ListView) view;
			// Reads laid-out children, not the adapter, so rows beyond the screen height are not
			// printed.
			for (int i = 0; i < list.getChildCount(); i++)
			{
				StringBuilder row = new StringBuilder("row:");
				collect(list.getChildAt(i), row);
				System.out.println(row);
			}
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				walk(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			// Empty texts are skipped, and buttons get their own prefix.
			System.out.println((view instanceof Button ? "button: " : "text: ") + ((TextView) view).getText());
		}
	}

	static void collect(View view, StringBuilder row)
	{
		// Unlike walk, collect does not check visibility, so hidden text views inside a row still
		// add their text; each row prints on one line, joined by spaces.
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), row);
			}
		}
		else if (view instanceof TextView && !(view instanceof Button))
		{
			row.append(" ").append(((TextView) view).getText());
		}
	}
}
