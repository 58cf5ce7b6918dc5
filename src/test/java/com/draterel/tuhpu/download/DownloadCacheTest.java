/*
 * Exercises DownloadManager's image cache against the local server in three cases. A served file
 * is written under the id's cache path and the listener gets the id and key. A missing file is
 * retried until its task is dropped. startDownload reconciles the DownloadDatabase with the files
 * on disk. Tasks sit in the static DownloadManager.tasks map keyed by file name, which
 * ServerTestBase clears before each test.
 */
package com.draterel.tuhpu.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draterel.tuhpu.ServerTestBase;
import com.draterel.tuhpu.config.AppConfig;
import com.draterel.tuhpu.prefs.DownloadDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Icons and screenshots fetched into the cache by DownloadManager. */
public class DownloadCacheTest extends ServerTestBase {
	private final Context context = RuntimeEnvironment.getApplication();

	private static String prefix() {
		return AppConfig.serverAddress + "/files/";
	}

	@Test
	public void anImageLandsInTheCacheAndItsListenerIsTold() throws Exception {
		List<String> results = new CopyOnWriteArrayList<>();
		DownloadManager.downloadIfMissing(7, prefix(), "icon2.png", (id, key) -> results.add(id + "/" + key));
		// Waits for both conditions, so the map check below does not race the task's removal.
		waitFor(() -> !results.isEmpty() && DownloadManager.tasks.isEmpty());
		assertEquals("[7/icon2.png]", results.toString());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/icon2.png")),
				Files.readAllBytes(Paths.get(DownloadManager.getCachePath(7, "icon2.png"))));
		assertTrue(DownloadManager.tasks.isEmpty());
	}

	@Test
	public void aFileTheServerLacksIsTriedFifteenTimesThenDropped() throws Exception {
		DownloadManager.downloadIfMissing(7, prefix(), "none.png", null);
		waitFor(() -> DownloadManager.tasks.containsKey("none.png"));
		// The task is held before it is dropped so its retry count can still be read afterwards.
		DownloadTask task = (DownloadTask) DownloadManager.tasks.get("none.png");
		// Each round moves the looper clock one second, so up to 60 looper seconds pass for the
		// retries, with a 100 ms real sleep for the network thread.
		for (int i = 0; i < 60 && DownloadManager.tasks.containsKey("none.png"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(100);
		}
		assertFalse(DownloadManager.tasks.containsKey("none.png"));
		assertEquals(15, task.getRetryCount());
		assertFalse(DownloadManager.isCached(7, "none.png"));
	}

	@Test
	public void startDownloadDropsARecordWithoutItsFileAndAStalePendingMark() throws Exception {
		// One running task is put under all three keys before startDownload is called for them.
		DownloadTask busy = new DownloadTask(context, DownloadManager.handler, 7, prefix(), "x", null);
		busy.setRunning(true);// so that the started tasks fetch nothing
		for (String key : new String[] { "gone.png", "icon2.png", "stale.png" }) {
			DownloadManager.tasks.put(key, busy);
		}
		// Sets up three cases: gone.png is recorded with no file, icon2.png is recorded with a
		// one-byte file at its cache path, and stale.png is only marked pending.
		DownloadDatabase database = DownloadDatabase.getInstance(context);
		database.record("gone.png");
		database.record("icon2.png");
		File cached = new File(DownloadManager.getCachePath(7, "icon2.png"));
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] { 1 });
		database.setPending("stale.png");

		for (String key : new String[] { "gone.png", "icon2.png", "stale.png" }) {
			DownloadManager.startDownload(prefix(), key, 7, null);
		}
		// startDownload dropped the record whose file is missing, kept the one whose file exists,
		// and cleared the pending mark.
		assertFalse(database.isRecorded("gone.png"));
		assertTrue(database.isRecorded("icon2.png"));
		assertFalse(database.isPending("stale.png"));
	}
}
