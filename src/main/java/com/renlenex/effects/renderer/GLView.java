/*
 * Displays an image through OpenGL ES 2.0 with an optional effect and mask, drawing only when a
 * render is requested. Callers pass image data to setSourceTexture and mask bitmaps to
 * updateMaskBuffer, and runnables turn both into textures on the GL thread, or, before the context
 * is ready, from a queue drained at the start of the next frame. prepareForEffect picks either a
 * plain quad instruction that shows the source or a blend instruction over source and dest, and
 * returns a task that the next onDrawFrame resolves. The content transform and the aspect ratio
 * feed the model-view-projection matrix given to the instructions. needInitialize is set on
 * surface creation, on resize and for each new image, and makes frames show the plain source until
 * prepareForEffect clears it.
 */
package com.renlenex.effects.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.Image;
import com.renlenex.effects.cache.ImageData;
import com.renlenex.effects.cache.RCObject;
import com.renlenex.effects.effect.Effect;
import com.renlenex.effects.effect.NoneEffect;
import com.renlenex.effects.utils.Color;
import com.renlenex.effects.utils.Debug;
import com.renlenex.effects.utils.RunnableQueue;
import com.renlenex.effects.utils.Transform2D;
import com.renlenex.effects.utils.listeners.ContextInitializedListener;
import com.renlenex.effects.utils.matrix.Matrix4;

