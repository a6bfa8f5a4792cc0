package com.selvavel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlite.MainActivity;
import com.selvavel.tjhookerlite.TJHookerLiteApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (tools/start.sh; not part of the test run): does the host's part and no more. It registers
 * the contacts stand-in, gives the device a location, starts the launcher activity, follows the
 * activity it opens, and writes the texts on the screen (target/launch-screen.txt) and a screenshot
 * (target/launch-screen.png). With -Dlaunch.user=NICK the device holds the app data of a user who
 * finished the set-up; without, it is a first start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	private static void texts(View v, List<String> out) {
		// Hidden views are skipped together with their children, so the list holds only text that
		// is actually visible.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// A fresh contacts provider, so no contacts from an earlier run show up.
		PhoneBook.reset();
		// Set before the activity starts so it can read the location at start-up.
		Device.location(ctx, 52.52, 13.405);
		String user = System.getProperty("launch.user", "");
		// An empty property means a first start, and no settings row is written.
		if (!user.isEmpty()) {
			TJHookerSettingsLayer settings = new TJHookerSettingsLayer(ctx, "tjhookerlite.db", "TJHookerLite");
			// The same database name and program name the Application uses. The Application has
			// already loaded its settings before this runs, so it has to load them again.
			settings.updateSettingsAccessToken("0", user, "token-hooker1", "Premium");
			settings.updateSettings("0", "GoogleMaps", "", 0);
			settings.schliessen();
			((TJHookerLiteApplication) ctx).ladeProperties();
		}

		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The launcher activity may finish and hand over to another one; only that single hop is
		// followed.
		if (screen.isFinishing() && shadowOf(screen).peekNextStartedActivity() != null) {
			android.content.Intent next = shadowOf(screen).getNextStartedActivity();
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		Screens.settle();

		View root = screen.getWindow().getDecorView();
		List<String> shown = new ArrayList<String>();
		texts(root, shown);
		new File("target").mkdirs();
		try (PrintWriter w = new PrintWriter("target/launch-screen.txt", "UTF-8")) {
			w.println("Screen: " + screen.getClass().getName());
			for (String t : shown) w.println("  " + t);
		}
		// NATIVE graphics mode lets draw produce real pixels for the screenshot.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
