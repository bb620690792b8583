/*
 * Rebuilds the shared MainActivity's gallery and folder lists. onPreExecute clears
 * activity.galleryPaths, doInBackground fills it off the UI thread, and onPostExecute reads it on
 * the UI thread. onPostExecute turns each path into an ImageData, groups the images into folders,
 * appends an "Other" entry, marks one folder selected and shows a new FolderListFragment. The task
 * reads and replaces several activity fields (galleryAdapter, images, recentFolder, folders,
 * position, previousFolder, folderFragment), so those it dereferences must be set before
 * execute().
 */
package com.calrefen.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.palabs.oileffect.soft.R;
import com.calrefen.image_picker.FolderData;
import com.calrefen.image_picker.FolderListFragment;
import com.calrefen.image_picker.ImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import garteto.common.AnalyticsUtils;
import garteto.util.DensityUtils;

final class FolderLoadTask extends AsyncTask<Void, Void, Void> {
	final MainActivity activity;
	
	FolderLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	// Same as the one-argument constructor.
	FolderLoadTask(MainActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.galleryPaths.clear();
	}
    
	@Override
	protected Void doInBackground(Void... params) {
        // The "camera_item" marker always takes index 0, ahead of every real image path;
        // onPostExecute depends on that order.
        activity.galleryPaths.add("camera_item");
        ArrayList<String> pathList = DensityUtils.getGalleryImagePaths(activity);
        // When cancelled, only the camera marker stays in the list, and AsyncTask then calls
        // onCancelled instead of onPostExecute.
        if (!this.isCancelled()) {
            activity.galleryPaths.addAll(pathList);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
       super.onPostExecute(result);
       
       activity.galleryAdapter.notifyDataSetChanged();
       
       // Load folder view
       activity.images = new ArrayList<ImageData>();
       for (int i = 0; i < activity.galleryPaths.size(); i++) {
           ImageData data = new ImageData();
           data.path = activity.galleryPaths.get(i);
           data.thumbnailUri = null;
           // The thumbnail key is the parent directory, so "/sdcard/DCIM/a.jpg" gives
           // "/sdcard/DCIM"; "camera_item" has no separator and keeps a null key.
           if (!TextUtils.isEmpty(data.path) && data.path.contains(File.separator)) {
               data.thumbnailUri = data.path.substring(0, data.path.lastIndexOf(File.separator));
           }
           activity.images.add(data);
       }
       
       activity.recentFolder.images = activity.images;
       List<FolderData> newFolders = AnalyticsUtils.groupImagesIntoFolders(activity.images, activity.recentFolder);
       // Index 1 is the first real image because index 0 is the camera marker; with only the
       // marker, the first folder's cover is left as it was.
       if (activity.images.size() > 1) {
           newFolders.get(0).coverPath = activity.images.get(1).path;
       }
       
       for (int i = 0; i < newFolders.size(); i++) {
           if (TextUtils.isEmpty(newFolders.get(i).displayName)) {
               newFolders.remove(i);
           }
       }
       
       // Add "Other category".
        FolderData otherFolderData = new FolderData();
        otherFolderData.isOther = false;
        otherFolderData.iconRes = R.drawable.ic_other;
        otherFolderData.displayName = activity.getString(R.string.gen_other);
        otherFolderData.key = "Other";
        
        // A fresh list is built on each run, with the "Other" entry always last.
        activity.folders = new ArrayList<FolderData>();
        activity.folders.addAll(newFolders);
        activity.folders.add(otherFolderData);
        
        // Select the current folder, or the previously chosen one when the current one is "Other".
        final FolderData current = activity.folders.get(activity.position);
        if (!current.displayName.equals("Other")) {
        	current.selected = true;
        } else {
            if (activity.previousFolder != null) {
                for (FolderData folder : activity.folders) {
                    if (folder.displayName.equals(activity.previousFolder.displayName)) {
                        folder.selected = true;
                        break;
                    }
                }
            }
        }
        
        activity.folderFragment = FolderListFragment.newInstance(activity.folders);
        // fragment tx
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (!activity.folderFragment.isAdded()) {
            ft.replace(R.id.fragment_container, activity.folderFragment);
        } else if (!activity.folderFragment.isVisible()) {
            ft.show(activity.folderFragment);
        }
        // Allowing state loss lets the commit go through even if onPostExecute arrives after the
        // activity saved its state.
        ft.commitAllowingStateLoss();       
       
       // Refresh the gallery again after a short delay.
       new Handler().postDelayed(new Runnable() {

           @Override
           public void run() {
        	   activity.galleryAdapter.notifyDataSetChanged();
           }
       }, 200L);
    }
}
