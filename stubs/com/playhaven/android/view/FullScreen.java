package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.playhaven.android.Placement;

import standin.AdScreen;

/**
 * Stand-in for PlayHaven's full-screen activity: it shows the placement's name, and leaving it
 * reports contentDismissed to that placement's listener.
 */
public class FullScreen extends Activity {
	private static final String PLACEMENT = "placement";

	public static Intent createIntent(Context context, String placementTag) {
		return new Intent(context, FullScreen.class).putExtra(PLACEMENT, placementTag);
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
		Placement placement = Placement.get(getIntent().getStringExtra(PLACEMENT));
		if (placement != null && placement.getListener() != null) {
			placement.getListener().contentDismissed(placement, PlayHavenView.DismissType.BackButton, null);
		}
		super.finish();
	}
}
