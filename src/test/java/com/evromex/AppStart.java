package com.evromex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evromex.lawyer.R;
import com.evromex.lawyer.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher in Robolectric, as the README says (not part of the test suite):
 *
 *   mvn -q test -Dtest=AppStart -Dlawyer.server=http://127.0.0.1:8081/youlv
 *
 * The app's data (its settings and chat database) is kept in target/app-data from one start to the
 * next, as a device keeps it. Prints the screen the app lands on once the splash has passed (the
 * activity and the texts it shows) and saves a picture of it as target/screen-<activity>.png. On the
 * first run that is the welcome pages: they are paged to the last one and tapped, as their user
 * does, and the home screen they open is shown the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static final Path KEPT = new File("target/app-data").toPath();

	@Test
	public void start() throws Exception {
		Path data = RuntimeEnvironment.getApplication().getDataDir().toPath();
		copy(KEPT, data);
		Activity screen = App.start();
		show(screen);
		if (screen instanceof WelcomeActivity) {
			ViewPager pager = (ViewPager) screen.findViewById(R.id.welcome_viewpager);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			Wait.until(() -> true);
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i).findViewById(R.id.wel_iv);
				if (page.isClickable()) {
					App.click(page);
				}
			}
			show(App.next(screen));
		}
		copy(data, KEPT);
	}

	private static void show(Activity screen) throws Exception {
		// The screen's own requests (version, sign state, lists) answer first.
		Thread.sleep(2000);
		Wait.until(() -> true);
		String name = screen.getClass().getSimpleName();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : App.texts(screen)) {
			System.out.println("  " + text);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/screen-" + name + ".png");
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
