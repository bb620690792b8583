/*
 * Runs the root kernel of the script loaded from raw resource rs_sunlesstan, from an input
 * Allocation to an output Allocation. Both elements must match __U8_4 and the compared dimensions
 * must be equal. invoke_set_params_sunlesstan passes two ints to the script. forEach_root throws
 * RSRuntimeException on an element or dimension mismatch before launching.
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

public class ScriptC_rs_sunlesstan
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_sunlesstan = 0;
  private static final String __rs_resource_name = "rs_sunlesstan";
  private Element __U8_4;
  
  public ScriptC_rs_sunlesstan(RenderScript renderScript)
  {
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_sunlesstan", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_sunlesstan(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
  }
  
  public l getKernelID_root()
  {
    // Returns a kernel id for slot 0, the same index that forEach_root launches.
    return createKernelID(0, 3, null, null);
  }
  
  public void forEach_root(Allocation input, Allocation output)
  {
    // Forwards null options, so the three-argument overload runs the same checks.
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
    // Four fields of the two Types are compared pairwise, and any single difference throws.
    if ((inputType.g != outputType.g) || (inputType.a != outputType.a) || (inputType.b != outputType.b) || (inputType.d != outputType.d)) {
      throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
    }
    forEach(0, input, output, null, options);
  }
  
  public void invoke_set_params_sunlesstan(int value1, int value2)
  {
    // 8 equals two 4-byte Java ints, written value1 then value2.
    c packer = new c(8);
    packer.b(value1);
    packer.b(value2);
    invoke(0, packer);
  }
}
