/*
 * Gathers dialog settings in public, changeable fields with defaults (cancelable, closes on
 * outside touch, style 1) and passes them into a DialogConfig through build.
 */
package garteto.crashreport;

import android.view.View;

/**
 * Use this builder for simple generation of {@link DialogConfig}.
 */
public final class DialogConfigBuilder {
    public String message = null;
    public boolean cancelable = true;
    public boolean dismissOnTouchOutside = true;
    public View.OnClickListener clickListener = null;
    public int iconRes;
    public int style = 1;
    public int gravity;
    public CrashInfoBinder viewBinder = null;
    private boolean closeOnBack = true;

    public final DialogConfig build() {
            // Positions with no matching field get null, 0 or false. closeOnBack is private and
            // never set here, so it always passes true.
            return new DialogConfig(null,  0, null, this.iconRes, this.cancelable , this.dismissOnTouchOutside, this.clickListener, null, null, this.style, this.gravity, this.viewBinder, null, this.message, this.closeOnBack, false);
    }
}
