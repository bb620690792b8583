package app.host;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Stands in for the GPU side of android.opengl.GLSurfaceView (its GL thread and EGL surface), which
 * Robolectric does not have: one "GL" thread per view, with an EGL context current there (the
 * EGLContext stand-in), runs the Renderer's callbacks in the order a device does. Once the view is
 * attached to a window and laid out it gets onSurfaceCreated and onSurfaceChanged with its size
 * (again on a size change and after onPause/onResume); queueEvent work runs there in order; requestRender becomes one
 * onDrawFrame (requests made meanwhile are merged; without a surface or while paused none is drawn,
 * the next surface callback draws one). Only render-when-dirty is done. GLES20 calls stay
 * Robolectric's no-ops, so pixels read back are blank.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewThread extends ShadowSurfaceView {

    @RealObject
    private GLSurfaceView view;

    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private volatile boolean hasSurface;
    private volatile boolean paused;
    private boolean contextCreated;
    private final AtomicBoolean drawPosted = new AtomicBoolean();

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        // A second setRenderer call starts another thread here, whereas GLSurfaceView throws
        // IllegalStateException once a renderer is set.
        this.renderer = renderer;
        glThread = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(() -> {
                EGLContext.makeCurrent();
                runnable.run();
            }, "GLThread stand-in");
            thread.setDaemon(true);
            return thread;
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    hasSurface = true;
                    surfaceChanged();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                hasSurface = false;
            }
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            if (view.isAttachedToWindow() && (r - l != oldR - oldL || b - t != oldB - oldT)) {
                hasSurface = true;
                surfaceChanged();
            }
        });
        if (view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
            hasSurface = true;
            surfaceChanged();
        }
    }

    /** Creates the GL context if needed, reports the surface size and draws a frame, on the GL thread. */
    private void surfaceChanged() {
        final int width = view.getWidth();
        final int height = view.getHeight();
        glThread.execute(() -> {
            if (!contextCreated) {
                contextCreated = true;
                // The renderer gets null for GL10 and EGLConfig here, where a device passes real
                // objects.
                renderer.onSurfaceCreated(null, null);
            }
            renderer.onSurfaceChanged(null, width, height);
        });
        requestRender();
    }

    @Implementation
    protected void requestRender() {
        if (hasSurface && !paused && glThread != null && drawPosted.compareAndSet(false, true)) {
            glThread.execute(() -> {
                drawPosted.set(false);
                renderer.onDrawFrame(null);
            });
        }
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        // A null event gives NullPointerException from the executor here, while GLSurfaceView
        // throws IllegalArgumentException.
        glThread.execute(event);
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void onPause() {
        paused = true;
        if (!view.getPreserveEGLContextOnPause() && glThread != null) {
            glThread.execute(() -> contextCreated = false);
        }
    }

    /** A device recreates the EGL surface on resume, so the renderer hears onSurfaceChanged again. */
    @Implementation
    protected void onResume() {
        if (paused) {
            paused = false;
            if (hasSurface) {
                surfaceChanged();
            }
        }
    }
}
