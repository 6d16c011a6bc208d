package stubserver;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device that hosts the app: Robolectric runs the app's activities, and this
 * class plays the system's part, starting each activity that the app asks for and running the
 * main looper while the app's background tasks talk to the service stand-in. main() is the
 * start command: it starts the service stand-in, launches the launcher activity and prints the
 * screen that the start chain ends on with the texts it shows.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Runs the main looper until no background task is running and nothing is left to do. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		long end = System.currentTimeMillis() + 20000;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Starts the activity the intent names, as the system would, and lets it settle. */
	public static Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts each activity that the app asks for, from the given one on, and returns the last. */
	public static Activity follow(Activity activity) {
		settle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			activity = start(next);
		}
		return activity;
	}

	/** Launches the activity and follows the app to the screen it rests on. */
	public static Activity launch(Class<? extends Activity> type) {
		return follow(start(new Intent(RuntimeEnvironment.getApplication(), type)));
	}

	/** The texts of the shown TextViews (buttons included) under the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Where the start prints: the console itself, since the app's own log lines are muted. */
	static PrintStream console() {
		return new PrintStream(new FileOutputStream(FileDescriptor.out), true);
	}

	/** The start, run by main() in Robolectric. */
	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class
					.forName("com.privomex.statueofequality.MainScreen");
			Activity screen = launch(launcher);
			PrintStream out = console();
			out.println("Screen: " + screen.getClass().getSimpleName());
			for (String text : texts(screen.getWindow().getDecorView())) {
				out.println("  " + text);
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				out.println("Alert:");
				for (String text : texts(dialog.getWindow().getDecorView())) {
					out.println("  " + text);
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		ServiceStub stub = new ServiceStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.setProperty("service.url", stub.baseUrl());
		System.setProperty("payment.url", stub.rootUrl() + "gateway/_payment");
		System.out.println("Service stand-in at " + stub.baseUrl());
		PrintStream quiet = new PrintStream(OutputStream.nullOutputStream());
		System.setOut(quiet);
		System.setErr(quiet);
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> console().println(f.getTrace()));
		stub.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
