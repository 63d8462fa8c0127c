package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.playhaven.android.Placement;

import java.util.HashMap;
import java.util.Map;

import standin.AdScreen;

/**
 * Stand-in for PlayHaven's full-screen activity: it shows the placement's name, and leaving it
 * reports contentDismissed to the listener of the placement that its intent was made for.
 */
public class FullScreen extends Activity {
	private static final String PLACEMENT = "placement";

	/** The placement that the last intent for each tag was made for. */
	private static final Map<String, Placement> placements = new HashMap<String, Placement>();

	public static Intent createIntent(Context context, Placement placement) {
		placements.put(placement.getPlacementTag(), placement);
		return new Intent(context, FullScreen.class).putExtra(PLACEMENT, placement.getPlacementTag());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView word = new TextView(this);
		word.setText("PlayHaven " + getIntent().getStringExtra(PLACEMENT));
		word.setTextColor(0xFFFFFFFF);
		word.setBackgroundColor(AdScreen.colour("PlayHaven"));
		setContentView(word);
	}

	@Override
	public void finish() {
		Placement placement = placements.get(getIntent().getStringExtra(PLACEMENT));
		if (placement != null && placement.getListener() != null) {
			placement.getListener().contentDismissed(placement, PlayHavenView.DismissType.BackButton, null);
		}
		super.finish();
	}
}
