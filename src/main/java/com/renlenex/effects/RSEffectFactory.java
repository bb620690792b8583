/*
 * Declares the contract between image effects and the RenderScript code that runs them. Methods
 * receive RenderScript Allocations (or, for medianBlur, an Android Bitmap) plus scalar settings,
 * and every processing method ends with a Bolts CancellationToken, through which a caller holding
 * the matching CancellationTokenSource can ask for the work to stop. All processing methods return
 * void, so results come back only through the Allocations or Bitmap passed in, or through state an
 * implementation keeps. Several effects are split into numbered stages declared as separate
 * methods, so the caller runs each stage itself and decides which buffers carry data between them.
 * The last group supplies the RenderScript context, factory methods that hand out Allocations, and
 * destroy().
 */
package com.renlenex.effects;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import bolts.CancellationToken;

import java.util.ArrayList;

/**
 * Factory itself responsible for handling renlenex.effects rs scripts calls
 */

public interface RSEffectFactory {
    /** APPLY VINTAGE **/

    void mScriptVintageinvoke_set_params_vintage_foreach(Allocation mVintageIn,
                                                         Allocation mVintageOut,
                                                         float   mScriptVintagem_pixelCoef,
                                                         int   mScriptVintagem_blockSize,
                                                         int   mScriptVintagem_blocksCount,
                                                         CancellationToken callback);


    /** APPLY VIGNETTE **/

    void mScriptVignetteinvoke_set_params_vignette_foreach (Allocation mVignetteIn,
                                                            Allocation mVignetteOut,
                                                            int   mScriptVignettem_colorInner,
                                                            int   mScriptVignettem_colorOuter,
                                                            int   mScriptVignettem_width,
                                                            int   mScriptVignettem_height,
                                                            int   mScriptVignettem_innerRadius,
                                                            int   mScriptVignettem_outerRadius,
                                                            CancellationToken callback);


    /** APPLY VIGNETTE ORCHID **/

    void mScriptVignetteOrchid_1forEach_root (Allocation mVignetteOrchidIn,
                                              CancellationToken callback);

    /**
     * The second vignette-orchid stage receives an input, an output and a block size, while the
     * first stage above receives only one Allocation and has no output parameter. Any result of
     * that first stage can therefore reach this one only through the Allocation given to it or
     * through state the implementation keeps. A caller chaining the two would pass that same
     * Allocation as mVignetteOrchidIn here, after the first call has returned.
     */
    void mScriptVignetteOrchid_2invoke_set_params_vignette_orchid_2_foreach (Allocation mVignetteOrchidIn,
                                                                             Allocation mVignetteOrchidOut,
                                                                             int   mScriptVignetteOrchidm_blockSize,
                                                                             CancellationToken callback);

    /** APPLY HOLGA-ART 1 **/
    void mScriptHolgaart1invoke_set_params_holgaart1_foreach (Allocation mHolgaart1In,
                                                              Allocation mHolgaart1Out,
                                                              int   mColorInner,
                                                              int   mColorOuter,
                                                              int   mWidth,
                                                              CancellationToken callback);

    /** APPLY HOLGA-ART 4 **/

    void mScriptHolgaart4_1invoke_set_params_holgaart4_1_foreach (Allocation mHolgaart4In,
                                                                  Allocation mOverlay,
                                                                  Allocation mHolgaart4Out,
                                                                  int   mWidth,
                                                                  Allocation copyscratchIn,
                                                                  CancellationToken callback);

    /**
     * Compared with the first Holga-art-4 stage, this one drops the overlay Allocation and keeps
     * mWidth and copyscratchIn, with the width still placed before the scratch buffer. When
     * running both stages on one image, pass the same width and scratch Allocation to each. If the
     * second stage is to build on the first, pass the first stage's mHolgaart4Out here as
     * mHolgaart4OutIn.
     */
    void mScriptHolgaart4_2invoke_set_params_holgaart4_2_foreach (Allocation mHolgaart4OutIn,
                                                                  Allocation mHolgaart4Out,
                                                                  int   mWidth,
                                                                  Allocation copyscratchIn,
                                                                  CancellationToken callback);

    /** APPLY HDR 1 **/
    void mScriptHDR_1invoke_set_params_hdr_1_foreach (Allocation mHDR1In,
                                                      Allocation mHDR1Out,
                                                      float   mMin,
                                                      Allocation rsBaseIn,
                                                      CancellationToken callback);

    /** APPLY HDR 2 **/
    void mScriptHDR_2invoke_set_params_hdr_2_foreach (Allocation mHDR2In,
                                                      Allocation mHDR2Out,
                                                      float   mMax,
                                                      Allocation rsBaseIn,
                                                      CancellationToken callback);

    /** UTILS **/

    void mScriptUtilsApplyColorMatrixinvoke_set_params_utils_apply_color_matrix_foreach(Allocation input,
                                                                                        int m_00,
                                                                                        int m_01,
                                                                                        int m_02,
                                                                                        int m_10,
                                                                                        int m_11,
                                                                                        int m_12,
                                                                                        int m_20,
                                                                                        int m_21,
                                                                                        int m_22,
                                                                                        CancellationToken callback);

