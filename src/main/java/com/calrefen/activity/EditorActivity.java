/*
 * Sets up an oil-painting editor for one image. The image path comes from the intent. The decoded
 * picture is capped at 2048 pixels and shown through an EffectView running the "OilPainting"
 * effect. Beside it sits an ALPHA_8 mask that a brush overlay paints into. Seek bars feed the
 * effect's amount, radius and blend mode and the brush's size, hardness and opacity, and two tabs
 * switch between effect mode and brush mode. Touches go through a TouchHandler to the static pan
 * and zoom helpers, which move a shared content transform. The isApplying and savePressed flags
 * tie saving to rendering: a Done press made while rendering is held until the progress listener
 * reports 100, and then the PNG is written and ShareActivity opens.
 */
package com.calrefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.palabs.oileffect.soft.R;
import com.renlenex.analytics.PAanalytics;
import com.renlenex.commonsui.activity.BaseActivity;
import com.renlenex.commonsui.seek_bar.TwoDirectionSeekbar;
import com.renlenex.effects.EffectsContext;
import com.renlenex.effects.effect.Effect;
import com.renlenex.effects.parameter.EnumParameter;
import com.renlenex.effects.parameter.NumberParameter;
import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.utils.Transform2D;
import com.renlenex.effects.utils.listeners.ProgressListener;
import com.renlenex.effects.view.EffectView;
import com.calrefen.adapter.BlendingModeAdapter;
import com.calrefen.adapter.ItemSelectionListener;
import com.calrefen.blend_modes.AnimatingRecyclerView;
import com.calrefen.blend_modes.BlendModeLayoutManager;
import com.calrefen.brush_related.BrushGestureListener;
import com.calrefen.brush_related.BrushStrokeAdapter;
import com.calrefen.brush_related.EffectShapeDrawerNew;
import com.calrefen.brush_related.EditorStrokeListener;
import com.calrefen.brush_related.ShapeState;
import com.calrefen.brush_related.HardnessPreview;
import com.calrefen.brush_related.MaskBrush;
import com.calrefen.brush_related.MaskBrushOverlay;
import com.calrefen.brush_related.MaskDrawController;
import com.calrefen.brush_related.ShapeBoundsSource;
import com.calrefen.brush_related.ShapeDrawer;
import com.calrefen.brush_related.SizePreview;
import com.calrefen.brush_related.TouchDragDetector;
import com.calrefen.brush_related.TouchHandler;
import com.calrefen.utils.GifDecoder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import garteto.analytics.SaveEvent;
import garteto.util.DensityUtils;
import garteto.util.MathUtils;

/**
 * The package-private fields and the static accessors below are what the anonymous listeners and
 * the helper objects built with this activity (stroke listener, bounds source, pan listener,
 * stroke adapter) can reach.
 */
public class EditorActivity extends BaseActivity {

    EffectView effectView;
    private EffectsContext effectsContext;
    Effect effect;
    private TwoDirectionSeekbar amountSeekBar;
    private NumberParameter<Integer> amountParameter;
    private TwoDirectionSeekbar radiusSeekBar;
    Bitmap sourceBitmap;
    ProgressBar progressBar;
    TextView amountText;
    TextView radiusText;
    private ImageButton cancelButton;
    private ImageButton doneButton;
    /**
     * Display values derived from the amount and radius sliders, each slider progress divided by
     * 10; amount is also what the save event logs.
     */
    int amount;
    int radius;
    private String imagePath;
    /**
     * Written before each PNG save and passed to ShareActivity as "selected_image_path".
     */
    String savedImagePath = null;
    /**
     * True while a save is wanted but not finished; it survives recreation through the instance
     * state bundle and is cleared after ShareActivity is launched or when writing the file fails.
     */
    boolean savePressed = false;
    /**
     * These two flags mirror whether the amount and settings panels are shown; every show or hide
     * sets the matching flag so taps and tab clicks toggle the right way.
     */
    boolean amountPanelVisible = true;
    boolean settingsPanelVisible = false;
    /**
     * The one transform object that panContent and zoomContent change in place and then push back
     * into effectView.
     */
    Transform2D contentTransform;
    /**
     * Handed out only through getMaskRect; nothing in this class writes to it.
     */
    private RectF maskRect = new RectF();
    /**
     * Scratch rect for clampContentRect; after that call it holds 0..1 offsets per side, not
     * coordinates.
     */
    private RectF contentBounds = new RectF();
    /**
     * Reference content rect that clampContentRect measures against; panning and zooming compare
     * the current content rect with it.
     */
    private RectF imageBounds = new RectF();
    // Set once imageBounds is measured with the first image's aspect ratio.
    private boolean imageBoundsMeasured;
    /**
     * True while the Brush tab is selected; it decides which panel a tap toggles and whether
     * single-finger touches reach the pan/zoom handler.
     */
    boolean brushModeActive = false;

    View amountContainer;
    View settingsContainer;

