/*
 * Shows the picker's folder list in a RecyclerView and reacts when the user picks a folder.
 * newInstance packs the folder list into the arguments bundle; onViewCreated reads it back, fills
 * a FolderAdapter and registers this fragment as its listener. onFolderSelected either rebuilds
 * the host activity's gallery from the chosen folder's cover and image paths and marks that folder
 * selected, or, for the Other entry, opens the system image picker. The host must be a
 * MainActivity, since it is cast to one on selection.
 */
package com.calrefen.image_picker;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.palabs.oileffect.soft.R;
import com.calrefen.activity.MainActivity;
import com.calrefen.adapter.FolderAdapter;
import com.calrefen.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

import garteto.util.DensityUtils;

public final class FolderListFragment extends Fragment implements FolderSelectListener {

    private RecyclerView recyclerView = null;
    private FolderAdapter adapter = null;
    private List<FolderData> folders = new ArrayList<>();

    /**
     * Retaining the instance keeps these fields across configuration changes while the view itself
     * is rebuilt.
     */
    public FolderListFragment() {
        setRetainInstance(true);
    }

    public static FolderListFragment newInstance(ArrayList<FolderData> folders) {
        FolderListFragment fragment = new FolderListFragment();

        Bundle args = new Bundle();
        args.putInt("index", 0);
        args.putParcelableArrayList("keyFoldersList", folders);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.folders_fragment_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires creation through newInstance, because the list is read from the arguments
        // bundle it sets.
        List<FolderData> folders = getArguments().getParcelableArrayList("keyFoldersList");
        recyclerView = (RecyclerView) view.findViewById(R.id.folders_list_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        // 72 dp is converted to pixels for the current screen density before being handed to the
        // adapter.
        adapter = new FolderAdapter(getActivity(), (int) DensityUtils.dpToPx(72f, getContext()));
        adapter.listener = this;

        if (folders != null) {
            for (FolderData folder : folders) {
                adapter.folders.add(folder);
            }
        }

        // Builds a synthetic Other entry with the fixed key Other; onFolderSelected recognises
        // that key and opens the system picker instead of filling the gallery. It goes into this
        // fragment's own list, not the adapter's.
        FolderData other = new FolderData();
        other.isOther = true;
        other.iconRes = R.drawable.ic_other;
        other.displayName = "Other";
        other.key = "Other";

        this.folders.add(other);

        recyclerView.setAdapter(adapter);

        // Looks up the recents folder; the result is not used further.
        FolderData last = FolderHelper.emptyFolder();
        // Searches top-level folders for the key local_recents, then one level of children through
        // getChildFolder; folders with no children are skipped.
        for (FolderData group : adapter.folders){
            if (group.key != null && group.key.equals("local_recents")) {
                last = group;
                break;
            }
            if (group.children.isEmpty()) continue;
            last = getChildFolder(group, "local_recents");
            if (last != null) break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFolderSelected(FolderData folder, int position) {

        MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            activity.hidePreview();
            activity.position = position;
            if (!folder.key.equals("Other")) {

                List<ImageData> images = folder.images;
                ArrayList<String> imagePaths = new ArrayList<>();


                // For any row but the first, the cover path is placed ahead of the images, so it
                // becomes the first gallery item; at position 0 only the images are listed.
                if (position != 0) {
                    imagePaths.add(folder.coverPath);
                }

                for (int i = 0; i < images.size(); i++) {
                    imagePaths.add(images.get(i).path);
                }

                // The selected flag is cleared on every activity folder and on the recent folder
                // before the new folder is marked, so the previous highlight is removed.
                for (FolderData f : activity.folders) {
                    f.selected = false;
                }
                activity.recentFolder.selected = false;

                activity.selectedFolder = folder;

                // Only a folder whose display name is not Other is marked selected and remembered
                // as previousFolder.
                if (!folder.displayName.equals("Other")) {
                    folder.selected = true;
                    activity.previousFolder = folder;
                }


                // A fresh GalleryAdapter replaces the previous one, so the gallery shows exactly
                // the paths collected above.
                activity.galleryAdapter = new GalleryAdapter(imagePaths, activity);
                activity.galleryRecyclerView.setAdapter(activity.galleryAdapter);
                activity.galleryAdapter.notifyDataSetChanged();

                // The activity's folder fragment is refreshed so its rows redraw with the new
                // selection flags.
                FolderListFragment fragment = activity.folderFragment;
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }

                activity.selectedFolderNameView.setText(folder.displayName);
            } else {


                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                // The chosen image is delivered back to the activity under request code 54.
                activity.startActivityForResult(intent, 54);

            }


            // This fragment's list is refreshed in both branches.
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns the first direct child whose key equals identifier, or null when identifier is null
     * or empty or no child matches; grandchildren are not searched.
     */
    private FolderData getChildFolder(FolderData baseFolder , String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return null;
        }

        FolderData result = null;
        for (FolderData child : baseFolder.children) {
            if (child.key.equals(identifier)) {
                result = child;
                break;
            }
        }

        return result;
    }
}
