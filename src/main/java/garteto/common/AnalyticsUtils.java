/*
 * Android helpers built around one stored Context, plus a set of independent static utilities. The
 * instance methods read appcompat theme and resource values through the context given to create,
 * and getActionBarHeight relies on shouldEmbedActionBarTabs to decide whether to cap the height.
 * The static methods share no state with each other or with an instance. They cover argument
 * checks that throw on bad input, array and date formatting, recursive directory deletion, quiet
 * closing, a centered toast, grouping image records into folders, a blurred downscaled capture of
 * a view, and a reflective mobile-data query.
 */
package garteto.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v7.appcompat.R;
import android.support.v7.view.menu.MenuWrapperFactory;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.calrefen.image_picker.FolderData;
import com.calrefen.image_picker.ImageData;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class AnalyticsUtils<T> {
    /**
     * Each call builds a new instance that keeps the given context as is, so that context stays
     * reachable for as long as the instance does.
     */
    public static AnalyticsUtils create(final Context context) {
        return new AnalyticsUtils<>(context);
    }

    /**
     * Public and non-final, so replacing it changes which resources the three instance methods
     * read.
     */
    public Context context;

    private AnalyticsUtils(final Context context) {
        this.context = context;
    }

    /**
     * The choice depends on the app's targetSdkVersion, not the device's SDK level. Apps targeting
     * 16 or higher read abc_action_bar_embed_tabs, and older targets read the _pre_jb variant.
     */
    public final boolean shouldEmbedActionBarTabs() {
        if (this.context.getApplicationInfo().targetSdkVersion >= 16) {
            return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
        }
        return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs_pre_jb);
    }

    /**
     * Reads ActionBar_height from the theme's actionBarStyle and falls back to 0 when it is
     * absent. When tabs are not embedded, the height is capped at the stacked maximum: a theme
     * height of 112 px with a 96 px cap returns 96, while 80 px stays 80.
     */
    public final int getActionBarHeight() {
        TypedArray obtainStyledAttributes = this.context.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        int dimension = obtainStyledAttributes.getLayoutDimension(R.styleable.ActionBar_height, 0);
        Resources resources = this.context.getResources();
        if (!shouldEmbedActionBarTabs()) {
            dimension = Math.min(dimension, resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height));
        }
        // The TypedArray goes back to the shared pool here, so every read from it must happen
        // above this line.
        obtainStyledAttributes.recycle();
        return dimension;
    }

    public final int getStackedTabMaxWidth() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }


    /**
     * Throws UnsupportedOperationException below API 14; from 14 up, the wrapping is delegated to
     * MenuWrapperFactory.
     */
    public static Menu wrapMenu(Context context, SupportMenu supportMenu) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            throw new UnsupportedOperationException();
        }
        return MenuWrapperFactory.wrapSupportMenu(context, supportMenu);
    }

    /**
     * API 14 and above always get a wrapped item, and anything lower throws
     * UnsupportedOperationException.
     */
    public static MenuItem wrapMenuItem(Context context, SupportMenuItem supportMenuItem) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return MenuWrapperFactory.wrapSupportMenuItem(context, supportMenuItem);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return MenuWrapperFactory.wrapSupportMenuItem(context, supportMenuItem);
        }
        throw new UnsupportedOperationException();
    }


    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns its argument so the check can wrap an expression inline, for example in an
     * assignment.
     */
    public static <T> T checkNotNull(T t, String message) {
        if (t == null) {
            throw new NullPointerException(message);
        }
        return t;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so either one throws;
     * whitespace-only strings pass.
     */
    public static String checkStringNotEmpty(String s) {
        if (TextUtils.isEmpty(s)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return s;
    }

    /**
     * A null collection is not checked separately: calling isEmpty on it throws
     * NullPointerException instead of IllegalArgumentException.
     */
    public static <T extends Collection<Y>, Y> T checkCollectionNotEmpty(T t) {
        if (t.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        return t;
    }

    /**
     * A null array gives the text null and an empty array gives []. Otherwise the elements are
     * joined with a comma and a space, and String.valueOf prints null elements as null, so {1,
     * null, "a"} becomes [1, null, a].
     */
    public static String arrayToString(Object[] array) {
        if (array == null) {
            return "null";
        }
        int last = array.length - 1;
        if (last == -1) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        int index = 0;
        // The last-index test runs before the separator is appended, so no trailing comma appears;
        // last is at least 0 here.
        while (true) {
            sb.append(String.valueOf(array[index]));
            if (index == last) {
                break;
            }
            sb.append(", ");
            ++index;
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Deletes everything inside the directory depth first but leaves the directory itself in
     * place. listFiles returns null for a non-directory or an unreadable path, and that is
     * reported as IllegalArgumentException. The first entry that cannot be deleted stops the walk
     * with IOException; entries already removed stay gone and the rest are untouched.
     */
    public static void deleteDirectory(final File file) throws IOException {
        final File[] listFiles = file.listFiles();
        if (listFiles == null) {
            throw new IllegalArgumentException("not a directory: " + file);
        }
        final File[] array = listFiles;
        for (int length = array.length, i = 0; i < length; ++i) {
            final File file2 = array[i];
            // A subdirectory is emptied first because File.delete fails on a directory that still
            // has entries.
            if (file2.isDirectory()) {
                deleteDirectory(file2);
            }
            if (!file2.delete()) {
                throw new IOException("failed to delete file: " + file2);
            }
        }
    }

    /**
     * Null is ignored. Unchecked exceptions from close propagate, while checked ones such as
     * IOException are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }  catch (RuntimeException e) {
                throw e;
            }  catch (Exception ignored) {
            }
        }
    }

    /**
     * Formats the instant in UTC with minute precision and a numeric offset, so 0 becomes
     * 1970-01-01T00:00+0000. A new SimpleDateFormat is built on each call, so no formatter
     * instance is shared between threads.
     */
    public static String formatDate(long millis) {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(new Date(millis));
    }

    /**
     * Reads the debug_mode flag from the app-private preferences file, with false when the key is
     * missing.
     */
    public static void readDebugModePreference(final Context context) {
        context.getSharedPreferences("renlenex_analytics_preferences", Context.MODE_PRIVATE).getBoolean("debug_mode", false);
    }

    /**
     * Debug log whose message the callers build and drop: only the debug-mode check is left.
     */
    public static void report(final Context context) {
        readDebugModePreference(context);
    }

    /**
     * Performs the same single preference read as report.
     */
    public static void reportError(final Context context) {
        readDebugModePreference(context);
    }

    /**
     * The toast is only created and centered with zero offsets; the caller still has to call show.
     */
    public static Toast makeCenteredToast(final String text, final Context context) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * The given folderData is reset and becomes the first entry, holding every image, and the
     * per-folder entries follow it. For images with thumbnailUri /s/A, /s/B, /s/A, the result is
     * folderData with all three, then A with the first and third, then B with the second.
     */
    public static ArrayList<FolderData> groupImagesIntoFolders(final ArrayList<ImageData> imageList, final FolderData folderData) {
        // imageList must not be null. The shallow copy leaves the caller's list unchanged.
        final ArrayList<ImageData> images = (ArrayList<ImageData>) imageList.clone();
        final ArrayList<FolderData> folders = new ArrayList<FolderData>();
        final HashMap<String, FolderData> foldersByKey = new HashMap<String, FolderData>();
        // Clearing first means a repeated call with the same folderData replaces its images
        // instead of appending to them.
        folderData.images.clear();
        if (images != null) {
            folderData.images.addAll(images);
        }
        // The cover is the second image (the first is the camera entry), and null when there are fewer than two.
        folderData.coverPath = ((images != null && images.size() > 1) ? images.get(1).path : null);
        // Because folderData is registered under its own key, an image whose thumbnailUri equals
        // that key is appended to folderData a second time rather than getting its own folder.
        foldersByKey.put(folderData.key, folderData);
        folders.add(folderData);
        if (images != null) {
            for (final ImageData imageData : images) {
                // One folder per distinct thumbnailUri (parent folder), in order of first appearance. A null
                // path is a valid HashMap key.
                if (!foldersByKey.containsKey(imageData.thumbnailUri)) {
                    final FolderData folder = new FolderData();
                    folder.key = imageData.thumbnailUri;
                    // A null or empty thumbnailUri leaves displayName unset. Otherwise displayName
                    // is the text after the last slash, so /sdcard/DCIM gives DCIM; with no slash,
                    // lastIndexOf gives -1 and the whole string is used.
                    if (!TextUtils.isEmpty(imageData.thumbnailUri)) {
                        folder.displayName = imageData.thumbnailUri.substring(imageData.thumbnailUri.lastIndexOf("/") + 1);
                    }
                    // The first image met for a folder becomes its cover; later images only join
                    // its list.
                    folder.coverPath = imageData.path;
                    folder.images.add(imageData);
                    folders.add(folder);
                    foldersByKey.put(folder.key, folder);
                }
                else {
                    foldersByKey.get(imageData.thumbnailUri).images.add(imageData);
                }
            }
        }
        return folders;
    }

    /**
     * Draws the view into a bitmap, shrinks it to a tenth in each dimension and blurs that small
     * copy, which is what gets returned. For a 1080 x 1920 view and a 144 px navigation bar, the
     * capture is 1080 x 1776 and the result is 108 x 178. If the view's width is 0, or its height
     * does not exceed the subtracted bar height, createBitmap throws.
     */
    public static Bitmap captureBlurredView(final View view) {
        final Context context = view.getContext();
        int dimensionPixelSize = 0;
        // When Build.MANUFACTURER equals the checked string, the subtraction is skipped and the
        // full view height is captured.
        if (!Build.MANUFACTURER.equals("samsung")) {
            final Resources resources = view.getContext().getResources();
            // getIdentifier returns 0 when the platform has no such dimension, so the subtracted
            // height stays 0.
            final int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (identifier > 0) {
                dimensionPixelSize = resources.getDimensionPixelSize(identifier);
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight() - dimensionPixelSize, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Shrinking before blurring lets the 10 px radius spread over about 100 px of the
        // original. Math.round turns 177.6 into 178, and the false flag selects unfiltered
        // scaling.
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.1f), Math.round(bitmap.getHeight() * 0.1f), false);
        final Bitmap copy = Bitmap.createBitmap(scaled);
        final RenderScript renderScript = RenderScript.create(context);
        final ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.h(renderScript));
        final Allocation input = Allocation.createFromBitmap(renderScript, scaled);
        final Allocation output = Allocation.createFromBitmap(renderScript, copy);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        blur.setRadius(10.0f);
        // Slot 1 is the blur input.
        blur.setVar(1, input);
        blur.a(output);
        output.b(copy);
        // The blurred pixels are in copy now, so the script objects, their context and the
        // intermediate bitmaps are released.
        input.destroy();
        output.destroy();
        blur.destroy();
        renderScript.destroy();
        bitmap.recycle();
        scaled.recycle();
        return copy;
    }

    /**
     * Calls the hidden getMobileDataEnabled method through reflection and reports false on any
     * failure, such as a missing method, denied access or a null service. getDeclaredMethod looks
     * only at methods declared on the manager's runtime class itself, not inherited ones, and
     * setAccessible lets a non-public method be invoked.
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean enabled = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method declaredMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            declaredMethod.setAccessible(true);
            return ((Boolean) declaredMethod.invoke(connectivityManager)).booleanValue();
        } catch (Exception exception) {
            return enabled;
        }
    }
}
