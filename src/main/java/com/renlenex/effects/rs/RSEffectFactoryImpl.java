/*
 * Implements RSEffectFactory on top of many RenderScript scripts that share one RenderScript
 * instance. Each script is built lazily on first use and kept until destroy. Most wrapper methods
 * follow one pattern. They push settings into a script with an invoke call, then launch its root
 * kernel N times, each time over a slice from 0 up to the b value of an allocation's Type, calling
 * c() on the shared RenderScript after each launch and stopping early when the cancellation token
 * asks. Composite methods such as applyFocalSoftenOnAllocation, applyEffect28OnAllocation and
 * pstShadowsAndHighlights chain these wrappers through temporary allocations they create and
 * destroy themselves. No method destroys an allocation passed in by its caller.
 */
package com.renlenex.effects.rs;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;
import android.support.v8.renderscript.m;
import android.support.v8.renderscript.r;

import bolts.CancellationToken;

import com.renlenex.effects.EffectsWrapper;
import com.renlenex.effects.RSEffectFactory;
import com.renlenex.effects.cache.Image;
import com.renlenex.effects.cache.ImageData;

import java.util.ArrayList;

/**
 * All state is the script fields plus mRenderScript. One instance therefore holds at most one
 * object per script class, and repeated calls on the same effect reuse that object with whatever
 * the latest invoke call set on it.
 */
public class RSEffectFactoryImpl implements RSEffectFactory {

    /**
     * Mode value that the two-allocation overload of the blend-with-mode wrapper always sends. The
     * four-argument overload takes its mode from the caller instead.
     */
    public static final int BLEND_MODE_LIGHTEN = 5;
    // number of row slices each kernel launch is split into
    public static final int N = 10;

    /**
     * Every script constructor, allocation helper and post-launch c() call uses this instance. It
     * is assigned once in a constructor and never replaced or destroyed by this class.
     */
    private RenderScript mRenderScript;

    private ScriptC_rs_utils_const_alpha_blend mScriptUtilsConstAlphaBlend;
    /**
     * Lazy getter pattern repeated for every script below. The first call builds the script
     * against mRenderScript and stores it, and later calls return the same object. No lock guards
     * the null check and the assignment.
     */
    private ScriptC_rs_utils_const_alpha_blend getScriptUtilsConstAlphaBlend(){
        if (mScriptUtilsConstAlphaBlend == null){
            mScriptUtilsConstAlphaBlend = new ScriptC_rs_utils_const_alpha_blend(mRenderScript);
        }
        return mScriptUtilsConstAlphaBlend;
    }

    private ScriptC_rs_utils_mask_alpha_blend mScriptUtilsMaskAlphaBlend;
    private ScriptC_rs_utils_mask_alpha_blend getScriptUtilsMaskAlphaBlend(){
        if (mScriptUtilsMaskAlphaBlend == null){
            mScriptUtilsMaskAlphaBlend = new ScriptC_rs_utils_mask_alpha_blend(mRenderScript);
        }
        return mScriptUtilsMaskAlphaBlend;
    }

    private ScriptC_rs_utils_blend_with_mode mScriptUtilsBlendWithMode;
    private ScriptC_rs_utils_blend_with_mode getScriptUtilsBlendWithMode(){
        if (mScriptUtilsBlendWithMode == null){
            mScriptUtilsBlendWithMode = new ScriptC_rs_utils_blend_with_mode(mRenderScript);
        }
        return mScriptUtilsBlendWithMode;
    }

    private ScriptC_rs_utils_convert_to_gray mScriptUtilsConvertToGray;
    private ScriptC_rs_utils_convert_to_gray getScriptUtilsConvertToGray(){
        if (mScriptUtilsConvertToGray == null){
            mScriptUtilsConvertToGray = new ScriptC_rs_utils_convert_to_gray(mRenderScript);
        }
        return mScriptUtilsConvertToGray;
    }

    private ScriptC_rs_utils_rgb_to_planar_ycc mScriptUtilsRGBToPlanarYCrCb;
    private ScriptC_rs_utils_rgb_to_planar_ycc getScriptUtilsRGBToPlanarYCrCb(){
        if (mScriptUtilsRGBToPlanarYCrCb == null){
            mScriptUtilsRGBToPlanarYCrCb = new ScriptC_rs_utils_rgb_to_planar_ycc(mRenderScript);
        }
        return mScriptUtilsRGBToPlanarYCrCb;
    }

    private ScriptC_rs_utils_tent_convolve_gray_float mScriptUtilsTentConvolveGrayFloat;
    private ScriptC_rs_utils_tent_convolve_gray_float getScriptUtilsTentConvolveGrayFloat(){
        if (mScriptUtilsTentConvolveGrayFloat == null){
            mScriptUtilsTentConvolveGrayFloat = new ScriptC_rs_utils_tent_convolve_gray_float(mRenderScript);
        }
        return mScriptUtilsTentConvolveGrayFloat;
    }

    private ScriptC_rs_utils_box_convolve mScriptUtilsBoxConvolve;
    /**
     * Reached only through the private box-convolve helper, which multiBoxConvolve calls once per
     * pass, so one script object serves every pass of every blur.
     */
    private ScriptC_rs_utils_box_convolve getScriptUtilsBoxConvolve(){
        if (mScriptUtilsBoxConvolve == null){
            mScriptUtilsBoxConvolve = new ScriptC_rs_utils_box_convolve(mRenderScript);
        }
        return mScriptUtilsBoxConvolve;
    }

    private ScriptC_rs_utils_box_convolve_gray mScriptUtilsBoxConvolveGray;
    /**
     * Reached only through the gray box-convolve helper, which multiBoxConvolveGray calls once per
     * pass.
     */
    private ScriptC_rs_utils_box_convolve_gray getScriptUtilsBoxConvolveGray(){
        if (mScriptUtilsBoxConvolveGray == null){
            mScriptUtilsBoxConvolveGray = new ScriptC_rs_utils_box_convolve_gray(mRenderScript);
        }
        return mScriptUtilsBoxConvolveGray;
    }

    private ScriptC_rs_utils_diff_blur_gray mScriptUtilsDiffBlurGray;
    private ScriptC_rs_utils_diff_blur_gray getScriptUtilsDiffBlurGray(){
        if (mScriptUtilsDiffBlurGray == null){
            mScriptUtilsDiffBlurGray = new ScriptC_rs_utils_diff_blur_gray(mRenderScript);
        }
        return mScriptUtilsDiffBlurGray;
    }

    private ScriptC_rs_utils_draw_circular_gradient mScriptUtilsDrawCircularGradient;
    private ScriptC_rs_utils_draw_circular_gradient getScriptUtilsDrawCircularGradient(){
        if (mScriptUtilsDrawCircularGradient == null){
            mScriptUtilsDrawCircularGradient = new ScriptC_rs_utils_draw_circular_gradient(mRenderScript);
        }
        return mScriptUtilsDrawCircularGradient;
    }

    private ScriptC_rs_utils_draw_circular_gradient_mask mScriptUtilsDrawCircularGradientMask;
    private ScriptC_rs_utils_draw_circular_gradient_mask getScriptUtilsDrawCircularGradientMask(){
        if (mScriptUtilsDrawCircularGradientMask == null){
            mScriptUtilsDrawCircularGradientMask = new ScriptC_rs_utils_draw_circular_gradient_mask(mRenderScript);
        }
        return mScriptUtilsDrawCircularGradientMask;
    }

    private ScriptC_rs_utils_apply_color_matrix mScriptUtilsApplyColorMatrix;
    private ScriptC_rs_utils_apply_color_matrix getScriptUtilsApplyColorMatrix(){
        if (mScriptUtilsApplyColorMatrix == null){
            mScriptUtilsApplyColorMatrix = new ScriptC_rs_utils_apply_color_matrix(mRenderScript);
        }
        return mScriptUtilsApplyColorMatrix;
    }

    private ScriptC_rs_utils_convert_RGBA_to_YUV mScriptUtilsConvertRGBAToYUV;
    private ScriptC_rs_utils_convert_RGBA_to_YUV getScriptUtilsConvertRGBAToYUV(){
        if (mScriptUtilsConvertRGBAToYUV == null){
            mScriptUtilsConvertRGBAToYUV = new ScriptC_rs_utils_convert_RGBA_to_YUV(mRenderScript);
        }
        return mScriptUtilsConvertRGBAToYUV;
    }

    private ScriptC_rs_utils_convert_YUV_to_RGBA mScriptUtilsConvertYUVToRGBA;
    private ScriptC_rs_utils_convert_YUV_to_RGBA getScriptUtilsConvertYUVToRGBA(){
        if (mScriptUtilsConvertYUVToRGBA == null){
            mScriptUtilsConvertYUVToRGBA = new ScriptC_rs_utils_convert_YUV_to_RGBA(mRenderScript);
        }
        return mScriptUtilsConvertYUVToRGBA;
    }

    private ScriptC_rs_utils_create_integral_image mScriptUtilsCreateIntegralImage;
    private ScriptC_rs_utils_create_integral_image getScriptUtilsCreateIntegralImage(){
        if (mScriptUtilsCreateIntegralImage == null){
            mScriptUtilsCreateIntegralImage = new ScriptC_rs_utils_create_integral_image(mRenderScript);
        }
        return mScriptUtilsCreateIntegralImage;
    }

    private ScriptC_rs_utils_unsharp_mask mScriptUtilsUnsharpMask;
    /**
     * Used only by unsharpMask, after that method has blurred its input into a temporary.
     */
    private ScriptC_rs_utils_unsharp_mask getScriptUtilsUnsharpMask(){
        if (mScriptUtilsUnsharpMask == null){
            mScriptUtilsUnsharpMask = new ScriptC_rs_utils_unsharp_mask(mRenderScript);
        }
        return mScriptUtilsUnsharpMask;
    }

    private ScriptC_rs_utils_correct_saturation mScriptUtilsCorrectSaturation;
    private ScriptC_rs_utils_correct_saturation getScriptUtilsCorrectSaturation(){
        if (mScriptUtilsCorrectSaturation == null){
            mScriptUtilsCorrectSaturation = new ScriptC_rs_utils_correct_saturation(mRenderScript);
        }
        return mScriptUtilsCorrectSaturation;
    }

    private ScriptC_rs_utils_pst_photo_filter mScriptUtilsPSTPhotoFilter;
    private ScriptC_rs_utils_pst_photo_filter getScriptUtilsPSTPhotoFilter(){
        if (mScriptUtilsPSTPhotoFilter == null){
            mScriptUtilsPSTPhotoFilter = new ScriptC_rs_utils_pst_photo_filter(mRenderScript);
        }
        return mScriptUtilsPSTPhotoFilter;
    }

    private ScriptC_rs_utils_pst_high_pass_filter mScriptUtilsPSTHighPassFilter;
    private ScriptC_rs_utils_pst_high_pass_filter getScriptUtilsPSTHighPassFilter(){
        if (mScriptUtilsPSTHighPassFilter == null){
            mScriptUtilsPSTHighPassFilter = new ScriptC_rs_utils_pst_high_pass_filter(mRenderScript);
        }
        return mScriptUtilsPSTHighPassFilter;
    }

    private ScriptC_rs_utils_pst_black_and_white mScriptUtilsPSTBlackAndWhite;
    private ScriptC_rs_utils_pst_black_and_white getScriptUtilsPSTBlackAndWhite(){
        if (mScriptUtilsPSTBlackAndWhite == null){
            mScriptUtilsPSTBlackAndWhite = new ScriptC_rs_utils_pst_black_and_white(mRenderScript);
        }
        return mScriptUtilsPSTBlackAndWhite;
    }

    private ScriptC_rs_utils_pst_shadows_and_highlights mScriptUtilsPSTShadowsAndHighlights;
    private ScriptC_rs_utils_pst_shadows_and_highlights getScriptUtilsPSTShadowsAndHighlights(){
        if (mScriptUtilsPSTShadowsAndHighlights == null){
            mScriptUtilsPSTShadowsAndHighlights = new ScriptC_rs_utils_pst_shadows_and_highlights(mRenderScript);
        }
        return mScriptUtilsPSTShadowsAndHighlights;
    }

    private ScriptC_rs_utils_pst_selective_color_relative mScriptUtilsPSTSelectiveColorRelative;
    private ScriptC_rs_utils_pst_selective_color_relative getScriptUtilsPSTSelectiveColorRelative(){
        if (mScriptUtilsPSTSelectiveColorRelative == null){
            mScriptUtilsPSTSelectiveColorRelative = new ScriptC_rs_utils_pst_selective_color_relative(mRenderScript);
        }
        return mScriptUtilsPSTSelectiveColorRelative;
    }

    private ScriptC_rs_focalzoom mScriptFocalZoom;
    /**
     * Unlike the other getters this one is public, so code outside the class can reach the same
     * cached focal zoom script that the focal zoom wrapper configures and launches.
     */
    public ScriptC_rs_focalzoom getScriptFocalZoom() {
        if (mScriptFocalZoom == null){
            mScriptFocalZoom = new ScriptC_rs_focalzoom(mRenderScript);
        }
        return mScriptFocalZoom;
    }

    private ScriptC_rs_cinerama mScriptCinerama;
    private ScriptC_rs_cinerama getScriptCinerama(){
        if (mScriptCinerama == null){
            mScriptCinerama = new ScriptC_rs_cinerama(mRenderScript);
        }
        return mScriptCinerama;
    }

    private ScriptC_rs_yestercolor mScriptYestercolor;
    private ScriptC_rs_yestercolor getScriptYestercolor(){
        if (mScriptYestercolor == null){
            mScriptYestercolor = new ScriptC_rs_yestercolor(mRenderScript);
        }
        return mScriptYestercolor;
    }

    private ScriptC_rs_dusk mScriptDusk;
    private ScriptC_rs_dusk getScriptDusk(){
        if (mScriptDusk == null){
            mScriptDusk = new ScriptC_rs_dusk(mRenderScript);
        }
        return mScriptDusk;
    }

    private ScriptC_rs_stenciler_1 mScriptStenciler_1;
    private ScriptC_rs_stenciler_1 getScriptStenciler_1(){
        if (mScriptStenciler_1 == null){
            mScriptStenciler_1 = new ScriptC_rs_stenciler_1(mRenderScript);
        }
        return mScriptStenciler_1;
    }

    private ScriptC_rs_stenciler_2 mScriptStenciler_2;
    private ScriptC_rs_stenciler_2 getScriptStenciler_2(){
        if (mScriptStenciler_2 == null){
            mScriptStenciler_2 = new ScriptC_rs_stenciler_2(mRenderScript);
        }
        return mScriptStenciler_2;
    }

    private ScriptC_rs_cartoonizer_1 mScriptCartoonizer_1;
    private ScriptC_rs_cartoonizer_1 getScriptCartoonizer_1(){
        if (mScriptCartoonizer_1 == null){
            mScriptCartoonizer_1 = new ScriptC_rs_cartoonizer_1(mRenderScript);
        }
        return mScriptCartoonizer_1;
    }

    private ScriptC_rs_cartoonizer_2 mScriptCartoonizer_2;
    private ScriptC_rs_cartoonizer_2 getScriptCartoonizer_2(){
        if (mScriptCartoonizer_2 == null){
            mScriptCartoonizer_2 = new ScriptC_rs_cartoonizer_2(mRenderScript);
        }
        return mScriptCartoonizer_2;
    }

    private ScriptC_rs_sketcher_1 mScriptSketcher_1;
    private ScriptC_rs_sketcher_1 getScriptSketcher_1(){
        if (mScriptSketcher_1 == null){
            mScriptSketcher_1 = new ScriptC_rs_sketcher_1(mRenderScript);
        }
        return mScriptSketcher_1;
    }

    private ScriptC_rs_sketcher_2 mScriptSketcher_2;
    private ScriptC_rs_sketcher_2 getScriptSketcher_2(){
        if (mScriptSketcher_2 == null){
            mScriptSketcher_2 = new ScriptC_rs_sketcher_2(mRenderScript);
        }
        return mScriptSketcher_2;
    }

