/*
 * Describes one image in the picker: its path, display name, id, thumbnail URI and selection
 * flags. It travels through a Parcel, which lets it sit inside a folder's image list.
 */
package com.calrefen.image_picker;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageData implements Parcelable{

    public String path;
    public String displayName;
    private int id;
    public String thumbnailUri;

    private boolean isSelected = false;
    private boolean isPicked = false;

    public ImageData(){

    }

    protected ImageData(Parcel in) {
        path = in.readString();
        displayName = in.readString();
        id = in.readInt();
        thumbnailUri = in.readString();
        // Booleans travel as ints, with 1 for true and any other value read back as false. The
        // read order must match writeToParcel exactly.
        isSelected = in.readInt() == 1;
        isPicked = in.readInt() == 1;
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeInt(id);
        dest.writeString(thumbnailUri);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeInt(isPicked ? 1: 0);
    }
}