    Animation bottomUpAnimation;
    Animation bottomDownAnimation;
    private Bitmap maskBitmap;
    private MaskDrawController maskDrawController;
    private MaskBrushOverlay maskBrushOverlay;

    /**
     * The effect's "blendmode" parameter, set by name from blendModeNames when the list selection
     * changes.
     */
    EnumParameter<?> blendModeParameter;

    private SeekBar hardnessSeekBar;
    private HardnessPreview hardnessPreview;
    private SizePreview sizePreview;
    SeekBar opacitySeekBar;
    private SeekBar sizeSeekBar;
    private TextView hardnessText;
    private TextView sizeText;


    TextView effectModeTab;
    TextView brushModeTab;

    View effectSelectedIndicator;
    View brushSelectedIndicator;
    TouchHandler touchHandler;

    /**
     * Position in blendModeNames of the current blend mode; it starts at 0, so "Normal" is
     * preselected in the list.
     */
    int blendModeIndex = 0;

    /**
     * Records which icon pair is shown, so updateBrushOpacity only swaps bitmaps when the opacity
     * crosses the 500 threshold.
     */
    private boolean brushIconActive = true;
    private ImageView brushImage;
    private ImageView eraseImage;
    private Bitmap eraseActiveIcon;
    private Bitmap eraseNormalIcon;
    private Bitmap brushActiveIcon;
    private Bitmap brushNormalIcon;

    /**
     * True from the moment a render is started (slider change, effect setup, onResume) until the
     * progress listener reports 100; Done defers saving while it is set.
     */
    boolean isApplying = false;
    /**
     * These strings are both the list labels and the exact values given to the blend mode
     * parameter, so their order is what adapter positions index.
     */
    List<String> blendModeNames = new ArrayList<String>() {{
        add("Normal");
        add("Multiply");
        add("ColorBurn");
        add("Darken");
        add("Lighten");
        add("Screen");
        add("Overlay");
        add("SoftLight");
        add("HardLight");
        add("Difference");
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears every default shared preference on each creation, including the "fromEditor" flag
        // that the cancel button writes.
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().apply();
        setContentView(R.layout.activity_editor);

        // Restoring savePressed lets a save requested before recreation run once the new render
        // reaches 100.
        if (savedInstanceState != null) {
            savePressed = savedInstanceState.getBoolean("save_button_pressed");
        }

        imagePath = getIntent().getStringExtra("selected_image_path");

        // GIFs are read with GifDecoder and only frame 0 is kept; all other files go through
        // DensityUtils.decodeImage.
        String mimeType = DensityUtils.getMimeType(imagePath);
        boolean isGif = (mimeType != null && !mimeType.equals("") && mimeType.contains("gif"));
        if (isGif) {
            GifDecoder gifDecoder = new GifDecoder();
            try {
                gifDecoder.read(new FileInputStream(imagePath));
                sourceBitmap = gifDecoder.getFrame(0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            sourceBitmap = DensityUtils.decodeImage(imagePath);
        }
        // The mask is half the width and height of the decoded image, measured before any
        // downscale below, and filled so every pixel has full alpha.
        maskBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth() / 2,
                sourceBitmap.getHeight() / 2,
                Bitmap.Config.ALPHA_8

        );

        maskBitmap.eraseColor(0xFFFFFFFF);

        // Downscales so the longer side is 2048, keeping the aspect ratio with integer math; for
        // example 4000x3000 becomes 2048x1536 (3000*2048/4000). The scaling is unfiltered.
        if (sourceBitmap.getHeight() > 2048 || sourceBitmap.getWidth() > 2048) {
            int newWidth;
            int newHeight;
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            if (width > height) {
                newWidth = 2048;
                newHeight = height * newWidth / width;
            } else {
                newHeight = 2048;
                newWidth = width * newHeight / height;
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, newWidth, newHeight, false);
        }

        cancelButton = ((ImageButton) findViewById(R.id.toolbar_editor_activity_cancel_button));
        doneButton = ((ImageButton) findViewById(R.id.toolbar_editor_activity_done_button));
        effectView = ((EffectView) findViewById(R.id.main_frame_image_view));
        amountSeekBar = ((TwoDirectionSeekbar) findViewById(R.id.seek_bar_amout));
        radiusSeekBar = ((TwoDirectionSeekbar) findViewById(R.id.seek_bar_radius));
        amountText = (TextView) findViewById(R.id.text_view_amount_value);
        radiusText = (TextView) findViewById(R.id.radiusText);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        hardnessText = (TextView) findViewById(R.id.hardnessTextView);
        sizeText = (TextView) findViewById(R.id.sizeTextView);
        amountContainer = findViewById(R.id.container_amount);
        settingsContainer = findViewById(R.id.container_settings);
        eraseImage = (ImageView) findViewById(R.id.erase_image);
        brushImage = (ImageView) findViewById(R.id.brush_image);
        // Cancel stops any render in progress, recycles the source bitmap, leaves with a slide-out
        // transition and records "fromEditor" with a synchronous commit.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getEffectView(EditorActivity.this).cancelApplying();
                sourceBitmap.recycle();
                finish();
                overridePendingTransition(R.transition.pull_in_left, R.transition.push_out_right);
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("fromEditor", true).commit();

            }
        });

