/*
 * Immutable bag of dialog settings: every field is public final and set once in the constructor,
 * so an instance never changes after it is built.
 */
package garteto.crashreport;

import android.view.View;

/**
 * The settings of one dialog, made by {@link DialogConfigBuilder}. The builder leaves slots 1-3, 8,
 * 9, 13 and 16 empty (null, 0, false); their names and types are guesses.
 */
public final class DialogConfig {
    public final String title;
    public final int titleRes;
    public final String subtitle;
    public final int iconRes;
    public final boolean cancelable;
    public final boolean dismissOnTouchOutside;
    public final View.OnClickListener clickListener;
    public final String positiveText;
    public final String negativeText;
    public final int style;
    public final int gravity;
    public final CrashInfoBinder viewBinder;
    public final Object tag;
    public final String message;
    public final boolean closeOnBack;
    public final boolean fullScreen;

    public DialogConfig(String title, int titleRes, String subtitle, int iconRes, boolean cancelable,
                        boolean dismissOnTouchOutside, View.OnClickListener clickListener, String positiveText,
                        String negativeText, int style, int gravity, CrashInfoBinder viewBinder, Object tag,
                        String message, boolean closeOnBack, boolean fullScreen) {
        // Stores the sixteen arguments in declaration order without checks, so nulls and zeros
        // pass through as given. Keep the call order exact: neighbours share types (positiveText
        // and negativeText, cancelable and dismissOnTouchOutside), and a swap compiles silently.
        this.title = title;
        this.titleRes = titleRes;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.cancelable = cancelable;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        this.clickListener = clickListener;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.style = style;
        this.gravity = gravity;
        // viewBinder and clickListener keep the caller's objects as references.
        this.viewBinder = viewBinder;
        this.tag = tag;
        this.message = message;
        this.closeOnBack = closeOnBack;
        this.fullScreen = fullScreen;
    }
}
