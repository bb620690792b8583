/*
 * Fills a crash screen's text fields from the crash info of the stored activity. The constructor
 * keeps the activity, and bindViews then finds six TextViews by id in the given view and sets each
 * one from the matching crash info field.
 */
package garteto.crashreport;

import android.view.View;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;
import com.renlenex.commonsui.activity.ExceptionActivity;

public class CrashInfoBinder {
    public ExceptionActivity activity;

    /**
     * The given view must hold all six ids: findViewById returns null for a missing id, and the
     * setText call on it then throws. Crash info is fetched again for each field.
     */
    public void bindViews(View contentView) {
        ((TextView) contentView.findViewById(R.id.txt_app_ver)).setText(ExceptionActivity.getCrashInfo(activity).appVersion);
        ((TextView) contentView.findViewById(R.id.txt_android_ver)).setText(ExceptionActivity.getCrashInfo(activity).androidVersion);
        ((TextView) contentView.findViewById(R.id.txt_pack)).setText(ExceptionActivity.getCrashInfo(activity).packageName);
        ((TextView) contentView.findViewById(R.id.txt_model)).setText(ExceptionActivity.getCrashInfo(activity).model);
        ((TextView) contentView.findViewById(R.id.txt_crash_id)).setText(ExceptionActivity.getCrashInfo(activity).crashId);
        ((TextView) contentView.findViewById(R.id.txt_details)).setText(ExceptionActivity.getCrashInfo(activity).details);
    }

    public CrashInfoBinder(ExceptionActivity activity) {
        this.activity = activity;
    }
}
