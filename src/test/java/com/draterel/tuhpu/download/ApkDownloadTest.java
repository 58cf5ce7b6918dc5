/*
 * Drives the APK download three ways: through DownloadService with action 2, through an
 * ApkDownloadTask with its own progress listener, and through single DownloadThreads run by hand
 * on the test thread. The first two wait until the install request is queued as a started
 * activity. They then compare the file byte for byte, or the last progress value, with the served
 * APK. The third checks one served range and one range past the end of the file.
 */
package com.draterel.tuhpu.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.draterel.tuhpu.DownloadService;
import com.draterel.tuhpu.ServerTestBase;
import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.appdetail.DownloadFileUtils;
import com.draterel.tuhpu.model.ApiCodes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The APK, fetched in byte ranges by DownloadService's ApkDownloadTask and its DownloadThreads. */
public class ApkDownloadTest extends ServerTestBase {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * The bytes the local server sends for notes.apk, read once per test instance for comparison.
	 */
	private final byte[] served = read("stubs/data/files/notes.apk");

	/**
	 * Wraps the checked IOException so that a field initializer can call this.
	 */
	private static byte[] read(String path) {
		try {
			return Files.readAllBytes(Paths.get(path));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theServiceDownloadsTheApkByteForByteThenAsksToInstallIt() throws Exception {
		ApiCodes app = app();
		Robolectric.buildService(DownloadService.class, new Intent(context, DownloadService.class)
				.putExtra(DownloadService.EXTRA_ACTION, 2).putExtra(Constants.keyApp(), app))
				.create().startCommand(0, 1);
		// The install request comes only at the end, so its appearance marks the download as done.
		waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
		File apk = new File(DownloadFileUtils.getPath(app.id, app.url));
		assertArrayEquals(served, read(apk.getPath()));
		assertEquals(Uri.fromFile(apk), shadowOf(context).getNextStartedActivity().getData());
		Notification done = shadowOf((NotificationManager) context.getSystemService(
				Application.NOTIFICATION_SERVICE)).getNotification(app.id);
		assertEquals("下载完成，点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void theProgressCountsEveryRangeUpToTheWholeFile() throws Exception {
		List<Long> progress = new CopyOnWriteArrayList<>();
		// The listener is called from download threads, so the list is copy-on-write.
		new ApkDownloadTask(context, app(), (id, done, total) -> progress.add(done)).start();
		waitFor(() -> shadowOf(context).peekNextStartedActivity() != null);
		// The last reported value must equal the whole file's length, meaning every range's bytes
		// are counted exactly once overall.
		assertEquals(Long.valueOf(served.length), progress.get(progress.size() - 1));
	}

	@Test
	public void aRangeTheServerRefusesLeavesTheApkIncomplete() throws Exception {
		ApiCodes app = app();
		List<Long> progress = new CopyOnWriteArrayList<>();
		ApkDownloadTask task = new ApkDownloadTask(context, app, (id, done, total) -> progress.add(done));
		// totalSize and item are set by hand because the task is never started here. The parent
		// directory is made because the cache is emptied before each test.
		task.totalSize = served.length;
		task.item = new DownloadItem(app.id, 0, served.length - 1);
		new File(task.filePath).getParentFile().mkdirs();

		// The range 0 to 99 is inclusive, so it is 100 bytes: progress reaches 100 and the file's
		// first 100 bytes match the served ones.
		DownloadThread first = new DownloadThread(task, new DownloadItem(app.id, 0, 99));
		first.run();
		assertTrue(first.isFinished());
		assertEquals(Long.valueOf(100), progress.get(progress.size() - 1));
		assertArrayEquals(Arrays.copyOf(served, 100), Arrays.copyOf(read(task.filePath), 100));

		// A range that starts 10 bytes past the end cannot be served. The thread ends unfinished
		// with progress -1, and the APK does not count as present.
		DownloadThread refused = new DownloadThread(task,
				new DownloadItem(app.id, served.length + 10, served.length + 20));
		refused.run();
		assertFalse(refused.isFinished());
		assertEquals(-1, refused.getProgress());
		assertFalse(DownloadFileUtils.exists(app.id, app.url));
	}
}
