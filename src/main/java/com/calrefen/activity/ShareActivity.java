/*
 * Shows the share screen for a saved image whose path comes in the "selected_image_path" extra. It
 * hands the path and its MIME type to MediaFileScanner, lists five fixed share targets and any
 * cross-promotion items from AppConfig, and fades a save banner out once. A tap on a target sends
 * the file with ACTION_SEND, either to that app or through the system chooser. The edit button and
 * back both finish with RESULT_CANCELED; the done button rescans the file and finishes with
 * RESULT_OK. canShowDialog survives recreation through the saved Bundle.
 */
package com.calrefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.palabs.oileffect.soft.R;
import com.renlenex.analytics.PAanalytics;
import com.renlenex.commonsui.activity.BaseActivity;
import com.calrefen.adapter.CrossPromAdapter;
import com.calrefen.adapter.ShareItemAdapter;
import com.calrefen.utils.ItemClickListener;
import com.calrefen.utils.MediaFileScanner;
import com.calrefen.utils.RecyclerTouchListener;
import com.calrefen.utils.SpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;

import garteto.api.AppConfig;
import garteto.model.CrossPromotionItem;
import garteto.events.AppStartEvent;
import garteto.events.AppUpdateEvent;
import garteto.share.PackageUtils;
import garteto.share.ShareHelper;
import garteto.share.ShareItem;
import garteto.util.DensityUtils;

public class ShareActivity extends BaseActivity {
	private static final String CAN_SHOW_DIALOG_KEY = "can_show_dialog";
	/**
	 * Stays null when the intent carries no such extra.
	 */
	String imagePath = null;
    /**
     * The order here sets the adapter positions that the click listener uses to index this same
     * list.
     */
    ArrayList<ShareItem> shareItems = new ArrayList<>();
    private ArrayList<CrossPromotionItem> crossPromoItems = new ArrayList<>();
    /**
     * Stays false until the banner fade ends; once true, a recreated activity hides the banner at
     * once instead of fading it again.
     */
    boolean canShowDialog = false;
    ViewGroup saveContainer;
    
    private RecyclerView shareItemRecyclerView;
    private RecyclerView crossPromoRecyclerView;
    private ShareItemAdapter shareAdapter;
    private CrossPromAdapter crossPromoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // A missing key reads as false, the same as a first launch.
        if (savedInstanceState != null) {
            canShowDialog = savedInstanceState.getBoolean(CAN_SHOW_DIALOG_KEY);
        }

        imagePath = getIntent().getStringExtra("selected_image_path");
        new MediaFileScanner(getApplicationContext(), imagePath, ShareHelper.getMimeType(imagePath));
        
        shareItems.add(new ShareItem(R.drawable.icon_fb, R.string.share_facebook_string, "com.facebook.katana"));
        shareItems.add(new ShareItem(R.drawable.icon_insta, R.string.share_instagram_string, "com.instagram.android"));
        shareItems.add(new ShareItem(R.drawable.icon_messenger, R.string.share_messenger_string, "com.facebook.orca"));
        shareItems.add(new ShareItem(R.drawable.icon_whatsapp, R.string.share_whatsapp_string, "com.whatsapp"));
        // "More" is a marker rather than a package name; the click handler sends it to the system
        // chooser.
        shareItems.add(new ShareItem(R.drawable.icon_more, R.string.share_more_string, "More"));

        AppConfig appConfig = AppConfig.getInstance();
        // A null list means no promotions; the header is shown only when the list has at least one
        // item.
        if (appConfig.configData.crossPromotionItems != null) {
            this.crossPromoItems.addAll(appConfig.configData.crossPromotionItems);
            if (appConfig.configData.crossPromotionItems.size() > 0) {
                findViewById(R.id.text_more_by_labs).setVisibility(View.VISIBLE);
            }
        }

