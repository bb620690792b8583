/*
 * Records every drawing call made through this Path subclass's overrides as a verb byte plus its
 * float arguments, so the shape can be written to a Parcel and replayed into a new path. Each
 * mutator first calls the Path method, then appends to verbs and points. writeToParcel writes both
 * lists with their sizes. The Parcel constructor reads them back, replays each verb in order while
 * consuming its fixed number of floats, then copies the result into itself. Only the overridden
 * methods record anything, so a rebuilt path matches only calls made through them.
 */
package com.calrefen.brush_related;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A path that can be parceled and rebuilt from its recorded instructions.
 * 
 */
public class ParcelablePath extends Path implements Parcelable {

    public static final Parcelable.Creator<ParcelablePath> CREATOR = new Parcelable.Creator() {

        /**
         * Create actual parcel
         *
         * @param source source data
         * @return path
         */
        public ParcelablePath createFromParcel(Parcel source) {
            return new ParcelablePath(source);
        }

        /**
         * Create array of parcels
         *
         * @param size
         * @return array
         */
        public ParcelablePath[] newArray(int size) {
            return new ParcelablePath[size];
        }
    };
    /**
     * Verbs recorded to rebuild this path
     */
    private List<Byte> verbs = new ArrayList<Byte>();
    /**
     * Points recorded to rebuild this path
     */
    private List<Float> points = new ArrayList<Float>();

    /**
     * Standard constructor
     */
    public ParcelablePath() {
        verbs = new ArrayList<Byte>();
        points = new ArrayList<Float>();
    }

    /**
     * Parcelable constructor
     *
     * @param in
     */
    private ParcelablePath(Parcel in) {
        // Replay goes into a plain Path, so it does not append to the lists again. The lists are
        // already filled from the parcel, and set(p) copies the geometry in at the end.
        Path p = new Path();
        // add verb and points to lists
        int verbsSize = in.readInt();
        for (int c = 0; c < verbsSize; c++) {
            verbs.add(in.readByte());
        }
        int pointsSize = in.readInt();
        for (int c = 0; c < pointsSize; c++) {
            points.add(in.readFloat());
        }
        // rebuild path
        int pointsIndex = 0;
        // pointsIndex advances by each verb's float count: 2 for move and line, 4 for quad and
        // circle, 5 for rect, 9 for transform. This keeps every verb aligned with its own
        // arguments.
        for (int c = 0; c < verbsSize; c++) {
            switch (verbs.get(c)) {
                case PATH_LINE: {
                    // lineTo(x,y)
                    p.lineTo(points.get(pointsIndex), points.get(pointsIndex + 1));
                    pointsIndex += 2;
                    break;
                }
                case PATH_QUAD_TO: {
                    // quadTo(x,y,x1,y1)
                    p.quadTo(points.get(pointsIndex), points.get(pointsIndex + 1), points.get(pointsIndex + 2), points.get(pointsIndex + 3));
                    pointsIndex += 4;
                    break;
                }
                case PATH_MOVE: {
                    // moveTo(x,y)
                    p.moveTo(points.get(pointsIndex), points.get(pointsIndex + 1));
                    pointsIndex += 2;
                    break;
                }
                case PATH_CIRCLE: {
                    // addCircle(x,y,radius,direction)
                    p.addCircle(points.get(pointsIndex), points.get(pointsIndex + 1), points.get(pointsIndex + 2), points.get(pointsIndex + 3) == 1.0f ? Path.Direction.CW : Path.Direction.CCW);
                    pointsIndex += 4;
                    break;
                }
                case PATH_RECT: {
                    // addRect(x,y,x1,y1,direction)
                    p.addRect(new RectF(points.get(pointsIndex), points.get(pointsIndex + 1), points.get(pointsIndex + 2), points.get(pointsIndex + 3)), points.get(pointsIndex + 4) == 1.0f ? Path.Direction.CW : Path.Direction.CCW);
                    // The four coordinates become a RectF, and the fifth float holds the direction
                    // flag.
                    pointsIndex += 5;
                    break;
                }
                case PATH_TRANSFORM: {
                    // transform(matrix)
                    Matrix m = new Matrix();
                    // The nine values are the matrix as returned by getValues. A transform applies
                    // to everything replayed before it, just as it did on the original path.
                    float[] values = new float[9];
                    for (int i = 0; i < 9; i++) {
                        values[i] = points.get(pointsIndex + i);
                    }
                    m.setValues(values);
                    p.transform(m);
                    pointsIndex += 9;
                    break;
                }
            }
        }
        set(p);
    }

