/*
 * Lets the user choose a photo for the editor from a three-column grid. The first cell launches
 * the camera and the other cells open a gallery image. Camera results, grid taps and picker
 * results all reach EditorActivity under "selected_image_path", and the grid and picker routes
 * first check that the file decodes. Views and folder loading start only after read-storage
 * permission is granted, either at once in onCreate or later from onRequestPermissionsResult. A
 * folder-list container drops down from the folder-name header and is closed by hidePreview, with
 * previewShown tracking whether it is open. While resumed, the screen observes AppConfig and shows
 * an update dialog when a newer version is advertised.
 */
package com.calrefen.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.palabs.oileffect.soft.R;
import com.renlenex.analytics.PAanalytics;
import com.renlenex.commonsui.activity.BaseActivity;
import com.calrefen.adapter.GalleryAdapter;
import com.calrefen.image_picker.FolderData;
import com.calrefen.image_picker.FolderListFragment;
import com.calrefen.image_picker.ImageData;
import com.calrefen.utils.CapturedImage;
import com.calrefen.utils.ItemClickListener;
import com.calrefen.utils.PABaseApplication;
import com.calrefen.utils.RecyclerTouchListener;
import com.calrefen.utils.SpaceItemDecoration;
import garteto.analytics.AnalyticsEvent2;
import garteto.api.AppConfig;
import garteto.display.DensityUtils;
import garteto.image.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * Also an Observer of the AppConfig singleton. Registration runs from onResume to onStop, and
 * update() is also called directly once when the flag cloudSettingsChecked is still false.
 */
public class MainActivity extends BaseActivity implements Observer {

    private static final String TAG = MainActivity.class.getSimpleName();


    View fragmentContainer;
    PABaseApplication application;
    public GalleryAdapter galleryAdapter;
    public FolderData selectedFolder;
    public FolderData recentFolder;
    public FolderListFragment folderFragment;
    /**
     * Path of the pending camera capture or the picked image. It is saved in onSaveInstanceState
     * so it survives if the activity is recreated while the camera activity is in front.
     */
    String selectedImagePath;
    public FolderData previousFolder;
    public TextView selectedFolderNameView;
    private ImageView previewImageView;
    private boolean canShowDialog;
    /**
     * The only permission requested, so onRequestPermissionsResult inspects just grantResults[0].
     */
    private static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Backing list handed to GalleryAdapter in setupViews.
     */
    ArrayList<String> galleryPaths = new ArrayList<String>();
    private int permissionState;
    public RecyclerView galleryRecyclerView;

    /**
     * Most recent folder loader; onResume cancels it before starting a new one, so only one task
     * is referenced at a time.
     */
    private FolderLoadTask loadTask = null;