import java.util.concurrent.Executor;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView implements GLRenderer {

    /**
     * Created lazily by getExecutor and again on each surface creation; surfaceDestroyed releases
     * and clears it.
     */
    private GLExecutor glExecutor;

    /**
     * Source of the task that prepareForEffect returns; onDrawFrame resolves it and then drops it,
     * while prepareForEffect and onPause cancel a pending one.
     */
    private TaskCompletionSource idleTaskSourceForGl;
    /**
     * Holds runnables queued by smartQueue while the context is not ready. Callers fill it and the
     * GL thread drains it, so both sides lock on the queue itself.
     */
    private final RunnableQueue onDrawQueue = new RunnableQueue();
    final RunnableQueue onContextInitializedQueue = new RunnableQueue();

    private final Matrix4 projectionMatrix = new Matrix4();
    private final Matrix4 transformMatrix = new Matrix4();

    /**
     * Drains onContextInitializedQueue; onSurfaceCreated or onSurfaceChanged invokes it whenever
     * mContextReady was false.
     */
    public ContextInitializedListener contextInitializedListener = new InitializedQueueRunner(this);

    /**
     * Width over height of the content, compared with the viewport ratio to letterbox it.
     */
    private double aspectRatio = 1f;
    private Transform2D contentTransform = Transform2D.create();

    /**
     * Stays -1 until onSurfaceChanged, so a matrix computed before then sees a viewport ratio of
     * exactly 1.
     */
    private int viewportWidth = -1;
    private int viewportHeight = -1;

    // Textures
    GLTexture sourceTexture;
    GLTexture destTexture;
    /**
     * Rebuilt by MaskTextureUpload from maskBuffer and handed to whichever instruction draws each
     * frame.
     */
    GLTexture maskTexture = null;
    ImageData maskBuffer;

    /**
     * Held while maskBuffer is resized or filled and while it is uploaded, so the GL thread never
     * reads a half-copied mask.
     */
    final Object maskSync = new Object();


    // Instruction
    GLBlendInstruction renderInstructions;

    private GLQuadInstruction mNoneInstruction;
    private InstructionRenderer instructionRenderer;

    /**
     * Set by the surface callbacks and cleared by onPause; decides whether smartQueue sends work
     * straight to the GL thread or holds it in onDrawQueue.
     */
    private boolean mContextReady = false;

    private Effect currentEffect;

    /**
     * Effect of the previous prepareForEffect call; when the same effect is prepared again, the
     * blend instruction is kept.
     */
    private Effect lastEffect;

    private boolean showOriginal;

    public GLView(Context context) {
        super(context);
        // Keeping the EGL context across a pause lets textures and instructions built on it
        // survive onPause and onResume.
        this.setPreserveEGLContextOnPause(true);

        this.setEGLContextClientVersion(2);

        // RGBA with 8 bits per channel and no depth or stencil buffer.
        this.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        this.setRenderer(this);
        // Frames are drawn only after requestRender, so each state change here calls it.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    // returns promise to wait onDrawFrame
    public Task<Object> initIdleTaskForGL() {
        // A completed task cannot be reused, so it is dropped and a fresh one created; a pending
        // one is shared by every caller until the next frame resolves it.
        if (idleTaskSourceForGl != null && idleTaskSourceForGl.getTask().isCompleted()) {
            idleTaskSourceForGl = null;
        }

        if (idleTaskSourceForGl == null) {
            idleTaskSourceForGl =  Task.create();
        }
        return idleTaskSourceForGl.getTask();
    }

    public Matrix4 calculateModelViewProjectionMatrix() {
        // Example: a 1080x1920 viewport gives 0.5625. With aspectRatio 1.0 the first branch scales
        // y by 0.5625, so a square image fills the width with bars above and below.
        final float targetAspectRatio = (float) (viewportWidth) / viewportHeight;
        Matrix4 viewProjectionMatrix = this.projectionMatrix;
        if (targetAspectRatio < aspectRatio) {
            viewProjectionMatrix.setScale(1, (float)(targetAspectRatio / aspectRatio));
        } else if (targetAspectRatio > aspectRatio) {
            viewProjectionMatrix.setScale(((float) (aspectRatio / targetAspectRatio)), 1);
        } else {
            viewProjectionMatrix.setScale(1, 1);
        }

        float[] result = new float[16];

        // The product is rebuilt on every call from the current transform and viewport, so this
        // must be called again after either of them changes.
        Matrix.multiplyMM(result, 0, this.contentTransform.getMatrixValues(), 0, viewProjectionMatrix.getValues(), 0);

        return transformMatrix.set(result);
    }

    public Transform2D getContentTransform() {
        return contentTransform;
    }

    public void setContentTransform(Transform2D contentTransform) {
        // Copies into the existing transform, so the object that getContentTransform returned
        // stays the one in use.
        this.contentTransform.set(contentTransform);

        // Nullcheck just to be save
        if (this.renderInstructions != null) {
            // Only the blend instruction is updated here; the plain quad gets its matrix in
            // prepareForEffect, or on each frame it draws in original mode.
            this.renderInstructions.modelViewPorjectionMatrix = this.calculateModelViewProjectionMatrix();
            // Trigger draw
            this.requestRender();
        }
    }

    @Override
    public Task<Object> prepareForEffect(Effect effectToApply) {
        // Clearing needInitialize lets the next frame draw the chosen instruction instead of the
        // plain source.
        needInitialize = false;
        if(!mContextReady)
        {
            Debug.Warning("Prepare effect called without initialized context");
        }

        // A task still pending from an earlier call is cancelled, so its waiters see a
        // cancellation rather than a frame for the wrong effect.
        if (idleTaskSourceForGl != null) {
            idleTaskSourceForGl.trySetCancelled();
        }
        idleTaskSourceForGl = null;

        this.currentEffect = effectToApply;


        if(mNoneInstruction == null || mNoneInstruction.isDisposed())
            mNoneInstruction = new GLQuadInstruction(this.getExecutor());

        // The same effect as last time keeps the existing blend instruction. A different effect
        // releases it and builds a fresh one, and a missing or disposed one is rebuilt.
        if(renderInstructions != null && !renderInstructions.isDisposed()) {
            if(this.currentEffect != lastEffect) {
                renderInstructions.release();
                renderInstructions = new GLBlendInstruction(this.getExecutor());
            }
        } else
            renderInstructions = new GLBlendInstruction(this.getExecutor());

        // NoneEffect shows the source alone through the single-quad instruction; any other effect
        // blends the source in slot 0 with the dest in slot 1.
        if (this.currentEffect instanceof NoneEffect) {
            mNoneInstruction.quadTextureAtIndex(0).setTexture(this.getSource());
            mNoneInstruction.resetTexCoords();
            this.activeIntructions = mNoneInstruction;
        } else {
            renderInstructions.quadTextureAtIndex(0).setTexture( this.getSource() );
            renderInstructions.quadTextureAtIndex(1).setTexture( this.getDest() );
            renderInstructions.resetTexCoords();
            this.activeIntructions = renderInstructions;
        }

        activeIntructions.modelViewPorjectionMatrix = this.calculateModelViewProjectionMatrix();

        // The field was cleared above, so this is a new task, which resolves on the frame
        // triggered by requestRender below.
        Task<Object> idleTask = initIdleTaskForGL();


        this.requestRender();
        Debug.Warning("Prepare for effect done");
        Debug.GLError("Prepare effect end");
        lastEffect = this.currentEffect;
        return idleTask;
    }

    private GLRenderInstruction activeIntructions = null;

    @Override
    public RenderInstruction getActiveRenderInstructions() {
        return activeIntructions;
    }

    @Override
    public GLExecutor getExecutor() {
        // A released executor is replaced, so callers after surfaceDestroyed still get a working
        // one.
        if (glExecutor == null || glExecutor.isDisposed()) {
            glExecutor = new GLExecutor(this, this);
        }
        return glExecutor;
    }

    boolean needInitialize = false;
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // A new surface brings a new context, so the executor and both instructions are rebuilt.
        glExecutor = new GLExecutor(this, this);

        // The listener fires on whichever of onSurfaceCreated or onSurfaceChanged runs first after
        // construction or onPause, because both set mContextReady.
        if(!mContextReady) {
            this.contextInitializedListener.contextInitialized();
        }
        mContextReady = true;
        needInitialize = true;
        mNoneInstruction = new GLQuadInstruction(getExecutor());
        renderInstructions = new GLBlendInstruction(getExecutor());

        needInitialize = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The size is stored so that onDrawFrame can restore this viewport after offscreen passes
        // change it.
        GLES20.glViewport(0, 0, width, height);

        this.viewportWidth = width;
        this.viewportHeight = height;


        if(!mContextReady) {
            this.contextInitializedListener.contextInitialized();
        }
        mContextReady = true;

        if (this.renderInstructions != null) {
            // Recomputed because the viewport ratio has just changed.
            this.renderInstructions.modelViewPorjectionMatrix = this.calculateModelViewProjectionMatrix();
        }

        needInitialize = true;
    }

    private Color backgroundColor = Color.DARK_GRAY;

    @Override
    public void onDrawFrame(GL10 gl10) {
        synchronized (this.onDrawQueue) {
            // Runs work that was queued before the context was ready, on the GL thread and before
            // anything is drawn.
            this.onDrawQueue.executeAll();
        }
        Debug.Warning("OnDrAW");


        GLES20.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (activeIntructions != null && !activeIntructions.isLoaded)
            renderInstructions.load();
        // Resolves the task that prepareForEffect returned as soon as this frame starts, before
        // the draw itself.
        if(idleTaskSourceForGl != null) {
            Debug.Warning("Result Set");
            idleTaskSourceForGl.trySetResult((Object) null);
        }


        GLRenderInstruction currentInstruction = null;
        // When the original is shown, or on a frame right after setup, the source is drawn through
        // the plain quad with a fresh matrix, and the prepared effect is ignored.
        if (showOriginal || needInitialize)
        {
            if (mNoneInstruction == null || mNoneInstruction.isDisposed())
                mNoneInstruction = new GLQuadInstruction(this.getExecutor());

            currentInstruction = mNoneInstruction;

            mNoneInstruction.quadTextureAtIndex(0).setTexture(this.getSource());

            mNoneInstruction.resetTexCoords();
            mNoneInstruction.modelViewPorjectionMatrix = this.calculateModelViewProjectionMatrix();

        }
        else
        {
            currentInstruction = activeIntructions;
        }
        if (currentInstruction != null) {
            Debug.Warning("Drawing with mask = " + maskTexture);
            // Binds the screen framebuffer and full viewport again, because InstructionRenderer
            // leaves the viewport at a texture's size after rendering into it.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, this.viewportWidth, this.viewportHeight);

            // The mask is set on every draw, so before any upload a null mask is passed as well.
            currentInstruction.setMaskTexture(maskTexture);
            currentInstruction.draw(true, backgroundColor);
            // Cleared after a drawn frame, so the next call to initIdleTaskForGL starts a new
            // task.
            idleTaskSourceForGl = null;
        } else {
            Debug.Error("Null instrcution, current frame was not drawn");
        }

        Debug.GLError("Drawframe end");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);

        // Each resource is released only if it is still live, and its field is then cleared, so
        // the next setSourceTexture or mask update creates new ones.
        if (sourceTexture != null && !sourceTexture.isDisposed())
            sourceTexture.release();
        sourceTexture = null;

        if (destTexture != null && !destTexture.isDisposed())
            destTexture.release();
        destTexture = null;

        if (maskBuffer != null && !maskBuffer.isDisposed())
            maskBuffer.release();
        maskBuffer = null;

        if (maskTexture != null && !maskTexture.isDisposed())
            maskTexture.release();
        maskTexture = null;

        if (glExecutor != null && !glExecutor.isDisposed())
            glExecutor.release();
        glExecutor = null;


        Debug.GLError("OnPause");


        Debug.GLError("destroy");
    }

    public void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public double getAspectRatio() {
        return this.aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * With a ready context the action runs at once on the calling thread; otherwise it waits for
     * the GL thread, as in smartQueue.
     */
    public void smartRun(Runnable action) {
        if (mContextReady) {
            // TODO: we can use a queue here to make sure that instructions to change the context are not executed multiple times
            action.run();
        } else {
            this.smartQueue(action);
        }
    }

    @Override
    public void smartQueue(Runnable event) {
        // When ready, the event goes to GLSurfaceView.queueEvent for the GL thread. When not
        // ready, it is stored in onDrawQueue and a render is requested so that onDrawFrame drains
        // it.
        if (mContextReady) {
            this.queueEvent(event);
        } else {
            synchronized (this.onDrawQueue) {
                this.onDrawQueue.queue(event);
            }
            this.requestRender();
        }
    }

    private void runOnInitialize(Runnable action) {
        this.onContextInitializedQueue.queue(action);
    }

    @Override
    public InstructionRenderer getInstructionRenderer() {
        // Rebuilt when missing or released, tied to the current executor.
        if (instructionRenderer == null || instructionRenderer.isDisposed()) {
            instructionRenderer = new InstructionRenderer(this.getExecutor());
        }

        return instructionRenderer;
    }

    @Override
    public GLTexture getSource() {
        return this.sourceTexture;
    }

    @Override
    public GLTexture getDest() {
        return this.destTexture;
    }

    public ImageData getMaskBuffer() {
        return maskBuffer;
    }

    @Override
    public Bitmap getMaskBitmap() {
        return null;
    }

    public void updateMaskRegion(Rect r) {
    }


    public void updateMaskBuffer(Bitmap b) {
        synchronized (maskSync) {
            // A mask of a different size drops the old buffer, while a same-sized buffer is reused
            // and overwritten.
            if (maskBuffer != null && (maskBuffer.getWidth() != b.getWidth() || maskBuffer.getHeight() != b.getHeight())) {
                maskBuffer.dispose();
                maskBuffer = null;
            }

            if (maskBuffer == null) {
                maskBuffer = new ImageData(b.getWidth(), b.getHeight(), 1, Image.DataType.BUF);
            }

            maskBuffer.copyFrom(b);
        }
        // The upload runs on the GL thread after the copy above has released maskSync.
        smartQueue(new MaskTextureUpload(this));

        this.requestRender();
    }

    /**
     * The returned task resolves once ImageTextureSetter has built the textures on the GL thread.
     */
    public Task<Object> setSourceTexture(final ImageData source) {
        final TaskCompletionSource imageSetTask = Task.create();
        this.smartQueue(new ImageTextureSetter(this, source, imageSetTask));
        return imageSetTask.getTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Later smartQueue calls now wait in onDrawQueue, and the next surface callback fires the
        // initialized listener again.
        this.mContextReady = false;
        if(idleTaskSourceForGl != null) {
            idleTaskSourceForGl.trySetCancelled();
        }
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        this.requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Routes each runnable through the smartQueue of the view it was built with; once free()
     * clears that view, execute drops runnables.
     */
    public static class GLExecutor extends RCObject implements Executor {
       final GLView glView;
       private GLView glSurfaceView;

       public GLExecutor(GLView view, GLView glSurfaceView) {
          super();
          this.glView = view;
          this.glSurfaceView = glSurfaceView;
       }

       @Override
       public void execute(Runnable runnable) {
          if (this.glSurfaceView != null) {
             this.glSurfaceView.smartQueue(runnable);
          }

       }

       @Override
       protected boolean free() {
          this.glSurfaceView = null;
          return true;
       }
    }

    /**
     * Runs the actions queued with runOnInitialize once the GL context is ready.
     */
    static class InitializedQueueRunner implements ContextInitializedListener {
       final GLView glView;

       InitializedQueueRunner(GLView view) {
          this.glView = view;
       }

       @Override
       public void contextInitialized() {
          this.glView.onContextInitializedQueue.executeAll();
       }
    }

    /**
     * Uploads the mask buffer into the mask texture on the GL thread.
     */
    static class MaskTextureUpload implements Runnable {
       final GLView glView;

       MaskTextureUpload(GLView view) {
          this.glView = view;
       }

       @Override
       public void run() {
          synchronized(this.glView.maskSync) {
             if (this.glView.maskBuffer != null && !this.glView.maskBuffer.isDisposed()) {
                // A mask texture of the same size is updated in place. Otherwise the old one is
                // disposed and a new one sized to the buffer is created, single-channel when the
                // buffer has one channel.
                if (this.glView.maskTexture != null && !this.glView.maskBuffer.isDisposed() && !this.glView.maskTexture.isDisposed() && this.glView.maskTexture.getWidth() == this.glView.maskBuffer.getWidth() && this.glView.maskTexture.getHeight() == this.glView.maskBuffer.getHeight()) {
                   this.glView.maskTexture.updateSubRegion(0, 0, this.glView.maskBuffer);
                } else {
                   if (this.glView.maskTexture != null && !this.glView.maskTexture.isDisposed()) {
                      this.glView.maskTexture.dispose();
                   }

                   this.glView.maskTexture = new GLTexture(this.glView.getExecutor(), this.glView.maskBuffer.getWidth(), this.glView.maskBuffer.getHeight(), this.glView.maskBuffer.getChannels() == 1, this.glView.maskBuffer.getByteBuffer());
                   this.glView.maskTexture.updateSubRegion(0, 0, this.glView.maskBuffer);
                }

             }
          }
       }
    }

    /**
     * Replaces the source and dest textures with ones for a new image on the GL thread.
     */
    static class ImageTextureSetter implements Runnable {
       final TaskCompletionSource imageSetTask;
       final ImageData source;
       final GLView glView;

       ImageTextureSetter(GLView view, ImageData source, TaskCompletionSource imageSetTask) {
          this.glView = view;
          this.source = source;
          this.imageSetTask = imageSetTask;
       }

       @Override
       public void run() {
          // Old textures are released before the new ones replace them; dest gets the source's
          // size but no data.
          if (this.glView.sourceTexture != null) {
             this.glView.sourceTexture.release();
          }

          if (this.glView.destTexture != null) {
             this.glView.destTexture.release();
          }

          this.glView.sourceTexture = new GLTexture(this.glView.getExecutor(), this.source);
          this.glView.destTexture = new GLTexture(this.glView.getExecutor(), this.source.getWidth(), this.source.getHeight());
          // The blend instruction is pointed at the new textures here; the plain quad picks up the
          // source each time it is prepared or drawn.
          if (this.glView.renderInstructions != null && !this.glView.renderInstructions.isDisposed()) {
             this.glView.renderInstructions.quadTextureAtIndex(0).setTexture(this.glView.sourceTexture);
             this.glView.renderInstructions.quadTextureAtIndex(1).setTexture(this.glView.destTexture);
          }

          // needInitialize makes the next frame show the new source plainly until prepareForEffect
          // runs.
          this.imageSetTask.trySetResult(null);
          this.glView.needInitialize = true;
       }
    }
}
