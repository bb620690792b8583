/*
 * Runs the root kernel of the script loaded from raw resource rs_tranquil, from one Allocation to
 * another. Both elements must match __U8_4 and the compared dimensions must be equal.
 * invoke_set_params_tranquil passes three ints to the script. forEach_root throws
 * RSRuntimeException on any element or dimension mismatch before launching the kernel.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_tranquil
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_tranquil = 0;
  private static final String __rs_resource_name = "rs_tranquil";
  private Element __U8_4;
  
  public ScriptC_rs_tranquil(RenderScript renderScript)
  {
    // The script is found at run time by resource name in the package of renderScript.b rather
    // than by a compile-time id. An unknown name gives id 0.
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_tranquil", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_tranquil(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
  }
  
  public l getKernelID_root()
  {
    // Slot 0 is the index that forEach_root launches.
    return createKernelID(0, 3, null, null);
  }
  
  public void forEach_root(Allocation input, Allocation output)
  {
    forEach_root(input, output, null);
  }
  
  public void forEach_root(Allocation input, Allocation output, m options)
  {
    if (!input.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    // Only element kinds are checked here. Sizes are compared afterwards from the two Type
    // objects.
    if (!output.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    Type inputType = input.a;
    Type outputType = output.a;
    if ((inputType.g != outputType.g) || (inputType.a != outputType.a) || (inputType.b != outputType.b) || (inputType.d != outputType.d)) {
      throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
    }
    forEach(0, input, output, null, options);
  }
  
  public void invoke_set_params_tranquil(int value1, int value2, int value3)
  {
    // 12 equals three 4-byte ints, written in parameter order.
    c packer = new c(12);
    packer.b(value1);
    packer.b(value2);
    packer.b(value3);
    invoke(0, packer);
  }
}