    private ScriptC_rs_sketcher_3 mScriptSketcher_3;
    private ScriptC_rs_sketcher_3 getScriptSketcher_3(){
        if (mScriptSketcher_3 == null){
            mScriptSketcher_3 = new ScriptC_rs_sketcher_3(mRenderScript);
        }
        return mScriptSketcher_3;
    }

    private ScriptC_rs_orton_1 mScriptOrton_1;
    private ScriptC_rs_orton_1 getScriptOrton_1(){
        if (mScriptOrton_1 == null){
            mScriptOrton_1 = new ScriptC_rs_orton_1(mRenderScript);
        }
        return mScriptOrton_1;
    }

    private ScriptC_rs_orton_2 mScriptOrton_2;
    private ScriptC_rs_orton_2 getScriptOrton_2(){
        if (mScriptOrton_2 == null){
            mScriptOrton_2 = new ScriptC_rs_orton_2(mRenderScript);
        }
        return mScriptOrton_2;
    }

    private ScriptC_rs_lomo mScriptLomo;
    private ScriptC_rs_lomo getScriptLomo(){
        if (mScriptLomo == null){
            mScriptLomo = new ScriptC_rs_lomo(mRenderScript);
        }
        return mScriptLomo;
    }

    private ScriptC_rs_vintage mScriptVintage;
    private ScriptC_rs_vintage getScriptVintage(){
        if (mScriptVintage == null){
            mScriptVintage = new ScriptC_rs_vintage(mRenderScript);
        }
        return mScriptVintage;
    }

    private ScriptC_rs_crossprocessing mScriptCrossprocessing;
    private ScriptC_rs_crossprocessing getScriptCrossprocessing(){
        if (mScriptCrossprocessing == null){
            mScriptCrossprocessing = new ScriptC_rs_crossprocessing(mRenderScript);
        }
        return mScriptCrossprocessing;
    }

    private ScriptC_rs_crossprocess mScriptCrossprocess;
    private ScriptC_rs_crossprocess getScriptCrossprocess(){
        if (mScriptCrossprocess == null){
            mScriptCrossprocess = new ScriptC_rs_crossprocess(mRenderScript);
        }
        return mScriptCrossprocess;
    }

    private ScriptC_rs_hdr_1 mScriptHDR_1;
    private ScriptC_rs_hdr_1 getScriptHDR_1(){
        if (mScriptHDR_1 == null){
            mScriptHDR_1 = new ScriptC_rs_hdr_1(mRenderScript);
        }
        return mScriptHDR_1;
    }

    private ScriptC_rs_hdr_2 mScriptHDR_2;
    private ScriptC_rs_hdr_2 getScriptHDR_2(){
        if (mScriptHDR_2 == null){
            mScriptHDR_2 = new ScriptC_rs_hdr_2(mRenderScript);
        }
        return mScriptHDR_2;
    }

    private ScriptC_rs_pencil_1 mScriptPencil_1;
    private ScriptC_rs_pencil_1 getScriptPencil_1(){
        if (mScriptPencil_1 == null){
            mScriptPencil_1 = new ScriptC_rs_pencil_1(mRenderScript);
        }
        return mScriptPencil_1;
    }

    private ScriptC_rs_pencil_2 mScriptPencil_2;
    private ScriptC_rs_pencil_2 getScriptPencil_2(){
        if (mScriptPencil_2 == null){
            mScriptPencil_2 = new ScriptC_rs_pencil_2(mRenderScript);
        }
        return mScriptPencil_2;
    }

    private ScriptC_rs_holgaart4_1 mScriptHolgaart4_1;
    private ScriptC_rs_holgaart4_1 getScriptHolgaart4_1(){
        if (mScriptHolgaart4_1 == null){
            mScriptHolgaart4_1 = new ScriptC_rs_holgaart4_1(mRenderScript);
        }
        return mScriptHolgaart4_1;
    }

    private ScriptC_rs_holgaart4_2 mScriptHolgaart4_2;
    private ScriptC_rs_holgaart4_2 getScriptHolgaart4_2(){
        if (mScriptHolgaart4_2 == null){
            mScriptHolgaart4_2 = new ScriptC_rs_holgaart4_2(mRenderScript);
        }
        return mScriptHolgaart4_2;
    }

    private ScriptC_rs_blackandwhite mScriptBlackandwhite;
    private ScriptC_rs_blackandwhite getScriptBlackandwhite(){
        if (mScriptBlackandwhite == null){
            mScriptBlackandwhite = new ScriptC_rs_blackandwhite(mRenderScript);
        }
        return mScriptBlackandwhite;
    }

    private ScriptC_rs_soften mScriptSoften;
    private ScriptC_rs_soften getScriptSoften(){
        if (mScriptSoften == null){
            mScriptSoften = new ScriptC_rs_soften(mRenderScript);
        }
        return mScriptSoften;
    }

    private ScriptC_rs_focalsoften mScriptFocalSoften;
    private ScriptC_rs_focalsoften getScriptFocalSoften(){
        if (mScriptFocalSoften == null){
            mScriptFocalSoften = new ScriptC_rs_focalsoften(mRenderScript);
        }
        return mScriptFocalSoften;
    }

    private ScriptC_rs_comicboom mScriptComicboom;
    private ScriptC_rs_comicboom getScriptComicboom(){
        if (mScriptComicboom == null){
            mScriptComicboom = new ScriptC_rs_comicboom(mRenderScript);
        }
        return mScriptComicboom;
    }

    private ScriptC_rs_neoncola mScriptNeoncola;
    private ScriptC_rs_neoncola getScriptNeoncola(){
        if (mScriptNeoncola == null){
            mScriptNeoncola = new ScriptC_rs_neoncola(mRenderScript);
        }
        return mScriptNeoncola;
    }

    private ScriptC_rs_acquarello mScriptAcquarello;
    private ScriptC_rs_acquarello getScriptAcquarello(){
        if (mScriptAcquarello == null){
            mScriptAcquarello = new ScriptC_rs_acquarello(mRenderScript);
        }
        return mScriptAcquarello;
    }

    private ScriptC_rs_sketchup mScriptSketchup;
    private ScriptC_rs_sketchup getScriptSketchup(){
        if (mScriptSketchup == null){
            mScriptSketchup = new ScriptC_rs_sketchup(mRenderScript);
        }
        return mScriptSketchup;
    }

    private ScriptC_rs_contours mScriptContours;
    private ScriptC_rs_contours getScriptContours(){
        if (mScriptContours == null){
            mScriptContours = new ScriptC_rs_contours(mRenderScript);
        }
        return mScriptContours;
    }

    private ScriptC_rs_bleaching mScriptBleaching;
    private ScriptC_rs_bleaching getScriptBleaching(){
        if (mScriptBleaching == null){
            mScriptBleaching = new ScriptC_rs_bleaching(mRenderScript);
        }
        return mScriptBleaching;
    }

    private ScriptC_rs_grannyspaper mScriptGrannyspaper;
    private ScriptC_rs_grannyspaper getScriptGrannyspaper(){
        if (mScriptGrannyspaper == null){
            mScriptGrannyspaper = new ScriptC_rs_grannyspaper(mRenderScript);
        }
        return mScriptGrannyspaper;
    }

    private ScriptC_rs_pastelperfect mScriptPastelperfect;
    private ScriptC_rs_pastelperfect getScriptPastelperfect(){
        if (mScriptPastelperfect == null){
            mScriptPastelperfect = new ScriptC_rs_pastelperfect(mRenderScript);
        }
        return mScriptPastelperfect;
    }

    private ScriptC_rs_smartblur mScriptSmartblure;
    private ScriptC_rs_smartblur getScriptSmartblure(){
        if (mScriptSmartblure == null){
            mScriptSmartblure = new ScriptC_rs_smartblur(mRenderScript);
        }
        return mScriptSmartblure;
    }

    private ScriptC_rs_holgaart1 mScriptHolgaart1;
    private ScriptC_rs_holgaart1 getScriptHolgaart1(){
        if (mScriptHolgaart1 == null){
            mScriptHolgaart1 = new ScriptC_rs_holgaart1(mRenderScript);
        }
        return mScriptHolgaart1;
    }

    private ScriptC_rs_sunlesstan mScriptSunlesstan;
    private ScriptC_rs_sunlesstan getScriptSunlesstan(){
        if (mScriptSunlesstan == null){
            mScriptSunlesstan = new ScriptC_rs_sunlesstan(mRenderScript);
        }
        return mScriptSunlesstan;
    }

    private ScriptC_rs_unitedcolors mScriptUnitedcolors;
    private ScriptC_rs_unitedcolors getScriptUnitedcolors(){
        if (mScriptUnitedcolors == null){
            mScriptUnitedcolors = new ScriptC_rs_unitedcolors(mRenderScript);
        }
        return mScriptUnitedcolors;
    }

    private ScriptC_rs_vignette mScriptVignette;
    private ScriptC_rs_vignette getScriptVignette(){
        if (mScriptVignette == null){
            mScriptVignette = new ScriptC_rs_vignette(mRenderScript);
        }
        return mScriptVignette;
    }

    private ScriptC_rs_halftonedots_1 mScriptHalftonedots_1;
    private ScriptC_rs_halftonedots_1 getScriptHalftonedots_1(){
        if (mScriptHalftonedots_1 == null){
            mScriptHalftonedots_1 = new ScriptC_rs_halftonedots_1(mRenderScript);
        }
        return mScriptHalftonedots_1;
    }

    private ScriptC_rs_halftonedots_2 mScriptHalftonedots_2;
    private ScriptC_rs_halftonedots_2 getScriptHalftonedots_2(){
        if (mScriptHalftonedots_2 == null){
            mScriptHalftonedots_2 = new ScriptC_rs_halftonedots_2(mRenderScript);
        }
        return mScriptHalftonedots_2;
    }

    private ScriptC_rs_motionblur_1 mScriptMotionblur_1;
    private ScriptC_rs_motionblur_1 getScriptMotionblur_1(){
        if (mScriptMotionblur_1 == null){
            mScriptMotionblur_1 = new ScriptC_rs_motionblur_1(mRenderScript);
        }
        return mScriptMotionblur_1;
    }

    private ScriptC_rs_motionblur_2 mScriptMotionblur_2;
    private ScriptC_rs_motionblur_2 getScriptMotionblur_2(){
        if (mScriptMotionblur_2 == null){
            mScriptMotionblur_2 = new ScriptC_rs_motionblur_2(mRenderScript);
        }
        return mScriptMotionblur_2;
    }

    private ScriptC_rs_tranquil mScriptTranquil;
    private ScriptC_rs_tranquil getScriptTranquil(){
        if (mScriptTranquil == null){
            mScriptTranquil = new ScriptC_rs_tranquil(mRenderScript);
        }
        return mScriptTranquil;
    }

    private ScriptC_rs_posterize mScriptPosterize;
    private ScriptC_rs_posterize getScriptPosterize(){
        if (mScriptPosterize == null){
            mScriptPosterize = new ScriptC_rs_posterize(mRenderScript);
        }
        return mScriptPosterize;
    }

    private ScriptC_rs_lensblur mScriptLensblur;
    private ScriptC_rs_lensblur getScriptLensblur(){
        if (mScriptLensblur == null){
            mScriptLensblur = new ScriptC_rs_lensblur(mRenderScript);
        }
        return mScriptLensblur;
    }

    private ScriptC_rs_seafoam_light_cross mScriptSeafoamLightCross;
    private ScriptC_rs_seafoam_light_cross getScriptSeafoamLightCross(){
        if (mScriptSeafoamLightCross == null){
            mScriptSeafoamLightCross = new ScriptC_rs_seafoam_light_cross(mRenderScript);
        }
        return mScriptSeafoamLightCross;
    }

    private ScriptC_rs_sharpen_dodger mScriptSharpenDodger;
    private ScriptC_rs_sharpen_dodger getScriptSharpenDodger(){
        if (mScriptSharpenDodger == null){
            mScriptSharpenDodger = new ScriptC_rs_sharpen_dodger(mRenderScript);
        }
        return mScriptSharpenDodger;
    }

    private ScriptC_rs_vignette_orchid_1 mScriptVignetteOrchid_1;
    private ScriptC_rs_vignette_orchid_1 getScriptVignetteOrchid_1(){
        if (mScriptVignetteOrchid_1 == null){
            mScriptVignetteOrchid_1 = new ScriptC_rs_vignette_orchid_1(mRenderScript);
        }
        return mScriptVignetteOrchid_1;
    }

    private ScriptC_rs_vignette_orchid_2 mScriptVignetteOrchid_2;
    private ScriptC_rs_vignette_orchid_2 getScriptVignetteOrchid_2(){
        if (mScriptVignetteOrchid_2 == null){
            mScriptVignetteOrchid_2 = new ScriptC_rs_vignette_orchid_2(mRenderScript);
        }
        return mScriptVignetteOrchid_2;
    }

    private ScriptC_rs_vintage_ivory mScriptVintageIvory;
    private ScriptC_rs_vintage_ivory getScriptVintageIvory(){
        if (mScriptVintageIvory == null){
            mScriptVintageIvory = new ScriptC_rs_vintage_ivory(mRenderScript);
        }
        return mScriptVintageIvory;
    }

    private ScriptC_rs_warming_amber_1 mScriptWarmingAmber_1;
    private ScriptC_rs_warming_amber_1 getScriptWarmingAmber_1(){
        if (mScriptWarmingAmber_1 == null){
            mScriptWarmingAmber_1 = new ScriptC_rs_warming_amber_1(mRenderScript);
        }
        return mScriptWarmingAmber_1;
    }

    private ScriptC_rs_warming_amber_2 mScriptWarmingAmber_2;
    private ScriptC_rs_warming_amber_2 getScriptWarmingAmber_2(){
        if (mScriptWarmingAmber_2 == null){
            mScriptWarmingAmber_2 = new ScriptC_rs_warming_amber_2(mRenderScript);
        }
        return mScriptWarmingAmber_2;
    }

    private ScriptC_rs_warming_amber_3 mScriptWarmingAmber_3;
    private ScriptC_rs_warming_amber_3 getScriptWarmingAmber_3(){
        if (mScriptWarmingAmber_3 == null){
            mScriptWarmingAmber_3 = new ScriptC_rs_warming_amber_3(mRenderScript);
        }
        return mScriptWarmingAmber_3;
    }

    private ScriptC_rs_shadows_and_highlights mScriptShadowsAndHighlights;
    private ScriptC_rs_shadows_and_highlights getScriptShadowsAndHighlights(){
        if (mScriptShadowsAndHighlights == null){
            mScriptShadowsAndHighlights = new ScriptC_rs_shadows_and_highlights(mRenderScript);
        }
        return mScriptShadowsAndHighlights;
    }

    private ScriptC_rs_tint_and_temperature mScriptTintAndTemperature;
    private ScriptC_rs_tint_and_temperature getScriptTintAndTemperature(){
        if (mScriptTintAndTemperature == null){
            mScriptTintAndTemperature = new ScriptC_rs_tint_and_temperature(mRenderScript);
        }
        return mScriptTintAndTemperature;
    }

    private ScriptC_rs_effect_4_1 mScriptEffect4_1;
    private ScriptC_rs_effect_4_1 getScriptEffect4_1(){
        if (mScriptEffect4_1 == null){
            mScriptEffect4_1 = new ScriptC_rs_effect_4_1(mRenderScript);
        }
        return mScriptEffect4_1;
    }

    private ScriptC_rs_effect_4_2 mScriptEffect4_2;
    private ScriptC_rs_effect_4_2 getScriptEffect4_2(){
        if (mScriptEffect4_2 == null){
            mScriptEffect4_2 = new ScriptC_rs_effect_4_2(mRenderScript);
        }
        return mScriptEffect4_2;
    }

    private ScriptC_rs_effect_4_3 mScriptEffect4_3;
    private ScriptC_rs_effect_4_3 getScriptEffect4_3(){
        if (mScriptEffect4_3 == null){
            mScriptEffect4_3 = new ScriptC_rs_effect_4_3(mRenderScript);
        }
        return mScriptEffect4_3;
    }

