package com.calrefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File ext;

    @Before
    public void setUp() throws Exception {
        ext = temp.newFolder("ext");
        new File(ext, "OilPainting").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
    }

    private String image(int w, int h, String format) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, (x * 7 + y * 3) % 256 * 0x010101);
            }
        }
        File file = new File(temp.getRoot(), "source." + format);
        ImageIO.write(img, format, file);
        return file.getPath();
    }

    private EditorActivity start(String path) {
        Intent intent = new Intent().putExtra("selected_image_path", path);
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent);
        return controller.setup().visible().get();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void opensScalesMasksAndRenders() throws Exception {
        EditorActivity editor = start(image(2400, 600, "png"));
        assertEquals(2048, editor.sourceBitmap.getWidth());
        assertEquals(512, editor.sourceBitmap.getHeight());
        Bitmap mask = EditorActivity.getMaskBitmap(editor);
        assertEquals(Bitmap.Config.ALPHA_8, mask.getConfig());
        assertEquals(1200, mask.getWidth());
        assertEquals(300, mask.getHeight());
        waitFor(() -> editor.progressBar.getVisibility() != View.VISIBLE);
        assertTrue(!editor.isApplying);
    }
}
