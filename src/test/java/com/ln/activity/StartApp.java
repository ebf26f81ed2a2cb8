/*
 * Walks the app's screens under Robolectric and prints each one's visible text. The three
 * TestServers calls run first, then MainActivity is built and set up. After that, each activity
 * the current screen starts is built from its started intent, given time with Screens.settle and
 * printed. The loop ends when the newest activity has started nothing. A GuideActivity is jumped
 * to its last page, printed again, and has the pager's last child clicked; the loop moves on only
 * if that click starts an activity.
 */
package com.ln.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ln.TestServers;

/**
 * The README's start command (not part of the test run): starts the stand-ins, runs the launcher under
 * Robolectric, follows the screens it opens and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServers.backend();
		TestServers.gateway();
		TestServers.licence();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next;
		// getNextStartedActivity takes the intent off the recorded list, so each started screen is
		// followed once.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			// asSubclass throws ClassCastException if the intent names a class that is not an
			// Activity.
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// Passing the started intent keeps its extras readable through the new screen's
			// getIntent().
			activity = Robolectric.buildActivity(screen, next).setup().get();
			Screens.settle(4000);
			print(activity);
			if (activity instanceof GuideActivity) {
				ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				print(activity);
				pager.getChildAt(pager.getChildCount() - 1).performClick();
			}
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first walk: isShown is false when the view or any ancestor is not visible, so one
	 * hidden view skips its whole subtree.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their non-empty text is printed as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
