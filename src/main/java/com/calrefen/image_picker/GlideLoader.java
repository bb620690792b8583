/*
 * Wraps a Glide RequestManager bound to a context for loading images into views. It also provides
 * GlideSignature, a cache key object that can travel through a Parcel or be serialized.
 * loadResource decodes a drawable resource as a bitmap, applies the given options and places the
 * result in the ImageView.
 */
package com.calrefen.image_picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Random;

public final class GlideLoader {

    public Context context;
    public RequestManager requestManager;

    public GlideLoader(Context context) {
        this.context = context;
        requestManager = Glide.with(context);
    }

    public final void loadResource(int resourceId, ImageView imageView, RequestOptions requestOptions) {
        requestManager.asBitmap().load(resourceId).apply(requestOptions).listener(null).into(imageView);
    }

    public static class GlideSignature implements Parcelable, Key, Serializable {

        /**
         * Drawn at random per instance and fed into the disk cache key, while equals and hashCode
         * compare only the version. Two separately created signatures with the same version are
         * therefore equal but write different disk key bytes, unless one was unparcelled from the
         * other.
         */
        Integer signature = new Random().nextInt();

        private int currentVersion;

        public GlideSignature(int currentVersion) {
            this.currentVersion = currentVersion;
        }

        /**
         * Changes the version in place and returns the same instance so calls can be chained; the
         * random value is left unchanged.
         */
        public GlideSignature genSignature(int version){
            this.currentVersion = version;
            return this;
        }

        protected GlideSignature(Parcel in) {
            currentVersion = in.readInt();
            // Reads in the same order as writeToParcel: the version int first, then the boxed
            // random value.
            signature = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<GlideSignature> CREATOR = new Creator<GlideSignature>() {
            @Override
            public GlideSignature createFromParcel(Parcel in) {
                return new GlideSignature(in);
            }

            @Override
            public GlideSignature[] newArray(int size) {
                return new GlideSignature[size];
            }
        };

        @Override
        public boolean equals(Object object) {
            return object instanceof GlideSignature && currentVersion == ((GlideSignature) object).currentVersion;
        }

        @Override
        public int hashCode() {
            return currentVersion;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Integer.SIZE is 32, so the array is 32 bytes long: the four big-endian bytes of
            // signature followed by 28 zero bytes.
            messageDigest.update(ByteBuffer.allocate(Integer.SIZE).putInt(signature).array());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(currentVersion);
            dest.writeValue(signature);
        }
    }

    public enum LoadSource {
        CARDVIEW,
        USUAL
    }
}
