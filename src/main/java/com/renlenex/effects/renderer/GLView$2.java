package com.renlenex.effects.renderer;

import com.renlenex.effects.cache.GLTexture;

class GLView$2 implements Runnable {
   final GLView glView;

   GLView$2(GLView view) {
      this.glView = view;
   }

   @Override
   public void run() {
      // Holds maskSync so that updateMaskBuffer cannot resize or refill the buffer during the
      // upload.
      synchronized(this.glView.maskSync) {
         if (this.glView.maskBuffer != null && !this.glView.maskBuffer.isDisposed()) {
            // Reuses the texture when its size matches the buffer; otherwise the texture is
            // disposed and recreated at the new size. The third argument marks a one-channel
            // buffer.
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