    /**
     * Copy constructor
     *
     * @param src Source path used to build current one.
     */
    public ParcelablePath(ParcelablePath src) {
        // super(src) copies the geometry, and the new lists make the copy's recording independent
        // of src.
        super(src);
        this.verbs = new ArrayList<Byte>(src.verbs);
        this.points = new ArrayList<Float>(src.points);
    }

    // Custom overrides for parcelable behavior
    public void transform(Matrix matrix) {
        // The matrix is stored as nine floats right after the verb, matching the nine values read
        // back on replay.
        super.transform(matrix);
        verbs.add(PATH_TRANSFORM);
        float[] values = new float[9];
        matrix.getValues(values);
        for (float f : values) {
            points.add(f);
        }
    }

    public void addCircle(float x, float y, float radius, Path.Direction dir) {
        super.addCircle(x, y, radius, dir);
        verbs.add(PATH_CIRCLE);
        points.add(x);
        points.add(y);
        points.add(radius);
        // Direction is stored as a float so all arguments share one list: 1.0 means CW, 2.0 means
        // CCW.
        points.add(dir == Path.Direction.CW ? 1.0f : 2.0f);
    }

    public void addRect(float x, float y, float x1, float y1, Path.Direction dir) {
        super.addRect(x, y, x1, y1, dir);
        verbs.add(PATH_RECT);
        points.add(x);
        points.add(y);
        points.add(x1);
        points.add(y1);
        points.add(dir == Path.Direction.CW ? 1.0f : 2.0f);
    }

    public void reset() {
        super.reset();
        // Both reset and rewind empty the recording so that it matches the emptied geometry.
        verbs = new ArrayList<Byte>();
        points = new ArrayList<Float>();
    }

    public void rewind() {
        super.rewind();
        verbs.clear();
        points.clear();
    }

    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        // Example: moveTo(10,20) followed by lineTo(30,40) leaves verbs [0,1] and points
        // [10,20,30,40].
        verbs.add(PATH_MOVE);
        points.add(x);
        points.add(y);
    }

    public void lineTo(float x, float y) {
        super.lineTo(x, y);
        verbs.add(PATH_LINE);
        points.add(x);
        points.add(y);
    }

    public void quadTo(float x, float y, float x1, float y1) {
        super.quadTo(x, y, x1, y1);
        verbs.add(PATH_QUAD_TO);
        points.add(x);
        points.add(y);
        points.add(x1);
        points.add(y1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // values for each recorded verb; each verb is followed by its float params in points
    private final static byte PATH_MOVE = 0;
    /**
     * These byte values are what gets parceled, so changing them changes how stored paths replay.
     */
    private final static byte PATH_LINE = 1;
    private final static byte PATH_QUAD_TO = 2;
    private final static byte PATH_TRANSFORM = 3;
    private final static byte PATH_CIRCLE = 4;
    private final static byte PATH_RECT = 5;


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Layout: verb count, verb bytes, point count, point floats. The Parcel constructor reads
        // it in this order.
        out.writeInt(verbs.size());
        for (byte v : verbs) {
            out.writeByte(v);
        }
        out.writeInt(points.size());
        for (float p : points) {
            out.writeFloat(p);
        }
    }
}
