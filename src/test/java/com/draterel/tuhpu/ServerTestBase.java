/*
 * Before every test it sets up a fresh local HTTP server and clean download state, and it stops
 * the server after the test. Subclasses get helpers to build and start DetailActivity, read its
 * card, change what the server answers and poll the main looper. The order in startServer matters:
 * the server's port fixes AppConfig.serverAddress, which data() then writes into tasks.json, and
 * the static download state is reset before AppInitializer runs.
 */
package com.draterel.tuhpu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.config.AppConfig;
import com.draterel.tuhpu.download.DownloadManager;
import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.prefs.DownloadDatabase;
import com.draterel.tuhpu.ui.AppCardView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/**
 * Each test gets AdServer (the ad server's stand-in) on a free port, serving a copy of stubs/data
 * whose addresses point at it, and a module without a previous test's downloads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected HttpServer server;
	protected File folder;

	@Before
	public void startServer() throws IOException {
		// Files are copied into a temp folder so tests can rewrite tasks.json there without
		// touching stubs/data.
		folder = Files.createTempDirectory("adserver").toFile();
		File files = new File(folder, "files");
		files.mkdirs();
		for (File file : new File("stubs/data/files").listFiles()) {
			Files.copy(file.toPath(), new File(files, file.getName()).toPath());
		}
		// Port 0 lets the system pick a free port; the real port is read back on the next line.
		server = AdServer.start(0, folder.getPath());
		AppConfig.serverAddress = "http://127.0.0.1:" + server.getAddress().getPort();
		writeTasks(data("tasks.json"));
		DownloadManager.tasks.clear();
		// Nulling the singleton makes the next getInstance call build a database for this test's
		// application instead of reusing one from an earlier test.
		ReflectionHelpers.setStaticField(DownloadDatabase.class, "instance", null);
		AppInitializer.initImportantData(RuntimeEnvironment.getApplication());
		// Runs after initImportantData, so the cache directory it names is emptied and no APK or
		// image from a previous test remains.
		delete(new File(Constants.getCacheDirectory()));
	}

	/**
	 * Deletes depth first, since a directory must be empty before it can be deleted. listFiles
	 * gives null for a plain or missing file, so the loop is skipped, and delete just returns
	 * false for a missing one.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** A file of stubs/data, its addresses pointing at this test's server. */
	protected static String data(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8)
				.replace("http://127.0.0.1:8080", AppConfig.serverAddress);
	}

	protected static ApiCodes app() throws IOException {
		return ApiCodes.parse(data("app.json"));
	}

	protected void writeTasks(String json) throws IOException {
		Files.write(new File(folder, "tasks.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** path answers body from now on; the list holds the queries of its requests. */
	protected List<String> answer(String path, String body) {
		// A CopyOnWriteArrayList is used because the server's thread adds queries while the test
		// thread reads them.
		List<String> queries = new CopyOnWriteArrayList<>();
		// Removing the old handler first lets a later answer call for the same path replace it.
		server.removeContext(path);
		server.createContext(path, exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the string length, so a non-ASCII body is
			// not cut short.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		return queries;
	}

	protected static DetailActivity start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its launch
		// action and card exist when this returns.
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	protected static Intent intentFor(ApiCodes app) {
		return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra(Constants.keyApp(), app);
	}

	protected static AppCardView card(DetailActivity activity) {
		// Child 0 of the content frame is the view the activity set as its content.
		return (AppCardView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main looper, and the background threads in real time, until done (10 s at most). */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round advances the looper clock by 100 ms and sleeps 50 ms of real time. So 200
		// rounds move the looper 20 s while background threads get 10 s.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}
}
