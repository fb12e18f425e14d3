package com.telnonix.campusjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.Test;

/**
 * The start: runs the app in Robolectric against the replacement server. It launches the
 * launcher screen as the host does, lets the splash run on, and prints what each screen it lands
 * on shows: the first-run guide, then the main tabs with the current tab's screen, which the host
 * would start. Run it by name (README); mvn test leaves it out.
 */
public class AppStart extends Screens {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		launcher.setClass(app(), Welcome.class);
		show(open(Welcome.class, launcher));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		GuideActivity guide = follow(GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		show(guide);
		guide.findViewById(R.id.guide_start).performClick();
		MainTab main = follow(MainTab.class);
		show(main);
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(main.getTabHost().getCurrentTabTag())).getContentAsIntent();
		Activity home = open(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab);
		await(() -> texts(home).size() > 3);
		settle();
		show(home);
	}

	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : texts(screen)) {
			System.out.println("   " + text.replace('\n', ' '));
		}
	}
}