    /**
     * True while the folder-list container is open: set by the folder-name click and cleared by
     * hidePreview. Back and toolbar taps close the list first when it is set.
     */
    boolean previewShown = false;
    public int position = 0;
    public ArrayList<FolderData> folders;
    ArrayList<ImageData> images;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean granted = true;
        setContentView(R.layout.activity_main);
        // Restores the values written by onSaveInstanceState under the same keys; on a fresh start
        // the fields keep their defaults.
        if (savedInstanceState != null) {
            this.selectedImagePath = savedInstanceState.getString("selected_image_path");
            this.canShowDialog = savedInstanceState.getBoolean("can_show_dialog");
            this.cloudSettingsChecked = savedInstanceState.getBoolean("cloudSettingsChecked");
        }
        this.permissionState = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // When permission is missing, setupViews waits until onRequestPermissionsResult reports a
        // grant for request code 1. If the permission is denied, the views stay unset and onResume
        // skips folder loading.
        if (this.permissionState != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);
            granted = false;
        }
        if (granted) {
            setupViews();
        }


        // Copies recentFolder, which exists only if setupViews has already run; when setup was
        // deferred this assigns null.
        this.selectedFolder = this.recentFolder;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 111 is the camera capture started from grid position 0, and selectedImagePath
        // then holds the temp file created there.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                try {
                    Intent editorIntent = new Intent(getApplicationContext(), EditorActivity.class);
                    File file = new File(selectedImagePath);
                    boolean exists = file.exists();
                    boolean dir = file.isDirectory();
                    if (exists && !dir) {
                        // the capture was written with a temporary suffix; give it a .jpg extension
                        selectedImagePath = selectedImagePath.substring(0, selectedImagePath.length() - 4) + ".jpg";
                        file.renameTo(new File(selectedImagePath));
                    }
                    editorIntent.putExtra("selected_image_path", selectedImagePath);
                    PAanalytics.INSTANCE.logEvent(new AnalyticsEvent2("camera"));
                    startActivity(editorIntent);
                    new CapturedImage(getApplicationContext(), selectedImagePath, ImageUtils.getImageInfo(selectedImagePath));
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // On cancel, the temp file created before launching the camera is removed so it does
            // not stay in the pictures directory.
            if (resultCode == RESULT_CANCELED) {
                File file = new File(this.selectedImagePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Request 54 returns a Uri whose "_data" column is read to get a filesystem path. When the
        // query returns no cursor, the Uri's own path is used instead.
        if ((requestCode == 54) && (resultCode == RESULT_OK)) {
            Uri pickedUri = intent.getData();
            String filePath = null;
            if (pickedUri != null) {
                Cursor cursor = managedQuery(pickedUri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int i = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    filePath = cursor.getString(i);
                } else {
                    filePath = pickedUri.getPath();
                }
            }
            selectedImagePath = filePath;
            // Decoding the full bitmap serves only as a check that the file is a readable image;
            // the bitmap itself is discarded.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(selectedImagePath);
            if (decodedBitmap == null) {
                Toast.makeText(MainActivity.this, "Could not load the image", Toast.LENGTH_SHORT).show();
            } else {
                Intent editorIntent = new Intent(getApplicationContext(), EditorActivity.class);
                editorIntent.putExtra("selected_image_path", selectedImagePath);
                startActivity(editorIntent);
                overridePendingTransition(R.transition.pull_in_right, R.transition.push_out_left);
                PAanalytics.INSTANCE.logEvent(new AnalyticsEvent2("gallery"));
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the call in onCreate, and only the first result is read because
        // one permission was requested.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Recording the grant lets the next onResume register the observer and reload folders.
            this.permissionState = PackageManager.PERMISSION_GRANTED;
            setupViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            // Observable.addObserver ignores an observer that is already registered, so repeated
            // resumes without an onStop do not duplicate it.
            AppConfig.getInstance().addObserver(this);
            // A config that arrived before this screen observed AppConfig is checked once.
            if (!this.cloudSettingsChecked) {
                // The flag is kept in the saved instance state, so this direct check runs once
                // even across recreation.
                this.cloudSettingsChecked = true;
                update(AppConfig.getInstance(), null);
            }
            this.canShowDialog = true;
            // On first launch with permission already granted, setupViews has just started a task.
            // It is cancelled here and replaced, so folders load again on every resume.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            this.loadTask = new FolderLoadTask(this);
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        // Clears the selection mark that setupViews put on the selected or recent folder.
        if (this.selectedFolder != null) {
            this.selectedFolder.selected = false;
        }

        // The adapter is null until setupViews has run, for example while the permission request
        // is pending.
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so no update dialog is attempted while the
        // screen is stopped.
        AppConfig.getInstance().deleteObserver(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.canShowDialog = true;
    }

    private void setupViews() {
        String path = Environment.getExternalStorageDirectory().toString();
        File saveFolder = new File(path + "/OilPainting");
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
        this.application = ((PABaseApplication) getApplication());
        this.galleryRecyclerView = (RecyclerView) this.findViewById(R.id.gallery_recycler_view);
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The preview is a square as wide as the screen minus an 18 dp margin on each side. For
        // example, if dpToPx(18) gives 54 on a 1080 px screen, the side is 1080 - 108 = 972 px.
        int previewImageMarginTotal = (int) (screenWidth - DensityUtils.dpToPx(18.0f, getApplicationContext()) * 2.0f);
        previewImageView = (ImageView) findViewById(R.id.preview_image_view);
        previewImageView.getLayoutParams().width = previewImageMarginTotal;
        previewImageView.getLayoutParams().height = previewImageMarginTotal;
        galleryRecyclerView.setHasFixedSize(true);
        galleryRecyclerView.setClipToPadding(true);

        // Three columns, and vertical scrolling is refused while preview_container is visible, so
        // the grid stays still under the preview.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                if (MainActivity.this.findViewById(R.id.preview_container).getVisibility() == View.VISIBLE) {
                    return false;
                } else {
                    return super.canScrollVertically();
                }
            }
        };
        galleryRecyclerView.setLayoutManager(gridLayoutManager);
        galleryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        galleryRecyclerView.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(2.0f, this)));

        galleryAdapter = new GalleryAdapter(galleryPaths, this);
        galleryRecyclerView.setAdapter(galleryAdapter);

        // A toolbar tap closes the folder list if it is open, and otherwise scrolls the grid back
        // to the first cell.
        findViewById(R.id.toolbar_main_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewShown) {
                    hidePreview();
                } else {
                    galleryRecyclerView.getLayoutManager().smoothScrollToPosition(galleryRecyclerView, null, 0);
                }
            }
        });

        galleryRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Cell 0 is the camera entry. Any other position opens the image path the adapter
                // holds for it, and cells with no path are ignored.
                if (position == 0) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            String imageFileName = "JPEG_" + timeStamp + "_";
                            // The file is created before launching the camera so its path can be
                            // given as EXTRA_OUTPUT. If creation throws, photoFile stays null and
                            // the camera is not launched.
                            photoFile = File.createTempFile(
                                    imageFileName,  /* prefix */
                                    ".obj",         /* suffix */
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)      /* directory */
                            );
                            selectedImagePath = photoFile.getAbsolutePath();
                        } catch (IOException ex) {
                        }
                        if (photoFile != null) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(takePictureIntent, 111);
                        }
                    }
                } else {
                    if (galleryAdapter.getPath(position) != null) {
                        Bitmap decodedBitmap = BitmapFactory.decodeFile(galleryAdapter.getPath(position));
                        if (decodedBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Could not load the image",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
                            intent.putExtra("selected_image_path", galleryAdapter.getPath(position));
                            startActivity(intent);
                            overridePendingTransition(R.transition.pull_in_right, R.transition.push_out_left);
                            PAanalytics.INSTANCE.logEvent(new AnalyticsEvent2("gallery"));
                        }
                    }
                }
            }


        }));

        // Returning false leaves the touch to the RecyclerView and item listener. When the finger
        // lifts, the preview image fades out and a pressed cell is redrawn.
        galleryRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    findViewById(R.id.preview_image_view).startAnimation(galleryAdapter.createFadeOutAnimation());
                    if (galleryAdapter.pressed) {
                        galleryAdapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
        });

        galleryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag cancels any press highlight: the adapter is redrawn and its
                // pressed flag cleared.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (galleryAdapter.pressed) {
                        galleryAdapter.notifyDataSetChanged();
                        galleryAdapter.pressed = false;
                    }
                }
            }
        });
        this.selectedFolderNameView = ((TextView) findViewById(R.id.selected_folder_name));
        this.selectedFolderNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_white, 0);
        this.fragmentContainer = findViewById(R.id.fragment_container);
        // First folder load; onResume replaces this task with a new one.
        this.loadTask = new FolderLoadTask(this);
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.selectedFolderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previewShown) {
                    hidePreview();
                } else {
                    // Both scales start together with the pivot at top centre, so they multiply.
                    // The first grows from 0 to 1.2 in 200 ms, and the second shrinks by 5/6 over
                    // 400 ms, ending at 1.2 × 5/6 = 1.0.
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation expand = new ScaleAnimation(0, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
                    expand.setDuration(200);
                    expand.setRepeatCount(0);
                    expand.setInterpolator(new AccelerateDecelerateInterpolator());
                    ScaleAnimation decrease = new ScaleAnimation(1, 5 / 6f, 1, 5 / 6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
                    decrease.setDuration(400);
                    decrease.setRepeatCount(0);
                    decrease.setInterpolator(new DecelerateInterpolator());
                    animationSet.addAnimation(expand);
                    animationSet.addAnimation(decrease);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    fragmentContainer.startAnimation(animationSet);
                    selectedFolderNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_white, 0);

                    // The grid is hidden while the list is shown, and previewShown marks the list
                    // as open for back, toolbar and header taps.
                    galleryRecyclerView.setVisibility(View.GONE);
                    previewShown = true;
                }
            }
        });

        // Builds the "Recent" folder entry once; later setupViews calls reuse it.
        if (this.recentFolder == null) {
            this.recentFolder = new FolderData();
            this.recentFolder.isOther = false;
            this.recentFolder.displayName = "Recent";
            this.recentFolder.key = "local_recents";
        }
        // Marks the chosen folder, or the recent one when nothing has been chosen.
        if (this.selectedFolder == null) {
            this.recentFolder.selected = true;
        } else {
            selectedFolder.selected = true;
        }
    }


    /**
     * Closes the folder list: the container collapses toward its top centre and the grid returns.
     * previewShown is cleared even when the container was already hidden.
     */
    public final void hidePreview() {

        if (this.fragmentContainer != null) {
            if (this.fragmentContainer.getVisibility() == View.VISIBLE) {
                this.fragmentContainer.setVisibility(View.INVISIBLE);
                ScaleAnimation collapse = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0);
                collapse.setDuration(200);
                collapse.setRepeatCount(0);
                collapse.setInterpolator(new AccelerateDecelerateInterpolator());
                this.fragmentContainer.startAnimation(collapse);
                galleryRecyclerView.setVisibility(View.VISIBLE);
                this.selectedFolderNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_white, 0);
            }
        }
        previewShown = false;
    }

    @Override
    protected void onPause() {
        // The folder-list fragment is removed on every pause.
        if (this.folderFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(this.folderFragment);
            transaction.commit();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        // Back closes things in order: first the folder list, then preview_container, and only
        // then does it leave the activity.
        if (previewShown) {
            hidePreview();
        } else if (this.findViewById(R.id.preview_container).getVisibility() == View.VISIBLE) {
            this.findViewById(R.id.preview_container).setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("selected_image_path", this.selectedImagePath);
        bundle.putBoolean("can_show_dialog", this.canShowDialog);
        bundle.putBoolean("cloudSettingsChecked", this.cloudSettingsChecked);
    }

    @Override
    public void update(Observable observable, Object data) {
        // For example, with updateConfig.version 12, currentVersion 10 and the feature flag on,
        // the dialog is shown; equal versions show nothing.
        if ((!isFinishing()) && (AppConfig.getInstance().updateConfig != null) && (AppConfig.getInstance().updateConfig.useFeatureUpdateAvailable) && (AppConfig.getInstance().updateConfig.version > AppConfig.getInstance().currentVersion)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.messege_version_available)).setMessage(R.string.messege_update_is_required).setPositiveButton(R.string.text_update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AppConfig.getInstance().updateConfig.getMarketUrl()));
                    // startActivity can throw when no app handles the market URL; the error is
                    // printed and the dialog closes.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert);
            // An optional update swaps the message, makes the dialog cancelable and adds a Cancel
            // button that does nothing else. A required update keeps only the Update button and
            // cannot be dismissed.
            if (!AppConfig.getInstance().updateConfig.useFeatureUpdateRequired) {
                builder.setMessage(R.string.messege_update_isnt_required);
                builder.setCancelable(true);
                builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            builder.create().show();
        }
    }

}
