/*
 * Robolectric tests that drive the app's screens against emulated external storage. Before each
 * test, the storage is seeded with docs/a.txt (2 bytes) and b.mp3 (1536 bytes). welcome flings the
 * launcher screen and polls for the intent it starts, and check builds CheckActivity from that
 * intent. scan taps a button and pumps the main looper until the scanning dialog closes. row,
 * title, index and rows read list entries through the adapter. The tests cover browsing, back
 * handling, opening, the scan buttons, the size-ordered list, deletion and the main list's icons
 * and sizes.
 */
package com.example.taver.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taver.filemanager.entity.FileInfo;
import com.example.taver.filemanager.utils.InfoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest
{
	/**
	 * The emulated external storage directory, the same one Utils.getSdCardPath reads; every test
	 * creates and checks files under it.
	 */
	File root;

	@Before
	public void fillStorage() throws Exception
	{
		root = Environment.getExternalStorageDirectory();
		file("docs/a.txt", 2);
		file("b.mp3", 1536);
	}

	void file(String name, int size) throws Exception
	{
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		// Writes size zero bytes, so the file length equals size; b.mp3 gets 1536 bytes for the
		// "1.50 KB" check.
		Files.write(file.toPath(), new byte[size]);
	}

	/** Starts the launcher screen, flings left and returns the intent of the screen that it starts. */
	Intent welcome() throws Exception
	{
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		long now = SystemClock.uptimeMillis();
		// The pointer goes down at x=300, moves to 200 and lifts at 100 within 20 ms, a fast
		// leftward horizontal swipe.
		welcome.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		welcome.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		welcome.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		Intent next = null;
		// Polls in 10 ms steps for about one second; null comes back if no activity was started in
		// that time.
		for (int i = 0; i < 100 && next == null; i++)
		{
			Thread.sleep(10);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return next;
	}

	CheckActivity check() throws Exception
	{
		// CheckActivity receives the exact intent the welcome screen sent, along with any extras
		// it carries.
		return Robolectric.buildActivity(CheckActivity.class, welcome()).setup().get();
	}

	/** Taps a scan button; the scan runs behind a dialog that closes once the list shows its result. */
	static void scan(CheckActivity check, int button) throws Exception
	{
		check.findViewById(button).performClick();
		// The newest dialog is taken to be the one the click opened; the assertion fails at once
		// if none is showing.
		Dialog scanning = ShadowDialog.getLatestDialog();
		assertTrue(scanning.isShowing());
		// Idles the main looper each round so posted results reach the list; it gives up after 500
		// rounds (about 5 s) and leaves the caller's checks to fail.
		for (int i = 0; i < 500 && scanning.isShowing(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static View row(ListView list, int position)
	{
		// Builds a fresh row from the adapter instead of reading laid-out children, so rows below
		// the screen are reachable too.
		return list.getAdapter().getView(position, null, list);
	}

	static String title(ListView list, int position)
	{
		return ((TextView) row(list, position).findViewById(R.id.item_file_title)).getText().toString();
	}

	static int index(ListView list, String name)
	{
		int i = 0;
		// There is no count check, so the name must be present in the list.
		while (!title(list, i).equals(name))
		{
			i++;
		}
		return i;
	}

	static String rows(ListView list)
	{
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
		{
			titles.add(title(list, i));
		}
		// Sorting keeps the assertions independent of the order in which the screen lists files.
		Collections.sort(titles);
		return titles.toString();
	}

	@Test
	public void welcomeListsStorageRootAndFlingStartsCheckActivity() throws Exception
	{
		Intent next = welcome();
		assertEquals(CheckActivity.class.getName(), next.getComponent().getClassName());
		// Two entries match the root's docs and b.mp3; a.txt lies one level down.
		assertEquals(2, InfoCache.getFileInfos().size());
		// Waits just over three seconds and expects no second start.
		Thread.sleep(3100);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void browseOpensFolderAndBackGoesUpThenLeavesOnSecondBack() throws Exception
	{
		CheckActivity check = check();
		ListView list = check.findViewById(R.id.lv_check_fileInfoList);
		assertEquals("[b.mp3, docs]", rows(list));
		shadowOf(list).performItemClick(index(list, "docs"));
		assertEquals("[a.txt]", rows(list));
		check.onBackPressed();
		assertEquals("[b.mp3, docs]", rows(list));
		// At the root, the first back only shows the exit prompt and keeps the activity; the next
		// back finishes it.
		check.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
		check.onBackPressed();
		assertTrue(check.isFinishing());
	}

	@Test
	public void tappingFileOpensItWithItsMimeType() throws Exception
	{
		CheckActivity check = check();
		ListView list = check.findViewById(R.id.lv_check_fileInfoList);
		shadowOf(list).performItemClick(index(list, "b.mp3"));
		Intent view = shadowOf(check).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(root, "b.mp3")), view.getData());
		// The type the platform's MIME map gives for the mp3 extension.
		assertEquals("audio/mpeg", view.getType());
	}

	@Test
	public void scanButtonsListMatchingFilesOfAllFolders() throws Exception
	{
		// Adds a package two folders deep, an uppercase ZIP to test case-insensitive matching, and
		// a .tmp file for the waste scan.
		file("x/y/app.apk", 1);
		file("x/Q.ZIP", 1);
		file("x/z.tmp", 1);
		CheckActivity check = check();
		ListView list = check.findViewById(R.id.lv_check_fileInfoList);
		View noFiles = check.findViewById(R.id.txt_ifNoFiles);
		scan(check, R.id.check_btn_package);
		assertEquals("[Q.ZIP, app.apk]", rows(list));
		assertEquals(View.INVISIBLE, noFiles.getVisibility());
		scan(check, R.id.check_btn_media);
		assertEquals("[b.mp3]", rows(list));
		scan(check, R.id.check_btn_waste);
		assertEquals("[z.tmp]", rows(list));
		// With the only waste file gone, the repeat scan is empty and the no-files label becomes
		// visible.
		new File(root, "x/z.tmp").delete();
		scan(check, R.id.check_btn_waste);
		assertEquals("[]", rows(list));
		assertEquals(View.VISIBLE, noFiles.getVisibility());
	}

	@Test
	public void tryListsAtMostTenFilesLargestFirst() throws Exception
	{
		// Sixty files of 1 to 60 bytes give distinct sizes, so the strictly decreasing check below
		// can hold.
		for (int i = 1; i <= 60; i++)
		{
			file("t/f" + i, i);
		}
		CheckActivity check = check();
		ListView list = check.findViewById(R.id.lv_check_fileInfoList);
		scan(check, R.id.check_btn_try);
		// More than one row makes the order loop run at least once.
		assertTrue(list.getCount() > 1 && list.getCount() <= 10);
		for (int i = 1; i < list.getCount(); i++)
		{
			assertTrue(((FileInfo) list.getItemAtPosition(i - 1)).length > ((FileInfo) list.getItemAtPosition(i)).length);
		}
	}

	@Test
	public void deleteButtonDeletesOnlyAfterYes() throws Exception
	{
		CheckActivity check = check();
		ListView list = check.findViewById(R.id.lv_check_fileInfoList);
		File song = new File(root, "b.mp3");
		row(list, index(list, "b.mp3")).findViewById(R.id.item_file_delBtn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work the dialog button posted before the file and list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(song.exists());
		assertEquals("[b.mp3, docs]", rows(list));

		row(list, index(list, "b.mp3")).findViewById(R.id.item_file_delBtn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(song.exists());
		assertEquals("[docs]", rows(list));

		// docs still holds a.txt, and this deletion is expected to fail: the folder stays, the
		// list is unchanged, an error toast shows, and the device vibrates for 100 ms.
		row(list, index(list, "docs")).findViewById(R.id.item_file_delBtn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(root, "docs").exists());
		assertEquals("[docs]", rows(list));
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		Vibrator vibrator = (Vibrator) check.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void mainActivityListsRootWithIconAndSize() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.lv_file_list);
		assertEquals("[b.mp3, docs]", rows(list));
		View song = row(list, index(list, "b.mp3"));
		View docs = row(list, index(list, "docs"));
		// 1536 / 1024 = 1.5, shown as "1.50 KB"; the folder row shows no size.
		assertEquals("1.50 KB", ((TextView) song.findViewById(R.id.item_file_size)).getText().toString());
		assertEquals("", ((TextView) docs.findViewById(R.id.item_file_size)).getText().toString());
		ImageView icon = song.findViewById(R.id.item_file_Image);
		assertEquals(R.drawable.file_media, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon = docs.findViewById(R.id.item_file_Image);
		assertEquals(R.drawable.director, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
