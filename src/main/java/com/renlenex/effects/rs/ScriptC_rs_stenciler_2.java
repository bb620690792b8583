/*
 * Runs the root kernel of the script loaded from raw resource rs_stenciler_2, from one Allocation
 * to another. Both elements must match __U8_4 and the compared dimensions must be equal.
 * invoke_set_params_stenciler_2 hands the script two more Allocations and two ints. forEach_root
 * validates its arguments and throws RSRuntimeException on any mismatch before launching.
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

public class ScriptC_rs_stenciler_2
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_stenciler_2 = 0;
  private static final String __rs_resource_name = "rs_stenciler_2";
  private Element __U8_4;
  
  public ScriptC_rs_stenciler_2(RenderScript renderScript)
  {
    // If no raw resource is named rs_stenciler_2, getIdentifier returns 0, and that 0 is passed to
    // the three-argument constructor unchanged.
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_stenciler_2", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_stenciler_2(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
  }
  
  public l getKernelID_root()
  {
    return createKernelID(0, 27, null, null);
  }
  
  public void forEach_root(Allocation input, Allocation output)
  {
    forEach_root(input, output, null);
  }
  
  public void forEach_root(Allocation input, Allocation output, m options)
  {
    // Both checks use the same __U8_4 element, so the two exception messages are identical and
    // don't say which Allocation failed.
    if (!input.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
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
  
  public void invoke_set_params_stenciler_2(Allocation allocation1, Allocation allocation2, int value1, int value2)
  {
    // Of the 16, the two 4-byte ints take 8, leaving 8 for the two Allocation entries written
    // first.
    c packer = new c(16);
    packer.a(allocation1);
    packer.a(allocation2);
    packer.b(value1);
    packer.b(value2);
    invoke(0, packer);
  }
}