    /**
     * Blends foreground with background using a caller-chosen int alpha. There is no output
     * parameter, so the blended pixels can come back only through one of the two Allocations
     * passed in or through implementation state. A caller must know which of foreground or
     * background gets overwritten before reusing either. This signature does not fix the range in
     * which alpha is read.
     */
    void mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(Allocation foreground,
                                                                                      Allocation background,
                                                                                      int alpha,
                                                                                      CancellationToken callback);

    /**
     * This overload has no alpha argument, so the alpha used is whatever the implementation
     * supplies; callers needing a specific strength must use the three-argument form above. Java
     * picks between the two purely by argument count, so dropping the int by mistake still
     * compiles and silently switches to this version.
     */
    void mScriptUtilsConstAlphaBlendinvoke_set_params_utils_const_alpha_blend_foreach(Allocation foreground,
                                                                                      Allocation background,
                                                                                      CancellationToken callback);

    /**
     * Blends foreground with background under an int mode selector. The mode numbers are not named
     * anywhere in this interface, so valid values must be taken from the implementation. As with
     * the alpha blend, there is no output parameter, and the result lands in a passed Allocation
     * or in implementation state.
     */
    void mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(Allocation foreground,
                                                                                  Allocation background,
                                                                                  int mode,
                                                                                  CancellationToken callback);

    /**
     * In this overload the blend mode is left to the implementation. As with the alpha-blend pair,
     * a call that omits the int still compiles and quietly selects this version instead of the one
     * with an explicit mode.
     */
    void mScriptUtilsBlendWithModeinvoke_set_params_utils_blend_with_mode_foreach(Allocation foreground,
                                                                                  Allocation background,
                                                                                  CancellationToken callback);

    /**
     * Blends foreground and background weighted by a third mask Allocation rather than a constant.
     * None of the three is declared as an output, so the caller learns the result only through one
     * of them or through implementation state. Nothing in the signature ties the mask's dimensions
     * to those of the two images.
     */
    void mScriptUtilsMaskAlphaBlendinvoke_set_params_utils_mask_alpha_blend_foreach(Allocation foreground,
                                                                                    Allocation background,
                                                                                    Allocation mask,
                                                                                    CancellationToken callback);

    /**
     * Takes width and height as plain ints before the mask, then the centre cx, cy. The mask is
     * the only Allocation given, so whatever is drawn can only be written into it or kept by the
     * implementation. width, height, cx and cy share one type, so swapping any pair compiles
     * without complaint. For example, a 640 by 480 mask centred on the image is requested with
     * 640, 480, mask, 320, 240.
     */
    void mScriptUtilsDrawCircularGradientMaskinvoke_set_params_utils_draw_circular_gradient_mask_foreach(int width,
                                                                                                         int height,
                                                                                                         Allocation mask,
                                                                                                         int cx,
                                                                                                         int cy,
                                                                                                         CancellationToken callback);

    /**
     * Draws into output using mask, a float opacity, a centre cx, cy and an int color. It shares
     * the cx, cy pair with the mask-drawing method above, so when a caller builds the mask there
     * and uses it here, both calls should receive the same centre values. color arrives as a
     * single int, so any packing of its channels is decided by the implementation.
     */
    void mScriptUtilsDrawCircularGradientinvoke_set_params_utils_draw_circular_gradient_foreach(Allocation output,
                                                                                                Allocation mask,
                                                                                                float opacity,
                                                                                                int cx,
                                                                                                int cy,
                                                                                                int color,
                                                                                                CancellationToken callback);

    /**
     * Works on one Allocation with a float opacity and no separate output, so the result can only
     * appear in foreground or in implementation state. If the implementation writes into
     * foreground, a caller that still needs the original pixels has to copy them before this call.
     */
    void mScriptUtilsCorrectSaturationinvoke_set_params_utils_correct_saturation_foreach(Allocation foreground,
                                                                                         float opacity,
                                                                                         CancellationToken callback);

    /** APPLY TINT AND TEMPERATURE **/

    void mScriptTintAndTemperatureinvoke_set_params_tint_and_temperature_foreach (Allocation mTintAndTemperatureIn,
                                                                                  Allocation mTintAndTemperatureOut,
                                                                                  float   mTintCoef,
                                                                                  float   mTemperatureCoef,
                                                                                  int   mHalfWidth,
                                                                                  CancellationToken callback);

    /** APPLY LOMO **/

    void mScriptLomoinvoke_set_params_lomo_foreach (Allocation mLomoIn,
                                                    Allocation mLomoOut,
                                                    float   mScriptLomom_vbCoef,
                                                    float   mScriptLomom_gCoef,
                                                    float   mScriptLomom_rCoef,
                                                    int   mScriptLomom_width,
                                                    int   mScriptLomom_height,
                                                    int   mScriptLomom_centerX,
                                                    int   mScriptLomom_centerY,
                                                    CancellationToken callback);

    /** APPLY NEON COLA **/

    void mScriptNeoncolainvoke_set_params_neoncola_foreach (Allocation mNeoncolaIn,
			                                                    Allocation mAlphaOut,
			                                                    int   mScriptNeoncolam_color,
			                                                    int   mScriptNeoncolam_width,
			                                                    int   mScriptNeoncolam_height,
			                                                    int   mScriptNeoncolam_glowRadius,
			                                                    Allocation copyscratchIn,
			                                                    CancellationToken callback);

