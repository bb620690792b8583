/*
 * Runs EditorActivity end to end under Robolectric. Each test writes a generated image into a
 * temporary folder, launches the editor with its path as the "selected_image_path" extra, and
 * drives it with synthetic touch events, clicks and seek-bar changes. Rendering and saving finish
 * off the main thread, so tests poll with waitFor, which idles the main looper between short
 * sleeps until a flag such as isApplying or savePressed clears. The clock field keeps each
 * synthetic event later than the one before. The controller field holds the last launched activity
 * so a test can pause, stop and resume it.
 */
package com.calrefen.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrefen.brush_related.MaskBrush;
import com.calrefen.brush_related.MaskDrawController;
import com.palabs.oileffect.soft.R;
import com.renlenex.effects.renderer.GLView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import bolts.Task;

/**
 * The editor as the app runs it: EditorActivity on a real image file, the effects engine on the GL
 * thread stand-in. NATIVE graphics, so mask strokes really paint.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * A fresh folder per test holds both the generated source image and the external storage root,
     * so files saved by one test never show up in another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The folder saves are expected to land in; tests count its files and delete it to make a save
     * fail.
     */
    private File saveDir;
    /**
     * Timestamp in ms of the last synthetic event; event() advances it, and it starts at 0 in each
     * test because JUnit builds a new instance per test.
     */
    private long clock;
    /**
     * Set by start(); a second start() in the same test replaces it, so lifecycle calls then act
     * on the newer activity.
     */
    private ActivityController<EditorActivity> controller;

    @Before
    public void setUp() throws Exception {
        File ext = temp.newFolder("ext");
        saveDir = new File(ext, "OilPainting");
        saveDir.mkdirs();
        // saveDir exists before the editor opens, so the editor finds its output folder already
        // present; the failing-save test relies on removing it.
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
    }

    /**
     * Writes a w by h grey gradient in the given ImageIO format to source.<format> in the
     * temporary folder and returns its path; a second call with the same format in one test
     * overwrites the file.
     */
    private String image(int w, int h, String format) throws Exception {
        // GIF stores palette colours, so an indexed image type is used for it and 24-bit RGB for
        // every other format.
        BufferedImage img = new BufferedImage(w, h, format.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < w * h; i++) {
            // i walks row by row with x = i % w and y = i / w; the grey level (7x + 3y) mod 256 is
            // copied into R, G and B by multiplying with 0x010101, so pixel (2, 1) gets 17, i.e.
            // 0x111111.
            img.setRGB(i % w, i / w, (i % w * 7 + i / w * 3) % 256 * 0x010101);
        }
        File file = new File(temp.getRoot(), "source." + format);
        ImageIO.write(img, format, file);
        return file.getPath();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so views are attached
     * and the first render is already under way when this returns.
     */
    private EditorActivity start(String path) {
        Intent intent = new Intent().putExtra("selected_image_path", path);
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Launches on a fresh PNG and returns only after isApplying is false, so tests begin from a
     * finished render.
     */
    private EditorActivity rendered(int w, int h) throws Exception {
        EditorActivity editor = start(image(w, h, "png"));
        waitFor(() -> !editor.isApplying);
        return editor;
    }

    /**
     * Polls up to 3000 rounds, idling the main looper and sleeping 10 ms each time (about 30 s of
     * sleep), then asserts the condition, so a timeout fails the test instead of passing
     * unnoticed.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            // Idling runs the callbacks that background work has posted to the main thread, where
            // the editor handles its results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** One event with a pointer per (x, y) pair; each event is 400 ms after the last (no double taps). */
    private MotionEvent event(int action, float... xy) {
        // One pointer per (x, y) pair; a trailing odd value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow array positions, so the second pair is pointer 1, the index
            // pinch() encodes into its POINTER_DOWN and POINTER_UP actions.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        clock += 400;
        // Down time stays 0 while the event time grows; the arguments after the coordinates are
        // meta state 0, button state 0, x and y precision 1, device id 0, edge flags 0, source 0
        // and flags 0.
        return MotionEvent.obtain(0, clock, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Sends DOWN at the start point, steps evenly spaced MOVE events ending on the end point, then
     * UP; from x 0 to 120 with 4 steps the moves pass 30, 60, 90 and 120.
     */
    private void drag(View view, float x0, float y0, float x1, float y1, int steps) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x0, y0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x1, y1));
    }

    /**
     * Content bounds as effectView reports them; the pan and zoom test compares these before and
     * after gestures.
     */
    private static RectF contentRect(EditorActivity editor) {
        RectF rect = new RectF();
        editor.effectView.getContentRectF(rect);
        return rect;
    }

    /**
     * Places two fingers on the horizontal line through (cx, cy) at cx - from and cx + from, moves
     * them once to plus and minus to, then lifts the second finger first; from 40 to 80 doubles
     * their distance from 80 to 160 px.
     */
    private void pinch(View view, float cx, float cy, float from, float to) {
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, cx - from, cy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, cx - from, cy, cx + from, cy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, cx - to, cy, cx + to, cy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, cx - to, cy, cx + to, cy));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, cx - to, cy));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SeekBar seekBar(Activity activity, int id) {
        return (SeekBar) activity.findViewById(id);
    }

    @Test
    public void openScalesTo2048MakesHalfSizeMaskAndRendersTo100() throws Exception {
        // A 2400 x 600 image is scaled to a 2048-pixel width with its aspect kept: 600 * 2048 /
        // 2400 = 512.
        EditorActivity editor = start(image(2400, 600, "png"));
        assertEquals(2048, editor.sourceBitmap.getWidth());
        assertEquals(512, editor.sourceBitmap.getHeight());
        Bitmap mask = EditorActivity.getMaskBitmap(editor);
        assertEquals(Bitmap.Config.ALPHA_8, mask.getConfig());
        // The mask is half the file's size, 1200 x 300, not half of the scaled 2048 x 512 bitmap.
        assertEquals(1200, mask.getWidth());
        assertEquals(300, mask.getHeight());
        // Shifting right by 24 keeps only alpha; the mask starts fully opaque at its centre.
        assertEquals(0xFF, mask.getPixel(600, 150) >>> 24);
        // The first render is still running right after launch, so the progress bar shows until
        // isApplying clears.
        assertEquals(View.VISIBLE, editor.progressBar.getVisibility());
        waitFor(() -> !editor.isApplying);
        assertEquals(View.INVISIBLE, editor.progressBar.getVisibility());
        // "50" is the amount label after the first render, with no slider touched.
        assertEquals("50", text(editor, R.id.text_view_amount_value));
    }

    @Test
    public void gifOpensItsFirstFrame() throws Exception {
        EditorActivity editor = start(image(90, 60, "gif"));
        assertEquals(90, editor.sourceBitmap.getWidth());
        // The mask height 30 is half the frame's 60 rows, as it is for PNG sources.
        assertEquals(60, EditorActivity.getMaskBitmap(editor).getHeight() * 2);
    }

    @Test
    public void slidersSetAmountAndRadiusAndRender() throws Exception {
        EditorActivity editor = rendered(300, 200);
        // Progress 305 shows "30" and sets amount 30, and radius progress 250 shows "25" and sets
        // 2.5: integer division by 10 for the labels and amount, and division by 100 for the
        // radius value.
        seekBar(editor, R.id.seek_bar_amout).setProgress(305);
        // The change starts a render at once, before any looper idling.
        assertTrue(editor.isApplying);
        assertEquals("30", text(editor, R.id.text_view_amount_value));
        assertEquals(30, editor.effect.getParameter("amount").getValue());
        seekBar(editor, R.id.seek_bar_radius).setProgress(250);
        assertEquals("25", text(editor, R.id.radiusText));
        assertEquals(2.5f, (Float) editor.effect.getParameter("radius").getValue(), 1e-6);
        waitFor(() -> !editor.isApplying);
        assertEquals(View.INVISIBLE, editor.progressBar.getVisibility());
    }

    @Test
    public void blendModeRowSetsBlendmode() throws Exception {
        EditorActivity editor = start(image(120, 80, "png"));
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.blend_mode_container);
        // The list is measured and laid out by hand, 2000 px wide, so that row 5 gets a view;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 40);
        assertEquals(10, list.getAdapter().getItemCount());
        // Row 5 of the 10 reads "Screen", and clicking it must set that same name on
        // blendModeParameter.
        TextView row = (TextView) list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("Screen", row.getText().toString());
        row.performClick();
        assertEquals("Screen", editor.blendModeParameter.getValue().toString());
    }

    @Test
    public void tabsAndTapsShowAndHidePanels() throws Exception {
        EditorActivity editor = start(image(120, 80, "png"));
        View image = editor.effectView;
        View overlay = editor.findViewById(R.id.mask_brush_overlay);
        // a tap on the image hides and shows the panel of the current mode
        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        // Effect mode is active at launch, so the first tap hides its amount panel.
        assertEquals(View.GONE, editor.amountContainer.getVisibility());
        editor.findViewById(R.id.brushMode).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, editor.settingsContainer.getVisibility());
        // in brush mode the taps reach the image through the overlay
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        overlay.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(View.GONE, editor.settingsContainer.getVisibility());
        // Switching back to effect mode hides the overlay and shows the amount panel again, even
        // though a tap had hidden it.
        editor.findViewById(R.id.effectMode).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, editor.amountContainer.getVisibility());
    }

    @Test
    public void eraseClearsAndBrushRefillsTheMaskOfTheEffectView() throws Exception {
        EditorActivity editor = rendered(400, 300);
        editor.findViewById(R.id.brushMode).performClick();
        // Runs any pending main-thread work before the overlay's size is read.
        shadowOf(Looper.getMainLooper()).idle();
        seekBar(editor, R.id.hardness).setProgress(0);
        View overlay = editor.findViewById(R.id.mask_brush_overlay);
        Bitmap mask = EditorActivity.getMaskBitmap(editor);
        float cx = overlay.getWidth() / 2f;
        float cy = overlay.getHeight() / 2f;
        // the erase tool is active at start: opacity 0 clears the mask under the stroke
        drag(overlay, cx - 60, cy, cx + 60, cy, 4);
        RectF bounds = EditorActivity.getMaskRect(editor);
        // Maps the overlay point into mask pixels: offset from the mask rectangle's corner times
        // mask width over rectangle width, with y using the same width ratio; for a mask 200 wide
        // (half of 400) and a rectangle 600 wide starting at 0, cx = 300 gives x = 100.
        int x = (int) ((cx - bounds.left) * mask.getWidth() / bounds.width());
        int y = (int) ((cy - bounds.top) * mask.getWidth() / bounds.width());
        assertEquals(0, mask.getPixel(x, y) >>> 24);
        // Row 2 in the same column is outside the stroke and stays opaque.
        assertEquals(0xFF, mask.getPixel(x, 2) >>> 24);
        // The renderer's mask buffer is read as one byte per mask pixel, row by row, so index y *
        // width + x is the same pixel and shows the stroke reached the GL side.
        ByteBuffer shown = ((GLView) editor.effectView.getEffectContext().getRenderer()).getMaskBuffer().getByteBuffer();
        assertEquals(0, shown.get(y * mask.getWidth() + x));
        // a later stroke elsewhere leaves this stroke, soft edges included, as it was
        int[] before = new int[y + 25];
        mask.getPixels(before, 0, 1, x, 0, 1, before.length);
        drag(overlay, cx - 60, cy + 80, cx + 60, cy + 80, 4);
        int[] after = new int[y + 25];
        mask.getPixels(after, 0, 1, x, 0, 1, after.length);
        assertArrayEquals(before, after);
        // the brush tool paints full opacity back and shows its icon active
        ImageView brushIcon = (ImageView) editor.findViewById(R.id.brush_image);
        brushIcon.performClick();
        // The active icon is recognised by the top-left pixel of its bitmap, which must read
        // 0xFFFF9800.
        assertEquals(0xFFFF9800, ((BitmapDrawable) brushIcon.getDrawable()).getBitmap().getPixel(0, 0));
        drag(overlay, cx - 60, cy, cx + 60, cy, 4);
        // The brush stroke over the erased line restores full alpha in both the bitmap and the
        // renderer's buffer.
        assertEquals(0xFF, mask.getPixel(x, y) >>> 24);
        assertEquals((byte) 0xFF, shown.get(y * mask.getWidth() + x));
        // in ERASE draw mode the opacity the slider sets is stored inverted
        Field controller = EditorActivity.class.getDeclaredField("maskDrawController");
        controller.setAccessible(true);
        MaskBrush brush = ((MaskDrawController) controller.get(editor)).brush;
        brush.drawMode = MaskBrush.BrushDrawMode.ERASE;
        seekBar(editor, R.id.opacity).setProgress(0);
        // Progress 0 under ERASE gives brush opacity 255.
        assertEquals(255, brush.opacity);
    }

    @Test
    public void dragPansPinchZoomsAndBrushModeMovesOnlyWithTwoFingers() throws Exception {
        EditorActivity editor = rendered(300, 200);
        View image = editor.effectView;
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;
        // the image follows the finger in x and y, at scale 1 and zoomed
        RectF start = contentRect(editor);
        drag(image, cx, cy, cx + 20, cy + 20, 1);
        // Half a pixel of tolerance allows for float rounding in the content rectangle.
        assertEquals(start.left + 20, contentRect(editor).left, 0.5f);
        assertEquals(start.top + 20, contentRect(editor).top, 0.5f);
        // Spreading the fingers from 40 to 80 px either side of the centre doubles their distance
        // and must lift the scale above 1.5; the later pinch from 80 to 60 must lower it.
        pinch(image, cx, cy, 40, 80);
        float zoomed = editor.contentTransform.getScale();
        assertTrue(zoomed > 1.5f);
        RectF before = contentRect(editor);
        drag(image, cx, cy, cx - 40, cy - 30, 4);
        // After zooming, the content still moves by the finger's offset in screen pixels, not by
        // offset times scale.
        assertEquals(before.left - 40, contentRect(editor).left, 0.5f);
        assertEquals(before.top - 30, contentRect(editor).top, 0.5f);
        pinch(image, cx, cy, 80, 60);
        assertTrue(editor.contentTransform.getScale() < zoomed);
        zoomed = editor.contentTransform.getScale();
        // brush mode: a one-finger drag paints and does not pan, a pinch still zooms
        editor.findViewById(R.id.brushMode).performClick();
        View overlay = editor.findViewById(R.id.mask_brush_overlay);
        // Entry 12 of the transform's matrix values, compared with zero tolerance, shows that a
        // one-finger stroke in brush mode leaves it unchanged.
        float x = editor.contentTransform.getMatrixValues()[12];
        drag(overlay, cx, cy, cx + 40, cy, 4);
        assertEquals(x, editor.contentTransform.getMatrixValues()[12], 0);
        pinch(overlay, cx, cy, 40, 60);
        // A two-finger spread on the overlay still zooms, past the scale reached before brush
        // mode.
        assertTrue(editor.contentTransform.getScale() > zoomed);
    }

    @Test
    public void cancelAndBackCloseTheEditor() throws Exception {
        String path = image(120, 80, "png");
        EditorActivity editor = start(path);
        // Cancel finishes the editor and stores "fromEditor" = true in the default shared
        // preferences.
        editor.findViewById(R.id.toolbar_editor_activity_cancel_button).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(editor).getBoolean("fromEditor", false));
        // A second editor on the same file checks that the back button also finishes it.
        EditorActivity other = start(path);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    /**
     * Waits for a startActivityForResult with request code 222 aimed at ShareActivity and takes it
     * off the queue, so later peeks see only newer starts.
     */
    private Intent awaitShare(EditorActivity editor) {
        ShadowActivity shadow = shadowOf(editor);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(222, started.requestCode);
        assertEquals(ShareActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void doneSavesPngLogsSaveAndOpensShare() throws Exception {
        EditorActivity editor = rendered(300, 200);
        editor.findViewById(R.id.toolbar_editor_activity_done_button).performClick();
        Intent share = awaitShare(editor);
        File saved = new File(share.getStringExtra("selected_image_path"));
        // The saved PNG lands in saveDir, named "oil_painting_" plus digits, at the 300 px width
        // of the source.
        assertEquals(saveDir, saved.getParentFile());
        assertTrue(saved.getName().matches("oil_painting_\\d+\\.png"));
        assertEquals(300, ImageIO.read(saved).getWidth());
        Intent logged;
        // Drains the services the app started until one carries event_id "save"; logged ends null
        // when none does, which the next assertion catches.
        while ((logged = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !"save".equals(logged.getStringExtra("event_id"))) {
        }
        assertNotNull(logged);
        // The logged data holds the effect amount as JSON, 50 after the default render.
        assertTrue(logged.getStringExtra("data").contains("\"amount\":50"));
        // back with Edit, the editor renders again: one tap on done right away gives one PNG and one share screen
        controller.pause().stop();
        shadowOf(editor).receiveResult(share, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        // Done is tapped right away, while that render may still run.
        editor.findViewById(R.id.toolbar_editor_activity_done_button).performClick();
        share = awaitShare(editor);
        // After the save and render finish, 50 more idle rounds give any second share start time
        // to appear; none may, and the folder must hold exactly the two PNGs.
        waitFor(() -> !editor.isApplying && !editor.savePressed);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(editor).peekNextStartedActivityForResult());
        assertEquals(2, saveDir.list().length);
        // RESULT_OK from the share screen finishes the editor.
        shadowOf(editor).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSaveThatCannotBeWrittenOpensNoShareAndDoneWorksAgain() throws Exception {
        EditorActivity editor = rendered(300, 200);
        // delete() returns true only if the still-empty save folder was removed, so the coming
        // write has no folder to go to.
        assertTrue(saveDir.delete());
        editor.findViewById(R.id.toolbar_editor_activity_done_button).performClick();
        // savePressed clears after the failed save, and no share screen is started.
        waitFor(() -> !editor.savePressed);
        assertNull(shadowOf(editor).peekNextStartedActivityForResult());
        // With the folder back, done works again and the share intent points at an existing file.
        saveDir.mkdirs();
        editor.findViewById(R.id.toolbar_editor_activity_done_button).performClick();
        assertTrue(new File(awaitShare(editor).getStringExtra("selected_image_path")).isFile());
    }

    @Test
    public void twoRequestsWhileRenderingBothGetTheImageAtItsOwnSize() throws Exception {
        EditorActivity editor = start(image(2000, 500, "png"));
        // Both requests, each with a null argument, are made while the first render runs.
        Task<Bitmap> first = editor.effectView.requestDestinationImageAsync(null);
        Task<Bitmap> second = editor.effectView.requestDestinationImageAsync(null);
        waitFor(() -> first.isCompleted() && second.isCompleted());
        assertNull(second.getError());
        // Each result is 2000 px wide, the source width, and the second request ends without
        // error.
        assertEquals(2000, first.getResult().getWidth());
        assertEquals(2000, second.getResult().getWidth());
    }

    @Test
    public void doneWhileRenderingWaitsFor100() throws Exception {
        EditorActivity editor = start(image(300, 200, "png"));
        // Done is tapped before the first render ends.
        assertTrue(editor.isApplying);
        editor.findViewById(R.id.toolbar_editor_activity_done_button).performClick();
        // The editor answers with a toast and starts no share screen yet; it opens one itself once
        // rendering completes.
        assertEquals("Please wait…", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).peekNextStartedActivityForResult());
        awaitShare(editor);
        assertFalse(editor.isApplying);
    }
}
