package com.renlenex.effects.renderer;

import com.renlenex.effects.cache.RCObject;

import java.util.concurrent.Executor;

/**
 * Executor that sends each task to the GL thread through smartQueue.
 */
public class GLView$GLExecutor extends RCObject implements Executor {
   final GLView glView;
   private GLView glSurfaceView;

   public GLView$GLExecutor(GLView view, GLView glSurfaceView) {
      super();
      this.glView = view;
      this.glSurfaceView = glSurfaceView;
   }

   @Override
   public void execute(Runnable runnable) {
      // After free() clears the view, tasks are silently dropped.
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
