/*
 * Robolectric tests for the request-icons screen, driven by clicking its activity_dump view. They
 * check what that click leaves under the IconPack folder on external storage and which intent it
 * starts. The first test registers fake launcher apps in the shadow package manager. The second
 * disables this app's launcher entry. Both poll with sleeps because the result arrives
 * asynchronously.
 */
package fenvovex.ios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityDumpTest {

	/**
	 * Folder the dump writes into. Each run gets its own subfolder, as the getParentFile and
	 * listFiles checks show.
	 */
	private final File root = new File(Environment.getExternalStorageDirectory(), "IconPack");

	/**
	 * Registers one MAIN/LAUNCHER activity for pkg and maps its icon id to icon, so the package
	 * manager can both list it and load its icon.
	 */
	private void addLauncher(ActivityDump activity, String pkg, int iconId, Drawable icon) {
		ResolveInfo info = new ResolveInfo();
		info.nonLocalizedLabel = pkg + " label";
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Main";
		info.activityInfo.icon = iconId;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
		shadowOf(activity.getPackageManager()).addDrawableResolution(pkg, iconId, icon);
	}

	private static BitmapDrawable bitmap() {
		return new BitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void zipsBitmapIconsAndMailsTheZip() throws Exception {
		ActivityDump activity = Robolectric.buildActivity(ActivityDump.class).setup().get();
		addLauncher(activity, "com.a", 1, bitmap());
		addLauncher(activity, "com.b", 2, bitmap());
		// com.c has a non-bitmap icon, so it must be left out of both the zip and the manifest.
		addLauncher(activity, "com.c", 3, new ColorDrawable(0xff00ff00));
		// Leftover file from an earlier run; the dump must delete its old folder.
		File stale = new File(root, "old/stale.txt");
		stale.getParentFile().mkdirs();
		new FileWriter(stale).close();

		activity.findViewById(R.id.activity_dump).performClick();
		Intent chooser = null;
		// Waits up to about five seconds (500 polls of 10 ms each), idling the main looper on each
		// poll so posted results run.
		for (int i = 0; chooser == null && i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			chooser = shadowOf(activity).getNextStartedActivity();
		}

		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"support@iconpack.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Icon Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am using "));
		assertTrue(activity.isFinishing());

		File zip = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("robolectric.zip", zip.getName());
		assertEquals(root, zip.getParentFile().getParentFile());
		assertFalse(stale.getParentFile().exists());

		List<String> entries = new ArrayList<String>();
		String manifest = null;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				entries.add(entry.getName());
				if (entry.getName().equals("manifest.txt")) {
					// The \A delimiter makes Scanner return the rest of the current entry as one
					// token.
					manifest = new Scanner(in).useDelimiter("\\A").next();
				}
			}
		}
		assertTrue(entries.containsAll(List.of("com.a.png", "com.b.png")));
		assertFalse(entries.contains("com.c.png"));
		// Each manifest record is label, then package, then class, one per line.
		assertTrue(manifest.contains("com.a label\npackage: com.a\nclass: com.a.Main\n"));
		assertTrue(manifest.contains("package: com.b\n") && !manifest.contains("com.c"));
	}

	@Test
	public void noLauncherActivityWritesNoZipAndStaysOpen() throws Exception {
		ActivityDump activity = Robolectric.buildActivity(ActivityDump.class).setup().get();
		activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity, MainActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		activity.findViewById(R.id.activity_dump).performClick();
		// Waits for the root folder to appear, then half a second more so any late work runs
		// before the checks.
		for (int i = 0; !root.exists() && i < 500; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();

		File[] runs = root.listFiles();
		// Exactly one run folder, and it is empty: no zip or manifest is written when the launcher
		// entry is disabled.
		assertEquals(1, runs.length);
		assertEquals(0, runs[0].list().length);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
