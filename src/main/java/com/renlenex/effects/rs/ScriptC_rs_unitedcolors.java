/*
 * Runs the root kernel of the script loaded from raw resource rs_unitedcolors, from an input
 * Allocation to an output Allocation. Both elements must match __U8_4 and four compared Type
 * fields must be equal. invoke_set_params_unitedcolors passes four ints to the script.
 * forEach_root throws RSRuntimeException on an element or dimension mismatch before launching.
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

public class ScriptC_rs_unitedcolors
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  /**
   * Both indices are 0, the same value as the literal 0 that forEach and invoke receive below.
   */
  private static final int mExportFuncIdx_set_params_unitedcolors = 0;
  private static final String __rs_resource_name = "rs_unitedcolors";
  private Element __U8_4;
  
  public ScriptC_rs_unitedcolors(RenderScript renderScript)
  {
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_unitedcolors", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_unitedcolors(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
  }
  
  public l getKernelID_root()
  {
    return createKernelID(0, 3, null, null);
  }
  
  public void forEach_root(Allocation input, Allocation output)
  {
    // Forwards null options to the overload that performs all the checks.
    forEach_root(input, output, null);
  }
  
  public void forEach_root(Allocation input, Allocation output, m options)
  {
    if (!input.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    if (!output.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    Type inputType = input.a;
    Type outputType = output.a;
    // Each of the four compared Type fields must be equal, and one differing field is enough to
    // throw.
    if ((inputType.g != outputType.g) || (inputType.a != outputType.a) || (inputType.b != outputType.b) || (inputType.d != outputType.d)) {
      throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
    }
    forEach(0, input, output, null, options);
  }
  
  public void invoke_set_params_unitedcolors(int value1, int value2, int value3, int value4)
  {
    // 16 equals four 4-byte ints, written value1 to value4 in order.
    c packer = new c(16);
    packer.b(value1);
    packer.b(value2);
    packer.b(value3);
    packer.b(value4);
    invoke(0, packer);
  }
}