        saveContainer = (ViewGroup) findViewById(R.id.save_container);
        // Setting a listener makes the container clickable, so taps on it are consumed and never
        // reach the views beneath it.
        saveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });

        // The banner fades from opaque to transparent over 1500 ms. If the activity is recreated
        // before the fade ends, canShowDialog is still false and the fade runs again.
        if (!canShowDialog) {
            ViewGroup container = saveContainer;
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(1500);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatMode(Animation.REVERSE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    saveContainer.setVisibility(View.GONE);
                    ShareActivity.this.canShowDialog = true;
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            container.startAnimation(anim);
        } else {
            saveContainer.setVisibility(View.GONE);
        }         
             
        shareItemRecyclerView = (RecyclerView) findViewById(R.id.share_item_recycler_view);
        shareItemRecyclerView.setHasFixedSize(true);
        shareItemRecyclerView.setClipToPadding(true);
        // A vertical grid with a span count of 1 lays the items out as a single column.
        GridLayoutManager itemRecyclerLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        shareItemRecyclerView.setLayoutManager(itemRecyclerLayoutManager);
        shareItemRecyclerView.setItemAnimator(new DefaultItemAnimator());

        crossPromoRecyclerView = (RecyclerView) findViewById(R.id.cross_prom_rec_view);
        crossPromoRecyclerView.setHasFixedSize(true);
        crossPromoRecyclerView.setClipToPadding(true);
        GridLayoutManager crossPromoRecyclerLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        crossPromoRecyclerView.setLayoutManager(crossPromoRecyclerLayoutManager);
        crossPromoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The 4 dp gap is converted to pixels for the current screen density.
        crossPromoRecyclerView.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dpToPx(4.0F, this)));

        this.shareAdapter = new ShareItemAdapter(this.shareItems, getApplicationContext());
        shareItemRecyclerView.setAdapter(this.shareAdapter);

        this.crossPromoAdapter = new CrossPromAdapter(crossPromoItems, this);
        crossPromoRecyclerView.setAdapter(this.crossPromoAdapter);

        // The reported position indexes shareItems, the same list the adapter was built from.
        shareItemRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ShareItem item = shareItems.get(position);
                ShareHelper shareHelper = new ShareHelper(imagePath, item, ShareActivity.this);
                String packageName = item.packageName;
                // A null filePath skips the share and shows "File not found" instead.
                if (shareHelper.filePath != null) {
                    // The chooser path attaches only the image stream; named app targets also get
                    // ShareHelper.shareText and are pinned with setPackage.
                    if (packageName == "More") {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(shareHelper.mimeType);
                        Uri uri = Uri.fromFile(new File(shareHelper.filePath));
                        try {
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareHelper.context.startActivity(Intent.createChooser(intent, "Share Image!"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (PackageUtils.isAppInstalled(shareHelper.context, packageName)) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, ShareHelper.shareText);
                        intent.setType(shareHelper.mimeType);
                        Uri uri = Uri.fromFile(new File(shareHelper.filePath));
                        try {
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setPackage(packageName);
                            shareHelper.context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                            try {
                                shareHelper.context.startActivity(marketIntent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(shareHelper.context, "Please install " + shareHelper.context.getString(shareHelper.item.nameRes) + " app to enable this feature.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(shareHelper.context, "File not found", Toast.LENGTH_SHORT).show();
                }
                // The event is logged after every tap, including the ones that end in a toast or a
                // failure.
                PAanalytics.INSTANCE.logEvent(new AppUpdateEvent(getResources().getString(item.nameRes)));
            }
        }));

        // The slide transition is set right after finish() so that it applies to this exit.
        findViewById(R.id.toolbar_share_activity_edit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	setResult(Activity.RESULT_CANCELED);
                finish();
                overridePendingTransition(R.transition.pull_in_left, R.transition.push_out_right);
                PAanalytics.INSTANCE.logEvent(new AppStartEvent("editor"));
            }
        });

        findViewById(R.id.toolbar_share_activity_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	 // The file is passed to MediaFileScanner a second time before the done result is
            	 // sent back.
            	 new MediaFileScanner(getApplicationContext(), imagePath, ShareHelper.getMimeType(imagePath));
                 PAanalytics.INSTANCE.logEvent(new AppStartEvent("chooser"));
                 setResult(Activity.RESULT_OK);
                 finish();
            }
        });
    }

    /**
     * Back behaves like the edit button: the same result, transition and analytics event.
     */
    @Override
    public void onBackPressed() {
    	setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.transition.pull_in_left, R.transition.push_out_right);
        PAanalytics.INSTANCE.logEvent(new AppStartEvent("editor"));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAN_SHOW_DIALOG_KEY, canShowDialog);
    }

}