    private ScriptC_rs_effect_7 mScriptEffect7;
    private ScriptC_rs_effect_7 getScriptEffect7(){
        if (mScriptEffect7 == null){
            mScriptEffect7 = new ScriptC_rs_effect_7(mRenderScript);
        }
        return mScriptEffect7;
    }

    private ScriptC_rs_effect_12 mScriptEffect12;
    private ScriptC_rs_effect_12 getScriptEffect12(){
        if (mScriptEffect12 == null){
            mScriptEffect12 = new ScriptC_rs_effect_12(mRenderScript);
        }
        return mScriptEffect12;
    }

    private ScriptC_rs_effect_13 mScriptEffect13;
    private ScriptC_rs_effect_13 getScriptEffect13(){
        if (mScriptEffect13 == null){
            mScriptEffect13 = new ScriptC_rs_effect_13(mRenderScript);
        }
        return mScriptEffect13;
    }

    private ScriptC_rs_effect_14 mScriptEffect14;
    private ScriptC_rs_effect_14 getScriptEffect14(){
        if (mScriptEffect14 == null){
            mScriptEffect14 = new ScriptC_rs_effect_14(mRenderScript);
        }
        return mScriptEffect14;
    }

    private ScriptC_rs_effect_24_1 mScriptEffect24_1;
    private ScriptC_rs_effect_24_1 getScriptEffect24_1(){
        if (mScriptEffect24_1 == null){
            mScriptEffect24_1 = new ScriptC_rs_effect_24_1(mRenderScript);
        }
        return mScriptEffect24_1;
    }

    private ScriptC_rs_effect_24_2 mScriptEffect24_2;
    private ScriptC_rs_effect_24_2 getScriptEffect24_2(){
        if (mScriptEffect24_2 == null){
            mScriptEffect24_2 = new ScriptC_rs_effect_24_2(mRenderScript);
        }
        return mScriptEffect24_2;
    }

    private ScriptC_rs_effect_24_3 mScriptEffect24_3;
    private ScriptC_rs_effect_24_3 getScriptEffect24_3(){
        if (mScriptEffect24_3 == null){
            mScriptEffect24_3 = new ScriptC_rs_effect_24_3(mRenderScript);
        }
        return mScriptEffect24_3;
    }

    private ScriptC_rs_effect_28_1 mScriptEffect28_1;
    private ScriptC_rs_effect_28_1 getScriptEffect28_1(){
        if (mScriptEffect28_1 == null){
            mScriptEffect28_1 = new ScriptC_rs_effect_28_1(mRenderScript);
        }
        return mScriptEffect28_1;
    }

    private ScriptC_rs_effect_28_2 mScriptEffect28_2;
    private ScriptC_rs_effect_28_2 getScriptEffect28_2(){
        if (mScriptEffect28_2 == null){
            mScriptEffect28_2 = new ScriptC_rs_effect_28_2(mRenderScript);
        }
        return mScriptEffect28_2;
    }

    private ScriptC_rs_effect_28_3 mScriptEffect28_3;
    private ScriptC_rs_effect_28_3 getScriptEffect28_3(){
        if (mScriptEffect28_3 == null){
            mScriptEffect28_3 = new ScriptC_rs_effect_28_3(mRenderScript);
        }
        return mScriptEffect28_3;
    }

    private ScriptC_rs_effect_40 mScriptEffect40;
    private ScriptC_rs_effect_40 getScriptEffect40(){
        if (mScriptEffect40 == null){
            mScriptEffect40 = new ScriptC_rs_effect_40(mRenderScript);
        }
        return mScriptEffect40;
    }

    private ScriptC_rs_selective_adjustment mScriptSelectiveAdjustment;
    private ScriptC_rs_selective_adjustment getScriptSelectiveAdjustment(){
        if (mScriptSelectiveAdjustment == null){
            mScriptSelectiveAdjustment = new ScriptC_rs_selective_adjustment(mRenderScript);
        }
        return mScriptSelectiveAdjustment;
    }

    private ScriptC_rs_selective_adjustment_mask mScriptSelectiveAdjustmentMask;
    private ScriptC_rs_selective_adjustment_mask getScriptSelectiveAdjustmentMask(){
        if (mScriptSelectiveAdjustmentMask == null){
            mScriptSelectiveAdjustmentMask = new ScriptC_rs_selective_adjustment_mask(mRenderScript);
        }
        return mScriptSelectiveAdjustmentMask;
    }

    private ScriptC_rs_calculate_adjust_difference mScriptCalculateAdjustDifference;
    private ScriptC_rs_calculate_adjust_difference getScriptCalculateAdjustDifference(){
        if (mScriptCalculateAdjustDifference == null){
            mScriptCalculateAdjustDifference = new ScriptC_rs_calculate_adjust_difference(mRenderScript);
        }
        return mScriptCalculateAdjustDifference;
    }

    private ScriptC_rs_utils_convert_RGBA_to_LAB mScriptUtilsConvertRGBAToLAB;
    /**
     * Used only by mScriptUtilsConvertRGBAToLABforEach_root, which
     * applySelectiveAdjustmentUtilsRGBAtoLAB delegates to.
     */
    private ScriptC_rs_utils_convert_RGBA_to_LAB getScriptUtilsConvertRGBAToLAB(){
        if (mScriptUtilsConvertRGBAToLAB == null){
            mScriptUtilsConvertRGBAToLAB = new ScriptC_rs_utils_convert_RGBA_to_LAB(mRenderScript);
        }
        return mScriptUtilsConvertRGBAToLAB;
    }

    /**
     * Uses the caller's RenderScript as given. destroy later releases the scripts built on it, but
     * never this RenderScript.
     */
    public RSEffectFactoryImpl(RenderScript mRenderScript) {
        this.mRenderScript = mRenderScript;
    }

    /**
     * Obtains the RenderScript by calling RenderScript.a with the context. This class never
     * destroys it either.
     */
    public RSEffectFactoryImpl(Context context) {
        mRenderScript = RenderScript.a(context);
    }

    /**
     * Calls destroy on every script whose getter has run at least once, skipping the null fields,
     * in field declaration order. It neither clears the fields nor touches mRenderScript, so a
     * getter called afterwards returns the same object instead of building a new one. Allocations
     * made by the helper methods are not tracked here and stay the caller's to destroy.
     */
    @Override
    public void destroy() {
        if (mScriptUtilsConstAlphaBlend != null) {
            mScriptUtilsConstAlphaBlend.destroy();
        }
        if (mScriptUtilsMaskAlphaBlend != null) {
            mScriptUtilsMaskAlphaBlend.destroy();
        }
        if (mScriptUtilsBlendWithMode != null) {
            mScriptUtilsBlendWithMode.destroy();
        }
        if (mScriptUtilsConvertToGray != null) {
            mScriptUtilsConvertToGray.destroy();
        }
        if (mScriptUtilsRGBToPlanarYCrCb != null) {
            mScriptUtilsRGBToPlanarYCrCb.destroy();
        }
        if (mScriptUtilsTentConvolveGrayFloat != null) {
            mScriptUtilsTentConvolveGrayFloat.destroy();
        }
        if (mScriptUtilsBoxConvolve != null) {
            mScriptUtilsBoxConvolve.destroy();
        }
        if (mScriptUtilsBoxConvolveGray != null) {
            mScriptUtilsBoxConvolveGray.destroy();
        }
        if (mScriptUtilsDiffBlurGray != null) {
            mScriptUtilsDiffBlurGray.destroy();
        }
        if (mScriptUtilsDrawCircularGradient != null) {
            mScriptUtilsDrawCircularGradient.destroy();
        }
        if (mScriptUtilsDrawCircularGradientMask != null) {
            mScriptUtilsDrawCircularGradientMask.destroy();
        }
        if (mScriptUtilsApplyColorMatrix != null) {
            mScriptUtilsApplyColorMatrix.destroy();
        }
        if (mScriptUtilsConvertRGBAToYUV != null) {
            mScriptUtilsConvertRGBAToYUV.destroy();
        }
        if (mScriptUtilsConvertYUVToRGBA != null) {
            mScriptUtilsConvertYUVToRGBA.destroy();
        }
        if (mScriptUtilsCreateIntegralImage != null) {
            mScriptUtilsCreateIntegralImage.destroy();
        }
        if (mScriptUtilsUnsharpMask != null) {
            mScriptUtilsUnsharpMask.destroy();
        }
        if (mScriptUtilsCorrectSaturation != null) {
            mScriptUtilsCorrectSaturation.destroy();
        }
        if (mScriptUtilsPSTPhotoFilter != null) {
            mScriptUtilsPSTPhotoFilter.destroy();
        }
        if (mScriptUtilsPSTHighPassFilter != null) {
            mScriptUtilsPSTHighPassFilter.destroy();
        }
        if (mScriptUtilsPSTBlackAndWhite != null) {
            mScriptUtilsPSTBlackAndWhite.destroy();
        }
        if (mScriptUtilsPSTShadowsAndHighlights != null) {
            mScriptUtilsPSTShadowsAndHighlights.destroy();
        }
        if (mScriptUtilsPSTSelectiveColorRelative != null) {
            mScriptUtilsPSTSelectiveColorRelative.destroy();
        }
        if (mScriptFocalZoom != null) {
            mScriptFocalZoom.destroy();
        }
        if (mScriptCinerama != null) {
            mScriptCinerama.destroy();
        }
        if (mScriptYestercolor != null) {
            mScriptYestercolor.destroy();
        }
        if (mScriptDusk != null) {
            mScriptDusk.destroy();
        }
        if (mScriptStenciler_1 != null) {
            mScriptStenciler_1.destroy();
        }
        if (mScriptStenciler_2 != null) {
            mScriptStenciler_2.destroy();
        }
        if (mScriptCartoonizer_1 != null) {
            mScriptCartoonizer_1.destroy();
        }
        if (mScriptCartoonizer_2 != null) {
            mScriptCartoonizer_2.destroy();
        }
        if (mScriptSketcher_1 != null) {
            mScriptSketcher_1.destroy();
        }
        if (mScriptSketcher_2 != null) {
            mScriptSketcher_2.destroy();
        }
        if (mScriptSketcher_3 != null) {
            mScriptSketcher_3.destroy();
        }
        if (mScriptOrton_1 != null) {
            mScriptOrton_1.destroy();
        }
        if (mScriptOrton_2 != null) {
            mScriptOrton_2.destroy();
        }
        if (mScriptLomo != null) {
            mScriptLomo.destroy();
        }
        if (mScriptVintage != null) {
            mScriptVintage.destroy();
        }
        if (mScriptCrossprocessing != null) {
            mScriptCrossprocessing.destroy();
        }
        if (mScriptCrossprocess != null) {
            mScriptCrossprocess.destroy();
        }
        if (mScriptHDR_1 != null) {
            mScriptHDR_1.destroy();
        }
        if (mScriptHDR_2 != null) {
            mScriptHDR_2.destroy();
        }
        if (mScriptPencil_1 != null) {
            mScriptPencil_1.destroy();
        }
        if (mScriptPencil_2 != null) {
            mScriptPencil_2.destroy();
        }
        if (mScriptHolgaart4_1 != null) {
            mScriptHolgaart4_1.destroy();
        }
        if (mScriptHolgaart4_2 != null) {
            mScriptHolgaart4_2.destroy();
        }
        if (mScriptBlackandwhite != null) {
            mScriptBlackandwhite.destroy();
        }
        if (mScriptSoften != null) {
            mScriptSoften.destroy();
        }
        if (mScriptFocalSoften != null) {
            mScriptFocalSoften.destroy();
        }
        if (mScriptComicboom != null) {
            mScriptComicboom.destroy();
        }
        if (mScriptNeoncola != null) {
            mScriptNeoncola.destroy();
        }
        if (mScriptAcquarello != null) {
            mScriptAcquarello.destroy();
        }
        if (mScriptSketchup != null) {
            mScriptSketchup.destroy();
        }
        if (mScriptContours != null) {
            mScriptContours.destroy();
        }
        if (mScriptBleaching != null) {
            mScriptBleaching.destroy();
        }
        if (mScriptGrannyspaper != null) {
            mScriptGrannyspaper.destroy();
        }
        if (mScriptPastelperfect != null) {
            mScriptPastelperfect.destroy();
        }
        if (mScriptSmartblure != null) {
            mScriptSmartblure.destroy();
        }
        if (mScriptHolgaart1 != null) {
            mScriptHolgaart1.destroy();
        }
        if (mScriptSunlesstan != null) {
            mScriptSunlesstan.destroy();
        }
        if (mScriptUnitedcolors != null) {
            mScriptUnitedcolors.destroy();
        }
        if (mScriptVignette != null) {
            mScriptVignette.destroy();
        }
        if (mScriptHalftonedots_1 != null) {
            mScriptHalftonedots_1.destroy();
        }
        if (mScriptHalftonedots_2 != null) {
            mScriptHalftonedots_2.destroy();
        }
        if (mScriptMotionblur_1 != null) {
            mScriptMotionblur_1.destroy();
        }
        if (mScriptMotionblur_2 != null) {
            mScriptMotionblur_2.destroy();
        }
        if (mScriptTranquil != null) {
            mScriptTranquil.destroy();
        }
        if (mScriptPosterize != null) {
            mScriptPosterize.destroy();
        }
        if (mScriptLensblur != null) {
            mScriptLensblur.destroy();
        }
        if (mScriptSeafoamLightCross != null) {
            mScriptSeafoamLightCross.destroy();
        }
        if (mScriptSharpenDodger != null) {
            mScriptSharpenDodger.destroy();
        }
        if (mScriptVignetteOrchid_1 != null) {
            mScriptVignetteOrchid_1.destroy();
        }
        if (mScriptVignetteOrchid_2 != null) {
            mScriptVignetteOrchid_2.destroy();
        }
        if (mScriptVintageIvory != null) {
            mScriptVintageIvory.destroy();
        }
        if (mScriptWarmingAmber_1 != null) {
            mScriptWarmingAmber_1.destroy();
        }
        if (mScriptWarmingAmber_2 != null) {
            mScriptWarmingAmber_2.destroy();
        }
        if (mScriptWarmingAmber_3 != null) {
            mScriptWarmingAmber_3.destroy();
        }
        if (mScriptShadowsAndHighlights != null) {
            mScriptShadowsAndHighlights.destroy();
        }
        if (mScriptTintAndTemperature != null) {
            mScriptTintAndTemperature.destroy();
        }
        if (mScriptEffect4_1 != null) {
            mScriptEffect4_1.destroy();
        }
        if (mScriptEffect4_2 != null) {
            mScriptEffect4_2.destroy();
        }
        if (mScriptEffect4_3 != null) {
            mScriptEffect4_3.destroy();
        }
        if (mScriptEffect7 != null) {
            mScriptEffect7.destroy();
        }
        if (mScriptEffect12 != null) {
            mScriptEffect12.destroy();
        }
        if (mScriptEffect13 != null) {
            mScriptEffect13.destroy();
        }
        if (mScriptEffect14 != null) {
            mScriptEffect14.destroy();
        }
        if (mScriptEffect24_1 != null) {
            mScriptEffect24_1.destroy();
        }
        if (mScriptEffect24_2 != null) {
            mScriptEffect24_2.destroy();
        }
        if (mScriptEffect24_3 != null) {
            mScriptEffect24_3.destroy();
        }
        if (mScriptEffect28_1 != null) {
            mScriptEffect28_1.destroy();
        }
        if (mScriptEffect28_2 != null) {
            mScriptEffect28_2.destroy();
        }
        if (mScriptEffect28_3 != null) {
            mScriptEffect28_3.destroy();
        }
        if (mScriptEffect40 != null) {
            mScriptEffect40.destroy();
        }
        if (mScriptSelectiveAdjustment != null) {
            mScriptSelectiveAdjustment.destroy();
        }
        if (mScriptSelectiveAdjustmentMask != null) {
            mScriptSelectiveAdjustmentMask.destroy();
        }
        if (mScriptCalculateAdjustDifference != null) {
            mScriptCalculateAdjustDifference.destroy();
        }
        if (mScriptUtilsConvertRGBAToLAB != null) {
            mScriptUtilsConvertRGBAToLAB.destroy();
        }
    }