    /** APPLY VINTAGE IVORY **/
    void mScriptVintageIvoryinvoke_set_params_vintage_ivory_foreach (Allocation mFlipIn,
                                                                     Allocation mFlipOut,
                                                                     int   mFlipm_width,
                                                                     CancellationToken callback);

    /** APPLY CINERAMA **/

    void mScriptCineramainvoke_set_params_cinerama_foreach (Allocation mCineramaIn,
	                                                        Allocation mCineramaOut,
	                                                        int   mScriptCineramam_blockWidth,
	                                                        Allocation mScriptCineramam_mask,
	                                                        Allocation copyscratchIn,
	                                                        CancellationToken callback);

    /** APPLY CARTOONIZER **/

    void mScriptCartoonizer_1invoke_set_params_cartoonizer_1_foreach (int   mScriptCartoonizer_1m_width ,
	                                                                  int   mScriptCartoonizer_1m_height,
	                                                                  Allocation mOutput,
	                                                                  CancellationToken callback);

    /**
     * Second cartoonizer stage, taking an input and an output. The first stage above takes only
     * width, height and mOutput, with no input image, so its mOutput is the one buffer it can
     * fill. To carry that result into this stage, pass the same Allocation here as
     * mCartoonizer_2In.
     */
    void mScriptCartoonizer_2forEach_root (Allocation mCartoonizer_2In,
	                                       Allocation mCartoonizer_2Out,
	                                       CancellationToken callback);

    /**
     * Takes a window size and a repeat count besides the two Allocations. Both are ints, so
     * swapping them compiles silently; a call intended as a 5-wide window applied 3 times reads
     * multiBoxConvolve(in, out, 5, 3, token), and the reverse order would ask for a 3-wide window
     * applied 5 times.
     */
    void multiBoxConvolve (Allocation yuvIn,
                           Allocation yuvOut,
                           int        windowSize,
                           int        repeatTimes,
                           CancellationToken callback);

    /**
     * Has exactly the same parameter list as multiBoxConvolve but is a separate method, so the
     * choice between the two is made by which name is called, not by the Allocations passed.
     * Because both take plain Allocations, the compiler will not flag buffers prepared for the
     * other variant.
     */
    void multiBoxConvolveGray (Allocation yuvIn,
                               Allocation yuvOut,
                               int        windowSize,
                               int        repeatTimes,
                               CancellationToken callback);

    /**
     * Unlike its neighbours, this takes an Android Bitmap rather than Allocations, with a radius
     * and a repeat count. With no output parameter, a caller sees any result only through that
     * Bitmap or through implementation state, so the Bitmap passed should be one the caller is
     * prepared to have altered. radius and repeatTimes are both ints and swap silently if
     * reordered.
     */
    void medianBlur (Bitmap bitmap,
                     int    radius,
                     int    repeatTimes,
                     CancellationToken callback);

    /**
     * Takes one input and two destinations: out and a separate Y-plane Allocation. The dimensions
     * and the two half-step values sit between in and out, giving four ints in a row (m_width,
     * m_height, halfYStep, halfUVStep) that the compiler cannot tell apart, so argument order must
     * be checked against this declaration.
     */
    void scriptfieldScriptUtilsConvertYUVToRGBAforEach_root (  Allocation in,
                                                               int m_width,
                                                               int m_height,
                                                               int halfYStep,
                                                               int halfUVStep,
                                                               Allocation out,
                                                               Allocation scriptField_ScriptUtilsConvertYUVToRGBA_outYPlane,
                                                               CancellationToken callback);
    /** APPLY 40 **/
    void mScriptEffect40invoke_set_params_effect_40_foreach(Allocation out,
                                                            Allocation in,
                                                            int m_width,
                                                            int m_height,
                                                            int m_factor,
                                                            CancellationToken callback);

    /** APPLY 14 **/

    void mScriptEffect14invoke_set_params_effect_14_foreach(Allocation mEffect14In,
                                                            Allocation mEffect14Out,
                                                            int m_width,
                                                            CancellationToken callback);

    /** APPLY 13 **/

    void mScriptEffect13invoke_set_params_effect_13_foreach(Allocation mEffect13In,
                                                            Allocation mEffect13Out,
                                                            int m_width,
                                                            CancellationToken callback);

    /** APPLY 12 **/

    void mScriptEffect12invoke_set_params_effect_12_foreach(Allocation mEffect12In,
                                                            Allocation mEffect12Out,
                                                            int m_width,
                                                            CancellationToken callback);

    /** APPLY 7 **/

    void mScriptEffect7invoke_set_params_effect_7_foreach(Allocation mEffect7In,
                                                          Allocation mEffect7Out,
                                                          int m_width,
                                                          CancellationToken callback);

    /** APPLY 4 **/

    void mScriptEffect4_1forEach_root(Allocation mEffect4In,
                                      CancellationToken callback);

    /**
     * Second effect-4 stage, with an input and an output. The first stage above receives only
     * mEffect4In, so its effect can reach this stage only through that Allocation or
     * implementation state; passing the same Allocation here chains the two. The third stage then
     * takes its own input, output and width.
     */
    void mScriptEffect4_2forEach_root(Allocation mEffect4In,
                                      Allocation mEffect4Out,
                                      CancellationToken callback);

