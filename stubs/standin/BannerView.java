package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in banner shared by the banner views in stubs/: a 320x50 dp view of one solid colour
 * with the network's name.
 */
public class BannerView extends TextView {
	public BannerView(Context context, String network) {
		super(context);
		float dp = context.getResources().getDisplayMetrics().density;
		setWidth((int) (320 * dp));
		setHeight((int) (50 * dp));
		setText(network);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setBackgroundColor(AdScreen.colour(network));
	}
}
