package com.renlenex.effects.rs;

import android.support.v8.renderscript.d;

public class ScriptField_Box$Item {
    d lb = new d();
    d lt = new d();
    d rb = new d();
    d rt = new d();
    /**
     * Must equal the script struct size: four int2 fields of 8 bytes, 32 in all.
     */
    public static final int sizeof = 32;

    ScriptField_Box$Item() {
    }
}
