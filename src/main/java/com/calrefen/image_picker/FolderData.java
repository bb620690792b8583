/*
 * Holds one image folder for the picker: its names, cover path, images, nested child folders and
 * selection state, and moves it between components through a Parcel. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, including images and children as typed
 * lists, so any change to one must be mirrored in the other.
 */
package com.calrefen.image_picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FolderData implements Parcelable{

    public String displayName;
    public String key;
    public String coverPath;
    public String subtitle;
    /**
     * Both lists start empty so the parcel constructor can fill them with readTypedList.
     */
    public ArrayList<ImageData> images = new ArrayList<>();
    public List<FolderData> children = new ArrayList<>();

    public boolean isOther = false;

    public int iconRes = 0;

    public int position = -1;
    public boolean selected = false;
    /**
     * isVisible is not written to the parcel, so it always comes back false after unparcelling.
     */
    public boolean isVisible = false;

    public boolean hasMore = false;


    public FolderData() {
    }


    protected FolderData(Parcel in) {
        displayName = in.readString();
        key = in.readString();
        coverPath = in.readString();
        subtitle = in.readString();
        // Reads and drops the slot that writeToParcel fills with null, keeping every later read
        // aligned with what was written.
        in.readString();
        isOther = in.readInt() == 1;
        iconRes = in.readInt();
        selected = in.readInt() == 1;
        position = in.readInt();
        in.readTypedList(images, ImageData.CREATOR);
        // Children are rebuilt through this same CREATOR, so nested folders arrive with their own
        // images and children.
        in.readTypedList(children, FolderData.CREATOR);
        hasMore =  in.readInt() == 1;

    }

    public static final Creator<FolderData> CREATOR = new Creator<FolderData>() {
        @Override
        public FolderData createFromParcel(Parcel in) {
            return new FolderData(in);
        }

        @Override
        public FolderData[] newArray(int size) {
            return new FolderData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(key);
        dest.writeString(coverPath);
        dest.writeString(subtitle);
        // Slot for the string that the parcel constructor skips
        dest.writeString(null);
        dest.writeInt(isOther ? 1 : 0);
        dest.writeInt(iconRes);
        dest.writeInt(selected ? 1:0);
        dest.writeInt(position);
        dest.writeTypedList(images);
        dest.writeTypedList(children);
        dest.writeInt(hasMore ? 1 : 0);
    }
}