    /**
     * Lets callers build their own allocations and scripts against the same RenderScript that
     * every script here was created with.
     */
    @Override
    public RenderScript getRenderScript() {
        return mRenderScript;
    }

    //Utils scripts start
    @Override
    public void mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(Allocation allocBottom, Allocation allocTop, int mode, CancellationToken cancellationSignal) {
        // Passes allocTop in the first invoke slot and allocBottom in the second, the reverse of
        // the parameter order. It then launches over allocTop alone. allocTop's Type therefore
        // sets the slice sizes, and allocBottom reaches the script only through the invoke call.
        getScriptUtilsBlendWithMode().invoke_set_params_utils_blend_with_mode(allocTop, allocBottom, mode);
        Type type = allocTop.a;
        // Integer division. For b = 1080 the step is 108, giving ten slices of 108, with the last
        // ending exactly at 1080.
        int stepHeight = type.b / N;
        m options = new m();
        // The token is tested before every launch. A cancellation therefore skips the remaining
        // slices but keeps those already launched, and the method returns normally with no sign
        // that it stopped early. A null token always runs all N launches.
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            // The last slice ends at type.b instead of (i + 1) * stepHeight so that the remainder
            // of the division is covered. For b = 1085 the step is 108 and the tenth slice runs
            // from 972 to 1085.
            getScriptUtilsBlendWithMode().forEach_root(allocTop, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            // c() is called on the shared RenderScript after each launch, before the token is
            // checked again for the next slice.
            mRenderScript.c();
        }
    }

