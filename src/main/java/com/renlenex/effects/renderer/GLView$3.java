package com.renlenex.effects.renderer;

import bolts.TaskCompletionSource;

import com.renlenex.effects.cache.GLTexture;
import com.renlenex.effects.cache.ImageData;

class GLView$3 implements Runnable {
   final TaskCompletionSource imageSetTask;
   final ImageData source;
   final GLView glView;

   GLView$3(GLView view, ImageData source, TaskCompletionSource imageSetTask) {
      this.glView = view;
      this.source = source;
      this.imageSetTask = imageSetTask;
   }

   @Override
   public void run() {
      // The previous textures are released before replacement; dest is always allocated at the
      // source size.
      if (this.glView.sourceTexture != null) {
         this.glView.sourceTexture.release();
      }

      if (this.glView.destTexture != null) {
         this.glView.destTexture.release();
      }

      this.glView.sourceTexture = new GLTexture(this.glView.getExecutor(), this.source);
      this.glView.destTexture = new GLTexture(this.glView.getExecutor(), this.source.getWidth(), this.source.getHeight());
      // Rebinds the blend instruction, whose texture slots would otherwise still point at the
      // released textures.
      if (this.glView.renderInstructions != null && !this.glView.renderInstructions.isDisposed()) {
         this.glView.renderInstructions.quadTextureAtIndex(0).setTexture(this.glView.sourceTexture);
         this.glView.renderInstructions.quadTextureAtIndex(1).setTexture(this.glView.destTexture);
      }

      this.imageSetTask.trySetResult((Object)null);
      // Forces the plain source to be drawn until the next prepareForEffect.
      this.glView.needInitialize = true;
   }
}
