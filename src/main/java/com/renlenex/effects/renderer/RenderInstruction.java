/*
 * Base for drawable instructions: load and unload prepare and drop their resources, and draw
 * renders them. The view and the offscreen renderer read and set isLoaded and the matrix directly.
 */
package com.renlenex.effects.renderer;

import com.renlenex.effects.cache.RCObject;
import com.renlenex.effects.utils.Color;
import com.renlenex.effects.utils.matrix.Matrix4;

public abstract class RenderInstruction extends RCObject {
    /**
     * Protected members
     */

    protected boolean isLoaded;

    protected Matrix4 modelViewPorjectionMatrix;

    /**
     * Abstract methods
     */

    public abstract void draw(boolean workWithFrameBuffer, Color background);

    public abstract void load();

    public abstract void unload();

    @Override
    protected boolean free() {
        return true;
    }
}