    public void mScriptUtilsConvertRGBAToLABforEach_root(Allocation allocIn, Allocation allocOut, CancellationToken cancellationSignal) {
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            // allocIn comes first and allocOut second, the same order as the parameters, unlike
            // the few wrappers here that swap them.
            getScriptUtilsConvertRGBAToLAB().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    //Utils scripts end

    @Override
    public void mScriptFocalZoominvoke_set_params_focalzoom_foreach(Allocation allocIn, Allocation allocOut, int zoomPercent, int offsetX, int offsetY, CancellationToken cancellationSignal) {
        // Invoke takes allocIn, then offsetX, offsetY and zoomPercent, moving zoomPercent from
        // first to last. allocIn is therefore both bound and the first launch argument, while
        // allocOut sets the slices.
        getScriptFocalZoom().invoke_set_params_focalzoom(allocIn, offsetX, offsetY, zoomPercent);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptFocalZoom().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The fade and map allocations go first and amount last, although the signature lists amount
     * before them. allocIn and allocOut form the launch pair, sliced by allocOut's Type.
     */
    @Override
    public void mScriptCineramainvoke_set_params_cinerama_foreach(Allocation allocIn, Allocation allocOut, int amount, Allocation allocFade, Allocation allocMap, CancellationToken cancellationSignal) {
        getScriptCinerama().invoke_set_params_cinerama(allocFade, allocMap, amount);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptCinerama().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Returns what Allocation.a gives for the shared RenderScript and the bitmap. Nothing in this
     * class keeps or destroys the result.
     */
    @Override
    public Allocation getAllocationFromBitmap(Bitmap bitmap) {
        return Allocation.a(mRenderScript, bitmap);
    }

    /**
     * No invoke step precedes the launch. The slices follow allocation1, the second argument, and
     * allocation is the first launch argument.
     */
    @Override
    public void mScriptUtilsConvertToGrayforEach_root(Allocation allocation, Allocation allocation1, CancellationToken cancellationSignal) {
        Type type = allocation1.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsConvertToGray().forEach_root(allocation, allocation1, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    //Rest of the scripts
    @Override
    public void mScriptYestercolorinvoke_set_params_yestercolor_foreach(Allocation allocIn, Allocation allocOut, int amount, Allocation allocFade, Allocation allocMap,
                                                                        CancellationToken cancellationSignal) {
        // Same ordering as the cinerama wrapper: fade and map first, amount last. Only the script
        // differs, and each script keeps its own settings.
        getScriptYestercolor().invoke_set_params_yestercolor(allocFade, allocMap, amount);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptYestercolor().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * allocOut goes to the script twice, once bound with size in the invoke call and once as the
     * second launch argument. It also sets the slices.
     */
    @Override
    public void mScriptDuskinvoke_set_params_dusk_foreach(Allocation allocIn, Allocation allocOut, int size, CancellationToken cancellationSignal) {
        getScriptDusk().invoke_set_params_dusk(allocOut, size);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptDusk().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The nine coefficients pass through unchanged in signature order. The single allocation is
     * both launch arguments, so the kernel launches in place over alloc, sliced by alloc's own
     * Type.
     */
    @Override
    public void mScriptUtilsApplyColorMatrixinvoke_set_params_utils_apply_color_matrix_foreach(
            Allocation alloc, int c11, int c12, int c13, int c14,
            int c21, int c22, int c23, int c24, int c31, CancellationToken cancellationSignal) {
        getScriptUtilsApplyColorMatrix().invoke_set_params_utils_apply_color_matrix(
                c11, c12, c13, c14, c21, c22, c23, c24, c31
        );
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsApplyColorMatrix().forEach_root(alloc, alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The centre and radius go first and scale last, reversing the parameter order where scale
     * comes first. allocIn and allocOut form the launch pair.
     */
    @Override
    public void mScriptUtilsDrawCircularGradientinvoke_set_params_utils_draw_circular_gradient_foreach(
            Allocation allocIn, Allocation allocOut,
            float scale, int centerX, int centerY, int radius0,
            CancellationToken cancellationSignal
    ) {
        getScriptUtilsDrawCircularGradient().invoke_set_params_utils_draw_circular_gradient(centerX, centerY, radius0, scale);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsDrawCircularGradient().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The mask is sent with the centre and both radii, followed by two fixed trailing values, 0
     * and 255, that callers cannot change. The mask is both the bound allocation and the only
     * launch target, so no image allocation is involved.
     */
    @Override
    public void mScriptUtilsDrawCircularGradientMaskinvoke_set_params_utils_draw_circular_gradient_mask_foreach(
            int centerX, int centerY,
            Allocation mask,
            int radius0, int radius1,
            CancellationToken cancellationSignal
    ) {
        getScriptUtilsDrawCircularGradientMask().invoke_set_params_utils_draw_circular_gradient_mask(mask, centerX, centerY, radius0, radius1, 0, 255);
        Type type = mask.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsDrawCircularGradientMask().forEach_root(mask, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * mask and texture are bound first, then threshold and strength. allocIn and allocOut form the
     * launch pair, sliced by allocOut.
     */
    @Override
    public void mScriptStenciler_2invoke_set_params_stenciler_2_foreach(Allocation allocIn, Allocation allocOut, Allocation mask, int threshold, int strength, Allocation texture,
                                                                        CancellationToken cancellationSignal) {
        getScriptStenciler_2().invoke_set_params_stenciler_2(mask, texture, threshold, strength);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptStenciler_2().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * width and height lead the invoke call, followed by scaleA, level and scaleB. They are taken
     * from the caller rather than from either allocation's Type, and nothing here compares them.
     */
    @Override
    public void mScriptStenciler_1invoke_set_params_stenciler_1_foreach(Allocation allocIn, float scaleA, int level, float scaleB, int width, int height, Allocation allocOut,
                                                                        CancellationToken cancellationSignal) {
        getScriptStenciler_1().invoke_set_params_stenciler_1(width, height, scaleA, level, scaleB);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptStenciler_1().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The launch swaps the parameter order, with allocOut first and allocIn second. The slices
     * follow allocIn's Type rather than allocOut's.
     */
    @Override
    public void mScriptCartoonizer_2forEach_root(Allocation allocIn, Allocation allocOut, CancellationToken cancellationSignal) {
        Type type = allocIn.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptCartoonizer_2().forEach_root(allocOut, allocIn, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * allocR is sent before allocB, the reverse of their parameter order, and the four alpha
     * values follow in R, G, B, A order.
     */
    @Override
    public void mScriptBleachinginvoke_set_params_bleaching_foreach(Allocation allocIn, Allocation allocOut, int alphaR, int alphaG, int alphaB, int alphaA, Allocation allocB, Allocation allocR, CancellationToken cancellationSignal) {
        getScriptBleaching().invoke_set_params_bleaching(allocR, allocB, alphaR, alphaG, alphaB, alphaA);
        Type t = allocOut.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptBleaching().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * input is bound through the invoke call, is the only launch allocation and sets the slices.
     * threshold and strength follow it in the invoke call.
     */
    @Override
    public void mScriptCartoonizer_1invoke_set_params_cartoonizer_1_foreach(int threshold, int strength, Allocation input, CancellationToken cancellationSignal) {
        getScriptCartoonizer_1().invoke_set_params_cartoonizer_1(input, threshold, strength);
        Type t = input.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptCartoonizer_1().forEach_root(input, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * input and output reach the script only through the invoke call, with threshold and radius.
     * The third allocation, alloc, is the sole launch target and sets the slices.
     */
    @Override
    public void mScriptUtilsDiffBlurGrayinvoke_set_params_utils_diff_blur_gray_foreach(int threshold, int radius,  Allocation input, Allocation output, Allocation alloc, CancellationToken cancellationSignal) {
        getScriptUtilsDiffBlurGray().invoke_set_params_utils_diff_blur_gray(input, output, threshold, radius);
        Type t = alloc.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsDiffBlurGray().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Takes no settings. input sets the slices and is the first launch argument, with output
     * second.
     */
    @Override
    public void mScriptOrton_1forEach_root(Allocation input, Allocation output, CancellationToken cancellationSignal) {
        Type t = input.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptOrton_1().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke takes chess and output, then radius, strength and fade, which differs from the
     * signature's strength, radius, fade. All three are ints, so a misordered change would still
     * compile. output is also the second launch argument.
     */
    @Override
    public void mScriptOrton_2invoke_set_params_orton_2_foreach(Allocation input, Allocation output, int strength, int radius, int fade, Allocation chess, CancellationToken cancellationSignal) {
        getScriptOrton_2().invoke_set_params_orton_2(chess, output, radius, strength, fade);
        Type t = output.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptOrton_2().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * auxAlloc and strength are the only settings. input and output are launched as a pair, sliced
     * by output.
     */
    @Override
    public void mScriptHDR_2invoke_set_params_hdr_2_foreach(Allocation input, Allocation output, float strength, Allocation auxAlloc, CancellationToken cancellationSignal) {
        getScriptHDR_2().invoke_set_params_hdr_2(auxAlloc, strength);
        Type t = output.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHDR_2().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Same shape as the HDR_2 wrapper, but on the first HDR script. The two are separate cached
     * objects, so setting one leaves the other's parameters as they were.
     */
    @Override
    public void mScriptHDR_1invoke_set_params_hdr_1_foreach(Allocation input, Allocation output, float strength, Allocation auxAlloc, CancellationToken cancellationSignal) {
        getScriptHDR_1().invoke_set_params_hdr_1(auxAlloc, strength);
        Type t = output.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHDR_1().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Binds output with the caller's radius and a fixed true, then launches over input alone,
     * sliced by input's Type.
     */
    @Override
    public void mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(Allocation input, Allocation output, int radius, CancellationToken cancellationSignal) {
        getScriptUtilsTentConvolveGrayFloat().invoke_set_params_utils_tent_convolve_gray_float(output, radius, true);
        Type t = input.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsTentConvolveGrayFloat().forEach_root(input, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Overload with a fixed radius of 7 and false. Here input is bound and output is the launch
     * target, the opposite roles to the overload above, and output sets the slices. Both overloads
     * share one script object, so each call's invoke replaces the other's settings.
     */
    @Override
    public void mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(Allocation input, Allocation output, CancellationToken cancellationSignal) {
        getScriptUtilsTentConvolveGrayFloat().invoke_set_params_utils_tent_convolve_gray_float(input, 7, false);
        Type t = output.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsTentConvolveGrayFloat().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * allocOut, vignetteMask and grayAlloc are all bound, and allocOut alone is launched over.
     */
    @Override
    public void mScriptPencil_1invoke_set_params_pencil_1_foreach(Allocation allocOut, Allocation vignetteMask, Allocation grayAlloc, CancellationToken cancellationSignal) {
        getScriptPencil_1().invoke_set_params_pencil_1(allocOut, vignetteMask, grayAlloc);
        Type t = allocOut.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptPencil_1().forEach_root(allocOut, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The parameters arrive as output, input, but the launch receives input then output. The
     * slices step by input's b / N while the last one ends at output.a.b, so the full range is
     * covered only when both have the same b.
     */
    @Override
    public void mScriptPencil_2_forEach_root(Allocation output, Allocation input, CancellationToken cancellationSignal) {
        Type t = input.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptPencil_2().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? output.a.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Width and height are read from inputAlloc.a.a and inputAlloc.a.b. With opacity 100 no script
     * runs. Otherwise the method: draws a mask, optionally blurs it, box-blurs the input into
     * outputAlloc, mixes input and blur through the mask, frees the mask and, unless opacity is 0,
     * blends the input back in at a constant level. outputAlloc must share the input's size
     * because the mask and blur are sized from the input.
     */
    public void applyFocalSoftenOnAllocation(Allocation inputAlloc, Allocation outputAlloc, final int strength, final int opacity, final int focalRadius, int focalX, int focalY, final int focalBlur, int focalFeather, CancellationToken cancellationSignal) {
        int width = inputAlloc.a.a;
        int height = inputAlloc.a.b;
        // Full opacity hands width, height and inputAlloc to outputAlloc.a and skips every script,
        // including the mask allocation.
        if (opacity == 100) {
            outputAlloc.a(width, height, inputAlloc);
        } else {
            // The mask comes from getAllocationElementU8 at the input's size. It is destroyed
            // before the constant blend, so it lives only for this call.
            Allocation maskAlloc = getAllocationElementU8(width, height);
            // Below 100 the mask gets one blur pass with radius ((100 - focalBlur) / 4) * 2 + 1,
            // which is always odd. focalBlur 0 gives 51, 50 gives 25 and 99 gives 1.
            if (focalBlur < 100) {
                mScriptFocalSofteninvoke_set_params_focalsoften_foreach(focalRadius, focalX, focalY, focalFeather, maskAlloc, cancellationSignal);
                // With passes 1, multiBoxConvolveGray calls its helper once with the mask as both
                // input and output and creates no second buffer.
                multiBoxConvolveGray(maskAlloc, maskAlloc, ((100 - focalBlur) / 4) * 2 + 1, 1, cancellationSignal);
            } else {
                // At focalBlur 100 or more the mask stays as the focal soften script drew it.
                mScriptFocalSofteninvoke_set_params_focalsoften_foreach(focalRadius, focalX, focalY, focalFeather, maskAlloc, cancellationSignal);
            }
            // The radius (strength * width * 16 / 10000) | 1 grows with image width and is forced
            // odd. Strength 50 on width 1000 gives 800000 / 10000 = 80, then 81, and strength 0
            // gives 1. Two passes put the result in outputAlloc.
            multiBoxConvolve(inputAlloc, outputAlloc, (strength * width * 16 / 10000) | 1, 2, cancellationSignal);
            // The input goes in the bottom slot and the blurred output in the top slot, so this
            // launch runs over outputAlloc using the mask.
            mScriptUtilsMaskAlphaBlendinvoke_set_params_utils_mask_alpha_blend_foreach(inputAlloc, outputAlloc, maskAlloc, cancellationSignal);
            maskAlloc.destroy();
            // opacity 0 keeps the masked result as is. Other values blend with (100 - opacity) *
            // 255 / 100, so 40 gives 153 and 99 gives 2.
            if (opacity != 0) {
                mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(inputAlloc, outputAlloc, (100 - opacity) * 255 / 100, cancellationSignal);
            }
        }
    }

    /**
     * Public but not an override. It takes no image: maskAlloc is bound with radius, centre and
     * feather, and is also the only launch allocation and slice source.
     */
    public void mScriptFocalSofteninvoke_set_params_focalsoften_foreach(int focalRadius, int focalX, int focalY, int focalFeather, Allocation maskAlloc, CancellationToken cancellationSignal) {
        getScriptFocalSoften().invoke_set_params_focalsoften(maskAlloc, focalRadius, focalX, focalY, focalFeather);
        Type t = maskAlloc.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptFocalSoften().forEach_root(maskAlloc, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * sinTable is bound with size and angle. allocBlurred and allocOut form the launch pair,
     * sliced by allocOut.
     */
    @Override
    public void mScriptHalftonedots_2invoke_set_params_halftonedots_2_foreach(Allocation allocBlurred, Allocation allocOut, int size, int angle, Allocation sinTable, CancellationToken cancellationSignal) {
        getScriptHalftonedots_2().invoke_set_params_halftonedots_2(sinTable, size, angle);
        Type t = allocOut.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHalftonedots_2().forEach_root(allocBlurred, allocOut, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Only radius is set. The single allocation is launched over in slices of its own b.
     */
    @Override
    public void mScriptHalftonedots_1invoke_set_params_halftonedots_1_foreach(Allocation alloc, int radius, CancellationToken cancellationSignal) {
        getScriptHalftonedots_1().invoke_set_params_halftonedots_1(radius);
        Type t = alloc.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHalftonedots_1().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke takes sinTable, distance, centerX, angle, centerY, placing angle between the two
     * centre values, unlike the signature. Since all are ints, a reordering slip would compile
     * silently. blurred sets the slices.
     */
    @Override
    public void mScriptMotionblur_2invoke_set_params_motionblur_2_foreach(Allocation alloc, Allocation blurred, int distance, int angle, int centerX, int centerY, Allocation sinTable, CancellationToken cancellationSignal) {
        getScriptMotionblur_2().invoke_set_params_motionblur_2(sinTable, distance, centerX, angle, centerY);
        Type t = blurred.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptMotionblur_2().forEach_root(alloc, blurred, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke receives angle, centerY, centerX, with the centre coordinates reversed from the
     * signature. allocIn sets the slices, and motionBlurMask is the second launch argument.
     */
    @Override
    public void mScriptMotionblur_1invoke_set_params_motionblur_1_foreach(Allocation allocIn, int angle, int centerX, int centerY, Allocation motionBlurMask, CancellationToken cancellationSignal) {
        getScriptMotionblur_1().invoke_set_params_motionblur_1(angle, centerY, centerX);
        Type t = allocIn.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptMotionblur_1().forEach_root(allocIn, motionBlurMask, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * conversionTable1D and levels are set before allocIn and allocOut are launched as a pair,
     * sliced by allocOut.
     */
    @Override
    public void mScriptPosterizeinvoke_set_params_posterize_foreach(Allocation allocIn, Allocation allocOut, int levels, Allocation conversionTable1D, CancellationToken cancellationSignal) {
        getScriptPosterize().invoke_set_params_posterize(conversionTable1D, levels);
        Type t = allocOut.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptPosterize().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * output and img are bound with threshold, lightThresholdLow and strength. A separate
     * allocation, alloc, is the only launch target and sets the slices.
     */
    @Override
    public void mScriptSketcher_3invoke_set_params_sketcher_3_foreach(Allocation alloc, int threshold, int lightThresholdLow, int strength, Allocation img, Allocation output, CancellationToken cancellationSignal) {
        getScriptSketcher_3().invoke_set_params_sketcher_3(output, img, threshold, lightThresholdLow, strength);
        Type t = alloc.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSketcher_3().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Only the two thresholds are set. The launch puts blur first and allocSource second, and
     * allocSource sets the slices.
     */
    @Override
    public void mScriptSketcher_2invoke_set_params_sketcher_2_foreach(Allocation allocSource, int threshold, int lightThresholdLow, Allocation blur, CancellationToken cancellationSignal) {
        getScriptSketcher_2().invoke_set_params_sketcher_2(threshold, lightThresholdLow);
        Type t = allocSource.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSketcher_2().forEach_root(blur, allocSource, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * allocSource is bound with both thresholds and is also the only launch allocation.
     */
    @Override
    public void mScriptSketcher_1invoke_set_params_sketcher_1_foreach(int threshold, int lightThresholdLow, Allocation allocSource, CancellationToken cancellationSignal) {
        getScriptSketcher_1().invoke_set_params_sketcher_1(allocSource, threshold, lightThresholdLow);
        Type t = allocSource.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSketcher_1().forEach_root(allocSource, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke takes overlayAlpha and lightNoise first, then saturation, desaturationFactor,
     * contrast, vignetteSize and overlayColor, moving the last two signature ints to the front.
     * The floats keep their relative order.
     */
    @Override
    public void mScriptLomoinvoke_set_params_lomo_foreach(Allocation allocIn, Allocation allocOut, float saturation, float desaturationFactor, float contrast, int vignetteSize, int overlayColor,
                                                          int overlayAlpha, int lightNoise, CancellationToken cancellationSignal) {
        getScriptLomo().invoke_set_params_lomo(overlayAlpha, lightNoise, saturation, desaturationFactor, contrast, vignetteSize, overlayColor);
        Type t = allocOut.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptLomo().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Three settings in signature order. allocIn and allocOut are launched as a pair, sliced by
     * allocOut.
     */
    @Override
    public void mScriptVintageinvoke_set_params_vintage_foreach(Allocation allocIn, Allocation allocOut, float desaturationFactor, int lightNoise, int vignetteSize, CancellationToken cancellationSignal) {
        getScriptVintage().invoke_set_params_vintage(desaturationFactor, lightNoise, vignetteSize);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptVintage().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * amountA, amountB, levelA and levelB go in signature order. This wrapper drives a different
     * script from the crossprocess wrapper further down.
     */
    @Override
    public void mScriptCrossprocessinginvoke_set_params_crossprocessing_foreach(Allocation allocIn, Allocation allocOut, float amountA, float amountB, int levelA, int levelB, CancellationToken cancellationSignal) {
        getScriptCrossprocessing().invoke_set_params_crossprocessing(amountA, amountB, levelA, levelB);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptCrossprocessing().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * allocOut is bound together with illuminationMap and lightNoise, and is also the second
     * launch argument and slice source.
     */
    @Override
    public void mScriptHolgaart4_2invoke_set_params_holgaart4_2_foreach(Allocation allocIn, Allocation allocOut, int lightNoise, Allocation illuminationMap, CancellationToken cancellationSignal) {
        getScriptHolgaart4_2().invoke_set_params_holgaart4_2(allocOut, illuminationMap, lightNoise);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHolgaart4_2().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * colorImage, allocOut and illuminationMap are bound with darken. grayImage alone is launched
     * over. The slices step by grayImage's b / N and the last ends at colorImage.a.b, so full
     * coverage requires the two to share b.
     */
    @Override
    public void mScriptHolgaart4_1invoke_set_params_holgaart4_1_foreach(Allocation grayImage, Allocation colorImage, Allocation allocOut, int darken, Allocation illuminationMap, CancellationToken cancellationSignal) {
        getScriptHolgaart4_1().invoke_set_params_holgaart4_1(colorImage, allocOut, illuminationMap, darken);
        Type type = grayImage.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHolgaart4_1().forEach_root(grayImage, options.a(i * stepHeight, i == N - 1 ? colorImage.a.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * amount and fade are set in signature order. allocIn and allocOut form the launch pair.
     */
    @Override
    public void mScriptCrossprocessinvoke_set_params_crossprocess_foreach(Allocation allocIn, Allocation allocOut, final int amount, final int fade, CancellationToken cancellationSignal) {
        getScriptCrossprocess().invoke_set_params_crossprocess(amount, fade);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptCrossprocess().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * amountA and amountB are set. The launch pair is sliced by allocOut's Type.
     */
    @Override
    public void mScriptBlackandwhiteinvoke_set_params_blackandwhite_foreach(Allocation allocIn, Allocation allocOut, int amountA, int amountB, CancellationToken cancellationSignal) {
        getScriptBlackandwhite().invoke_set_params_blackandwhite(amountA, amountB);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptBlackandwhite().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The blurred allocation comes from the caller rather than being built here, and is bound with
     * strength before allocIn and allocOut are launched.
     */
    @Override
    public void mScriptSofteninvoke_set_params_soften_foreach(Allocation allocIn, Allocation allocOut, int strength, Allocation blurredAlloc, CancellationToken cancellationSignal) {
        getScriptSoften().invoke_set_params_soften(blurredAlloc, strength);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSoften().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke takes grunge, then inkAlloc, then strength, inkOpacity and paperOpacity. allocSource
     * and allocOut form the launch pair.
     */
    @Override
    public void mScriptComicboominvoke_set_params_comicboom_foreach(Allocation allocSource, Allocation allocOut, Allocation inkAlloc, int strength, int inkOpacity, int paperOpacity, Allocation grunge,
                                                                    CancellationToken cancellationSignal) {
        getScriptComicboom().invoke_set_params_comicboom(grunge, inkAlloc, strength, inkOpacity, paperOpacity);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptComicboom().forEach_root(allocSource, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * sobel leads, followed by saturation and the lightness values in R, B, G order, the same
     * order as the signature.
     */
    @Override
    public void mScriptNeoncolainvoke_set_params_neoncola_foreach(Allocation allocIn, Allocation allocOut, int saturation, int lightnessR, int lightnessB, int lightnessG, Allocation sobel,
                                                                  CancellationToken cancellationSignal) {
        getScriptNeoncola().invoke_set_params_neoncola(sobel, saturation, lightnessR, lightnessB, lightnessG);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptNeoncola().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The three textures go first, in the order canvas, colour paper, edge. Then come border,
     * shade, fade and hue values, all in signature order.
     */
    @Override
    public void mScriptAcquarelloinvoke_set_params_acquarello_foreach(Allocation allocIn, Allocation allocOut, int borderEffect, int shadeEffect, int fade, int hueEffect,
                                                                      Allocation canvasAlloc, Allocation colorpapperAlloc, Allocation edge, CancellationToken cancellationSignal) {
        getScriptAcquarello().invoke_set_params_acquarello(canvasAlloc, colorpapperAlloc, edge, borderEffect, shadeEffect, fade, hueEffect);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptAcquarello().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The three plane allocations are bound through the invoke call and never appear in the
     * launch. allocIn is the only launch allocation and sets the slices.
     */
    @Override
    public void mScriptUtilsRGBToPlanarYCrCbinvoke_set_params_utils_rgb_to_planar_ycc_foreach(Allocation allocIn, Allocation allocY, Allocation allocCr, Allocation allocCb,
                                                                                              CancellationToken cancellationSignal) {
        getScriptUtilsRGBToPlanarYCrCb().invoke_set_params_utils_rgb_to_planar_ycc(allocY, allocCr, allocCb);
        Type type = allocIn.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsRGBToPlanarYCrCb().forEach_root(allocIn, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * grey and tmpAlloc are bound before threshold, lightThresholdLow, strength and detail. The
     * launch passes allocIn then blurred, and blurred's Type sets the slices.
     */
    @Override
    public void mScriptSketchupinvoke_set_params_sketchup_foreach(Allocation allocIn, Allocation blurred, int threshold, int lightThresholdLow, int strength, int detail, Allocation tmpAlloc,
                                                                  final Allocation grey, CancellationToken cancellationSignal) {
        getScriptSketchup().invoke_set_params_sketchup(grey, tmpAlloc, threshold, lightThresholdLow, strength, detail);
        Type type = blurred.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSketchup().forEach_root(allocIn, blurred, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * inputAllo, a third allocation separate from input, is bound with the four ints. input and
     * output are the launch pair.
     */
    @Override
    public void mScriptContoursinvoke_set_params_contours_foreach(Allocation input, Allocation output, int strength, int radius, int lightnes, int contrast, Allocation inputAllo, CancellationToken cancellationSignal) {
        getScriptContours().invoke_set_params_contours(inputAllo, strength, radius, lightnes, contrast);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptContours().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The invoke order is grain, crackmap, border, whereas the signature lists crackmap, border,
     * grain. The four ints follow in signature order.
     */
    @Override
    public void mScriptGrannyspaperinvoke_set_params_grannyspaper_foreach(Allocation allocIn,
                                                                          Allocation allocOut,
                                                                          int cracksPower,
                                                                          int saturation,
                                                                          int brightness,
                                                                          int contrast,
                                                                          Allocation crackmap,
                                                                          Allocation border,
                                                                          Allocation grain,
                                                                          CancellationToken cancellationSignal) {
        getScriptGrannyspaper().invoke_set_params_grannyspaper(grain, crackmap, border, cracksPower, saturation, brightness, contrast);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptGrannyspaper().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * vignette and paper are bound in reverse of their signature order. N is parenthesised in the
     * division, but the slicing matches every other wrapper.
     */
    @Override
    public void mScriptPastelperfectinvoke_set_params_pastelperfect_foreach(Allocation input,
                                                                            Allocation output,
                                                                            int colorSpread,
                                                                            int saturation,
                                                                            int brightness,
                                                                            int deformationLevel,
                                                                            Allocation paper,
                                                                            Allocation vignette,
                                                                            CancellationToken cancellationSignal) {
        getScriptPastelperfect().invoke_set_params_pastelperfect(vignette, paper, colorSpread, saturation, brightness, deformationLevel);
        Type type = output.a;
        int stepHeight = type.b / (N);
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptPastelperfect().forEach_root(input, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * isEdgeAlloc and blendMaskAlloc are bound, reversing their signature order, with both
     * thresholds. allocIn and blurredAlloc form the launch pair, and blurredAlloc sets the slices.
     */
    @Override
    public void mScriptSmartblureinvoke_set_params_smartblur_foreach(Allocation allocIn, Allocation blurredAlloc, int thresholdLow, int thresholdHigh, Allocation blendMaskAlloc, Allocation isEdgeAlloc, CancellationToken cancellationSignal) {
        getScriptSmartblure().invoke_set_params_smartblur(isEdgeAlloc, blendMaskAlloc, thresholdLow, thresholdHigh);
        Type type = blurredAlloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSmartblure().forEach_root(allocIn, blurredAlloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * allocIn is bound with the three channel amounts and is also the first launch argument.
     */
    @Override
    public void mScriptHolgaart1invoke_set_params_holgaart1_foreach(Allocation allocIn, Allocation allocOut, int amountR, int amountG, int amountB, CancellationToken cancellationSignal) {
        getScriptHolgaart1().invoke_set_params_holgaart1(allocIn, amountR, amountG, amountB);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptHolgaart1().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * reducePosition and saturation are set in signature order before the allocIn to allocOut
     * launch.
     */
    @Override
    public void mScriptSunlesstaninvoke_set_params_sunlesstan_foreach(Allocation allocIn, Allocation allocOut, int reducePosition, int saturation, CancellationToken cancellationSignal) {
        getScriptSunlesstan().invoke_set_params_sunlesstan(reducePosition, saturation);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSunlesstan().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The two hues and two alphas go in signature order.
     */
    @Override
    public void mScriptUnitedcolorsinvoke_set_params_unitedcolors_foreach(Allocation allocIn, Allocation allocOut, int hue1, int hue2, int alpha1, int alpha2, CancellationToken cancellationSignal) {
        getScriptUnitedcolors().invoke_set_params_unitedcolors(hue1, hue2, alpha1, alpha2);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUnitedcolors().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke puts fade and saturation first, then borderSpread, vignetteRadius, vignetteX and
     * vignetteY, while the signature lists fade and saturation last.
     */
    @Override
    public void mScriptVignetteinvoke_set_params_vignette_foreach(Allocation allocIn, Allocation allocOut, int borderSpread, int vignetteRadius, int vignetteX, int vignetteY, int fade,
                                                                  int saturation, CancellationToken cancellationSignal) {
        getScriptVignette().invoke_set_params_vignette(fade, saturation, borderSpread, vignetteRadius, vignetteX, vignetteY);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptVignette().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * exposure, contrast and saturation are set in signature order.
     */
    @Override
    public void mScriptTranquilinvoke_set_params_tranquil_foreach(Allocation allocIn, Allocation allocOut, int exposure, int contrast, int saturation, CancellationToken cancellationSignal) {
        getScriptTranquil().invoke_set_params_tranquil(exposure, contrast, saturation);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptTranquil().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Two stages in one call. A new ScriptField_Box of beansCount entries is bound to the lens
     * blur script, create_shape gets bokeh and the shape settings, and the lens blur script
     * launches over allocYuv. Then the YUV-to-RGBA script launches from allocYuv into allocOut.
     * Both loops test the token, so a cancellation during the first stage also skips the second.
     */
    @Override
    public void scriptfieldScriptUtilsConvertYUVToRGBAforEach_root(Allocation allocOut, int scale, int radius, int orientation, int beansCount, Allocation allocYuv, Allocation bokeh,
                                                                   CancellationToken cancellationSignal) {
        // A fresh field object is created and bound on each call, sized by beansCount.
        ScriptField_Box sfIn = new ScriptField_Box(mRenderScript, beansCount);
        getScriptLensblur().bind_box_array(sfIn);
        getScriptLensblur().invoke_create_shape(bokeh, scale, orientation, radius, beansCount);
        // The step height comes from allocYuv, while each loop's last slice ends at allocOut.a.b.
        // Both loops reuse the same options object.
        Type type = allocYuv.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptLensblur().forEach_root(allocYuv, options.a(i * stepHeight, i == N - 1 ? allocOut.a.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
        // Runs only after all lens blur slices have been launched, so it reads allocYuv as the
        // first stage left it.
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsConvertYUVToRGBA().forEach_root(allocYuv, allocOut, options.a(i * stepHeight, i == N - 1 ? allocOut.a.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * All work happens in one invoke call that passes alloc and integralImageAlloc. There is no
     * slicing loop.
     */
    @Override
    public void mScriptUtilsCreateIntegralImageinvoke_set_params_utils_image_integral(Allocation alloc, Allocation integralImageAlloc, CancellationToken cancellationSignal) {
        getScriptUtilsCreateIntegralImage().invoke_set_params_utils_image_integral(alloc, integralImageAlloc);
    }

    /**
     * The three channel values are set before the allocIn to allocOut launch, sliced by allocOut.
     */
    @Override
    public void mScriptUtilsConvertRGBAToYUVinvoke_set_params_RGBA_to_YUV_foreach(Allocation allocIn, int channelY, int channelU, int channelV, Allocation allocOut,
                                                                                  CancellationToken cancellationSignal) {
        getScriptUtilsConvertRGBAToYUV().invoke_set_params_RGBA_to_YUV(channelY, channelU, channelV);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsConvertRGBAToYUV().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * strength is the only setting.
     */
    @Override
    public void mScriptSeafoamLightCrossinvoke_set_params_seafoam_light_cross_foreach(Allocation allocIn, Allocation allocOut, int strength, CancellationToken cancellationSignal) {
        getScriptSeafoamLightCross().invoke_set_params_seafoam_light_cross(strength);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSeafoamLightCross().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke order is floodLevel, shwdowLevel, strength, moving strength from first to last.
     */
    @Override
    public void mScriptSharpenDodgerinvoke_set_params_sharpen_dodger_foreach(Allocation allocIn, Allocation allocOut, int strength, int floodLevel, int shwdowLevel, CancellationToken cancellationSignal) {
        getScriptSharpenDodger().invoke_set_params_sharpen_dodger(floodLevel, shwdowLevel, strength);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSharpenDodger().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Takes no settings. alloc is the single launch allocation and slice source.
     */
    @Override
    public void mScriptVignetteOrchid_1forEach_root(Allocation alloc, CancellationToken cancellationSignal) {
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptVignetteOrchid_1().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * strength is the only setting. allocIn and allocOut form the launch pair.
     */
    @Override
    public void mScriptVignetteOrchid_2invoke_set_params_vignette_orchid_2_foreach(Allocation allocIn, Allocation allocOut, int strength, CancellationToken cancellationSignal) {
        getScriptVignetteOrchid_2().invoke_set_params_vignette_orchid_2(strength);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptVignetteOrchid_2().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The nine float corrections pass through in signature order, followed by a fixed true that
     * callers cannot change.
     */
    @Override
    public void mScriptUtilsPSTPhotoFilterinvoke_set_params_utils_pst_photo_filter_foreach(Allocation allocIn, Allocation output, float redCorrection, float greenCorrection, float blueCorrection,
                                                                                           float shadowCorrection, float highlightCorrection, float whiteCorrection,
                                                                                           float midTonesCorrection, float highTonesCorrection, float densityMultiplier, CancellationToken cancellationSignal) {
        getScriptUtilsPSTPhotoFilter().invoke_set_params_utils_pst_photo_filter(
                redCorrection, greenCorrection, blueCorrection,
                shadowCorrection, highlightCorrection, whiteCorrection,
                midTonesCorrection, highTonesCorrection, densityMultiplier, true
        );
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsPSTPhotoFilter().forEach_root(allocIn, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * strength only. output sets the slices.
     */
    @Override
    public void mScriptVintageIvoryinvoke_set_params_vintage_ivory_foreach(Allocation allocIn, Allocation output, int strength, CancellationToken cancellationSignal) {
        getScriptVintageIvory().invoke_set_params_vintage_ivory(strength);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptVintageIvory().forEach_root(allocIn, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Takes no settings and launches over alloc alone.
     */
    @Override
    public void mScriptWarmingAmber_1forEach_root(Allocation alloc, CancellationToken cancellationSignal) {
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptWarmingAmber_1().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Same single-allocation shape as the first amber wrapper, on its own script object.
     */
    @Override
    public void mScriptWarmingAmber_2forEach_root(Allocation alloc, CancellationToken cancellationSignal) {
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptWarmingAmber_2().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * strength only. allocIn and output form the launch pair.
     */
    @Override
    public void mScriptWarmingAmber_3invoke_set_params_warming_amber_3_foreach(Allocation allocIn, Allocation output, int strength, CancellationToken cancellationSignal) {
        getScriptWarmingAmber_3().invoke_set_params_warming_amber_3(strength);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptWarmingAmber_3().forEach_root(allocIn, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * opacity 100 hands width, height and alloc to output.a and runs nothing else. Any other
     * value, 0 included, goes straight to the script. Unlike applyFocalSoftenOnAllocation, no
     * separate blend wrapper runs afterwards.
     */
    public void applyShadowsAndHighlightsOnAllocation(Allocation alloc, Allocation output, final int shadows, final boolean adjustHighlights, final int opacity, CancellationToken cancellationSignal) {
        int width = alloc.a.a;
        int height = alloc.a.b;
        if (opacity == 100) {
            output.a(width, height, alloc);
        } else {
            mScriptShadowsAndHighlightsinvoke_set_params_shadows_and_highlights_foreach(alloc, output, shadows, adjustHighlights, opacity, cancellationSignal);
        }
    }

    /**
     * Public but not an override. The shadows value, the highlights flag and the opacity go in
     * signature order.
     */
    public void mScriptShadowsAndHighlightsinvoke_set_params_shadows_and_highlights_foreach(Allocation allocIn, Allocation allocOut, int adjustShadows, boolean adjustHighlights, int opacity,
                                                                                            CancellationToken cancellationSignal) {
        getScriptShadowsAndHighlights().invoke_set_params_shadows_and_highlights(adjustShadows, adjustHighlights, opacity);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptShadowsAndHighlights().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * opacity goes to the script together with tint and temperature. There is no opacity 100
     * short-circuit here.
     */
    @Override
    public void mScriptTintAndTemperatureinvoke_set_params_tint_and_temperature_foreach(Allocation allocIn, Allocation allocOut, final float tint, final float temperature, final int opacity, CancellationToken cancellationSignal) {
        getScriptTintAndTemperature().invoke_set_params_tint_and_temperature(tint, temperature, opacity);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptTintAndTemperature().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Parameters arrive as output, allocIn, but the launch order is allocIn, output. output sets
     * the slices.
     */
    @Override
    public void mScriptEffect4_2forEach_root(Allocation output, Allocation allocIn, CancellationToken cancellationSignal) {
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect4_2().forEach_root(allocIn, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Takes no settings and launches over alloc alone.
     */
    @Override
    public void mScriptEffect4_1forEach_root(Allocation alloc, CancellationToken cancellationSignal) {
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect4_1().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * strength only. alloc and output form the launch pair.
     */
    @Override
    public void mScriptEffect4_3invoke_set_params_effect_4_3_foreach(Allocation alloc, Allocation output, int strength, CancellationToken cancellationSignal) {
        getScriptEffect4_3().invoke_set_params_effect_4_3(strength);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect4_3().forEach_root(alloc, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * As with the mode blend, top goes before bottom in the invoke call and the launch covers
     * allocTop alone. applyFocalSoftenOnAllocation passes outputAlloc as top, so the launch there
     * runs over outputAlloc.
     */
    @Override
    public void mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(Allocation allocBottom, Allocation allocTop, final int opacity, CancellationToken cancellationSignal) {
        getScriptUtilsConstAlphaBlend().invoke_set_params_utils_const_alpha_blend(allocTop, allocBottom, opacity);
        Type type = allocTop.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsConstAlphaBlend().forEach_root(allocTop, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Fixed level 255 * 20 / 100, which is 51 in integer arithmetic. mask takes the first invoke
     * slot, where the other overload puts allocTop, yet alloc is the launch target and slice
     * source.
     */
    @Override
    public void mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(Allocation alloc, Allocation mask, CancellationToken cancellationSignal) {
        getScriptUtilsConstAlphaBlend().invoke_set_params_utils_const_alpha_blend(mask, alloc, 255 * 20 / 100);
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsConstAlphaBlend().forEach_root(alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Top, bottom, then the mask. The launch runs over allocTop, which in
     * applyFocalSoftenOnAllocation is outputAlloc.
     */
    @Override
    public void mScriptUtilsMaskAlphaBlendinvoke_set_params_utils_mask_alpha_blend_foreach(Allocation allocBottom, Allocation allocTop, Allocation alphaMask, CancellationToken cancellationSignal) {
        getScriptUtilsMaskAlphaBlend().invoke_set_params_utils_mask_alpha_blend(allocTop, allocBottom, alphaMask);
        Type type = allocTop.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsMaskAlphaBlend().forEach_root(allocTop, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Six fixed values, 40, 60, 40, 60, 20 and 80, are sent on every call, so callers choose only
     * the allocations. allocIn rather than allocOut sets the slices.
     */
    @Override
    public void mScriptUtilsPSTBlackAndWhiteinvoke_set_params_utils_pst_black_and_white_foreach(Allocation allocIn, Allocation allocOut, CancellationToken cancellationSignal) {
        getScriptUtilsPSTBlackAndWhite().invoke_set_params_utils_pst_black_and_white(40, 60, 40, 60, 20, 80);
        Type type = allocIn.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsPSTBlackAndWhite().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * In place, with alloc as both launch arguments. pstShadowsAndHighlights calls it with
     * (saturation + 100) / 100F.
     */
    @Override
    public void mScriptUtilsCorrectSaturationinvoke_set_params_utils_correct_saturation_foreach(Allocation alloc, float saturation, CancellationToken cancellationSignal) {
        getScriptUtilsCorrectSaturation().invoke_set_params_utils_correct_saturation(saturation);
        Type type = alloc.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsCorrectSaturation().forEach_root(alloc, alloc, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * amount only. allocIn and allocOut form the launch pair.
     */
    @Override
    public void mScriptEffect7invoke_set_params_effect_7_foreach(Allocation allocIn, Allocation allocOut, int amount, CancellationToken cancellationSignal) {
        getScriptEffect7().invoke_set_params_effect_7(amount);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect7().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * radius only.
     */
    @Override
    public void mScriptEffect12invoke_set_params_effect_12_foreach(Allocation allocIn, Allocation allocOut, int radius, CancellationToken cancellationSignal) {
        getScriptEffect12().invoke_set_params_effect_12(radius);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect12().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * radius only, on a script separate from the effect_12 one.
     */
    @Override
    public void mScriptEffect13invoke_set_params_effect_13_foreach(Allocation allocIn, Allocation allocOut, int radius, CancellationToken cancellationSignal) {
        getScriptEffect13().invoke_set_params_effect_13(radius);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect13().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * amount only.
     */
    @Override
    public void mScriptEffect14invoke_set_params_effect_14_foreach(Allocation allocIn, Allocation allocOut, int amount, CancellationToken cancellationSignal) {
        getScriptEffect14().invoke_set_params_effect_14(amount);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect14().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * amount only, sliced by allocOut.
     */
    @Override
    public void mScriptEffect24_3invoke_set_params_effect_24_3_foreach(Allocation allocIn, Allocation allocOut, int amount, CancellationToken cancellationSignal) {
        getScriptEffect24_3().invoke_set_params_effect_24_3(amount);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect24_3().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Takes no settings. output is the single launch allocation.
     */
    @Override
    public void mScriptEffect24_2forEach_root(Allocation output, CancellationToken cancellationSignal) {
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect24_2().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The two-allocation form always uses BLEND_MODE_LIGHTEN. allocTop goes in the first slot and
     * allocOut in the second, the slot the four-argument form gives allocBottom. Here, though, the
     * launch runs over allocOut, not allocTop. applyEffect28OnAllocation uses it to combine tmp
     * with output.
     */
    @Override
    public void mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(Allocation allocOut, Allocation allocTop, CancellationToken cancellationSignal) {
        getScriptUtilsBlendWithMode().invoke_set_params_utils_blend_with_mode(allocTop, allocOut, BLEND_MODE_LIGHTEN);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsBlendWithMode().forEach_root(allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }


    /**
     * Thirty-six ints, four per colour group in C, M, Y, K order for Yellows, Greens, Blues,
     * Magentas, Reds, Cyans, Neutral, Black and Whites, forwarded unchanged. allocIn sets the
     * slices.
     */
    @Override
    public void mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach(Allocation allocIn, Allocation allocOut, int Yellows_C, int Yellows_M,
                                                                                                                  int Yellows_Y, int Yellows_K, int Greens_C, int Greens_M, int Greens_Y,
                                                                                                                  int Greens_K, int Blues_C, int Blues_M, int Blues_Y, int Blues_K,
                                                                                                                  int Magentas_C, int Magentas_M, int Magentas_Y, int Magentas_K,
                                                                                                                  int Reds_C, int Reds_M, int Reds_Y, int Reds_K, int Cyans_C,
                                                                                                                  int Cyans_M, int Cyans_Y, int Cyans_K, int Neutral_C, int Neutral_M,
                                                                                                                  int Neutral_Y, int Neutral_K, int Black_C, int Black_M, int Black_Y,
                                                                                                                  int Black_K, int Whites_C, int Whites_M, int Whites_Y, int Whites_K, CancellationToken cancellationSignal) {
        getScriptUtilsPSTSelectiveColorRelative().invoke_set_params_utils_pst_selective_color_relative(Yellows_C, Yellows_M, Yellows_Y, Yellows_K, Greens_C, Greens_M, Greens_Y, Greens_K,
                Blues_C, Blues_M, Blues_Y, Blues_K, Magentas_C, Magentas_M, Magentas_Y, Magentas_K, Reds_C, Reds_M, Reds_Y, Reds_K,
                Cyans_C, Cyans_M, Cyans_Y, Cyans_K, Neutral_C, Neutral_M, Neutral_Y, Neutral_K, Black_C, Black_M, Black_Y, Black_K,
                Whites_C, Whites_M, Whites_Y, Whites_K);
        Type type = allocIn.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsPSTSelectiveColorRelative().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * radius and power are set in signature order.
     */
    @Override
    public void mScriptEffect24_1invoke_set_params_effect_24_1_foreach(Allocation allocIn, Allocation allocOut, int radius, int power, CancellationToken cancellationSignal) {
        getScriptEffect24_1().invoke_set_params_effect_24_1(radius, power);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect24_1().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The size is read from alloc.a.a and alloc.a.b, and opacity 100 short-circuits to output.a.
     * Otherwise the method runs a fixed chain: effect_28_1 with three temporary maps, a
     * selective-colour pass in place, effect_28_2, a second selective-colour pass into tmp, the
     * fixed-mode blend of tmp with output, and effect_28_3 with the original alloc. Every
     * temporary is destroyed inside the call.
     */
    public void applyEffect28OnAllocation(Allocation alloc, Allocation output, final int opacity, CancellationToken cancellationSignal) {
        int width = alloc.a.a;
        int height = alloc.a.b;
        if (opacity == 100) {
            output.a(width, height, alloc);
        } else {
            // Adding 1 rounds up: width 1001 gives 501 and width 1000 gives 500.
            int centerX = (width + 1) / 2;
            int centerY = (height + 1) / 2;
            double angle;
            float toX, toY;
            // Compares atan2(height, width) with the first constant. A square image gives about
            // 0.785, which is below it and takes the else branch. Height 2000 on width 1000 gives
            // about 1.107 and takes this branch.
            if (0.8220499157905579 < (float) Math.atan2(height, width)) {
                angle = 0.8220499157905579;
                toX = width;
                // toX sits at the right edge, and toY is found by stepping back from the centre
                // along the fixed angle over centerX.
                toY = centerY - (float) Math.tan(angle) * centerX;
            } else {
                angle = 0.7487464110043387;
                // toY is 0, and toX is found by stepping right of the centre along the second
                // angle over centerY.
                toX = centerX + (float) Math.tan(angle) * centerY;
                toY = 0;
            }
            // Twice the distance from the centre to (toX, toY), truncated to int.
            int rotatedSize = (int) (2 * Math.sqrt(Math.pow(centerX - toX, 2) + Math.pow(centerY - toY, 2)));
            // bounds is constant, so d1 and d2 come out the same on every call.
            int[] bounds = {0, 1229, 3400, 4096};
            // first segment whose upper bound reaches 683
            int d1;
            // bounds[1] is 1229, already at least 683, so the loop exits at once and d1 stays 0.
            for (d1 = 0; bounds[d1 + 1] < 683; d1++) {
            }
            // first bound at or above 3413, capped at the last index
            int d2;
            // Starting at 0, it moves past 0, 1229 and 3400, all below 3413, and stops at 3
            // through the d2 < 3 cap. So d2 is 3 and bounds[d2] is 4096.
            for (d2 = d1; bounds[d2] < 3413 && d2 < 3; d2++) {
            }
            // With d1 = 0 this is 683 * rotatedSize / 4096. rotatedSize 1000 gives 683000 / 4096 =
            // 166.
            int d12 = (683 - bounds[d1]) * rotatedSize / 4096;
            // With bounds[3] = 4096 the last term is also 683 * rotatedSize / 4096, so rotatedSize
            // 1000 gives 166 + 1000 + 166 = 1332. Both products are formed before dividing, so a
            // rotatedSize above about 3.1 million would overflow int.
            int d22 = d12 + rotatedSize + (bounds[d2] - 3413) * rotatedSize / 4096;
            // The three maps are one-dimensional with d22 entries each, made by the
            // single-argument getAllocationElementU8. They are destroyed right after the one pass
            // that receives them.
            Allocation map1 = getAllocationElementU8(d22);
            Allocation map2 = getAllocationElementU8(d22);
            Allocation map3 = getAllocationElementU8(d22);
            // width and height go in as maxR and maxB, and rotatedSize as planeR, along with d1,
            // d2, d12, d22 and the three maps.
            mScriptEffect28_1invoke_set_params_effect_28_1_foreach(alloc, output, width, height, rotatedSize, d1, d2, d12, d22, map1, map2, map3, cancellationSignal);
            map1.destroy();
            map2.destroy();
            map3.destroy();
            // First selective-colour pass, in place on output. Only the first two groups are set,
            // to 17, 2, 4, 0 and -8, 1, 3, 0, and all others are 0.
            mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach(output, output,
                    17, 2, 4, 0,
                    -8, 1, 3, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0, cancellationSignal
            );
            // effect_28_2 then launches over output alone.
            mScriptEffect28_2forEach_root(output, cancellationSignal);
            // tmp has output's Type and receives a second selective-colour pass from output. This
            // pass sets the first two groups and values in the last three, with different numbers
            // from the pass above.
            Allocation tmp = getAllocationOfType(output);
            mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach(output, tmp, 7, 13, 17, 0, -8, 25, -5, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, 0, 0,
                    0, 0, -3, 0,
                    11, -5, 10, 0,
                    0, 0, 0, 1, cancellationSignal
            );
            // tmp sits in the top slot and output is the launch target. tmp is destroyed straight
            // after.
            mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(output, tmp, cancellationSignal);
            tmp.destroy();
            // Last comes effect_28_3, with alloc as the first launch argument, output as the
            // second, and the caller's opacity. Every stage above runs for any opacity other than
            // 100.
            mScriptEffect28_3invoke_set_params_effect_28_3(alloc, output, opacity, cancellationSignal);
        }
    }

    /**
     * Public but not an override. opacity is the only setting, and output sets the slices.
     */
    public void mScriptEffect28_3invoke_set_params_effect_28_3(Allocation allocIn, Allocation allocOut, int opacity, CancellationToken cancellationSignal) {
        getScriptEffect28_3().invoke_set_params_effect_28_3(opacity);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect28_3().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Launches over output alone with no settings.
     */
    public void mScriptEffect28_2forEach_root(Allocation output, CancellationToken cancellationSignal) {
        Type t = output.a;
        int stepHeight = t.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect28_2().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? t.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The invoke order is maxR, maxB, map1, map2, map3, planeR, d1, d2, d12, d22, placing the
     * three maps between the sizes and planeR. allocIn and allocOut form the launch pair.
     */
    public void mScriptEffect28_1invoke_set_params_effect_28_1_foreach(Allocation allocIn, Allocation allocOut, int maxR, int maxB, int planeR, int d1, int d2, int d12, int d22, Allocation map1,
                                                                       Allocation map2, Allocation map3, CancellationToken cancellationSignal) {
        getScriptEffect28_1().invoke_set_params_effect_28_1(maxR, maxB, map1, map2, map3, planeR, d1, d2, d12, d22);
        Type type = allocOut.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect28_1().forEach_root(allocIn, allocOut, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Invoke order toneMapCorrection, contrast, saturation reverses the signature's
     * saturation-first order. alloc4 and alloc5 form the launch pair, and alloc5 sets the slices.
     */
    @Override
    public void mScriptEffect40invoke_set_params_effect_40_foreach(Allocation alloc4, Allocation alloc5, int saturation, int toneMapCorrection, int contrast, CancellationToken cancellationSignal) {
        getScriptEffect40().invoke_set_params_effect_40(toneMapCorrection, contrast, saturation);
        Type type = alloc5.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptEffect40().forEach_root(alloc4, alloc5, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Delegates directly. originalAllocation is the first launch argument and rgbaAllocation the
     * second, whose Type sets the slices.
     */
    @Override
    public void applySelectiveAdjustmentUtilsRGBAtoLAB(Allocation originalAllocation, Allocation rgbaAllocation, CancellationToken cancellationSignal) {
        mScriptUtilsConvertRGBAToLABforEach_root(originalAllocation, rgbaAllocation, cancellationSignal);
    }


    /**
     * Delegates directly to the public calculate-difference wrapper below with its arguments
     * unchanged.
     */
    @Override
    public void applySelectiveAdjustmentCalcAdjustDiff(Allocation originalAllocation, Allocation diffAllocation, int centerColor, int targetColor, CancellationToken cancellationSignal) {
        mScriptCalculateAdjustDifferenceinvoke_set_calculate_diff_params_foreach(originalAllocation, diffAllocation, centerColor, targetColor, cancellationSignal);
    }

    /**
     * centerColor, targetColor and originalAllocation are set, and originalAllocation is also the
     * first launch argument. diffAllocation sets the slices.
     */
    public void mScriptCalculateAdjustDifferenceinvoke_set_calculate_diff_params_foreach(Allocation originalAllocation, Allocation diffAllocation, int centerColor, int targetColor, CancellationToken cancellationSignal) {
        getScriptCalculateAdjustDifference().invoke_set_calculate_diff_params(centerColor, targetColor, originalAllocation);
        Type type = diffAllocation.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptCalculateAdjustDifference().forEach_root(originalAllocation, diffAllocation, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * The order matters. Scalar parameters are set first, then up to eight diff allocations. When
     * validLutCount is positive, the per-region arrays are uploaded and bound and the derived
     * tables are computed. outAllocation is then primed from originalAllocation and run in place.
     * Finally the temporaries are destroyed.
     */
    @Override
    public void applySelectiveAdjustment(Allocation originalAllocation, Allocation outAllocation, int width, int height, ArrayList<Allocation> adjustScriptCalculateAdjustDifferenceAllocations,
                                         int[] centerX, int[] centerY, int[] radius, int[] maskRadius, float[] brightness, float[] contrast, float[] saturation, float[] hue, float[] shadows,
                                         float[] highlights, float[] temperature, int validLutCount, int validMaskCount, CancellationToken cancellationSignal) {
        // width and height are each passed twice, followed by validLutCount and validMaskCount.
        getScriptSelectiveAdjustment().invoke_set_selective_adjustment_params(width, height, width, height, validLutCount, validMaskCount);
        // Entries 0 to 7 go to their matching setter. The switch has no default, so a ninth or
        // later entry is fetched and then ignored, and an empty list sets no diffs.
        for (int i = 0; i < adjustScriptCalculateAdjustDifferenceAllocations.size(); i++) {
            Allocation diffA = adjustScriptCalculateAdjustDifferenceAllocations.get(i);
            switch (i) {
                case 0:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff0(diffA);
                    break;
                case 1:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff1(diffA);
                    break;
                case 2:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff2(diffA);
                    break;
                case 3:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff3(diffA);
                    break;
                case 4:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff4(diffA);
                    break;
                case 5:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff5(diffA);
                    break;
                case 6:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff6(diffA);
                    break;
                case 7:
                    getScriptSelectiveAdjustment().invoke_set_selective_adjustment_diff7(diffA);
                    break;
            }
        }
        // Every temporary starts null so that the cleanup block can test each one.
        Allocation centerXa = null, centerYa = null;
        Allocation radiusa = null;
        Allocation maskRadiusa = null;
        Allocation brightnessa = null;
        Allocation contrasta = null;
        Allocation saturationa = null;
        Allocation huea = null;
        Allocation shadowsa = null;
        Allocation highlightsa = null;
        Allocation temperaturea = null;
        Allocation shadowsLutYa = null, highlightsLutYa = null;
        Allocation mTesa = null, kTesa = null;
        // The arrays are uploaded only for a positive validLutCount. Each allocation is sized from
        // its Java array's length, not from validLutCount, so longer arrays are uploaded whole.
        if (validLutCount > 0) {
            // The int arrays use Element.c and the float arrays Element.d.
            // applySelectiveAdjustmentMask uses the same pairing for its int arrays.
            centerXa = Allocation.a(mRenderScript, Element.c(mRenderScript), centerX.length);
            centerXa.a(centerX);
            getScriptSelectiveAdjustment().bind_centerXs(centerXa);

            centerYa = Allocation.a(mRenderScript, Element.c(mRenderScript), centerY.length);
            centerYa.a(centerY);
            getScriptSelectiveAdjustment().bind_centerYs(centerYa);
            radiusa = Allocation.a(mRenderScript, Element.c(mRenderScript), radius.length);
            radiusa.a(radius);
            getScriptSelectiveAdjustment().bind_radiuses(radiusa);

            maskRadiusa = Allocation.a(mRenderScript, Element.c(mRenderScript), maskRadius.length);
            maskRadiusa.a(maskRadius);
            getScriptSelectiveAdjustment().bind_minRadiuses(maskRadiusa);

            brightnessa = Allocation.a(mRenderScript, Element.d(mRenderScript), brightness.length);

            brightnessa.a(brightness);
            getScriptSelectiveAdjustment().bind_brightnesses(brightnessa);

            contrasta = Allocation.a(mRenderScript, Element.d(mRenderScript), contrast.length);
            contrasta.a(contrast);
            getScriptSelectiveAdjustment().bind_contrasts(contrasta);

            saturationa = Allocation.a(mRenderScript, Element.d(mRenderScript), saturation.length);
            saturationa.a(saturation);
            getScriptSelectiveAdjustment().bind_saturations(saturationa);

            huea = Allocation.a(mRenderScript, Element.d(mRenderScript), hue.length);
            huea.a(hue);
            getScriptSelectiveAdjustment().bind_hues(huea);

            shadowsa = Allocation.a(mRenderScript, Element.d(mRenderScript), shadows.length);
            shadowsa.a(shadows);
            getScriptSelectiveAdjustment().bind_shadowses(shadowsa);

            highlightsa = Allocation.a(mRenderScript, Element.d(mRenderScript), highlights.length);
            highlightsa.a(highlights);
            getScriptSelectiveAdjustment().bind_highlightses(highlightsa);

            temperaturea = Allocation.a(mRenderScript, Element.d(mRenderScript), temperature.length);
            temperaturea.a(temperature);
            getScriptSelectiveAdjustment().bind_temps(temperaturea);

            // This table and the next get validLutCount * 256 elements and are bound without being
            // filled from Java. With validLutCount 3 each holds 768 elements.
            shadowsLutYa = Allocation.a(mRenderScript, Element.b(mRenderScript), validLutCount * 256);

            getScriptSelectiveAdjustment().bind_shadowsLutYs(shadowsLutYa);

            highlightsLutYa = Allocation.a(mRenderScript, Element.b(mRenderScript), validLutCount * 256);

            getScriptSelectiveAdjustment().bind_highlightsLutYs(highlightsLutYa);

            // mTesa and kTesa get one element per valid LUT and are likewise bound unfilled.
            mTesa = Allocation.a(mRenderScript, Element.d(mRenderScript), validLutCount);

            getScriptSelectiveAdjustment().bind_mTes(mTesa);
            kTesa = Allocation.a(mRenderScript, Element.d(mRenderScript), validLutCount);

            getScriptSelectiveAdjustment().bind_kTes(kTesa);
            // Invoked only after all fifteen binds above, so moving it earlier would run it before
            // the tables are bound.
            getScriptSelectiveAdjustment().invoke_calculate_highlight_shadows_temps();
        }
        // outAllocation.a receives originalAllocation before the launch, in which outAllocation is
        // both the first and the second argument.
        outAllocation.a(originalAllocation);
        Type type = outAllocation.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSelectiveAdjustment().forEach_root(outAllocation, outAllocation, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
        // Same condition as the upload, so every allocation created above is destroyed once all
        // slices have been launched.
        if (validLutCount > 0) {
            if (centerXa != null) {
                centerXa.destroy();
            }
            if (centerYa != null) {
                centerYa.destroy();
            }
            if (radiusa != null) {
                radiusa.destroy();
            }
            if (maskRadiusa != null) {
                maskRadiusa.destroy();
            }
            if (brightnessa != null) {
                brightnessa.destroy();
            }
            if (contrasta != null) {
                contrasta.destroy();
            }
            if (saturationa != null) {
                saturationa.destroy();
            }
            if (huea != null) {
                huea.destroy();
            }
            if (shadowsa != null) {
                shadowsa.destroy();
            }
            if (highlightsa != null) {
                highlightsa.destroy();
            }
            if (temperaturea != null) {
                temperaturea.destroy();
            }
            if (shadowsLutYa != null) {
                shadowsLutYa.destroy();
            }
            if (highlightsLutYa != null) {
                highlightsLutYa.destroy();
            }
            if (mTesa != null) {
                mTesa.destroy();
            }
            if (kTesa != null) {
                kTesa.destroy();
            }
        }
    }

    /**
     * Mirrors applySelectiveAdjustment on the mask script. It sets the scalars, then up to eight
     * diffs, then binds four int arrays when validMaskCount is positive, then primes output from
     * originalAllocation and runs in place.
     */
    @Override
    public void applySelectiveAdjustmentMask(Allocation originalAllocation, Allocation output, int w, int h, int groupShapeValue, int[] centersX, int[] centersY, int[] groupRadius,
                                             int[] groupMinRadius, ArrayList<Allocation> adjustScriptCalculateAdjustDifferenceAllocations, int validMaskCount, int nCount,
                                             CancellationToken cancellationSignal) {
        // w and h are passed twice, followed by validMaskCount, groupShapeValue and nCount.
        getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_params(w, h, w, h, validMaskCount, groupShapeValue, nCount);

        // Entries past index 7 are ignored, since the switch has no default.
        for (int i = 0; i < adjustScriptCalculateAdjustDifferenceAllocations.size(); i++) {
            Allocation diffA = adjustScriptCalculateAdjustDifferenceAllocations.get(i);
            switch (i) {
                case 0:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff0(diffA);
                    break;
                case 1:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff1(diffA);
                    break;
                case 2:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff2(diffA);
                    break;
                case 3:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff3(diffA);
                    break;
                case 4:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff4(diffA);
                    break;
                case 5:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff5(diffA);
                    break;
                case 6:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff6(diffA);
                    break;
                case 7:
                    getScriptSelectiveAdjustmentMask().invoke_set_selective_adjustment_mask_diff7(diffA);
                    break;
            }
        }
        Allocation centerX = null;
        Allocation centerY = null;
        Allocation radius = null;
        Allocation minRadius = null;
        // Four arrays, all made with Element.c and sized by their Java arrays' lengths rather than
        // by validMaskCount.
        if (validMaskCount > 0) {
            centerX = Allocation.a(mRenderScript, Element.c(mRenderScript), centersX.length);
            centerX.a(centersX);
            getScriptSelectiveAdjustmentMask().bind_centerXs(centerX);
            centerY = Allocation.a(mRenderScript, Element.c(mRenderScript), centersY.length);
            centerY.a(centersY);
            getScriptSelectiveAdjustmentMask().bind_centerYs(centerY);
            radius = Allocation.a(mRenderScript, Element.c(mRenderScript), groupRadius.length);
            radius.a(groupRadius);
            getScriptSelectiveAdjustmentMask().bind_radiuses(radius);
            minRadius = Allocation.a(mRenderScript, Element.c(mRenderScript), groupMinRadius.length);
            minRadius.a(groupMinRadius);
            getScriptSelectiveAdjustmentMask().bind_minRadiuses(minRadius);
        }

        // output.a receives originalAllocation, and output is then both launch arguments.
        output.a(originalAllocation);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptSelectiveAdjustmentMask().forEach_root(output, output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
        // No null checks are needed here because the same condition assigned all four.
        if (validMaskCount > 0) {
            centerX.destroy();
            centerY.destroy();
            radius.destroy();
            minRadius.destroy();
        }
    }

    /**
     * Uses no RenderScript. The bitmap's pixels go through the ImageData buffer to
     * EffectsWrapper.medianblur4buf and back into the same bitmap, so the bitmap must be mutable
     * for copyPixelsFromBuffer.
     */
    @Override
    public void medianBlur(Bitmap inBitmap, int passes, int radius, bolts.CancellationToken cancellationSignal) {
        int width = inBitmap.getWidth();
        int height = inBitmap.getHeight();
        ImageData imageData = new ImageData(width, height, passes, Image.DataType.BUF);
        // clear() sets the position to 0 so copyPixelsToBuffer fills from the start.
        imageData.getByteBuffer().clear();
        inBitmap.copyPixelsToBuffer(imageData.getByteBuffer());
        // radius | 1 makes the value odd: 4 becomes 5, 5 stays 5 and 0 becomes 1.
        EffectsWrapper.medianblur4buf(imageData.getByteBuffer(), width, height, passes, radius | 1);
        // copyPixelsToBuffer advanced the position past the pixel data. rewind() returns it to 0
        // so copyPixelsFromBuffer reads the whole image.
        imageData.getByteBuffer().rewind();
        inBitmap.copyPixelsFromBuffer(imageData.getByteBuffer());
        // The ImageData is disposed only after the pixels are back in the bitmap.
        imageData.dispose();
    }

    /**
     * Applies passes box blurs in a row and always leaves the final one in alloc2. A scratch
     * allocation is shared by every pass, and a second buffer of alloc's Type takes the alternate
     * passes. alloc and alloc2 must match in size because the scratch and second buffer are sized
     * from alloc.
     */
    @Override
    public void multiBoxConvolve(Allocation alloc, Allocation alloc2, int radius, int passes, bolts.CancellationToken cancellationSignal) {
        // A passes value of 0 or less does nothing, leaving alloc2 unwritten and creating no
        // allocation.
        if (passes > 0) {
            // One scratch allocation, sized alloc.a.a by alloc.a.b, is reused by every pass.
            Allocation allocTmp = getAllocationElementI32_4(alloc.a.a, alloc.a.b);
            if (passes == 1) {
                mScriptUtilsBoxConvolveinvoke_set_params_utils_box_convolve_foreach(alloc, alloc2, radius, allocTmp, cancellationSignal);
                allocTmp.destroy();
                return;
            }
            // alloc3 has alloc's Type and serves as the second buffer for alternate passes.
            Allocation alloc3 = getAllocationOfType(alloc);
            Allocation out;
            Allocation in;
            // pick the first target so that the last pass ends in alloc2
            if (passes % 2 == 0) {
                // Even count: passes 2 runs alloc to alloc3, then alloc3 to alloc2. passes 4 runs
                // alloc to alloc3, alloc3 to alloc2, alloc2 to alloc3, alloc3 to alloc2.
                mScriptUtilsBoxConvolveinvoke_set_params_utils_box_convolve_foreach(alloc, alloc3, radius, allocTmp, cancellationSignal);
                out = alloc2;
                in = alloc3;
            } else {
                // Odd count: passes 3 runs alloc to alloc2, then alloc2 to alloc3, then alloc3 to
                // alloc2.
                mScriptUtilsBoxConvolveinvoke_set_params_utils_box_convolve_foreach(alloc, alloc2, radius, allocTmp, cancellationSignal);
                out = alloc3;
                in = alloc2;
            }
            // The pre-decrement runs the loop passes - 1 times, because the first pass has already
            // run above.
            while (--passes > 0) {
                mScriptUtilsBoxConvolveinvoke_set_params_utils_box_convolve_foreach(in, out, radius, allocTmp, cancellationSignal);
                Allocation swap = in;
                in = out;
                out = swap;
            }
            // Both temporaries are destroyed. The caller's alloc and alloc2 are kept.
            allocTmp.destroy();
            alloc3.destroy();
        }
    }

    /**
     * input and tmp are bound with radius, and output is the only launch allocation and slice
     * source. A cancellation mid-pass cuts that pass short. multiBoxConvolve still calls the next
     * pass, but its loop stops before any launch.
     */
    private void mScriptUtilsBoxConvolveinvoke_set_params_utils_box_convolve_foreach(Allocation input, Allocation output, int radius, Allocation tmp, CancellationToken cancellationSignal) {
        getScriptUtilsBoxConvolve().invoke_set_params_utils_box_convolve(input, tmp, radius);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsBoxConvolve().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * Same alternating scheme as multiBoxConvolve. The scratch comes from getAllocationElementI32,
     * where multiBoxConvolve uses getAllocationElementI32_4.
     */
    @Override
    public void multiBoxConvolveGray(Allocation alloc, Allocation alloc2, int radius, int passes, bolts.CancellationToken cancellationSignal) {
        if (passes > 0) {
            // Sized from alloc.a.a by alloc.a.b and shared by all passes.
            Allocation allocTmp = getAllocationElementI32(alloc.a.a, alloc.a.b);
            if (passes == 1) {
                mScriptUtilsBoxConvolveGrayinvoke_set_params_utils_box_convolve_gray_foreach(alloc, alloc2, radius, allocTmp, cancellationSignal);
                allocTmp.destroy();
                return;
            }
            // The second buffer takes alloc's Type. A gray mask therefore gets a gray buffer.
            Allocation alloc3 = getAllocationOfType(alloc);
            Allocation out;
            Allocation in;
            // pick the first target so that the last pass ends in alloc2
            if (passes % 2 == 0) {
                // Even count: starts by writing alloc3 so that the last pass lands in alloc2.
                mScriptUtilsBoxConvolveGrayinvoke_set_params_utils_box_convolve_gray_foreach(alloc, alloc3, radius, allocTmp, cancellationSignal);
                out = alloc2;
                in = alloc3;
            } else {
                // Odd count: starts by writing alloc2 directly.
                mScriptUtilsBoxConvolveGrayinvoke_set_params_utils_box_convolve_gray_foreach(alloc, alloc2, radius, allocTmp, cancellationSignal);
                out = alloc3;
                in = alloc2;
            }
            // Swaps in and out after each pass, so the buffers alternate until the count runs out.
            while (--passes > 0) {
                mScriptUtilsBoxConvolveGrayinvoke_set_params_utils_box_convolve_gray_foreach(in, out, radius, allocTmp, cancellationSignal);
                Allocation swap = in;
                in = out;
                out = swap;
            }
            // Only the two temporaries created here are destroyed.
            allocTmp.destroy();
            alloc3.destroy();
        }
    }

    /**
     * input and tmp are bound with radius, and output alone is launched over, sliced by its own
     * Type.
     */
    private void mScriptUtilsBoxConvolveGrayinvoke_set_params_utils_box_convolve_gray_foreach(Allocation input, Allocation output, int radius, Allocation tmp, CancellationToken cancellationSignal) {
        getScriptUtilsBoxConvolveGray().invoke_set_params_utils_box_convolve_gray(input, tmp, radius);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsBoxConvolveGray().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
    }

    /**
     * tmp takes unsharp's Type and receives a three-pass box blur of alloc. It is then bound with
     * alloc and weight, while unsharp is the launch target. tmp is destroyed at the end.
     */
    @Override
    public void unsharpMask(Allocation alloc, Allocation unsharp, int radius, float weight, bolts.CancellationToken cancellationSignal) {
        Allocation tmp = getAllocationOfType(unsharp);
        multiBoxConvolve(alloc, tmp, radius, 3, cancellationSignal);
        getScriptUtilsUnsharpMask().invoke_set_params_utils_unsharp_mask(alloc, tmp, weight);
        Type type = unsharp.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsUnsharpMask().forEach_root(unsharp, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
        tmp.destroy();
    }

    /**
     * The blur radius is 2 * radius + 1, so radius 3 gives 7, and amount is the number of box
     * passes. With amount 0 or less no pass runs, and tmp is bound as it came from
     * getAllocationOfType.
     */
    @Override
    public void pstHighPassFilter(Allocation input, Allocation output, int radius, int amount, bolts.CancellationToken cancellationSignal) {
        Allocation tmp = getAllocationOfType(output);
        multiBoxConvolve(input, tmp, 2 * radius + 1, amount, cancellationSignal);
        getScriptUtilsPSTHighPassFilter().invoke_set_params_utils_pst_high_pass_filter(input, tmp);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsPSTHighPassFilter().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
        tmp.destroy();
    }

    /**
     * Blurs the input into tmp and runs the shadows-and-highlights script over output with the
     * input and the blur. tmp is destroyed only if created here. A separate in-place saturation
     * pass runs when saturation is non-zero.
     */
    @Override
    public void pstShadowsAndHighlights(Allocation input, Allocation output, float brightness, float usm, float shadowAdj, float highlightAdj, int radius, int saturation,
                                        bolts.CancellationToken cancellationSignal) {
        // ((radius * 2) / 3) | 1 is always odd. radius 10 gives 20 / 3 = 6, then 7. radius 1 or 2
        // gives 1.
        int usmRadius = ((radius * 2) / 3) | 1;
        // With a computed radius of 1 the input itself stands in for the blur, and no allocation
        // is made. Otherwise tmp comes from Allocation.a with output.a.
        Allocation tmp = usmRadius > 1 ? Allocation.a(mRenderScript, output.a) : input;
        // The three-pass blur runs only when tmp is a new allocation.
        if (tmp != input) {
            multiBoxConvolve(input, tmp, usmRadius, 3, cancellationSignal);
        }
        // The input and tmp go first, then brightness, usm, shadowAdj and highlightAdj in
        // signature order. radius and saturation are not passed to the script.
        getScriptUtilsPSTShadowsAndHighlights().invoke_set_params_utils_pst_shadows_and_highlights(
                input, tmp, brightness, usm, shadowAdj, highlightAdj);
        Type type = output.a;
        int stepHeight = type.b / N;
        m options = new m();
        for (int i = 0; i < N && (cancellationSignal == null || !cancellationSignal.isCancellationRequested()); i++) {
            getScriptUtilsPSTShadowsAndHighlights().forEach_root(output, options.a(i * stepHeight, i == N - 1 ? type.b : (i + 1) * stepHeight));
            mRenderScript.c();
        }
        // The same reference test as above, so the caller's input is never destroyed.
        if (tmp != input) {
            tmp.destroy();
        }
        // 0 skips the pass. saturation 20 gives 1.2, and -100 gives 0.0.
        if (saturation != 0) {
            mScriptUtilsCorrectSaturationinvoke_set_params_utils_correct_saturation_foreach(output, (saturation + 100) /
                    100F, cancellationSignal);
        }
    }

    /**
     * Builds the element from SIGNED_32 with 4 once and stores it in rs.D on the shared
     * RenderScript, so later calls reuse it. width goes to a and height to b on the r builder.
     */
    @Override
    public Allocation getAllocationElementI32_4(int width, int height) {
        RenderScript rs = mRenderScript;
        if (rs.D == null) {
            rs.D = Element.a(rs, Element.DataType.SIGNED_32, 4);
        }
        return Allocation.a(rs, new r(rs, rs.D).a(width).b(height).a());
    }

    /**
     * Uses the UNSIGNED_8 and PIXEL_A element and builds a fresh element on each call.
     */
    @Override
    public Allocation getAllocationElementUnsigned_8Pixel_A(int width, int height) {
        return Allocation.a(mRenderScript, new r(mRenderScript, Element.a(mRenderScript, Element.DataType.UNSIGNED_8, Element.DataKind.PIXEL_A)).a(width).b(height).a());
    }

    /**
     * Two-dimensional, using Element.a. applyFocalSoftenOnAllocation uses it for its mask.
     */
    @Override
    public Allocation getAllocationElementU8(int width, int height) {
        return Allocation.a(mRenderScript, new r(mRenderScript, Element.a(mRenderScript)).a(width).b(height).a());
    }

    /**
     * Uses Element.c. multiBoxConvolveGray takes its scratch from here.
     */
    @Override
    public Allocation getAllocationElementI32(int width, int height) {
        return Allocation.a(mRenderScript, new r(mRenderScript, Element.c(mRenderScript)).a(width).b(height).a());
    }

    /**
     * Uses Element.d, with width and height set the same way as the other helpers.
     */
    @Override
    public Allocation getAllocationElementF32(int width, int height) {
        return Allocation.a(mRenderScript, new r(mRenderScript, Element.d(mRenderScript)).a(width).b(height).a());
    }

    /**
     * The result gets alloc's Type, read from alloc.a. This is how the temporaries in
     * multiBoxConvolve, unsharpMask, pstHighPassFilter and applyEffect28OnAllocation match their
     * source.
     */
    @Override
    public Allocation getAllocationOfType(Allocation alloc) {
        return Allocation.a(mRenderScript, alloc.a);
    }

    /**
     * Same caching as getAllocationElementI32_4, but with UNSIGNED_32 and 3, stored in rs.B.
     */
    @Override
    public Allocation getAllocationElementU32_3(int width, int height) {
        RenderScript rs = mRenderScript;
        if (rs.B == null) {
            rs.B = Element.a(rs, Element.DataType.UNSIGNED_32, 3);
        }
        return Allocation.a(rs, new r(rs, rs.B).a(width).b(height).a());
    }

    /**
     * Uses Element.i with no caching.
     */
    @Override
    public Allocation getAllocationElementI32_3(int width, int height) {
        return Allocation.a(mRenderScript, new r(mRenderScript, Element.i(mRenderScript)).a(width).b(height).a());
    }


    /**
     * One-dimensional overload. Only width reaches the builder, and applyEffect28OnAllocation uses
     * it for its three maps of d22 entries.
     */
    @Override
    public Allocation getAllocationElementU8(int width) {
        return Allocation.a(mRenderScript, new r(mRenderScript, Element.a(mRenderScript)).a(width).a());
    }

}
