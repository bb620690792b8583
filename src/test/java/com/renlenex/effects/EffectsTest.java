/*
 * Tests the "OilPainting" effect made by an EffectsContext on the Robolectric application, its
 * parameters, and the Camera helper. paint() sets amount, applies the effect to a copy of a bitmap
 * into a buffer of four bytes per pixel, polls the task to completion and returns those bytes. The
 * filter test compares them with a two-tone image whose noise is known. Other tests check how
 * amount sets the dependent parameters, that a blend mode survives a JSON round trip, that
 * cancelling the token stops the filter part way, and that a camera listener reads the new state.
 */
package com.renlenex.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.renlenex.effects.cache.Image;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.effect.Effect;
import com.renlenex.effects.effect.MipmapEffect;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.utils.matrix.Camera;
import com.renlenex.effects.utils.matrix.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Random;
import java.util.function.BooleanSupplier;

import bolts.CancellationTokenSource;
import bolts.Task;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /**
     * Grey levels of the two halves; outside the edge zone every painted pixel must end exactly at
     * one of them.
     */
    private static final int DARK = 60, LIGHT = 200;

    private EffectsContext context;
    private Effect effect;

    @Before
    public void setUp() {
        // A new context and effect per test keep parameter changes from carrying over between
        // tests.
        context = new EffectsContext(RuntimeEnvironment.getApplication(), null);
        effect = context.createEffect("OilPainting");
    }

    /** Left half dark, right half light grey, every 16th pixel flipped to the other shade. */
    private static Bitmap noisyHalves(int w, int h) {
        int[] pixels = new int[w * h];
        // Seed 7 gives the same noise on every run, so the counts below are stable.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // True when the pixel is in the left half and not flipped (15 in 16 draws) or in the
            // right half and flipped; a left pixel whose draw is 0 becomes LIGHT.
            int v = (i % w < w / 2) == (random.nextInt(16) != 0) ? DARK : LIGHT;
            // The level goes into red, green and blue with opaque alpha, so DARK 60 gives
            // 0xFF3C3C3C.
            pixels[i] = 0xFF000000 | v << 16 | v << 8 | v;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private byte[] paint(Bitmap bitmap, int amount) {
        effect.getParameter("amount").setValue(amount);
        ImageData source = new ImageData(bitmap.copy(Bitmap.Config.ARGB_8888, false)); // recycled when read
        // Destination buffer of w * h * 4 bytes.
        ImageData dest = new ImageData(bitmap.getWidth(), bitmap.getHeight(), 4, Image.DataType.BUF);
        // A null token means this run cannot be cancelled.
        Task<ImageData> task = ((MipmapEffect) effect).applyAsync(source, dest, effect.getParameters(), null);
        waitFor(task::isCompleted);
        byte[] result = new byte[bitmap.getWidth() * bitmap.getHeight() * 4];
        // The tests compare byte 4i with the grey level and byte 4i + 3 with full alpha.
        task.getResult().getByteBuffer().get(result);
        return result;
    }

    private static void waitFor(BooleanSupplier done) {
        // Up to 2000 rounds of idling and a 10 ms sleep, about 20 s.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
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
    public void oilPaintingFlattensNoiseKeepsEdgeAndIsDeterministic() {
        Bitmap image = noisyHalves(64, 48);
        byte[] painted = paint(image, 50);
        int flippedBefore = 0, flippedAfter = 0;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                // Skips columns 27 to 37 around the boundary at x = 32.
                if (Math.abs(x - 32) < 6) continue; // the edge zone
                int expected = x < 32 ? DARK : LIGHT;
                // Checking one channel suffices since all three hold the same level.
                if ((image.getPixel(x, y) & 0xFF) != expected) flippedBefore++;
                if ((painted[4 * (y * 64 + x)] & 0xFF) != expected) flippedAfter++;
                assertEquals((byte) 0xFF, painted[4 * (y * 64 + x) + 3]);
            }
        }
        // About one in 16 of the 2544 counted pixels is flipped, roughly 159, so more than 50
        // confirms the noise is there; afterwards none may remain.
        assertTrue(flippedBefore > 50);
        assertEquals(0, flippedAfter);
        // A second run at the same amount must produce identical bytes.
        assertArrayEquals(painted, paint(image, 50));
        // amount 0 makes the radius 0: the image is left as it is
        byte[] untouched = paint(image, 0);
        for (int i = 0; i < 64 * 48; i++) {
            // With amount 0 each pixel's first byte equals the source's level.
            assertEquals(image.getPixel(i % 64, i / 64) & 0xFF, untouched[4 * i] & 0xFF);
        }
    }

    @Test
    public void amountDrivesDependentParametersWithinTheirBounds() {
        NumberParameter<?> amount = (NumberParameter<?>) effect.getParameter("amount");
        assertTrue(amount.setValue(20));
        // With amount 20 each dependent value is 0.2 times a fixed factor: sigma_d 1.2, sigma_t
        // 0.8, max_angle 18 and radius 2, while sigma_g stays 3.
        assertEquals(0.2f * 6, (Float) effect.getParameter("sigma_d").getValue(), 1e-5);
        assertEquals(0.2f * 4, (Float) effect.getParameter("sigma_t").getValue(), 1e-5);
        assertEquals(0.2f * 90, (Float) effect.getParameter("max_angle").getValue(), 1e-4);
        assertEquals(0.2f * 10, (Float) effect.getParameter("radius").getValue(), 1e-5);
        assertEquals(3f, (Float) effect.getParameter("sigma_g").getValue(), 0);
        // out of range or of the wrong type: refused, value kept
        assertFalse(amount.setValue(101));
        assertFalse(effect.getParameter("radius").setValue(10.5f));
        // 5 is passed as an int, and the radius parameter, which holds floats, refuses it.
        assertFalse(effect.getParameter("radius").setValue(5));
        // The refused calls leave amount at 20.
        assertEquals(20, amount.getValue());
    }

    @Test
    public void aBlendModeSavedAsJsonLoadsBackAtItsIndex() {
        EnumParameter<?> blendmode = (EnumParameter<?>) effect.getParameter("blendmode");
        assertTrue(blendmode.setIndex(2));
        // The JSON from getJsonObject is parsed back through Parameter.parameterJsonObject into a
        // new EnumParameter.
        EnumParameter<?> loaded = (EnumParameter<?>) Parameter.parameterJsonObject(blendmode.getJsonObject());
        assertEquals(2, loaded.getIndex());
        // Index 2 of the blend mode enum is "Screen".
        assertEquals("Screen", loaded.getValue());
    }

    @Test
    public void cancellingTheTokenInterruptsTheNativeFilter() {
        effect.getParameter("amount").setValue(100);
        // A 1200 x 1200 image at amount 100 gives the filter enough work to be cancelled part way.
        Bitmap image = noisyHalves(1200, 1200);
        ImageData source = new ImageData(image);
        ImageData dest = new ImageData(1200, 1200, 4, Image.DataType.BUF);
        // Keeps the destination buffer to watch rows appear while the task runs.
        ByteBuffer out = dest.getByteBuffer();
        CancellationTokenSource cancel = new CancellationTokenSource();
        Task<ImageData> task = ((MipmapEffect) effect).applyAsync(source, dest, effect.getParameters(), cancel.getToken());
        // Byte 3 is the first pixel's alpha, which the filter writes as 0xFF.
        waitFor(() -> out.get(3) != 0); // the first row is written
        cancel.cancel();
        waitFor(task::isCompleted);
        // Rows written before the cancel stay in the buffer.
        assertNotEquals(0, out.get(3));
        assertEquals(0, out.get(out.capacity() - 1)); // the last row never is
    }

    @Test
    public void aCameraListenerReadsTheNewStateInsideItsCallback() throws Exception {
        // A 200 x 100 camera, whose centre is (100, 50).
        Camera camera = new Camera(200, 100);
        float[] seen = new float[3];
        // The listener maps world (0, 0) and records scale and the mapped point, overwriting them
        // on each call, so seen keeps the state of the last change.
        camera.setListener(changed -> {
            Vector3 point = new Vector3();
            changed.mapVector3(point);
            seen[0] = changed.getScale();
            seen[1] = point.x;
            seen[2] = point.y;
        });
        Thread user = new Thread(() -> {
            camera.setScale(2);
            camera.setTranslation(10, 5);
        });
        user.setDaemon(true);
        user.start();
        // The thread must finish within 5 s.
        user.join(5000);
        assertFalse(user.isAlive());
        // world (0, 0) is 10 and 5 units left of and above the centre (100, 50), at 2 px a unit
        assertArrayEquals(new float[]{2, 80, 40}, seen, 1e-4f);
    }
}
