/*
 * Shows the folders of a public list as rows, each with a name, an image count line and a preview
 * loaded through a GlideLoader. Two request option sets, both built from thumbSize, serve the crop
 * and fit cases. A folder with hasMore and a non-empty children list expands: one sub-row per
 * child is inflated into the row's subContent container and filled by the same bindFolder. The
 * inflater is set in onCreateViewHolder and reused during binding for those sub-rows, so rows must
 * be created before they are bound.
 */
package com.calrefen.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.palabs.oileffect.soft.R;
import com.calrefen.image_picker.FolderData;
import com.calrefen.image_picker.FolderSelectListener;
import com.calrefen.image_picker.GlideLoader;
import garteto.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

public final class FolderAdapter extends RecyclerView.Adapter {

 private GlideLoader loader;
 private Context context;
 /**
  * Side length, in pixels, used for the square override size of the Glide requests.
  */
 private int thumbSize = 0;
 /**
  * Read during binding, so a listener set later reaches only rows bound after that. While it is
  * null, bindFolder attaches no click handler.
  */
 public FolderSelectListener listener;

 private com.bumptech.glide.request.RequestOptions cropOptions;
 private com.bumptech.glide.request.RequestOptions fitOptions;

 public FolderAdapter(Context context, int thumbSize) {
  this.context = context;
  this.thumbSize = thumbSize;
  this.loader = new GlideLoader(context);

  // Base options shared by both sets: cache every disk variant and request thumbSize by thumbSize.
  com.bumptech.glide.request.BaseRequestOptions<?> requestOptions = new com.bumptech.glide.request.RequestOptions()
   .centerCrop()
   .fitCenter()
   .diskCacheStrategy(DiskCacheStrategy.ALL)
   .override(thumbSize, thumbSize);
  // Crop set, downsampled CENTER_OUTSIDE with CenterCrop. It is used for cover paths without a
  // size suffix and for icon resources of normal folders.
  this.cropOptions = (com.bumptech.glide.request.RequestOptions) requestOptions.downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(new CenterCrop());
  // Fit set, derived from cropOptions and ending with CENTER_INSIDE downsampling and FitCenter. It
  // is used for icon resources of other-type folders and for covers with a size suffix.
  this.fitOptions = this.cropOptions.downsample(DownsampleStrategy.CENTER_INSIDE).transform(new FitCenter());
 }

 @Override
 public final int getItemCount() {
  return folders.size();
 }

 /**
  * Filled directly by the caller; the list size is the row count.
  */
 public ArrayList<FolderData> folders = new ArrayList<>();

 private LayoutInflater inflater = null;

 @Override
 public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
  if (inflater == null) {
   inflater = LayoutInflater.from(viewGroup.getContext());
  }

  View v = inflater.inflate(R.layout.folders_list_item_layout, viewGroup, false);
  RecyclerView.ViewHolder holder = new FolderViewHolder(v);

