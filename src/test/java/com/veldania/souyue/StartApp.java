/*
 * Runs the launcher activity under Robolectric's native graphics against the in-process backend,
 * then renders its whole window into a 720x1280 PNG. Visible, non-empty TextView texts are
 * gathered by a depth-first walk and printed with the title. The backend is started before the
 * activity is built and stopped in finally, so a failed render still shuts it down.
 */
package com.veldania.souyue;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.souyue.activity.NewHomeActivity;
import com.veldania.souyue.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app from its launcher activity with the backend replacement up (things from
 * -Dbackend.data=FILE), then writes the screen to target/start.png and prints its title and texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Started before the activity is built, so any request made during creation reaches it.
		BackendServer.start();
		try {
			NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
			// Lets posted callbacks and answers run before the screen is drawn.
			TestSupport.settle();
			View screen = home.getWindow().getDecorView();
			// Measuring and laying out at exactly the bitmap's size makes the drawn window fill
			// all 720x1280 pixels.
			screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 720, 1280);
			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The target directory must already exist, or FileOutputStream throws.
			try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			List<String> texts = new ArrayList<String>();
			collect(screen, texts);
			System.out.println("title: " + home.getTitle());
			System.out.println("texts: " + texts);
			// Passes as long as at least one text was found on screen.
			assertTrue(texts.size() > 0);
		} finally {
			BackendServer.stop();
		}
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped with its whole subtree, since its children are not
		// shown either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Subclasses such as Button or EditText count as TextViews too; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
