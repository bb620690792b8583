/*
 * Drives ShareActivity under Robolectric with an 8×8 PNG saved in a temporary external-storage
 * folder, then checks what each tap starts, which analytics events it logs and what result the
 * screen returns. setUp writes the file and empties the shared cross-promotion list before every
 * test. start() opens the activity with the file's path, idles the main looper and drains the
 * services started so far, so each later loggedEvents() call reports only what the test itself
 * caused. tapRow sends a real down/up touch pair, so the list's own touch handling picks the row,
 * and assertSendsImage compares the shared intent with the saved file.
 */
package com.calrefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.palabs.oileffect.soft.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import garteto.api.AppConfig;
import garteto.model.CrossPromotionItem;
import garteto.share.ShareHelper;

/** The share screen as the editor's save opens it, with a saved PNG under external storage. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so one test's saved PNG
     * never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * Absolute path of the saved PNG; it goes to ShareActivity as the "selected_image_path" extra
     * and is compared with the scanner paths and the EXTRA_STREAM URI.
     */
    private String imagePath;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // External storage is redirected before the file path is built, so the Environment call
        // below and any lookup by the activity resolve inside the temporary folder.
        ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("external").toPath());
        File saved = new File(Environment.getExternalStorageDirectory(), "OilPainting/oil_painting_1.png");
        // A fresh folder has no OilPainting directory, and ImageIO.write cannot create the file
        // without it.
        saved.getParentFile().mkdirs();
        // Writes a valid 8×8 black PNG rather than an empty file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", saved);
        imagePath = saved.getAbsolutePath();
        // AppConfig is a singleton kept across tests, so resetting the list to empty keeps the
        // item added by the cross-promotion test out of the others.
        AppConfig.getInstance().configData.crossPromotionItems = new ArrayList<>();
    }

    private ShareActivity start() {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("selected_image_path", imagePath);
        // setup() runs create, start, postCreate, resume and visible, so the share rows are laid
        // out before findViewByPosition looks for them.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Discards the services started while the screen opened, so a later loggedEvents() shows
        // only what the test's own taps logged.
        loggedEvents();
        return activity;
    }

    /** A finger tap on the share row at the given position. */
    private void tapRow(ShareActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.share_item_recycler_view);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row in the RecyclerView's coordinates; getLeft and getTop are relative to
        // the list, the view that receives the events.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP 50 ms after a DOWN at the same point is a short tap rather than a move or a long
        // press, so the row's click fires.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets work posted by the click run, so the started intent or toast exists before the test
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events handed to the analytics service since the last call. */
    private String loggedEvents() {
        List<String> events = new ArrayList<>();
        Intent service;
        // Each getNextStartedService call removes the intent it returns, so the loop empties the
        // queue; intents for other services are consumed and dropped as well.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if ("renlenex.analytics.log.event.action".equals(service.getAction())) {
                // Id and data are joined with no separator, so the tests only check substrings
                // with contains.
                events.add(service.getStringExtra("event_id") + service.getStringExtra("data"));
            }
        }
        // An empty queue gives "[]".
        return events.toString();
    }

    private void assertSendsImage(Intent send) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(new File(imagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openingScansTheSavedFileAndFadesTheSavedBanner() {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("selected_image_path", imagePath);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent);
        // Stops short of visible(), so the banner can be seen still VISIBLE before any frames run.
        controller.create().start().postCreate(null).resume();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(imagePath));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("image/png"));
        View banner = controller.get().findViewById(R.id.save_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        long shown = SystemClock.uptimeMillis();
        // Shown on screen, the frames run the fade to its end.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Idling moves the paused clock through the fade's frames, so the uptime gained shows the
        // banner stayed at least 1500 ms before going.
        assertTrue(SystemClock.uptimeMillis() - shown >= 1500);
    }

    @Test
    public void moreRowOpensTheChooserWithTheImageAndLogsTheTap() {
        ShareActivity activity = start();
        // Position 4 is the More row; it wraps the send intent in a chooser instead of targeting
        // one app.
        tapRow(activity, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSendsImage((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        assertTrue(loggedEvents().contains("More"));
    }

    @Test
    public void installedAppGetsTheImageElseItsMarketPage() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package is what makes WhatsApp count as installed.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        ShareActivity activity = start();
        tapRow(activity, 3);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertSendsImage(send);
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(ShareHelper.shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(loggedEvents().contains("WhatsApp"));

        // The app cannot take the share: its market page opens instead.
        shadowOf(app).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Details";
        // Only the market intent resolves, to a store activity made up for the test, so the
        // fallback start succeeds.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        tapRow(activity, 3);
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void withNoStoreAppAFailedShareStaysOnTheShareScreen() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // Neither the send nor a market intent resolves here, so both starts fail.
        shadowOf(app).checkActivities(true);
        ShareActivity activity = start();
        tapRow(activity, 3);
        // Null shows the failure was absorbed inside the click and nothing was recorded as
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingAppShowsTheInstallToast() {
        ShareActivity activity = start();
        // Position 0 is Facebook, which is not installed in this test.
        tapRow(activity, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please install Facebook app to enable this feature.", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedEvents().contains("Facebook"));
    }

    @Test
    public void crossPromotionCardsShowTheItemsAndOpenTheirActionUrl() {
        CrossPromotionItem item = new CrossPromotionItem();
        // A loopback address keeps the icon request on the machine; only the title and text are
        // checked.
        item.iconUrl = "http://127.0.0.1:9/icon.png";
        item.title = "Sketch";
        item.text = "Pencil sketches of your photos";
        item.bundleId = "com.example.sketch";
        item.actionUrl = "market://details?id=com.example.sketch";
        AppConfig.getInstance().configData.crossPromotionItems.add(item);
        ShareActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_more_by_labs).getVisibility());
        RecyclerView list = activity.findViewById(R.id.cross_prom_rec_view);
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals(item.title, ((TextView) card.findViewById(R.id.cross_prom_item_title)).getText().toString());
        assertEquals(item.text, ((TextView) card.findViewById(R.id.cross_prom_item_text)).getText().toString());

        // Both the try button and a click on the whole card open the item's actionUrl.
        card.findViewById(R.id.cross_prom_item_try_button).performClick();
        assertEquals(Uri.parse(item.actionUrl), shadowOf(activity).getNextStartedActivity().getData());
        card.performClick();
        assertEquals(Uri.parse(item.actionUrl), shadowOf(activity).getNextStartedActivity().getData());
        String events = loggedEvents();
        // A split limit of -1 keeps trailing empty strings, so pieces minus one counts the
        // bundleId's occurrences; e.g. "[xIDy, xID]" splits into 3 pieces, giving 2. The events
        // string is the failure message.
        assertEquals(events, 2, events.split(item.bundleId, -1).length - 1);
    }

    @Test
    public void moreByHeaderIsHiddenWithoutItems() {
        assertEquals(View.GONE, start().findViewById(R.id.text_more_by_labs).getVisibility());
        // A null list must hide the header just as an empty one does.
        AppConfig.getInstance().configData.crossPromotionItems = null;
        assertEquals(View.GONE, start().findViewById(R.id.text_more_by_labs).getVisibility());
    }

    @Test
    public void editAndBackReturnCanceledWhileDoneScansAgainAndReturnsOk() {
        ShareActivity edit = start();
        edit.findViewById(R.id.toolbar_share_activity_edit_button).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

        // start() drains the events from the edit click, so the "editor" check below sees only the
        // Back press.
        ShareActivity back = start();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(loggedEvents().contains("editor"));

        ShareActivity done = start();
        // Clears the scan made on opening, so the check below proves Done scans again.
        ShadowMediaScannerConnection.reset();
        done.findViewById(R.id.toolbar_share_activity_done_button).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(imagePath));
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertTrue(loggedEvents().contains("chooser"));
    }
}