    void mScriptEffect4_3invoke_set_params_effect_4_3_foreach(Allocation mEffect43In,
                                                              Allocation mEffect43Out,
                                                              int   width,
                                                              CancellationToken callback);

    /** APPLY 24 **/

    void mScriptEffect24_1invoke_set_params_effect_24_1_foreach(Allocation mEffect24_1In,
                                                                Allocation mEffect24_1Out,
                                                                int   width,
                                                                int   height,
                                                                CancellationToken callback);

    /**
     * Middle effect-24 stage, with one Allocation and no dimensions. It sits between a first stage
     * that takes an input, output, width and height and a third that takes an input, output and
     * width. With no output parameter, any change this stage makes lands in mEffect24_2In or
     * implementation state, so chaining means passing the first stage's output here and then on to
     * the third.
     */
    void mScriptEffect24_2forEach_root(Allocation mEffect24_2In,
                                       CancellationToken callback);

    /**
     * Third effect-24 stage. Only a width is passed, not a height, unlike the first stage, so any
     * height it needs must come from the Allocations themselves or from the implementation.
     */
    void mScriptEffect24_3invoke_set_params_effect_24_3_foreach(Allocation mEffect24_3In,
                                                                Allocation mEffect24_3Out,
                                                                int width,
                                                                CancellationToken callback);

    /** APPLY HALFTONE DOTS **/

    void mScriptHalftonedots_1invoke_set_params_halftonedots_1_foreach(Allocation mHalftonedots_1In,
                                                                       int   m_width,
                                                                       CancellationToken callback);
    /**
     * Second halftone-dots stage. The first stage above takes one Allocation and a width with no
     * output, so its result stays in that Allocation or in implementation state. This stage adds
     * an output, a height and a scratch Allocation, with m_width then m_height as adjacent ints
     * whose order matters.
     */
    void mScriptHalftonedots_2invoke_set_params_halftonedots_2_foreach(Allocation mHalftonedots_2In,
                                                                       Allocation mHalftonedots_2Out,
                                                                       int   m_width,
                                                                       int   m_height,
                                                                       Allocation copyscratchIn,
                                                                       CancellationToken callback);

    /** APPLY WARMING-AMBER **/
    void mScriptWarmingAmber_1forEach_root(Allocation mWarmingAmberIn,
                                           CancellationToken callback);

    /**
     * Declared with exactly the same parameters as the first warming-amber stage, so the two
     * differ only by name and calling the wrong one compiles without warning. Neither has an
     * output parameter, so both can change only mWarmingAmberIn or implementation state. A caller
     * chaining them passes the same Allocation to each before the third stage.
     */
    void mScriptWarmingAmber_2forEach_root(Allocation mWarmingAmberIn,
                                           CancellationToken callback);

    /**
     * Third warming-amber stage, the only one of the three whose signature has a separate
     * destination Allocation, along with a width. The two earlier stages have to be finished on
     * the input before it is handed here.
     */
    void mScriptWarmingAmber_3invoke_set_params_warming_amber_3_foreach(Allocation mWarmingAmberIn,
                                                                        Allocation mWarmingAmberOut,
                                                                        int m_width,
                                                                        CancellationToken callback);

    /** APPLY COMIC BOOM **/
    void mScriptComicboominvoke_set_params_comicboom_foreach(Allocation mComicboomIn,
                                                             Allocation mValuesOut,
                                                             Allocation mTransparencyIn,
                                                             int m_width,
                                                             int m_height,
                                                             int m_opacity,
                                                             Allocation transparencyIn,
                                                             CancellationToken callback);

    /** APPLY GRANNY'S PAPER **/
    void mScriptGrannyspaperinvoke_set_params_grannyspaper_foreach(Allocation mGrannyspaperIn,
                                                                   Allocation mGrannyspaperOut,
                                                                   int m_width,
                                                                   int m_height,
                                                                   int m_opacity,
                                                                   int m_threshold,
                                                                   Allocation FG,
                                                                   Allocation BG,
                                                                   Allocation blur,
                                                                   CancellationToken callback);


    /** APPLY CROSSPROCESSING **/
    void mScriptCrossprocessinginvoke_set_params_crossprocessing_foreach(Allocation mOverlayIn,
                                                                         Allocation mOverlayOut,
                                                                         float m_width,
                                                                         float m_height,
                                                                         int m_new_width,
                                                                         int m_new_height,
                                                                         CancellationToken callback);

    /** APPLY ORTON **/
    void mScriptOrton_1forEach_root(Allocation mOrtonIn,
                                    Allocation mOrtonOut,
                                    CancellationToken callback);
    /**
     * Second Orton stage. It has no parameter named as an output: it takes the image, a mask
     * input, width, height, opacity and a scratch Allocation, so the result can come back only
     * through one of these Allocations or through implementation state. The first stage above
     * takes an input and an output, but which of its buffers feeds this one is not fixed by the
     * signatures. width, height and opacity are adjacent ints.
     */
    void mScriptOrton_2invoke_set_params_orton_2_foreach(Allocation mOrtonIn,
                                                         Allocation mOrtonMaskIn,
                                                         int m_width,
                                                         int m_height,
                                                         int m_opacity,
                                                         Allocation copyscratchIn,
                                                         CancellationToken callback);

