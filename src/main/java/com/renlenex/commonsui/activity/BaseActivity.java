package com.renlenex.commonsui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. The screens draw their own toolbars and use support fragments.
 */
public class BaseActivity extends FragmentActivity {

    /** Whether the remote settings were checked on this screen; kept across recreation by subclasses. */
    protected boolean cloudSettingsChecked;
}