        // Done saves at once when no render is running. Otherwise it only sets savePressed and
        // shows a wait message, and the progress listener performs the save when rendering reaches
        // 100.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isApplying) {
                    // savePressed blocks repeated taps from starting a second save while one is in
                    // flight.
                    if (!savePressed) {
                        savePressed = true;
                        progressBar.setVisibility(View.INVISIBLE);
                        isApplying = false;
                        if (savePressed) {
                            progressBar.setVisibility(View.VISIBLE);
                            // Asks the view for the full rendered result; the continuation runs on
                            // the UI thread, so it can touch the progress bar and start
                            // activities.
                            getEffectView(EditorActivity.this).requestDestinationImageAsync(null).continueWith(new Continuation<Bitmap, Object>() {
                                @Override
                                public Object then(Task<Bitmap> task) throws Exception {
                                    if (task.isCancelled() || task.isFaulted()) {
                                        progressBar.setVisibility(View.INVISIBLE);
                                    } else {

                                        Bitmap bmp = task.getResult();

                                        //default file extension
                                        String fileExtension = ".png";

                                        // The file goes to "/OilPainting" under external storage,
                                        // with a millisecond timestamp in the name so each save
                                        // gets a new file.
                                        String RootPath = Environment.getExternalStorageDirectory() + "/OilPainting";
                                        String fileName = "oil_painting_" + System.currentTimeMillis() + fileExtension;
                                        savedImagePath = RootPath + "/" + fileName;
                                        FileOutputStream out = null;
                                        try {
                                            out = new FileOutputStream(savedImagePath);
                                            // compress reports failure by returning false; turning
                                            // that into an exception routes it to the catch block,
                                            // which hides the progress bar and clears savePressed
                                            // so Done works again.
                                            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                                throw new IOException("compress failed");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressBar.setVisibility(View.INVISIBLE);
                                            savePressed = false;
                                            return null;
                                        } finally {
                                            try {
                                                if (out != null) {
                                                    out.close();
                                                }
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                        // Reached only after the file is written and closed;
                                        // request code 222 is matched in onActivityResult.
                                        PAanalytics.INSTANCE.logEvent(new SaveEvent(amount));
                                        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                                        intent.putExtra("selected_image_path", savedImagePath);
                                        startActivityForResult(intent, 222);
                                        savePressed = false;
                                        overridePendingTransition(R.transition.pull_in_right, R.transition.push_out_left);

                                        progressBar.setVisibility(View.INVISIBLE);


                                    }
                                    return null;
                                }

                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }

                } else {
                    savePressed = true;
                    Toast.makeText(getApplicationContext(), R.string.messege_please_wait, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Slider progress 0..1000 becomes an amount of 0..100, for example 537 gives 53. Setting
        // the parameter starts a re-render, so isApplying is raised until the listener reports
        // 100.
        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isApplying = true;
                amount = progress / 10;
                amountText.setText("" + amount);
                effect.getParameter("amount").setValue(amount);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The progress bar appears when a drag starts and is hidden by the progress
                // listener once rendering reaches 100.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });


        // The label shows progress/10, but the parameter receives progress/100 as a float; for
        // example progress 537 shows 53 and sets 5.37.
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                isApplying = true;
                radius = progress / 10;
                radiusText.setText("" + radius);
                ((Parameter) effect.getParameters().get("radius")).setValue(progress / 100f);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });


        // The overlay takes brush strokes and passes touches on to effectView. It stays disabled
        // and hidden until the Brush tab is chosen.
        maskBrushOverlay = (MaskBrushOverlay) findViewById(R.id.mask_brush_overlay);
        maskBrushOverlay.setTouchListener(effectView);
        maskBrushOverlay.setEnabled(false);
        maskBrushOverlay.setVisibility(View.GONE);

        // The controller draws into maskBitmap and reports strokes and bounds through helpers that
        // hold this activity.
        maskDrawController = new MaskDrawController(getApplicationContext());

        maskDrawController.init(getApplicationContext());

        maskDrawController.listener = new EditorStrokeListener(this);

        maskDrawController.shapeBoundsSource = new ShapeBoundsSource(this);
        maskDrawController.setBitmap(maskBitmap);

        // The requested mode is BRUSH, and the block only runs when the controller is in another
        // mode. In that case the controller's own mask is set again, and either a focal shape is
        // prepared (for SHAPE) or the shape drawer is reset.
        MaskDrawController.EffectsDrawMode drawMode = MaskDrawController.EffectsDrawMode.BRUSH;

        if (drawMode != maskDrawController.drawMode) {
            MaskDrawController controller = maskDrawController;
            Bitmap bitmap = controller.mask;
            controller.setBitmap(bitmap);
            if (drawMode == MaskDrawController.EffectsDrawMode.SHAPE) {
                ShapeDrawer shapeDrawer = controller.shapeDrawer;
                if (shapeDrawer.effect != null) {
                    EffectShapeDrawerNew effectShape = shapeDrawer.effect;
                    effectShape.shapeType = EffectShapeDrawerNew.ShapeType.Focal;
                    if (effectShape.state != null) {
                        effectShape.state.reset();
                    }
                    EffectShapeDrawerNew focalEffectShape = shapeDrawer.effect;
                    if (focalEffectShape.boundsSource != null) {
                        RectF rectF = focalEffectShape.boundsSource.computeBounds();
                        float bitmapWidth = (float) focalEffectShape.boundsSource.bitmap.getWidth();
                        float centerX = rectF.centerX();
                        float centerY = rectF.centerY();
                        PointF pointF = new PointF(centerX, centerY);

                        // The focal shape is centered on the bounds, with a radius of half the
                        // smaller side; 800x600 bounds give a radius of 300. It is then resized
                        // against the bitmap width.
                        focalEffectShape.state = new ShapeState(focalEffectShape, pointF, Math.min(rectF.width(), rectF.height()) / 2.0F);
                        focalEffectShape.state.resize(bitmapWidth, rectF);
                    }
                    shapeDrawer.effect.dirty = true;

                    shapeDrawer.shapeIndex = 0;
                }
            } else {
                controller.shapeDrawer.reset();
            }

        }
        maskDrawController.drawMode = (drawMode);

        MaskBrush brush;

        MaskBrush.BrushDrawMode drawMode2 = MaskBrush.BrushDrawMode.DRAW;

        // When the brush changes between DRAW and ERASE, opacity is inverted (255 - value). This
        // matches the inversion updateBrushOpacity applies in ERASE mode.
        if (drawMode2 != (brush = maskDrawController.brush).drawMode) {
            brush.drawMode = drawMode2;
            brush.opacity = 255 - brush.opacity;
        }
        maskBrushOverlay.setMaskDrawController(maskDrawController);


        // The four tab icons are decoded once here and swapped by updateBrushOpacity.
        this.eraseActiveIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tab_erease_active);
        this.eraseNormalIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tab_erease_normal);
        this.brushActiveIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tab_brush_active);
        this.brushNormalIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_tab_brush_normal);

        brushImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The brush icon sets full opacity and the erase icon sets zero. Moving the slider
                // afterwards fires its listener, which calls updateBrushOpacity again with the
                // slider's value.
                updateBrushOpacity(1000);
                opacitySeekBar.setProgress(opacitySeekBar.getMax());
            }
        });
        eraseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBrushOpacity(0);
                opacitySeekBar.setProgress(0);
            }
        });

        hardnessPreview = (HardnessPreview) findViewById(R.id.hardnessPreview);
        sizePreview = (SizePreview) findViewById(R.id.sizePreview);
        hardnessSeekBar = (SeekBar) findViewById(R.id.hardness);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity);
        sizeSeekBar = (SeekBar) findViewById(R.id.size);
        // These positions are set before the listeners below are attached, so they don't reach the
        // brush; the brush values come from the update calls near the end of onCreate.
        this.hardnessSeekBar.setProgress(250);
        this.sizeSeekBar.setProgress(250);
        this.hardnessPreview = (HardnessPreview) this.findViewById(R.id.hardnessPreview);
        this.hardnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateBrushHardness(progress);
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateBrushOpacity(progress);
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateBrushSize(progress);
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // A drag detector with zero slop treats any movement as a drag for the pan listener, and a
        // gesture listener feeds brush strokes. Both are registered on touchHandler, which the
        // effectView touch listener drives.
        PanTouchListener panTouchListener = new PanTouchListener(this, (byte) 0);
        TouchDragDetector dragDetector = new TouchDragDetector(panTouchListener);
        dragDetector.touchSlop = 0;
        BrushStrokeAdapter strokeAdapter = new BrushStrokeAdapter(this);
        BrushGestureListener gestureListener = new BrushGestureListener(strokeAdapter);
        this.touchHandler = new TouchHandler();
        this.touchHandler.addListener(gestureListener);
        this.touchHandler.addListener(dragDetector);

        this.effectView.setOnTouchListener(new View.OnTouchListener() {
            // Only single taps matter here: returning true from onSingleTapUp makes onTouchEvent
            // report true for a tap, which toggles the panels below.
            private final GestureDetector gestureDetector = new GestureDetector(EditorActivity.this, new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            public boolean onTouch(View v, MotionEvent event) {
                // A single tap toggles the panel of the current mode
                if (this.gestureDetector.onTouchEvent(event)) {
                    if (!brushModeActive) {
                        if (amountPanelVisible) {
                            boolean animate = true;
                            if (animate) {
                                amountContainer.startAnimation(bottomDownAnimation);
                            }
                            amountContainer.setVisibility(View.GONE);
                            amountPanelVisible = false;
                        } else {
                            boolean animate = true;
                            if (animate) {
                                amountContainer.startAnimation(bottomUpAnimation);
                            }
                            amountContainer.setVisibility(View.VISIBLE);
                            amountPanelVisible = true;
                        }
                    } else {
                        if (settingsPanelVisible) {
                            boolean animate = true;
                            if (animate) {
                                settingsContainer.startAnimation(bottomDownAnimation);
                            }
                            settingsContainer.setVisibility(View.GONE);
                            settingsPanelVisible = false;
                        } else {
                            settingsContainer.startAnimation(bottomUpAnimation);
                            settingsContainer.setVisibility(View.VISIBLE);
                            settingsPanelVisible = true;
                        }
                    }
                }
                // In brush mode only multi-touch gestures move the content
                if ((!brushModeActive) || (event.getPointerCount() > 1)) {
                    touchHandler.dispatchTouch(event);
                }
                // Every event is consumed, so effectView's own touch handling never sees it
                // through this listener.
                return true;
            }
        });


        // pan and zoom change contentTransform in place, so it must be the same object the view
        // uses; when the field is null it adopts the view's current transform.
        if (contentTransform != null) {
            effectView.setContentTransform(contentTransform);
        } else {
            contentTransform = effectView.getContentTransform();
        }

        // This first read happens before the image is set; onResume reads imageBounds once more
        // after the bitmap is applied.
        effectView.getContentRectF(imageBounds);

        AnimatingRecyclerView view = (AnimatingRecyclerView) findViewById(R.id.blend_mode_container);
        BlendingModeAdapter adapter = new BlendingModeAdapter();
        adapter.setItems(blendModeNames);
        adapter.setSelectedIndex(blendModeIndex);
        // Reselecting the current item or getting position -1 changes nothing; any other position
        // sets the blend mode parameter by name, which starts a new render.
        adapter.selectionListener = new ItemSelectionListener(Objects.requireNonNull(view)) {
            @Override
            public void onItemSelected(int position) {
                super.onItemSelected(position);
                if (blendModeIndex != position && position != -1) {
                    blendModeIndex = (position);
                    String s = blendModeNames.get(blendModeIndex);
                    blendModeParameter.setValue(s);
                }
            }
        };
        view.setAdapter(adapter);
        view.setLayoutManager(new BlendModeLayoutManager(getApplicationContext()));


        brushModeTab = (TextView) findViewById(R.id.brushMode);
        effectModeTab = (TextView) findViewById(R.id.effectMode);

        brushSelectedIndicator = findViewById(R.id.brushSelected);
        effectSelectedIndicator = findViewById(R.id.effectSelected);

        // From brush mode this switches to effect mode: the overlay is disabled and hidden, the
        // settings panel hides without animation, the amount panel shows, and the indicators and
        // colours swap. Already in effect mode, it toggles the amount panel with animation, the
        // same as a tap on the image.
        this.effectModeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (brushModeActive) {
                    brushModeActive = false;
                    getMaskBrushOverlay(EditorActivity.this).setEnabled(false);
                    getMaskBrushOverlay(EditorActivity.this).setVisibility(View.GONE);
                    if (settingsPanelVisible) {
                        boolean animate = false;
                        if (animate) {
                            settingsContainer.startAnimation(bottomDownAnimation);
                        }
                        settingsContainer.setVisibility(View.GONE);
                        settingsPanelVisible = false;
                    }
                    boolean animate = false;
                    if (animate) {
                        amountContainer.startAnimation(bottomUpAnimation);
                    }
                    amountContainer.setVisibility(View.VISIBLE);
                    amountPanelVisible = true;
                    brushSelectedIndicator.setVisibility(View.INVISIBLE);
                    effectSelectedIndicator.setVisibility(View.VISIBLE);
                    brushModeTab.setTextColor(getResources().getColor(R.color.tab_not_selected));
                    effectModeTab.setTextColor(getResources().getColor(R.color.tab_selected));

                } else {

                    if (amountPanelVisible) {
                        boolean animate = true;
                        if (animate) {
                            amountContainer.startAnimation(bottomDownAnimation);
                        }
                        amountContainer.setVisibility(View.GONE);
                        amountPanelVisible = false;
                    } else {
                        boolean animate = true;
                        if (animate) {
                            amountContainer.startAnimation(bottomUpAnimation);
                        }
                        amountContainer.setVisibility(View.VISIBLE);
                        amountPanelVisible = true;
                    }
                }
            }
        });


        // This mirrors the effect tab. From effect mode it enables the overlay, swaps the amount
        // panel for the settings panel without animation and marks the Brush tab; in brush mode it
        // toggles the settings panel with animation.
        this.brushModeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!brushModeActive) {
                    brushModeActive = true;
                    getMaskBrushOverlay(EditorActivity.this).setEnabled(true);
                    getMaskBrushOverlay(EditorActivity.this).setVisibility(View.VISIBLE);

                    if (amountPanelVisible) {
                        boolean animate = false;
                        if (animate) {
                            amountContainer.startAnimation(bottomDownAnimation);
                        }
                        amountContainer.setVisibility(View.GONE);
                        amountPanelVisible = false;
                    }
                    boolean animate = false;
                    if (animate) {
                        settingsContainer.startAnimation(bottomUpAnimation);
                    }
                    settingsContainer.setVisibility(View.VISIBLE);
                    settingsPanelVisible = true;
                    brushSelectedIndicator.setVisibility(View.VISIBLE);
                    effectSelectedIndicator.setVisibility(View.INVISIBLE);
                    effectModeTab.setTextColor(getResources().getColor(R.color.tab_not_selected));
                    brushModeTab.setTextColor(getResources().getColor(R.color.tab_selected));

                } else {
                    if (settingsPanelVisible) {
                        boolean animate = true;
                        if (animate) {
                            settingsContainer.startAnimation(bottomDownAnimation);
                        }
                        settingsContainer.setVisibility(View.GONE);
                        settingsPanelVisible = false;
                    } else {
                        settingsContainer.startAnimation(bottomUpAnimation);
                        settingsContainer.setVisibility(View.VISIBLE);
                        settingsPanelVisible = true;
                    }
                }
            }
        });

        // Both tabs are disabled while either slide animation runs and re-enabled when it ends, so
        // a panel change can't start halfway through another. The click listeners above only read
        // these fields when clicked, which happens after they are assigned here.
        this.bottomUpAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        this.bottomUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {
                brushModeTab.setEnabled(false);
                effectModeTab.setEnabled(false);
            }

            public final void onAnimationEnd(Animation animation) {
                brushModeTab.setEnabled(true);
                effectModeTab.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.bottomDownAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        this.bottomDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {
                brushModeTab.setEnabled(false);
                effectModeTab.setEnabled(false);
            }

            public final void onAnimationEnd(Animation animation) {
                brushModeTab.setEnabled(true);
                effectModeTab.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starting brush: hardness 1000 gives brush.hardness 0 with the slider at 1000. Opacity 0
        // becomes 0, since (0*256/100-1)/10 truncates to 0, and shows the erase icons. Size 249
        // gives radius 24 and the label "25". The size slider keeps its earlier position.
        this.updateBrushHardness(1000);
        this.hardnessSeekBar.setProgress(1000);
        this.updateBrushOpacity(0);
        this.updateBrushSize(249);
        // Both panels swallow every touch that lands on them.
        this.amountContainer.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.settingsContainer.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        hardnessPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        // The context is released in onDestroy; the effect, its parameters and the view's
        // rendering all come from it.
        effectsContext = new EffectsContext(getApplicationContext(), null);


        effect = effectsContext.createEffect("OilPainting");
        // amount starts from the parameter's default, but setting the amount slider at the end of
        // onCreate fires the listener and replaces it.
        amountParameter = ((NumberParameter<Integer>) effect.getParameters().get("amount"));
        amount = amountParameter.getValue();

        blendModeParameter = (EnumParameter<?>) effect.getParameter("blendmode");

        effectView.setEffectContext(effectsContext);
        // Setting the effect starts a render, so isApplying stays true until the progress listener
        // sees 100.
        effectView.setEffectAsync(effect);
        isApplying = true;
        // At 100 % the listener hides the progress bar and clears isApplying, then runs a deferred
        // save if Done was pressed during rendering. The save steps match the Done button's.
        effectView.progressListener = new ProgressListener() {
            @Override
            public void onChanged(int i) {
                if (i == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    isApplying = false;
                    if (savePressed) {
                        progressBar.setVisibility(View.VISIBLE);
                        getEffectView(EditorActivity.this).requestDestinationImageAsync(null).continueWith(new Continuation<Bitmap, Object>() {
                            @Override
                            public Object then(Task<Bitmap> task) throws Exception {
                                if (task.isCancelled() || task.isFaulted()) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                } else {

                                    Bitmap bmp = task.getResult();

                                    //default file extension
                                    String fileExtension = ".png";

                                    String RootPath = Environment.getExternalStorageDirectory() + "/OilPainting";
                                    String fileName = "oil_painting_" + System.currentTimeMillis() + fileExtension;
                                    savedImagePath = RootPath + "/" + fileName;
                                    FileOutputStream out = null;
                                    try {
                                        out = new FileOutputStream(savedImagePath);
                                        if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                            throw new IOException("compress failed");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressBar.setVisibility(View.INVISIBLE);
                                        savePressed = false;
                                        return null;
                                    } finally {
                                        try {
                                            if (out != null) {
                                                out.close();
                                            }
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    PAanalytics.INSTANCE.logEvent(new SaveEvent(amount));
                                    Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                                    intent.putExtra("selected_image_path", savedImagePath);
                                    startActivityForResult(intent, 222);
                                    savePressed = false;
                                    overridePendingTransition(R.transition.pull_in_right, R.transition.push_out_left);

                                    progressBar.setVisibility(View.INVISIBLE);

                                }

                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }


                }
            }
        };

        // setProgress(500) fires the amount listener, which is already attached, so amount becomes
        // 50, the parameter is set and another render starts; the label is then refreshed with
        // that value.
        amountSeekBar.setMax(1000);
        amountSeekBar.setProgress(500);
        amountText.setText("" + amount);

    }

    /**
     * Static accessors let the anonymous classes and helper objects built with this activity reach
     * its private state.
     */
    public static EffectView getEffectView(EditorActivity activity) {
        return activity.effectView;
    }

    public static Bitmap getMaskBitmap(EditorActivity activity) {
        return activity.maskBitmap;
    }

    public static RectF getMaskRect(EditorActivity activity) {
        return activity.maskRect;
    }

    public static MaskBrushOverlay getMaskBrushOverlay(EditorActivity activity) {
        return activity.maskBrushOverlay;
    }

    /**
     * The drag is damped by how far the content has already moved on the side it moves toward. At
     * offset 0 it moves fully, and at 1 it stops. The translation is doubled and divided by view
     * size (view pixels to -1..1), with y negated.
     */
    public static void panContent(EditorActivity activity, float dx, float dy) {
        // After this call contentBounds holds per-side offsets in 0..1, which scale the drag
        // below.
        activity.clampContentRect(activity.contentBounds);
        // The sign of the drag picks which side damps it. With a left offset of 0.5, a 40 px
        // rightward drag becomes 20 px, and in a 1000 px wide view that is a translation of 0.04.
        if (dx >= 0) {
            dx = (1 - activity.contentBounds.left) * dx;
        } else {
            dx = (1 - activity.contentBounds.right) * dx;
        }
        if (dy >= 0) {
            dy = (1 - activity.contentBounds.top) * dy;
        } else {
            dy = (1 - activity.contentBounds.bottom) * dy;
        }
        activity.contentTransform.postTranslate(dx * 2 / activity.effectView.getWidth(), -dy * 2 / activity.effectView.getHeight());
        activity.effectView.setContentTransform(activity.contentTransform);
        // The brush preview is refreshed after every pan so the focal shape follows the content.
        activity.updateBrushPreview();
    }

    /**
     * Zooms by factor v around view point (x, y). Factors below 1 shrink less the further the
     * content has already moved, and factors above 1 are capped at a total scale of 20.
     */
    public static void zoomContent(EditorActivity activity, float v, float x, float y) {
        activity.clampContentRect(activity.contentBounds);
        // Maps view pixels to the -1..1 space with y pointing up: x' = 2x/w - 1 and y' = 1 - 2y/h.
        // In a 1000x800 view the point (250, 200) maps to (-0.5, 0.5).
        Matrix transform = new Matrix();
        transform.postScale(2.0f / activity.effectView.getWidth(), -2.0f / activity.effectView.getHeight());
        transform.postTranslate(-1.0f, 1.0f);
        float[] points = {x, y};
        transform.mapPoints(points);

        // Moving the pivot to the origin, scaling, then moving it back keeps the point under the
        // fingers fixed on screen.
        activity.contentTransform.postTranslate(-points[0], -points[1]);
        // When zooming out, the scale is raised toward 1 by the largest side offset m: scale = m +
        // (1 - m) * v. With m 0.5 and v 0.8 this gives 0.9; with m 1 the content can't shrink any
        // further.
        if (v < 1.0f) {
            float scale = Math.max(Math.max(Math.max(activity.contentBounds.left, activity.contentBounds.top), activity.contentBounds.right), activity.contentBounds.bottom);
            scale += (1 - scale) * v;
            activity.contentTransform.postScale(scale);
        } else {
            // When zooming in, the total scale is capped at 20: at a scale of 15 with v 2, min(30,
            // 20) / 15 gives a post-scale of about 1.33.
            activity.contentTransform.postScale(Math.min(activity.contentTransform.getScale() * v, 20) / activity.contentTransform.getScale());
        }
        activity.contentTransform.postTranslate(points[0], points[1]);
        activity.effectView.setContentTransform(activity.contentTransform);
        activity.updateBrushPreview();
    }

    /**
     * The slider value divided by 10 becomes the brush radius, and the label shows one more than
     * that. The preview receives the raw slider value. For example, 249 gives radius 24 and the
     * label "25".
     */
    private void updateBrushSize(int size) {
        MaskBrush brush = this.maskDrawController.brush;
        int effectiveSize = size / 10;
        brush.setRadius(effectiveSize);
        this.sizeText.setText("" + (effectiveSize + 1));
        this.sizePreview.setSize(size);
        this.sizePreview.invalidate();
    }

    /**
     * Maps 0..1000 onto 0..255 with integer math: 1000 gives 255, 500 gives 127 and 0 gives 0,
     * after the min/max clamp. ERASE mode inverts the result. Values of 500 and above show the
     * brush icons as active; lower values show the erase icons.
     */
    final void updateBrushOpacity(int opacity) {
        MaskBrush brush = this.maskDrawController.brush;
        brush.opacity = Math.min(255, Math.max(0, (opacity * 256 / 100 - 1) / 10));
        if (brush.drawMode == MaskBrush.BrushDrawMode.ERASE) {
            brush.opacity = 255 - brush.opacity;
        }
        if (opacity >= 500) {
            if (!this.brushIconActive) {
                this.brushImage.setImageBitmap(this.brushActiveIcon);
                this.eraseImage.setImageBitmap(this.eraseNormalIcon);
                this.brushIconActive = true;
            }
        } else if (this.brushIconActive) {
            this.brushImage.setImageBitmap(this.brushNormalIcon);
            this.eraseImage.setImageBitmap(this.eraseActiveIcon);
            this.brushIconActive = false;
        }
    }

    /**
     * Hardness is inverted for the brush, while the label and preview show the plain percentage;
     * for example 730 shows 73 and sets brush.hardness to 27.
     */
    final void updateBrushHardness(int hardness) {
        MaskBrush brush = this.maskDrawController.brush;
        brush.hardness = 100.0F - hardness / 10;
        this.hardnessText.setText("" + hardness / 10);
        this.hardnessPreview.setHardness(hardness / 10);
        this.hardnessPreview.invalidate();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the bitmap again starts a render, so isApplying is raised. The mask is attached
        // only after the image has been applied.
        this.effectView.onResume();
        isApplying = true;
        this.effectView.setImageBitmapAsync(this.sourceBitmap).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                getEffectView(EditorActivity.this).setMaskBitmap(getMaskBitmap(EditorActivity.this));
                // imageBounds is measured only after the first image load; later resumes keep that
                // reference so panning and zooming limits don't shift.
                if (!imageBoundsMeasured) {
                    imageBoundsMeasured = true;
                    getEffectView(EditorActivity.this).getContentRectF(imageBounds);
                }
                return null;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The effect view is paused with the activity.
        effectView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the effects context created in onCreate after the activity is destroyed.
        effectsContext.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 is the ShareActivity request; RESULT_OK closes the editor as well, while any other
        // result returns to editing.
        if (requestCode == 222) {

            if (resultCode == Activity.RESULT_OK) {

                finish();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The transition is set after super so it applies to the finishing activity.
        overridePendingTransition(R.transition.pull_in_left, R.transition.push_out_right);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


        // Only the pending-save flag is kept across recreation; slider positions, transform and
        // mask are not written to the bundle here.
        outState.putBoolean("save_button_pressed", savePressed);
    }


    // Replaces src with how far the content has moved inside the original image bounds, each side clipped to 0..1
    private void clampContentRect(RectF src) {
        effectView.getContentRectF(src);

        // Each side is measured in quarters of the reference size. With an image 800 wide, content
        // whose left edge has moved 100 px right gives 100 / 200 = 0.5.
        float left = 0;
        if (src.left > imageBounds.left) {
            left = MathUtils.clip((src.left - imageBounds.left) / (imageBounds.width() / 4.0f), 0, 1);
        }

        float right = 0;
        if (src.right < imageBounds.right) {
            right = MathUtils.clip((imageBounds.right - src.right) / (imageBounds.width() / 4.0f), 0, 1);
        }

        float top = 0;
        if (src.top > imageBounds.top) {
            top = MathUtils.clip((src.top - imageBounds.top) / (imageBounds.height() / 4.0f), 0, 1);
        }

        float bottom = 0;
        if (src.bottom < imageBounds.bottom) {
            bottom = MathUtils.clip((imageBounds.bottom - src.bottom) / (imageBounds.height()), 0, 1);
        }

        // The coordinates are overwritten with offsets, so the caller's rect no longer describes a
        // rectangle afterwards.
        src.top = top;
        src.left = left;
        src.right = right;
        src.bottom = bottom;
    }

    /**
     * Maps the focal shape from mask bitmap pixels into the current on-screen bounds and then
     * redraws the view of the bounds source.
     */
    private void updateBrushPreview() {

        MaskDrawController controller = maskDrawController;
        ShapeDrawer shapeDrawer = controller.shapeDrawer;
        if (shapeDrawer.effect != null) {

            EffectShapeDrawerNew effectShape = shapeDrawer.effect;
            if (effectShape.boundsSource != null) {

                RectF imageBounds = effectShape.boundsSource.computeBounds();
                float bitmapSize = (float) effectShape.boundsSource.bitmap.getWidth();
                if (effectShape.state != null && imageBounds != null) {

                    ShapeState focalShape = effectShape.state;

                    // Pixels convert by bounds width over bitmap width. With a 1000 px bitmap and
                    // bounds 500 wide starting at left 100, a center at x 400 maps to 300 and a
                    // radius of 80 to 40.
                    float scale = imageBounds.width() / bitmapSize;
                    float x = focalShape.center.x * scale + imageBounds.left;
                    float y = focalShape.center.y * scale + imageBounds.top;

                    float radius = focalShape.radius * scale;

                    focalShape.setCenter(x, y);
                    focalShape.setRadius(radius);
                }
            }
        }
        // The redraw happens even when there is no focal shape, so brush drawing refreshes after
        // every pan or zoom.
        controller.shapeBoundsSource.getView().invalidate();
    }
}