    /** APPLY SHARPEN DODGER **/
    void mScriptSharpenDodgerinvoke_set_params_sharpen_dodger_foreach(Allocation mSharpenDodgerIn,
                                                                      Allocation mSharpenDodgerFinalOut,
                                                                      int m_width,
                                                                      int m_height,
                                                                      int m_opacity,
                                                                      CancellationToken callback);

    /** APPLY SEAFOAM-LIGHT-CROSS-PROCESS **/
    void mScriptSeafoamLightCrossinvoke_set_params_seafoam_light_cross_foreach(Allocation mSeafoamLightCrossIn,
                                                                               Allocation mSeafoamLightCrossOut,
                                                                               int m_width,
                                                                               CancellationToken callback);
							            
    /** APPLY CONTOURS **/
    void mScriptContoursinvoke_set_params_contours_foreach(Allocation mContoursIn,
                                                           Allocation mAlphaOut,
                                                           int m_width,
                                                           int m_height,
                                                           int m_innerRadius,
                                                           int m_outerRadius,
                                                           Allocation copyscratchIn,
                                                           CancellationToken callback);

    /** APPLY PENCIL **/
    void mScriptPencil_1invoke_set_params_pencil_1_foreach(Allocation mPencilIn,
                                                           Allocation mPencilOut,
                                                           Allocation mPencilScratchIn,
                                                           CancellationToken callback);
    /**
     * Second pencil stage, taking only an input and an output, while the first stage also receives
     * a scratch Allocation. Only the first call is given the scratch buffer. Whether the two calls
     * share in and out Allocations, or the first output becomes this input, is arranged by the
     * caller.
     */
    void mScriptPencil_2_forEach_root(Allocation mPencilIn,
                                      Allocation mPencilOut,
                                      CancellationToken callback);



    /** APPLY ACQUARELLO **/
    void mScriptAcquarelloinvoke_set_params_acquarello_foreach(Allocation mAcquarelloIn,
                                                               Allocation mAcquarelloOut,
                                                               int m_width,
                                                               int m_height,
                                                               int m_textureWidth,
                                                               int m_textureHeight,
                                                               Allocation mPaperIn,
                                                               Allocation mDoodleIn,
                                                               Allocation copyscratchIn,
                                                               CancellationToken callback);

    /** APPLY STENCILER **/

    void mScriptStenciler_1invoke_set_params_stenciler_1_foreach(Allocation mStencilerIn,
                                                                 float mCenterX,
                                                                 int mScriptStenciler_1m_width,
                                                                 float mCenterY,
                                                                 int mScriptStenciler_1m_height,
                                                                 int mScriptStenciler_1m_glowRadius,
                                                                 Allocation mask,
                                                                 CancellationToken callback);
    /**
     * Second stenciler stage. Its int dimensions come after the Mask Allocation in
     * width-then-height order, whereas the first stage interleaves them with floats as mCenterX,
     * width, mCenterY, height, glowRadius, so arguments copied between the two calls must be
     * reordered. Besides its input, the first stage's only Allocation is its mask, so passing that
     * mask here as Mask is how the stages share data.
     */
    void mScriptStenciler_2invoke_set_params_stenciler_2_foreach(Allocation mStencilerIn,
                                                                 Allocation mStencilerOut,
                                                                 Allocation Mask,
                                                                 int mScriptStenciler_2m_width,
                                                                 int mScriptStenciler_2m_height,
                                                                 Allocation copyscratchin,
                                                                 CancellationToken callback);

    /** APPLY SKETCH-UP **/
    void mScriptSketchupinvoke_set_params_sketchup_foreach(Allocation mSketchupIn,
                                                       Allocation mSketchupOut,
                                                       int m_width,
                                                       int m_height,
                                                       int m_textureWidth,
                                                       int m_textureHeight,
                                                       Allocation mPaperIn,
                                                       Allocation grayMask,
                                                       CancellationToken callback);

    /** APPLY SUNLESS-TAN **/
    void mScriptSunlesstaninvoke_set_params_sunlesstan_foreach(Allocation mSunlesstanIn,
                                                               Allocation mSunlesstanOut,
                                                               int m_width,
                                                               int m_height,
                                                               CancellationToken callback);

    /** APPLY CROSSPROCESS **/
    void mScriptCrossprocessinvoke_set_params_crossprocess_foreach(Allocation mCrossprocessIn,
                                                                   Allocation mCrossprocessOut,
                                                                   int m_width,
                                                                   int m_height,
                                                                   CancellationToken callback);

    /** APPLY DUSK **/
    void mScriptDuskinvoke_set_params_dusk_foreach(Allocation mDuskIn,
                                                   Allocation mDuskOut,
                                                   int m_width,
                                                   CancellationToken callback);

    /** APPLY SOFTEN **/
    void mScriptSofteninvoke_set_params_soften_foreach(Allocation mSoftenIn,
                                                       Allocation duskIn,
                                                       int m_width,
                                                       Allocation softenIn,
                                                       CancellationToken callback);

    /** APPLY POSTERIZE **/
    void mScriptPosterizeinvoke_set_params_posterize_foreach(Allocation mPosterizeIn,
                                                             Allocation mPosterizeOut,
                                                             int m_width,
                                                             Allocation posterizeIn,
                                                             CancellationToken callback);

