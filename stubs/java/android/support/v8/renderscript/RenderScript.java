// Stand-in for the Android support RenderScript library (android.support.v8.renderscript): not
// served, and there is no RenderScript runtime here. Only the members the app calls are written.

package android.support.v8.renderscript;

import android.content.Context;

/**
 * A RenderScript context. None can be made here: both factories throw, so every other object of
 * this package is out of reach at run time.
 */
public class RenderScript {
    /** Destroyed flag. */
    public boolean a;
    /** The application context. */
    public Context b;
    /** Native device, context, support-lib device and support-lib context handles (always 0). */
    public long h, i, j, k;
    /** The message thread. */
    public MessageThread m;
    /** Cached elements: F32_2, F32_4, U8_2, U8_3, U32_3, I32_4. */
    public Element v, x, y, z, B, D;

    /** Thread that would deliver messages from the native context; a is its run flag. */
    public static class MessageThread extends Thread {
        public boolean a;
    }

    public static RenderScript a(Context context) {
        return create(context);
    }

    public static RenderScript create(Context context) {
        throw new RSRuntimeException("RenderScript not available");
    }

    public final Context getApplicationContext() {
        return b;
    }

    /** Creates a struct element natively; there is no native side, so the id is 0. */
    public long a(long[] ids, String[] names, int[] arraySizes) {
        return 0;
    }

    /** Tears the context down; there is nothing native to release, so only the flag is set. */
    public void destroy() {
        a = true;
    }

    /** finish(): nothing is ever queued. */
    public void c() {
    }

    /** validate() */
    public void f() {
    }

    /** Teardown of the native context (b), the support-lib context (d) and its queue (e). */
    public void b() {
    }

    public void d() {
    }

    public void e() {
    }

    public void nContextDeinitToClient(long con) {
    }

    public void nDeviceDestroy(long dev) {
    }

    public void nIncDeviceDestroy(long dev) {
    }
}
