/*
 * Runs the root kernel of the script loaded from raw resource rs_tint_and_temperature. It works
 * over input and output Allocations of the same shape whose elements both match __U8_4.
 * invoke_set_params_tint_and_temperature passes two floats and an int. forEach_root rejects
 * element or dimension mismatches with RSRuntimeException before the kernel starts.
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

public class ScriptC_rs_tint_and_temperature
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_tint_and_temperature = 0;
  private static final String __rs_resource_name = "rs_tint_and_temperature";
  /**
   * Set once in the constructor from renderScript and used only as the reference element in
   * forEach_root.
   */
  private Element __U8_4;
  
  public ScriptC_rs_tint_and_temperature(RenderScript renderScript)
  {
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_tint_and_temperature", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_tint_and_temperature(RenderScript renderScript, Resources resources, int resourceId)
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
    // The checks run in order: input, output, then dimensions. An input with the wrong element
    // throws before the output is examined.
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
    // Launches the same slot 0 as getKernelID_root, with null as the third argument.
    forEach(0, input, output, null, options);
  }
  
  public void invoke_set_params_tint_and_temperature(float value1, float value2, int value3)
  {
    // 12 equals three 4-byte values, written float, float, int to follow the parameter order.
    c packer = new c(12);
    packer.a(value1);
    packer.a(value2);
    packer.b(value3);
    invoke(0, packer);
  }
}
