/*
 * Runs the root kernel of the script loaded from raw resource rs_utils_apply_color_matrix. It
 * works over input and output Allocations of the same shape whose elements match __U8_4.
 * invoke_set_params_utils_apply_color_matrix sends nine ints to the script in one call.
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

public class ScriptC_rs_utils_apply_color_matrix
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_utils_apply_color_matrix = 0;
  private static final String __rs_resource_name = "rs_utils_apply_color_matrix";
  private Element __U8_4;
  
  public ScriptC_rs_utils_apply_color_matrix(RenderScript renderScript)
  {
    // The name passed to getIdentifier is the same string as __rs_resource_name. A name with no
    // matching raw resource yields id 0.
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_utils_apply_color_matrix", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_utils_apply_color_matrix(RenderScript renderScript, Resources resources, int resourceId)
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
    forEach_root(input, output, null);
  }
  
  public void forEach_root(Allocation input, Allocation output, m options)
  {
    // Input is checked first, then output, then dimensions, and each failure throws before the
    // kernel is launched.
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
    // Launches slot 0. Options are null when the call comes through the two-argument overload.
    forEach(0, input, output, null, options);
  }
  
  public void invoke_set_params_utils_apply_color_matrix(int value1, int value2, int value3, int value4, int value5, int value6, int value7, int value8, int value9)
  {
    // 36 equals nine 4-byte ints. The values go into packer one at a time in parameter order, and
    // invoke then sends them together to index 0.
    c packer = new c(36);
    packer.b(value1);
    packer.b(value2);
    packer.b(value3);
    packer.b(value4);
    packer.b(value5);
    packer.b(value6);
    packer.b(value7);
    packer.b(value8);
    packer.b(value9);
    invoke(0, packer);
  }
}
