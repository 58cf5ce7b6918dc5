/*
 * Starts DetailActivity for an app parsed from the served app.json, each test with a chosen
 * actionType, and checks what the activity launches first. The cases are a browser for an address,
 * DownloadService when the APK is missing, the package installer for a downloaded APK, and the
 * installed app's launcher activity. Files and installed packages are set up before the activity
 * starts, because each test reads the result right after start. The button test takes one app
 * through the same three states and starts a new activity after each change, so its card is built
 * against the new state.
 */
package com.draterel.tuhpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.appdetail.DownloadFileUtils;
import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.ui.AppCardView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** What the screen does at once for an app, and the install / open / download buttons. */
public class LaunchActionTest extends ServerTestBase {
	private final Application context = RuntimeEnvironment.getApplication();

	/**
	 * Parses a fresh copy on each call, so changing actionType or any other field never leaks into
	 * another test's app.
	 */
	private static ApiCodes app(int actionType) throws Exception {
		ApiCodes app = app();
		app.actionType = actionType;
		return app;
	}

	/** stubs' notes.apk, versionName 2.1, where the app's download puts it. */
	private static File placeApk(ApiCodes app) throws Exception {
		// The path comes from the app's id and url through DownloadFileUtils, which is where the
		// download itself writes, so the activity finds the APK already in place. The parent
		// directory is made first because the cache directory is emptied before each test.
		File apk = new File(DownloadFileUtils.getPath(app.id, app.url));
		apk.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/data/files/notes.apk"), apk.toPath());
		return apk;
	}

	/**
	 * Registers the package and a launcher entry for it in Robolectric's package manager. A
	 * launcher query for that package then resolves to the activity named packageName + ".Main",
	 * which the tests expect as the started component.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = packageName;
		main.activityInfo.name = packageName + ".Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), main);
	}

	@Test
	public void anAddressOpensInTheBrowserAndTheScreenFinishes() throws Exception {
		ApiCodes app = app(0);
		app.type = 2;
		// The url has leading and trailing spaces, but the expected Uri has none, so the address
		// is trimmed before it is opened.
		app.url = " https://www.example.com/notes ";
		DetailActivity activity = start(intentFor(app));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://www.example.com/notes"), view.getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutItsApkTheServiceDownloadsIt() throws Exception {
		DetailActivity activity = start(intentFor(app(3)));
		Intent service = shadowOf(context).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		// 0 is only the fallback when the extra is absent, so a missing extra fails this check; 2
		// is the same action ApkDownloadTest passes to make the service fetch the APK.
		assertEquals(2, service.getIntExtra(DownloadService.EXTRA_ACTION, 0));
		assertEquals(1, ((ApiCodes) service.getSerializableExtra(Constants.keyApp())).id);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadedApkIsInstalled() throws Exception {
		ApiCodes app = app(4);
		File apk = placeApk(app);
		DetailActivity activity = start(intentFor(app));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		Notification tip = shadowOf((NotificationManager) context.getSystemService(
				Application.NOTIFICATION_SERVICE)).getNotification(app.id);
		// Masks the flags so the check holds whatever other flags the notification carries; the
		// notification is looked up under app.id.
		assertEquals(Notification.FLAG_ONGOING_EVENT, tip.flags & Notification.FLAG_ONGOING_EVENT);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anInstalledAppIsOpened() throws Exception {
		ApiCodes app = app(3);
		placeApk(app);
		install(app.packageName);
		DetailActivity activity = start(intentFor(app));
		assertEquals(app.packageName + ".Main",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theButtonsInstallOpenOrDownloadByTheApksState() throws Exception {
		ApiCodes app = app(0);
		// Without an APK on disk, clicking the view with id 20004 must start DownloadService.
		start(intentFor(app)).findViewById(20004).performClick();
		assertEquals(DownloadService.class.getName(),
				shadowOf(context).getNextStartedService().getComponent().getClassName());

		File apk = placeApk(app);
		DetailActivity activity = start(intentFor(app));
		assertEquals("马上安装", card(activity).installButton.getText().toString());
		card(activity).downloadButton.performClick();
		assertEquals(Uri.fromFile(apk), shadowOf(activity).getNextStartedActivity().getData());

		// Once the package is installed, the install button's label changes and clicking it
		// launches the package's .Main activity.
		install(app.packageName);
		activity = start(intentFor(app));
		assertEquals("打开", card(activity).installButton.getText().toString());
		card(activity).installButton.performClick();
		assertEquals(app.packageName + ".Main",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anApkOfAnotherVersionIsDeleted() throws Exception {
		ApiCodes app = app(0);
		app.version = "3.0";
		File apk = placeApk(app);
		DetailActivity activity = start(intentFor(app));
		AppCardView card = card(activity);
		// The file of the wrong version is removed off the main thread, so the test polls with
		// waitFor instead of asserting right after start. The placed APK is version 2.1 and the
		// app asks for 3.0.
		waitFor(() -> !apk.exists());
		assertFalse(apk.exists());
		// After the file is gone, the install button carries no tag.
		assertNull(card.installButton.getTag());
	}
}
