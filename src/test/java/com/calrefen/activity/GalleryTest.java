/*
 * Robolectric tests of the gallery screen, MainActivity, over image files in a temporary folder
 * that serves as external storage. MediaStoreProvider.install() makes media store queries answer
 * for those files; without it the query gives no cursor. Setup writes two 8×8 PNGs with different
 * modification times and grants read permission. open() then builds the activity and waits until
 * its folder list is loaded. The tests cover permission gating, grid and folder order, folder
 * choice, the long-press preview, picking from another app, camera capture, opening the editor,
 * and the update dialog. tearDown clears the AppConfig singleton state that tests share.
 */
package com.calrefen.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.host.MediaStoreProvider;
import garteto.api.AppConfig;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gallery screen (MainActivity) over image files on external storage, served by the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The temporary root is the external storage directory; every image lives at a relative path
     * under it.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * In DCIM/Camera, modified at 1_000_000_000 ms, so it sorts after newest.
     */
    private File older;
    /**
     * In Pictures, modified at 2_000_000_000 ms, so it is the newest image and comes first.
     */
    private File newest;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        older = image("DCIM/Camera/old.png", "png", 1_000_000_000L);
        newest = image("Pictures/new.png", "png", 2_000_000_000L);
        // Read permission is granted by default; the permission test denies it again before
        // building the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // AppConfig.getInstance() returns the same object across tests, so the update config is
        // cleared and the observers registered during this test are dropped. This keeps a dialog
        // or a callback from carrying into the next test.
        AppConfig.getInstance().updateConfig = null;
        AppConfig.getInstance().deleteObservers();
    }

    @Test
    public void viewsAreBuiltOnceReadPermissionIsGranted() {
        MediaStoreProvider.install();
        // The provider is installed but permission is denied, so the activity must ask for it and
        // build no adapter.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(activity.galleryAdapter);

        // The grant is fed back under request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> activity.folders != null);
        // Three items: the camera cell plus the two images.
        assertEquals(3, activity.galleryRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void recentGridShowsCameraThenNewestImagesAndFolderList() {
        MainActivity activity = open();
        // The camera cell's "camera_item" entry always leads the list, followed by the images
        // newest first.
        assertEquals(Arrays.asList("camera_item", newest.getPath(), older.getPath()), activity.galleryPaths);
        assertEquals(3, activity.galleryRecyclerView.getChildCount());
        // One row per folder, in the order their newest image comes, between Recent and Other.
        assertEquals(Arrays.asList("Recent", "Pictures", "Camera", "Other"), folderNames(activity));
        // Recent counts every image, here 2.
        assertEquals("2 images", rowText(activity, 0, R.id.folder_description));
    }

    @Test
    public void choosingAFolderShowsItsImagesAndName() {
        MainActivity activity = open();
        openFolderList(activity);
        // While the folder list is open, the grid is hidden.
        assertEquals(View.GONE, activity.galleryRecyclerView.getVisibility());

        // Row 2 is Camera: Recent, then Pictures (newest image at 2e9), then Camera (1e9).
        folderRow(activity, 2).performClick();
        assertEquals("Camera", activity.selectedFolderNameView.getText().toString());
        // Index 0 is still the camera cell, so the folder's only image is at index 1 and the count
        // is 2.
        assertEquals(older.getPath(), activity.galleryAdapter.getPath(1));
        assertEquals(2, activity.galleryAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.galleryRecyclerView.getVisibility());
        // Choosing a folder closes the folder list again.
        assertTrue(activity.findViewById(R.id.fragment_container).getVisibility() != View.VISIBLE);
    }

    @Test
    public void coverPathsWithUnderscoreWAndHDoNotBreakTheFolderList() throws Exception {
        // Its 3e9 modification time makes it the newest image, so its folder takes row 1, right
        // after Recent.
        image("snow_hill/beach_walk.png", "png", 3_000_000_000L);
        MainActivity activity = open();
        openFolderList(activity);
        assertEquals("snow_hill", rowText(activity, 1, R.id.folder_name));
    }

    @Test
    public void longPressShowsPreviewAndReleaseFadesIt() {
        MainActivity activity = open();
        View preview = activity.findViewById(R.id.preview_container);
        // DOWN goes first so that the press and release are seen by the grid's touch handling
        // around the long click.
        touch(activity.galleryRecyclerView, 1, MotionEvent.ACTION_DOWN);
        cellImage(activity, 1).performLongClick();
        waitFor(() -> preview.getVisibility() == View.VISIBLE);

        touch(activity.galleryRecyclerView, 1, MotionEvent.ACTION_UP);
        // 500 ms of looper time lets the fade-out finish before the visibility and alpha checks.
        shadowOf(getMainLooper()).idleFor(500, MILLISECONDS);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        // the cell dimmed by the press is back at full opacity
        assertEquals(1f, cellImage(activity, 1).getAlpha(), 0);
    }

    @Test
    public void aCancelledLongPressFadesThePreviewToo() {
        MainActivity activity = open();
        View preview = activity.findViewById(R.id.preview_container);
        touch(activity.galleryRecyclerView, 1, MotionEvent.ACTION_DOWN);
        cellImage(activity, 1).performLongClick();
        waitFor(() -> preview.getVisibility() == View.VISIBLE);

        // CANCEL must end the preview in the same way as UP.
        touch(activity.galleryRecyclerView, 1, MotionEvent.ACTION_CANCEL);
        shadowOf(getMainLooper()).idleFor(500, MILLISECONDS);
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    @Test
    public void otherRowPicksFromAnotherAppAndOpensTheEditor() throws Exception {
        MainActivity activity = open();
        // The picker answers with the media store URI of the older image.
        Uri picked = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStoreProvider.id(older.getPath()));
        shadowOf(activity).receiveResult(pickOther(activity), RESULT_OK, new Intent().setData(picked));
        // The editor opens on the file path behind the content URI, not on the URI itself.
        assertEquals(older.getPath(), editorPath(activity));

        File broken = new File(storage.getRoot(), "broken.jpg");
        Files.write(broken.toPath(), "not an image".getBytes());
        // A file: URI pointing at text bytes must be rejected with a toast instead of opening the
        // editor.
        shadowOf(activity).receiveResult(pickOther(activity), RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertEquals("Could not load the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraCellTakesAPhotoIntoPicturesAndOpensTheEditor() throws Exception {
        MainActivity activity = open();
        IntentForResult capture = tapCamera(activity);
        File temp = cameraOutput(activity, capture.intent);
        // The temporary capture file is created in Pictures before the camera starts.
        assertEquals(new File(storage.getRoot(), "Pictures"), temp.getParentFile());
        // Its name is JPEG_, then eight digits, an underscore, six digits and an underscore, then
        // any text and .obj.
        assertTrue(temp.getName().matches("JPEG_\\d{8}_\\d{6}_.*\\.obj"));

        // This acts as the camera writing a real JPEG into the output file.
        writeImage(temp, "jpg");
        shadowOf(activity).receiveResult(capture.intent, RESULT_OK, null);
        // After an OK result the file gets a .jpg extension in the same folder, and the editor
        // opens on it.
        String photo = temp.getPath().replaceAll("\\.obj$", ".jpg");
        assertEquals(photo, editorPath(activity));
        assertTrue(new File(photo).isFile());
        // The .obj file no longer exists after the OK result; the photo remains under its .jpg
        // name.
        assertFalse(temp.exists());
    }

    @Test
    public void cancelledCameraDeletesTheTempFile() {
        MainActivity activity = open();
        IntentForResult capture = tapCamera(activity);
        File temp = cameraOutput(activity, capture.intent);
        // The capture file already exists while the camera is running.
        assertTrue(temp.exists());
        shadowOf(activity).receiveResult(capture.intent, RESULT_CANCELED, null);
        assertFalse(temp.exists());
    }

    @Test
    public void gridImageOpensTheEditorOrToastsWhenUnreadable() throws Exception {
        MainActivity activity = open();
        // Cell 2 is older: cell 0 is the camera and cell 1 is newest.
        tap(activity.galleryRecyclerView, 2);
        assertEquals(older.getPath(), editorPath(activity));

        File broken = new File(storage.getRoot(), "Pictures/broken.jpg");
        Files.write(broken.toPath(), "not an image".getBytes());
        // At 3e9 the broken file becomes the newest image, so after reopening it sits at cell 1.
        broken.setLastModified(3_000_000_000L);
        MainActivity reloaded = open();
        tap(reloaded.galleryRecyclerView, 1);
        assertEquals("Could not load the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAMediaStoreCursorOnlyTheCameraCellAndRecentAndOtherShow() {
        // No provider installed: the media store query gives no cursor.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.folders != null);
        assertEquals(Arrays.asList("camera_item"), activity.galleryPaths);
        assertEquals(Arrays.asList("Recent", "Other"), folderNames(activity));
    }

    @Test
    public void updateDialogOpensTheMarketAndIsCancelableOnlyWhenOptional() {
        MainActivity activity = open();
        // A required update with a version far above the running one must show a dialog that
        // cannot be dismissed.
        AlertDialog required = showUpdate(true, 1000);
        assertFalse(shadowOf(required).isCancelable());
        assertEquals(View.GONE, required.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The positive button opens the configured market URL with ACTION_VIEW.
        assertEquals("market://details?id=com.palabs.oileffect.soft", market.getDataString());

        AlertDialog optional = showUpdate(false, 1000);
        // An optional update can be cancelled and shows its negative button.
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // Not newer than the running version: no dialog.
        ShadowAlertDialog.reset();
        // A version equal to currentVersion counts as not newer.
        showUpdate(false, AppConfig.getInstance().currentVersion);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The test class does not extend Activity, so the result codes are copied here.
     */
    private static final int RESULT_OK = android.app.Activity.RESULT_OK;
    private static final int RESULT_CANCELED = android.app.Activity.RESULT_CANCELED;

    private MainActivity open() {
        // The provider is installed on every call, since some tests open the screen twice.
        MediaStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.folders != null);
        // 200 ms more of looper time runs the work posted after the folders are set, so grid cells
        // exist for position lookups.
        shadowOf(getMainLooper()).idleFor(200, MILLISECONDS);
        return activity;
    }

    private AlertDialog showUpdate(boolean required, int version) {
        AppConfig.ConfigData config = new AppConfig.ConfigData();
        config.updateConfig = new AppConfig.UpdateConfig();
        // The update feature flag is always on, so only required and version vary between calls.
        config.updateConfig.useFeatureUpdateAvailable = true;
        config.updateConfig.useFeatureUpdateRequired = required;
        config.updateConfig.version = version;
        config.updateConfig.marketUrl = "market://details?id=com.palabs.oileffect.soft";
        AppConfig.getInstance().update(config);
        // The idle runs whatever the config update posted, so a dialog, if any, is showing before
        // it is fetched.
        shadowOf(getMainLooper()).idle();
        // The result is null when no dialog was shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent pickOther(MainActivity activity) {
        openFolderList(activity);
        // Row 3 is Other when there are two image folders. Pick requests use code 54.
        folderRow(activity, 3).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(54, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        return pick.intent;
    }

    /** The file a camera writes to: the one behind the intent's EXTRA_OUTPUT (a media store URI by now). */
    private static File cameraOutput(MainActivity activity, Intent capture) {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The try-with-resources block closes the cursor after the single DATA value is read.
        try (Cursor cursor = activity.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return new File(cursor.getString(0));
        }
    }

    private IntentForResult tapCamera(MainActivity activity) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Without a registered activity for ACTION_IMAGE_CAPTURE, no camera would resolve. This
        // entry makes the capture intent resolvable.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(activity.galleryRecyclerView, 0);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // Capture requests use code 111.
        assertEquals(111, capture.requestCode);
        return capture;
    }

    private static void openFolderList(MainActivity activity) {
        // A click on the selected folder's name opens the folder list.
        activity.selectedFolderNameView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_container).getVisibility());
    }

    private static List<String> folderNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.folders.size(); i++) {
            names.add(activity.folders.get(i).displayName);
        }
        return names;
    }

    private static View folderRow(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.folders_list_recycler_view);
        // The row must already be laid out: findViewByPosition returns null for a position without
        // a view.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.folder_row_layout);
    }

    private static String rowText(MainActivity activity, int position, int id) {
        return ((TextView) folderRow(activity, position).findViewById(id)).getText().toString();
    }

    private static String editorPath(MainActivity activity) {
        // This consumes the next started activity, so each call checks a new start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("selected_image_path");
    }

    private static View cellImage(MainActivity activity, int position) {
        return activity.galleryRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.gallery_item_image_view);
    }

    private static void tap(RecyclerView grid, int position) {
        touch(grid, position, MotionEvent.ACTION_DOWN);
        touch(grid, position, MotionEvent.ACTION_UP);
    }

    private static void touch(RecyclerView grid, int position, int action) {
        // The cell must be on screen; the event is placed at its centre in grid coordinates.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        // Each event gets the current uptime as both down time and event time, and the looper is
        // idled after every dispatch.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
        shadowOf(getMainLooper()).idle();
    }

    private File image(String path, String format, long modified) throws Exception {
        File file = new File(storage.getRoot(), path);
        // Missing folders along the relative path are created first.
        file.getParentFile().mkdirs();
        writeImage(file, format);
        // The modification time decides the newest-first order the tests rely on.
        file.setLastModified(modified);
        return file;
    }

    private static void writeImage(File file, String format) throws Exception {
        // A new TYPE_INT_RGB image is all zeros, so every file is a black 8×8 picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), format, file);
    }

    private static void waitFor(BooleanSupplier condition) {
        // The loop runs at most 500 rounds, each advancing the looper clock by 10 ms and sleeping
        // 10 ms of real time, so about 5 s in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(10, MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The test fails here if the condition never became true.
        assertTrue(condition.getAsBoolean());
    }
}
