/*
 * Runs the root kernel of the script loaded from raw resource rs_utils_const_alpha_blend into one
 * output Allocation whose element must match __U8_4. Null is passed as the input. Two Allocations
 * and an int reach the script through invoke_set_params_utils_const_alpha_blend.
 */
package com.renlenex.effects.rs;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.c;
import android.support.v8.renderscript.l;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.n;

public class ScriptC_rs_utils_const_alpha_blend
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_utils_const_alpha_blend = 0;
  private static final String __rs_resource_name = "rs_utils_const_alpha_blend";
  private Element __U8_4;
  
  public ScriptC_rs_utils_const_alpha_blend(RenderScript renderScript)
  {
    // A raw resource named rs_utils_const_alpha_blend is looked up in the package of
    // renderScript.b. getIdentifier returns 0 when none exists.
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_utils_const_alpha_blend", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_utils_const_alpha_blend(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
  }
  
  public l getKernelID_root()
  {
    return createKernelID(0, 26, null, null);
  }
  
  public void forEach_root(Allocation output)
  {
    forEach_root(output, null);
  }
  
  public void forEach_root(Allocation output, m options)
  {
    // A wrong element kind throws RSRuntimeException before forEach is called. No dimensions are
    // compared.
    if (!output.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    // With a null input, the output is the only Allocation passed to the kernel launch.
    forEach(0, null, output, null, options);
  }
  
  public void invoke_set_params_utils_const_alpha_blend(Allocation allocation1, Allocation allocation2, int value)
  {
    // 12 is the one 4-byte int plus 8 for the two Allocation entries.
    c packer = new c(12);
    packer.a(allocation1);
    packer.a(allocation2);
    packer.b(value);
    invoke(0, packer);
  }
}