    /** APPLY TRANQUIL **/
    void mScriptTranquilinvoke_set_params_tranquil_foreach(Allocation mTranquilIn,
                                                           Allocation mTranquilOut,
                                                           int m_width,
                                                           int m_height,
                                                           int m_opacity,
                                                           CancellationToken callback);

    /** APPLY MOTIONBLUR **/
    void mScriptMotionblur_1invoke_set_params_motionblur_1_foreach(Allocation mMotionblurIn,
                                                                   int m_width,
                                                                   int m_height,
                                                                   int m_opacity,
                                                                   Allocation mMotionblurMaskIn,
                                                                   CancellationToken callback);

    /**
     * Second motion-blur stage. It adds a final output and an int threshold to the first stage's
     * parameters. The first stage has no output besides mMotionblurMaskIn, so whatever it computes
     * can reach this stage only through that mask, the input or implementation state; a caller
     * chaining them passes the same mask Allocation to both. width, height, opacity and threshold
     * are four adjacent ints that are easy to misorder.
     */
    void mScriptMotionblur_2invoke_set_params_motionblur_2_foreach(Allocation mMotionblurIn,
                                                                   Allocation mMotionblurFinalOut,
                                                                   int m_width,
                                                                   int m_height,
                                                                   int m_opacity,
                                                                   int m_threshold,
                                                                   Allocation mMotionblurMaskIn,
                                                                   CancellationToken callback);

    /** APPLY FOCALZOOM **/
    void mScriptFocalZoominvoke_set_params_focalzoom_foreach (Allocation mFocalZoomIn,
                                                               Allocation ZoomedInpyt,
                                                               int   StartingRadius,
                                                               int   ZoomedWidth,
                                                               int   ZoomedHeight,
                                                               CancellationToken callback);

    /** APPLY SKETCHER **/
    void mScriptSketcher_1invoke_set_params_sketcher_1_foreach (int   mSketcherSobelWidth ,
                                                                int   mSketcherSobelHeight,
                                                                Allocation mSketcherOut,
                                                                CancellationToken callback);

    /**
     * Second sketcher stage. It takes an input with its width and height, and has mSketcherGreyOut
     * as its only other Allocation. The first stage above receives only two sizes and an output,
     * with no input image, so mSketcherOut is the only buffer it can fill.
     */
    void mScriptSketcher_2invoke_set_params_sketcher_2_foreach (Allocation mSketcherIn,
                                                                int   mSketcherW,
                                                                int   mSketcherH,
                                                                Allocation mSketcherGreyOut,
                                                                CancellationToken callback);

    /**
     * Third sketcher stage. Besides the image and a final output, it takes grey width and height,
     * a blocks count and a Sobel input Allocation. Passing the second stage's dimensions here and
     * the first stage's output as mSketcherSobelIn lines the three calls up. mSketcherGreyW,
     * mSketcherGreyH and mSketcherblocksCount are three adjacent ints the compiler cannot tell
     * apart.
     */
    void mScriptSketcher_3invoke_set_params_sketcher_3_foreach (Allocation mSketcherIn,
                                                                int   mSketcherGreyW,
                                                                int   mSketcherGreyH,
                                                                int   mSketcherblocksCount,
                                                                Allocation mSketcherSobelIn,
                                                                Allocation mSketcherOut,
                                                                CancellationToken callback);

    /** APPLY SMART-BLUR **/
    void unsharpMask (Allocation mask, Allocation toOut, int maskRadius, float amount, CancellationToken callback);

    /**
     * Four adjacent floats (shadows, highlights, radius, blacklevel) are followed by two ints
     * (width, height). Since each run shares one type, a swapped pair compiles, so check the order
     * against this declaration.
     */
    void pstShadowsAndHighlights (Allocation in, Allocation out, float shadows, float highlights, float radius,
                                  float blacklevel, int width, int height, CancellationToken callback);

    /**
     * Takes the image size as explicit ints alongside in and out. The values passed should agree
     * with the Allocations' actual dimensions, and nothing in the signature checks that they do.
     */
    void pstHighPassFilter(Allocation in, Allocation out, int width, int height, CancellationToken callback);

    /**
     * Besides in and out, this takes two auxiliary Allocations, a high-pass input and a darken
     * input, and two int steps. Among the methods under the same heading, pstHighPassFilter has an
     * out Allocation; if a caller fills mSmartblurhpIn that way, that call has to run before this
     * one. HalfStep and MaskStep are adjacent ints and swap silently.
     */
    void mScriptSmartblureinvoke_set_params_smartblur_foreach (Allocation mSmartblurIn,
                                                               Allocation mSmartblurOut,
                                                               int HalfStep,
                                                               int MaskStep,
                                                               Allocation mSmartblurhpIn,
                                                               Allocation mSmartblurDarkenIn,
                                                               CancellationToken callback);

    /** APPLY BLACK AND WHITE **/
    void mScriptBlackandwhiteinvoke_set_params_blackandwhite_foreach (Allocation mBlackAndWhiteIn,
                                                                       Allocation mBlackAndWhiteOut,
                                                                       int width,
                                                                       int height,
                                                                       CancellationToken callback);

    /** APPLY YESTERCOLOR **/
    void mScriptYestercolorinvoke_set_params_yestercolor_foreach(Allocation mYestercolorIn,
                                                                 Allocation mYestercolorOut,
                                                                 int m_width,
                                                                 Allocation overlay,
                                                                 Allocation colorIn,
                                                                 CancellationToken callback);

