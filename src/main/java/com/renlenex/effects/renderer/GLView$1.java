package com.renlenex.effects.renderer;

import com.renlenex.effects.utils.listeners.ContextInitializedListener;

class GLView$1 implements ContextInitializedListener {
   final GLView glView;

   GLView$1(GLView view) {
      this.glView = view;
   }

   @Override
   public void contextInitialized() {
      // Runs the actions registered through runOnInitialize once the GL context first becomes
      // usable.
      this.glView.onContextInitializedQueue.executeAll();
   }
}
