/*
 * Shows an ExportFragment in a window that is as wide as the shorter side of the display and sits
 * at the bottom centre. The activity's extras are passed to the fragment as its arguments. A
 * fixOrientation extra set to true switches the activity to sensor orientation. A downward drag of
 * more than 20 pixels closes the activity, and every finish slides it out toward the bottom.
 */
package com.renlenex.commonsui.share;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.palabs.oileffect.soft.R;
import com.renlenex.commonsui.activity.BaseActivity;

public class SaveExportActivity extends BaseActivity {

	/**
	 * Y of the last ACTION_DOWN, used as the start point for the swipe-to-close check.
	 */
	private float mTouchStartY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent callingIntent = getIntent();
		if (callingIntent != null) {
			// The extra must be present and true; if it is false or missing, the manifest
			// orientation stays in effect.
			if (callingIntent.hasExtra("fixOrientation")) {
				if (callingIntent.getBooleanExtra("fixOrientation", false)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Taking the shorter side keeps the panel at portrait width in landscape; on a 1920x1080
		// display the width is 1080.
		lp.width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		setContentView(R.layout.save_export_layout);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// After the activity is recreated, the fragment manager already holds the fragment under
		// this tag, so it is shown rather than added a second time.
		Fragment prev = getFragmentManager().findFragmentByTag("export_fragment_tag");
		if (prev == null) {
			prev = new ExportFragment();
			if (getIntent() != null && getIntent().getExtras() != null) {
				prev.setArguments(getIntent().getExtras());
			}
			ft.add(R.id.si_ui_export_frame, prev, "export_fragment_tag");
		} else {
			ft.show(prev);
		}
		ft.commit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchStartY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Finishes once the finger is more than 20 px below where it touched down; an
				// upward drag gives a negative difference and is ignored.
				if (event.getY() - mTouchStartY > 20) {
					SaveExportActivity.this.finish();
				}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default close animation with no enter animation and a slide down for the
		// exit.
		this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
