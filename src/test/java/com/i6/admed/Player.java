package com.i6.admed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper that plays Android's and the player's part: it pumps the main looper while the
 * background work runs, and finds and closes the shown ad.
 */
final class Player {
	private Player() {
	}

	/**
	 * Runs main-looper work every 5 ms until until holds. It returns false once millis have
	 * passed. Without the idling, a background isAvailable would wait forever for its UI runnable.
	 */
	static boolean pump(BooleanSupplier until, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!until.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return true;
	}

	/** The view a Dialog was given with setContentView. */
	static View content(Dialog dialog) {
		// The view set with setContentView is the first child of the android.R.id.content frame.
		return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The showing Dialog whose content is a stand-in ad's word, or null. */
	static Dialog adDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only an ad's content is a bare TextView. The loading screen shows a ProgressBar, and
			// the exit screen's text sits inside a ViewGroup.
			if (dialog.isShowing() && content(dialog) instanceof TextView) {
				return dialog;
			}
		}
		return null;
	}

	/** Waits for an ad to show, and gives its network's word, or null when none shows. */
	static String ad(long millis) {
		// With millis 0, the looper is run once at most before the answer is read.
		pump(() -> adDialog() != null, millis);
		Dialog dialog = adDialog();
		return dialog == null ? null : ((TextView) content(dialog)).getText().toString();
	}

	/** Presses Back on the shown ad. */
	static void close() {
		// Throws NullPointerException when no ad is showing.
		adDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls isAvailable from a background thread, as AdMediator's search does. */
	static boolean available(Object wrapper) throws Exception {
		// Reflection is used because the wrappers share no interface; it runs on its own thread,
		// as the search does.
		FutureTask<Boolean> task = new FutureTask<>(() -> (Boolean) wrapper.getClass().getMethod("isAvailable").invoke(wrapper));
		new Thread(task).start();
		// The looper must run for the wrapper's UI runnable to answer. get rethrows anything
		// isAvailable threw.
		pump(task::isDone, 5000);
		return task.get();
	}
}
