package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad-SDK stand-ins in stubs/: a shown ad is a plain full-screen
 * Dialog with the network's name, and closing it (Back or dismiss) is the player closing the ad.
 */
public final class AdScreen {
	private AdScreen() {
	}

	/** True when every id an SDK was given is non-empty: the stand-ins' rule for a load. */
	public static boolean ids(String... ids) {
		for (String id : ids) {
			if (id == null || id.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** One solid colour a network, dark enough for white text. */
	public static int colour(String network) {
		return Color.HSVToColor(new float[] {(network.hashCode() & 0xff) * 360f / 256, 0.7f, 0.45f});
	}

	public static Dialog show(Context context, String network, final Runnable onClose) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView word = new TextView(context);
		word.setText(network);
		word.setTextColor(Color.WHITE);
		word.setTextSize(32);
		word.setGravity(Gravity.CENTER);
		word.setBackgroundColor(colour(network));
		dialog.setContentView(word);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				onClose.run();
			}
		});
		dialog.show();
		return dialog;
	}
}
