/*
 * Builds cache keys from a text description and that text's String.hashCode. The static with
 * overloads turn strings, numbers, classes, points, bitmaps, image data, parameter maps and lists
 * of other keys into descriptions; the list form nests keys by joining their descriptions.
 * Equality and hashCode use only the integer value, so two keys with different descriptions but
 * colliding hash codes compare equal. The description only serves toString.
 */
package com.renlenex.effects.cache;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.renlenex.effects.parameter.Parameter;
import com.renlenex.effects.utils.Debug;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Hash {
    final private int mValue;
    final private String mDescription;

    public Hash(String s) {
        mDescription = s;
        mValue = s.hashCode();
    }

    public Hash(Hash hash) {
        mDescription = hash.mDescription;
        mValue = hash.getValue();
    }

    public int getValue() {
        return mValue;
    }

    public static Hash with(String s) {
        return new Hash(s);
    }

    public static Hash with(Number number) {
        return with(number.toString());
    }

    public static Hash with(Class<?> cls) {
        return with(cls.getCanonicalName());
    }

    public static Hash with(Point point) {
        return with(String.format("Size:%s", point.toString()));
    }

    public static Hash with(Bitmap bitmap) {
        // A null bitmap yields null rather than a key; the description combines the bitmap's
        // toString with its width and height.
        return bitmap==null?null:with(String.format("%s[%dx%d]",
                bitmap.toString(), bitmap.getWidth(), bitmap.getHeight()));
    }

    public static Hash with(ImageData imageData) {
        if (imageData==null) {
            Debug.Warning("with(ImageData):null");
            return null;
        }
        // Only size and config enter the key, so two ImageData of equal dimensions and config give
        // equal keys whatever their pixels.
        return with(String.format("ImageData[%dx%d]@%s",
                imageData.getWidth(), imageData.getHeight(), imageData.getConfig()));
    }

    public static Hash with(Map<String, Parameter<?>> parameters) {
        if (parameters==null) {
            return null;
        }
        // An empty map gets a fixed marker description, distinct from any bracketed one.
        if (parameters.size()==0) {
            return with("{Empty:Parameter}");
        }
        StringBuilder sb = new StringBuilder("[");
        Iterator<Map.Entry<String, Parameter<?> > > it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Parameter<?> > entry = it.next();
            String key = entry.getKey();
            Parameter<?> value = entry.getValue();
            // Entries appear in the map's iteration order, so equal contents iterated differently
            // give a different key; a null parameter value throws NullPointerException.
            sb.append(key).append(":").append(value.getValue().toString()).append("|");
        }
        // Overwrites the trailing '|' with ']'; for w=3 then h=4 the description is [w:3|h:4].
        sb.replace(sb.length()-1, sb.length(), "]");
        return with(sb.toString());
    }

    public static Hash with(List<Hash> hashes) {
        if (hashes==null) {
            return null;
        }
        if (hashes.size()==0) {
            return with("{Empty:Hashes}");
        }
        StringBuilder sb = new StringBuilder("[");
        Iterator<Hash> hashIterator = hashes.iterator();
        while (hashIterator.hasNext()) {
            // Each element contributes its description; a null element throws
            // NullPointerException.
            sb.append(hashIterator.next().toString()).append("|");
        }
        sb.replace(sb.length()-1, sb.length(), "]");
        return with(sb.toString());
    }

    @Override
    public String toString() {
        return mDescription;
    }

    @Override
    public int hashCode() {
        return mValue;
    }

    @Override
    public boolean equals (Object object) {
        // The instanceof test already rejects null, and the identity check only short-circuits the
        // value comparison.
        return (object!=null && object instanceof Hash && (object==this || mValue==((Hash)object).getValue()));
    }
}