  return holder;
 }

 @Override
 public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, final int position) {
  final FolderViewHolder viewHolder = (FolderViewHolder) baseViewHolder;

  final FolderData folder = folders.get(position);

  // A null entry skips binding entirely.
  if (folder == null) {
   return;
  }

  bindFolder(viewHolder, folder, position);

  boolean visibility = folder.isVisible;
  // A row is collapsed when it has no children to show. Its indicator is a check when the folder
  // is selected and a right chevron otherwise.
  if (!folder.hasMore || folder.children.isEmpty()) {
   viewHolder.subContent.setVisibility(View.GONE);
   if (folder.selected) {
    Drawable d = viewHolder.preview.getContext().getResources().getDrawable(R.drawable.ic_selected);
    viewHolder.selectedIndicator.setImageDrawable(d);
   } else {
    Drawable d = viewHolder.preview.getContext().getResources().getDrawable(R.drawable.ic_chevron_right);
    viewHolder.selectedIndicator.setImageDrawable(d);
   }
  } else {
   // Clears sub-rows left from an earlier bind of this recycled holder; otherwise they would pile
   // up on each bind.
   viewHolder.subContent.removeAllViews();
   Drawable d = viewHolder.preview.getContext().getResources().getDrawable(R.drawable.ic_chevron_down);
   viewHolder.selectedIndicator.setImageDrawable(d);
   viewHolder.subContent.setVisibility(View.VISIBLE);
   for (final FolderData subFolder : folder.children) {
    // Uses the inflater cached in onCreateViewHolder.
    final View subFolderView = inflater.inflate(R.layout.folders_list_item_layout, viewHolder.subContent, false);
    FolderViewHolder subFolderViewHolder = new FolderViewHolder(subFolderView);
    Drawable sd = subFolderViewHolder.rowLayout.getResources().getDrawable(R.drawable.subfolder_selectable_item_overlay_renlenex_light);
    subFolderViewHolder.rowLayout.setBackgroundDrawable(sd);
    Drawable d2 = viewHolder.preview.getContext().getResources().getDrawable(R.drawable.ic_chevron_right);
    subFolderViewHolder.selectedIndicator.setImageDrawable(d2);

    // A sub-row is bound with its parent's position, so its click reports the sub-folder's data
    // together with the parent's position.
    bindFolder(subFolderViewHolder, subFolder, position);
    viewHolder.subContent.addView(subFolderView);
   }
  }

  // Runs after bindFolder, so for the "Other" key it hides the description even when a count was
  // shown.
  if (folder.key.equals("Other")) {
   viewHolder.description.setVisibility(View.GONE);
  }
 }

 /**
  * Returns true only when the name holds "_w" and "_h" and both numbers parse. Width is the text
  * between "_w" and the last "_", and height is the text after "_h". For example,
  * "photo_w640_h480" gives width substring(7,10)="640" and height substring(12,15)="480", so the
  * result is true.
  */
 private static boolean hasDimensionSuffix(String file) {
  boolean hasDimension = false;
  if (file != null && file.contains("_w") && file.contains("_h")) {
   hasDimension = true;
  }
  if (hasDimension) {
   int indexW = file.lastIndexOf("_");
   int width;
   int height;
   try {
    // If "_h" comes before "_w", or the last "_" comes before "_w", substring throws
    // StringIndexOutOfBoundsException, which is caught and treated as no dimension.
    width = Integer.parseInt(file.substring(file.indexOf("_w") + 2, indexW > file.length() ? file.length() : indexW));
    height = Integer.parseInt(file.substring(file.indexOf("_h") + 2, file.length()));
   } catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
    hasDimension = false;
   }
  }
  return hasDimension;
 }

 /**
  * Fills one holder's name, size, preview and count line. It serves both top rows and sub-rows,
  * and it attaches the click handler when a listener is set.
  */
 private void bindFolder(final FolderViewHolder viewHolder, final FolderData folder, final int position) {
  if (folder == null) {
   return;
  }

  if (!TextUtils.isEmpty(folder.displayName)) {
   String name = folder.displayName;
   // Names longer than 25 characters are cut to 25 and given "..", so a 30-character name shows as
   // 27 characters.
   int charLimit = 25;
   if (name.length() > charLimit) {
    name = name.substring(0, charLimit) + "..";
   }

   viewHolder.name.setText(name);
  }

  // -1 means no count to show.
  int imageCount = -1;
  viewHolder.preview.setScaleType(folder.isOther ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
  // Other-type folders (except the free-to-edit key) and the local gallery get compact 72dp rows
  // with 48dp previews. Every other folder gets a 96dp row with a 72dp preview.
  if ((folder.isOther && !"social_renlenex_free_to_edit".equals(folder.key)) || "local_gallery".equals(folder.key)) {
   viewHolder.rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(72f, context)));
   int dp48 = (int) DensityUtils.dpToPx(48f, context);
   viewHolder.preview.setLayoutParams(new RelativeLayout.LayoutParams(dp48, dp48));
  } else {
   viewHolder.rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtils.dpToPx(96f, context)));
   int dp72 = (int) DensityUtils.dpToPx(72f, context);
   viewHolder.preview.setLayoutParams(new RelativeLayout.LayoutParams(dp72, dp72));
  }

  // A gray placeholder is set first, so a recycled holder does not show the previous folder's
  // image while the new load runs.
  Drawable colorDrawable = new ColorDrawable(viewHolder.preview.getContext().getResources().getColor(R.color.gray_3f));
  viewHolder.preview.setImageDrawable(colorDrawable);

  if (folder.isOther) {
   // For other-type folders, the position field serves as the count and is not clamped, so a
   // negative value hides the description.
   imageCount = folder.position;
   if (!TextUtils.isEmpty(folder.subtitle)) {
    // For these folders, subtitle is used as the image source.
    loader.requestManager.asBitmap().load(folder.subtitle).listener(null).apply(cropOptions.fitCenter()).into(viewHolder.preview);
   } else {
    if (folder.iconRes > 0) {
     loader.loadResource(folder.iconRes, viewHolder.preview, fitOptions);
    }
   }
  } else {
   // The count is the size of the images list; when that list is null or empty, folder.position is
   // used. A negative result is clamped to 0 below.
   if (folder.images != null && !folder.images.isEmpty()) {
    imageCount = folder.images.size();
   } else {
    imageCount = folder.position;
   }
   imageCount = imageCount < 0 ? 0 : imageCount;
   // set cover
   if (!TextUtils.isEmpty(folder.coverPath)) {
    // A cover with a size suffix is loaded as a local file at thumbSize, after clearing any
    // pending request on the view.
    if (hasDimensionSuffix(folder.coverPath)) { // if file name has size added
     Glide.with(loader.context).clear(viewHolder.preview);
     loader.requestManager.asBitmap().load(new File(folder.coverPath)).listener(null)
      .apply(((com.bumptech.glide.request.RequestOptions) fitOptions.fitCenter()).override(thumbSize, thumbSize)).into(viewHolder.preview);
    } else {
     final String url = folder.coverPath.startsWith("http") ? folder.coverPath : "file://" + folder.coverPath;
     loader.requestManager.asDrawable().load(url).apply(((com.bumptech.glide.request.RequestOptions) cropOptions.centerCrop()).fitCenter())
      .transition(DrawableTransitionOptions.withCrossFade(190)).into(viewHolder.preview);
    }
   } else {
    if (folder.iconRes > 0) {
     loader.loadResource(folder.iconRes, viewHolder.preview, cropOptions);
    }
   }
  }

  // Recents holds the camera entry too, so its count is reduced by one before the plural is chosen.
  if (imageCount >= 0 && !"local_gallery".equals(folder.key)) {
   // For example, a recents count of 5 shows "4 images", and a count of 1 becomes 0 and shows
   // "Empty".
   if (("local_recents".equals(folder.key)) && imageCount > 0) {
    imageCount--;
   }
   String prefix = "Image";
   if (imageCount != 1) {
    prefix = "Images";
   }
   // A count of 1 gives "1 image", 3 gives "3 images", and 0 gives "Empty".
   viewHolder.description.setText(imageCount == 0 ? "Empty" : imageCount + " " + prefix.toLowerCase());
   viewHolder.description.setVisibility(View.VISIBLE);
  } else {
   viewHolder.description.setVisibility(View.GONE);
  }

  if (listener != null) {
   // The handler captures the folder and position given to this call.
   viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
     listener.onFolderSelected(folder, position);
    }
   });
  }
 }

}