    /** APPLY UNITEDCOLORS **/
    void mScriptUnitedcolorsinvoke_set_params_unitedcolors_foreach(Allocation mUnitedcolorIn,
                                                                   Allocation mUnitedcolorOut,
                                                                   int m_width,
                                                                   int m_height,
                                                                   int  strenght,
                                                                   int colorIndex,
                                                                   CancellationToken callback);
    /** APPLY BLEACHING **/
    void mScriptBleachinginvoke_set_params_bleaching_foreach(Allocation mBleachingIn,
                                                             Allocation mBleachingOut,
                                                             int mWidth,
                                                             int mHeight,
                                                             int mStrength,
                                                             int mDistance,
                                                             Allocation OverlayValue,
                                                             Allocation Noise,
                                                             CancellationToken callback);

    /** APPLY PASTELPERFECT **/
    void mScriptPastelperfectinvoke_set_params_pastelperfect_foreach(Allocation mPastelperfectIn,
                                                                     Allocation mPastelperfectOut,
                                                                     int mWidth,
                                                                     int mHeight,
                                                                     int strengthValue,
                                                                     int faintValue,
                                                                     Allocation TextureValues,
                                                                     Allocation Noise,
                                                                     CancellationToken callback);

    /** APPLY UTILS TRANSFORM RGBA TO YUV**/
    void mScriptUtilsConvertRGBAToYUVinvoke_set_params_RGBA_to_YUV_foreach(Allocation argb,
                                                                           int width,
                                                                           int height,
                                                                           int componentSize,
                                                                           Allocation concatenatedYUVPlanes,
                                                                           CancellationToken callback);

    /**
     * Takes one input and three separate plane Allocations, unlike the RGBA-to-YUV method above,
     * which uses a single concatenated destination plus componentSize. Use this form when the
     * planes are kept apart. The three plane parameters are all Allocations, so passing them in
     * the wrong order compiles.
     */
    void mScriptUtilsRGBToPlanarYCrCbinvoke_set_params_utils_rgb_to_planar_ycc_foreach(Allocation input,
                                                                                       Allocation yPlane,
                                                                                       Allocation cbPlane,
                                                                                       Allocation yPlane1,
                                                                                       CancellationToken callback);

    /** APPLY UTILS CREATE INTEGRAL IMAGE**/
    void mScriptUtilsCreateIntegralImageinvoke_set_params_utils_image_integral(Allocation in,
                                                                               Allocation out,
                                                                               CancellationToken callback);

    /** APPLY UTILS CONVERT TO GRAY**/
    void mScriptUtilsConvertToGrayforEach_root(Allocation in,
                                               Allocation out,
                                               CancellationToken callback);

    /** APPLY UTILS TENT CONVOLVE GRAY FLOAT**/
    void mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(Allocation intermidiate,
                                                                                                   Allocation fromRGB,
                                                                                                   int blocksCount,
                                                                                                   CancellationToken e);

    /**
     * Two-Allocation overload of the tent convolution. The three-argument form above adds an int
     * blocksCount and names its Allocations intermidiate and fromRGB. Java chooses by argument
     * count alone, so leaving out blocksCount silently selects this variant, where any block count
     * is up to the implementation.
     */
    void mScriptUtilsTentConvolveGrayFloatinvoke_set_params_utils_tent_convolve_gray_float_foreach(Allocation in,
                                                                                                   Allocation out,
                                                                                                   CancellationToken e);

    /**
     * Takes height before width, the reverse of most methods in this interface, and both come
     * before the Allocations. For a 640-wide, 480-high image the call starts (480, 640, ...).
     * Passing width first also compiles without complaint.
     */
    void mScriptUtilsDiffBlurGrayinvoke_set_params_utils_diff_blur_gray_foreach(int height,
                                                                                int width,
                                                                                Allocation input,
                                                                                Allocation grey,
                                                                                Allocation out,
                                                                                CancellationToken callback);

    /** APPLY UTILS PST SELECTIVE COLOR RELATIVE**/

    void mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach(Allocation in,
                                                                                                           Allocation out,
                                                                                                           int Rr,
                                                                                                           int Rg,
                                                                                                           int Rb,
                                                                                                           int Rc,
                                                                                                           int YRr,
                                                                                                           int YRg,
                                                                                                           int YRb,
                                                                                                           int YRc,
                                                                                                           int GRr,
                                                                                                           int GRg,
                                                                                                           int GRb,
                                                                                                           int GRc,
                                                                                                           int GCr,
                                                                                                           int GCg,
                                                                                                           int GCb,
                                                                                                           int GCc,
                                                                                                           int Cr,
                                                                                                           int Cg,
                                                                                                           int Cb,
                                                                                                           int Cc,
                                                                                                           int BCr,
                                                                                                           int BCg,
                                                                                                           int BCb,
                                                                                                           int BCc,
                                                                                                           int Br,
                                                                                                           int Bg,
                                                                                                           int Bb,
                                                                                                           int Bc,
                                                                                                           int Mr,
                                                                                                           int Mg,
                                                                                                           int Mb,
                                                                                                           int Mc,
                                                                                                           int BlacksRr,
                                                                                                           int BlacksRg,
                                                                                                           int BlacksRb,
                                                                                                           int BlacksRc,
                                                                                                           CancellationToken mScriptUtilsPSTSelectiveColorRelativeinvoke_set_params_utils_pst_selective_color_relative_foreach);

