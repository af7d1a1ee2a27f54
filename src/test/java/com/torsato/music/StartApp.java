package com.torsato.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not part of the test suite. It plays the host's part and no more:
 * external storage mounted, a media player that accepts any source and a media scanner (the
 * device), MusicService and the robospice service
 * created and bound as the system binds them, MainActivity launched from its launcher intent, and
 * each activity the app starts launched in turn. The steps of -Dinput (separated by ';') are the
 * user's input; the window, with any dialog over it, is saved as target/start.png at the end.
 * Steps: type ID TEXT | enter ID | click ID | click positive|negative | item N | row LIST N [ID] |
 * seek ID MILLISECONDS | wait SECONDS | back | recreate | shot NAME.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 200));
		Robolectric.setupContentProvider(MusicServiceTest.MediaProvider.class, "media");
		MainActivityTest.bindServices(app, Robolectric.buildService(MusicService.class).create().get());

		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		for (String step : System.getProperty("input", "").split(";")) {
			if (!step.isBlank()) {
				System.out.println("[start] > " + step.trim());
				run(step.trim().split("\\s+", 3));
				wait(0.5);
			}
		}
		wait(0.5);
		shot("start");
	}

	private void launch(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
		activities.push(Robolectric.buildActivity(type, intent).setup().visible());
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Activity current() {
		return activities.peek().get();
	}

	private View view(String name) {
		return current().findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	private void run(String[] step) throws Exception {
		Dialog dialog = topDialog();
		switch (step[0]) {
			case "type": ((TextView) view(step[1])).setText(step[2]); break;
			case "enter": ((TextView) view(step[1])).onEditorAction(EditorInfo.IME_ACTION_SEARCH); break;
			case "click":
				if (step[1].equals("positive") || step[1].equals("negative")) {
					((AlertDialog) dialog).getButton(step[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
							: AlertDialog.BUTTON_NEGATIVE).performClick();
				} else {
					view(step[1]).performClick();
				}
				break;
			case "item": ((AlertDialog) dialog).getListView().performItemClick(null, Integer.parseInt(step[1]), 0); break;
			case "row":
				String[] where = step[2].split("\\s+");
				ListView list = (ListView) view(step[1]);
				int position = Integer.parseInt(where[0]);
				list.setSelection(position); // scrolls the row into view
				wait(0.2);
				View row = list.getChildAt(position - list.getFirstVisiblePosition());
				if (where.length == 1) {
					list.performItemClick(row, position, position);
				} else {
					row.findViewById(app.getResources().getIdentifier(where[1], "id", app.getPackageName())).performClick();
				}
				break;
			case "seek":
				SeekBar bar = (SeekBar) view(step[1]);
				shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
				bar.setProgress(Integer.parseInt(step[2]));
				shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
				break;
			case "wait": wait(Double.parseDouble(step[1])); break;
			case "back": current().onBackPressed(); break;
			case "recreate": activities.peek().recreate(); break;
			case "shot": shot(step[1]); break;
			default: throw new IllegalArgumentException("unknown step " + step[0]);
		}
	}

	/** Lets real time pass for the app's threads while the main looper runs what falls due. */
	private void wait(double seconds) throws Exception {
		String toast = ShadowToast.getTextOfLatestToast();
		for (long end = System.currentTimeMillis() + (long) (seconds * 1000); System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && started.getComponent() != null
					&& started.getComponent().getPackageName().equals(app.getPackageName())) {
				launch(started);
			} else if (started != null) {
				System.out.println("[start] intent for another app: " + started);
			}
			while (current().isFinishing() && activities.size() > 1) {
				activities.pop().pause().stop().destroy();
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
			System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** The current activity's dialog shown last of those still showing, or null. */
	private Dialog topDialog() {
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			top = dialog.isShowing() && activityOf(dialog.getContext()) == current() ? dialog : top;
		}
		return top;
	}

	/** The activity a dialog was built on (dialogs from new AlertDialog.Builder(this) have no owner). */
	private static Activity activityOf(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}

	private void shot(String name) throws Exception {
		View decor = current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		wait(0.5); // lets the state animations the first frame started come to their end
		decor.draw(canvas);
		Dialog dialog = topDialog();
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] " + current().getLocalClassName() + (current().isFinishing() ? " (finished)" : "")
				+ " saved as " + file);
	}
}
