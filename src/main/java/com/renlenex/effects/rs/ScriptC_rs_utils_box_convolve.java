/*
 * Runs the root kernel of the script loaded from raw resource rs_utils_box_convolve, writing into
 * a single output Allocation whose element must match __U8_4. Null is passed in place of an input.
 * invoke_set_params_utils_box_convolve supplies two Allocations and an int, the only way this
 * class hands further data to the script.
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

public class ScriptC_rs_utils_box_convolve
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_utils_box_convolve = 0;
  private static final String __rs_resource_name = "rs_utils_box_convolve";
  private Element __U8_4;
  
  public ScriptC_rs_utils_box_convolve(RenderScript renderScript)
  {
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_utils_box_convolve", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_utils_box_convolve(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8_4 = Element.h(renderScript);
  }
  
  public l getKernelID_root()
  {
    // Kernel id for slot 0, the index that forEach_root launches.
    return createKernelID(0, 26, null, null);
  }
  
  public void forEach_root(Allocation output)
  {
    forEach_root(output, null);
  }
  
  public void forEach_root(Allocation output, m options)
  {
    // Only the element kind is checked. The output's size is not compared with the Allocations
    // given to invoke_set_params_utils_box_convolve.
    if (!output.a.h.a(this.__U8_4)) {
      throw new RSRuntimeException("Type mismatch with U8_4!");
    }
    forEach(0, null, output, null, options);
  }
  
  public void invoke_set_params_utils_box_convolve(Allocation allocation1, Allocation allocation2, int value)
  {
    // 12 covers the one 4-byte int plus 8 for the two Allocation entries, written in parameter
    // order.
    c packer = new c(12);
    packer.a(allocation1);
    packer.a(allocation2);
    packer.b(value);
    invoke(0, packer);
  }
}
