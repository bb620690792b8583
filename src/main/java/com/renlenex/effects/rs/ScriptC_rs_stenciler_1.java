/*
 * Runs the root kernel of the script loaded from raw resource rs_stenciler_1. The input
 * Allocation's element must match __U8_4 and the output's must match __U8.
 * invoke_set_params_stenciler_1 passes five scalars to the script. forEach_root checks element
 * kinds and dimensions, throwing RSRuntimeException on any mismatch before it launches the kernel.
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

public class ScriptC_rs_stenciler_1
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_stenciler_1 = 0;
  private static final String __rs_resource_name = "rs_stenciler_1";
  private Element __U8;
  private Element __U8_4;
  
  public ScriptC_rs_stenciler_1(RenderScript renderScript)
  {
    // The resource id is looked up by name in the package of renderScript.b. getIdentifier returns
    // 0 when no raw resource has that name.
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_stenciler_1", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_stenciler_1(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
    this.__U8 = Element.a(renderScript);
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
    // Input and output are held to different element kinds, __U8_4 and __U8. Either mismatch
    // throws before any kernel work starts.
    if (!input.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    if (!output.a.h.a(this.__U8)) {
      throw new RSRuntimeException("Type mismatch with U8!");
    }
    Type inputType = input.a;
    Type outputType = output.a;
    // The four compared Type fields must be equal even though the two element kinds differ.
    if ((inputType.g != outputType.g) || (inputType.a != outputType.a) || (inputType.b != outputType.b) || (inputType.d != outputType.d)) {
      throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
    }
    forEach(0, input, output, null, options);
  }
  
  public void invoke_set_params_stenciler_1(int value1, int value2, float value3, int value4, float value5)
  {
    // 20 equals five 4-byte values, since Java int and float are both 4 bytes, so this number must
    // change with the argument list.
    c packer = new c(20);
    packer.b(value1);
    packer.b(value2);
    packer.a(value3);
    packer.b(value4);
    packer.a(value5);
    invoke(0, packer);
  }
}
