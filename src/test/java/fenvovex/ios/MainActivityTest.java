/*
 * Robolectric tests for the main screen. They cover its five tabs and their sync with the pager,
 * the first-launch helper, and the hide-app dialog. They also cover the menu items that start
 * ChangeLog, About or ActivityDump, or finish the screen. Menu tests click an item on the shadow
 * activity and read the started intent. They then build the target activity from that intent to
 * inspect its content view.
 */
package fenvovex.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Discards the intent started by the first-launch helper, so later getNextStartedActivity
	 * calls see only what the test triggers.
	 */
	private static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).getNextStartedActivity();
		return activity;
	}

	private static View opened(int item, Class<? extends Activity> screen) {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(item);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
		// The first child of android.R.id.content is the view passed to setContentView.
		return ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String page(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup child = (ViewGroup) pager.getChildAt(i);
			// The pager lays pages side by side one width apart. The child whose left edge equals
			// current index times width is therefore the visible page, and its first child holds
			// the text.
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return text(child.getChildAt(0));
			}
		}
		return null;
	}

	@Test
	public void startsWithFiveTabsInStepWithThePager() {
		MainActivity activity = launch();
		ActionBar bar = activity.getSupportActionBar();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		String[] names = {"Launchers", "Extras", "Support", "Contact", "Help"};
		assertEquals(names.length, bar.getTabCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], bar.getTabAt(i).getText());
		}

		// Selecting tab 3 must move the pager to page 3 (Contact) through
		// TabsAdapter.onTabSelected, once posted work has run.
		bar.selectTab(bar.getTabAt(3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager.getCurrentItem());
		assertEquals("Mail support@iconpack.example", page(pager));

		// The reverse direction: a pager change must select the matching tab through
		// onPageSelected.
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void helperOpensOnFirstLaunchOnly() {
		// A fresh first launch starts StartupHelper, and its close button finishes it. A second
		// MainActivity then starts nothing, so the first-launch state outlives the activity
		// instance.
		Intent intent = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
		assertEquals(StartupHelper.class.getName(), intent.getComponent().getClassName());
		StartupHelper helper = Robolectric.buildActivity(StartupHelper.class, intent).setup().get();
		helper.findViewById(R.id.close_helper).performClick();
		assertTrue(helper.isFinishing());

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void hideAppAsksThenDisablesTheLauncherEntry() {
		MainActivity activity = launch();
		PackageManager pm = activity.getPackageManager();
		ComponentName main = new ComponentName(activity, MainActivity.class);

		shadowOf(activity).clickMenuItem(R.id.hide_app);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.hideicon), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.hideiconinfo), shadowOf(dialog).getMessage().toString());
		// Cancelling must leave the launcher component enabled. Only the positive button disables
		// it and shows the confirmation toast.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));

		shadowOf(activity).clickMenuItem(R.id.hide_app);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(main));
		assertEquals(activity.getString(R.string.hideiconconfirm), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changelogOpensChangeLog() {
		assertEquals("1.0: first release.", text(opened(R.id.changelog, ChangeLog.class)));
	}

	@Test
	public void aboutOpensAbout() {
		assertEquals("An icon pack for your launcher.", text(opened(R.id.about, About.class)));
	}

	@Test
	public void requestIconsOpensActivityDump() {
		// ActivityDump's content root is the activity_dump view that ActivityDumpTest clicks.
		assertEquals(R.id.activity_dump, opened(R.id.request_icons, ActivityDump.class).getId());
	}

	@Test
	public void exitClosesMainActivity() {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.exit);
		// Exit must finish MainActivity itself.
		assertTrue(activity.isFinishing());
	}
}
