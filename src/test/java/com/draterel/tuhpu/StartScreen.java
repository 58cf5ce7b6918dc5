/*
 * Runs DetailActivity once against a local ad server and prints what happened instead of
 * asserting. It parses the app file, starts the server on the port in AppConfig.serverAddress,
 * builds the activity and lets the main looper run for five seconds. If the activity started a
 * service, it runs DownloadService with that intent for three more seconds. It then prints the
 * card's texts and images, saves a PNG of the window, and lists the started activities,
 * notifications and last toast; the server is stopped in finally even when a step throws.
 */
package com.draterel.tuhpu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterel.tuhpu.appdetail.Constants;
import com.draterel.tuhpu.config.AppConfig;
import com.draterel.tuhpu.model.ApiCodes;
import com.draterel.tuhpu.ui.AppCardView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.AdServer;

/**
 * The start, not a test: shows the card of -Dapp (an app file like stubs/data/app.json) in
 * DetailActivity, with AdServer (the ad server's stand-in) serving stubs/data on
 * AppConfig.serverAddress. Saves target/screen.png and prints what the screen shows and started.
 * mvn -q test -Dtest=StartScreen -Dapp=stubs/data/app.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartScreen {

	@Test
	public void start() throws Exception {
		// Falls back to stubs/data/app.json when -Dapp is not given.
		String file = System.getProperty("app", "stubs/data/app.json");
		ApiCodes app = ApiCodes.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
		// Serves stubs/data directly, not a copy, on the configured port, so the addresses in the
		// data files need no rewriting.
		HttpServer server = AdServer.start(new URL(AppConfig.serverAddress).getPort(), "stubs/data");
		try {
			Application context = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(context, DetailActivity.class).putExtra(Constants.keyApp(), app);
			DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
			// Runs 50 rounds of 100 ms. Each round advances the looper clock and sleeps the same
			// time for real, so network threads can finish.
			runMainLooper(5000);
			Intent service = shadowOf(context).getNextStartedService();
			if (service != null) {
				System.out.println("started service: " + service.getComponent().getShortClassName()
						+ " action " + service.getIntExtra(DownloadService.EXTRA_ACTION, 0));
				// Robolectric only records the started service's intent, so the service is built
				// and given the command here, with startId 1, to see what the download does.
				Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
				runMainLooper(3000);
			}
			printScreen(activity);
			saveScreen(activity);
			// getNextStartedActivity removes each intent it returns, so the loop lists every start
			// in order and ends at null.
			for (Intent started; (started = shadowOf(context).getNextStartedActivity()) != null;) {
				System.out.println("started activity: " + started.getAction() + " " + started.getData()
						+ " " + started.getType() + " " + started.getComponent());
			}
			for (Notification n : shadowOf((NotificationManager) context.getSystemService(
					Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
				System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			System.out.println("activity finishing: " + activity.isFinishing());
		} finally {
			server.stop(0);
		}
	}

	private static void runMainLooper(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private static void printScreen(DetailActivity activity) {
		View content = activity.findViewById(android.R.id.content);
		// The card may be absent from the content frame, so the cast is guarded and its absence is
		// printed instead.
		if (content == null || !(((android.view.ViewGroup) content).getChildAt(0) instanceof AppCardView)) {
			System.out.println("no card shown");
			return;
		}
		AppCardView card = (AppCardView) ((android.view.ViewGroup) content).getChildAt(0);
		// Each of these ids must name a TextView in the card, or the cast throws.
		for (int id : new int[] { 20001, 20010, 20011, 20012, 20020, 20013, 20004 }) {
			System.out.println("text " + id + ": " + ((TextView) card.findViewById(id)).getText());
		}
		System.out.println("icon: " + image(card.iconView));
		System.out.println("screenshots: " + image(card.screenshot1) + ", " + image(card.screenshot2));
		// The adapter count is the number of recommended apps, while the loop below only reaches
		// the rows the grid has laid out as children.
		System.out.println("recommended apps: " + card.gridView.getAdapter().getCount()
				+ (card.gridView.getVisibility() == View.VISIBLE ? " shown" : " hidden"));
		for (int i = 0; i < card.gridView.getChildCount(); i++) {
			View item = card.gridView.getChildAt(i);
			System.out.println("  " + ((TextView) item.findViewById(30003)).getText() + " / "
					+ ((TextView) item.findViewById(30004)).getText() + ", icon "
					+ image((ImageView) item.findViewById(30001)));
		}
	}

	private static String image(ImageView view) {
		// A null or non-bitmap drawable prints as "none".
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return "none";
		}
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Prints the bitmap's size and the RGB of its centre pixel, with the mask dropping alpha.
		// For example, a centre pixel of 0xFF3366CC prints as #3366cc.
		return bitmap.getWidth() + "x" + bitmap.getHeight() + String.format(" #%06x", bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff);
	}

	private static void saveScreen(DetailActivity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Draws the decor view into a bitmap of its own size. The class's NATIVE graphics mode
		// makes the drawing produce real pixels, and the qualifiers fix the screen at 360 by 800
		// dp at xhdpi, which is two pixels per dp.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/screen.png");
	}
}
