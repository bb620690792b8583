/*
 * Runs the root kernel of the script loaded from raw resource rs_utils_box_convolve_gray into one
 * output Allocation, passing null as the input. The output's element must match __U8.
 * invoke_set_params_utils_box_convolve_gray hands the script two Allocations and an int. Apart
 * from the output, no other method here passes data to the script.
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

public class ScriptC_rs_utils_box_convolve_gray
  extends n
{
  private static final int mExportForEachIdx_root = 0;
  private static final int mExportFuncIdx_set_params_utils_box_convolve_gray = 0;
  private static final String __rs_resource_name = "rs_utils_box_convolve_gray";
  /**
   * Set from renderScript in the constructor and used only as the element that the output must
   * match.
   */
  private Element __U8;
  
  public ScriptC_rs_utils_box_convolve_gray(RenderScript renderScript)
  {
    this(renderScript, renderScript.b.getResources(), renderScript.b.getResources().getIdentifier("rs_utils_box_convolve_gray", "raw", renderScript.b.getPackageName()));
  }
  
  public ScriptC_rs_utils_box_convolve_gray(RenderScript renderScript, Resources resources, int resourceId)
  {
    super(renderScript, resources, resourceId);
    this.__U8 = Element.a(renderScript);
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
    // Only the element kind is checked. With no input Allocation there are no dimensions to
    // compare.
    if (!output.a.h.a(this.__U8)) {
      throw new RSRuntimeException("Type mismatch with U8!");
    }
    forEach(0, null, output, null, options);
  }
  
  public void invoke_set_params_utils_box_convolve_gray(Allocation allocation1, Allocation allocation2, int value)
  {
    // 12 equals 8 for the two Allocation entries plus one 4-byte int, in parameter order.
    c packer = new c(12);
    packer.a(allocation1);
    packer.a(allocation2);
    packer.b(value);
    invoke(0, packer);
  }
}