    /** APPLY UTILS PST PHOTO FILTER**/
    void mScriptUtilsPSTPhotoFilterinvoke_set_params_utils_pst_photo_filter_foreach(Allocation in,Allocation out,
                                         float  mFilterMatrix0,
                                         float  mFilterMatrix1,
                                         float  mFilterMatrix2,
                                         float  mFilterMatrix3,
                                         float  mFilterMatrix4,
                                         float  mFilterMatrix5,
                                         float  mFilterMatrix6,
                                         float  mFilterMatrix7,
                                         float  mFilterMatrix8,
                                         CancellationToken e);

    /** APPLY UTILS PST BLACK AND WHITE**/
    void mScriptUtilsPSTBlackAndWhiteinvoke_set_params_utils_pst_black_and_white_foreach( Allocation input,
                                                                                          Allocation out,
                                                                                          CancellationToken foreach);

    /** APPLY SELECTIVE ADJUSTMENT **/
    void applySelectiveAdjustment(Allocation in,
                                  Allocation out,
                                  int width,
                                  int height,
                                  ArrayList<Allocation> masks,
                                  int[] centersX,
                                  int[] centersY,
                                  int[] radiuses,
                                  int[] ranges,
                                  float[] adjustments1,
                                  float[] adjustments2,
                                  float[] adjustments3,
                                  float[] adjustments4,
                                  float[] adjustments5,
                                  float[] adjustments6,
                                  float[] adjustments7,
                                  int pointsCount,
                                  int opacity,
                                  CancellationToken callback);

    /**
     * Takes only in, out and the image size. Unlike applySelectiveAdjustment, it receives no
     * control points, masks or adjustment arrays, so anything those would supply has to be held in
     * the Allocations or by the implementation.
     */
    void applySelectiveAdjustmentCalcAdjustDiff(Allocation in,
                                                Allocation out,
                                                int width,
                                                int height,
                                                CancellationToken callback);

    /**
     * Receives pointsCount control points as four int arrays (centersX, centersY, radiuses,
     * ranges), plus a list of mask Allocations with maskWidth and maskHeight. pointsCount comes
     * before the arrays here but after them in applySelectiveAdjustment, so argument lists copied
     * between the two must be reordered. Nothing in the signature ties pointsCount to the array
     * lengths or to masks.size(); three points, for example, need three entries in each array.
     */
    void applySelectiveAdjustmentMask(Allocation in,
                                      Allocation out,
                                      int width,
                                      int height,
                                      int pointsCount,
                                      int[] centersX,
                                      int[] centersY,
                                      int[] radiuses,
                                      int[] ranges,
                                      ArrayList<Allocation> masks,
                                      int maskWidth,
                                      int maskHeight,
                                      CancellationToken callback);

    /**
     * Takes only an input, an output and the token. The caller supplies both Allocations: because
     * this method returns nothing, it cannot hand a new one back.
     */
    void applySelectiveAdjustmentUtilsRGBAtoLAB(Allocation in,
                                                Allocation out,
                                                CancellationToken callback);

    /** Releases resources **/
    void destroy();

    /** Returns an allocation of the same type as the given one **/
    Allocation getAllocationOfType (Allocation allocation);

    /** Returns target RS context**/
    RenderScript getRenderScript();

    /** Returns a one-dimensional u8 allocation **/
    Allocation getAllocationElementU8(int width);

    /** Returns a two-dimensional u8 allocation **/
    Allocation getAllocationElementU8(int width , int height);

    /** Returns a two-dimensional f32 allocation **/
    Allocation getAllocationElementF32(int width , int height);

    /**
     * Returns an Allocation for the given width and height. Because it takes the same two ints as
     * getAllocationElementU8(width, height), callers choose between the two by the element the
     * receiving method expects, not by the arguments.
     */
    Allocation getAllocationElementUnsigned_8Pixel_A(int width , int height );
    /**
     * Two-dimensional factory named for 32-bit integer elements. As in the other helpers, width
     * comes before height.
     */
    Allocation getAllocationElementI32(int width , int height );
    /**
     * Four-component variant of the 32-bit helper. If it is backed by a four-component 32-bit
     * element, a 100 by 100 Allocation holds 100*100*4*4 = 160,000 bytes, four times the
     * single-component case.
     */
    Allocation getAllocationElementI32_4(int width , int height );
    /**
     * Three-component variant. RenderScript stores three-component vector elements with the same
     * size as four-component ones, so if this helper uses such an element, a 100 by 100 Allocation
     * still occupies 160,000 bytes. Copies to or from Java arrays must then allow for the padding
     * slot in each element.
     */
    Allocation getAllocationElementI32_3(int width , int height );
    /**
     * Unsigned counterpart of the three-component 32-bit helper. The same three-component padding
     * applies if it is backed by a RenderScript three-component element.
     */
    Allocation getAllocationElementU32_3(int width , int height );
    /**
     * Produces an Allocation from bmp for use with the methods above. Whether later changes to the
     * Allocation reach bmp depends on the implementation, so read results back through the
     * Allocation unless that is known.
     */
    Allocation getAllocationFromBitmap(Bitmap bmp);
}
