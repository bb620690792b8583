/*
 * Keeps an ordered list of mask drawing steps and flattens it into a Parcel so the list can be
 * rebuilt later. Each DrawHistoryItem writes its type ordinal, then an optional path block and an
 * optional shape block, each preceded by a 1 or 0 flag. The controller writes the item count
 * followed by each item through writeParcelable, and both Parcel constructors read the same fields
 * back in the same order.
 */
package com.calrefen.brush_related;

import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MaskHistoryController implements Parcelable {
	/***
	 * Different draw history types.
	 */
	public static enum DrawType {
		/**
		 * Items are parceled by ordinal, so reordering or inserting constants changes how
		 * previously parceled items are read back.
		 */
		DRAW_PATH, DRAW_SHAPE, INVERT, FILL, CLEAR;
	}

	/***
	 * Mask task actions for paint history
	 */
	public static enum HistoryTaskAction {
		HistoryTaskActionNone, HistoryTaskActionRemoveLastItem, HistoryTaskActionAddMaskInvert, HistoryTaskActionClearAndAddMaskInvert;
	}

	/***
	 * Container class for a single paint mask history item.
	 */
	public static class DrawHistoryItem implements Parcelable {
		/**
		 * Draw type
		 */
		public DrawType type;

		/**
		 * Used if it's path history
		 */
		public ParcelablePath path;
		/**
		 * Path block: written only when path is non-null, and read back only when its flag is 1;
		 * otherwise these stay at their defaults.
		 */
		public float strokeWidth;
		public float hardness;
		public int color;

		/**
		 * Used if history is shape
		 */
		public PointF center;
		/**
		 * Shape block: written only when center is non-null. shapeType must then also be set,
		 * because its ordinal is written with the block.
		 */
		public float radius;
		public float sweep;
		public float angle;
		public EffectShapeDrawerNew.ShapeType shapeType;

		public DrawHistoryItem() {
		}

		/**
		 * Parcelable constructor
		 */
		public DrawHistoryItem(Parcel in) {
			// The reads mirror writeToParcel exactly. Example: a path-only item is read as type,
			// flag 1, path data, strokeWidth, hardness, color, then flag 0.
			type = DrawType.values()[in.readInt()];
			if (in.readInt() == 1) {

				path = ParcelablePath.CREATOR.createFromParcel(in);
				strokeWidth = in.readFloat();
				hardness = in.readFloat();
				color = in.readInt();
			}
			// The shape flag is read even when the path flag was 0, because both flags are always
			// written.
			if (in.readInt() == 1) {
				center = new PointF(in.readFloat(), in.readFloat());
				radius = in.readFloat();
				sweep = in.readFloat();
				angle = in.readFloat();
				shapeType = EffectShapeDrawerNew.ShapeType.values()[in.readInt()];
			}
		}

		public static final Parcelable.Creator<DrawHistoryItem> CREATOR = new Parcelable.Creator() {

			/**
			 * Create actual parcel
			 * 
			 * @param source
			 * @return item
			 */
			public DrawHistoryItem createFromParcel(Parcel source) {
				DrawHistoryItem item = new DrawHistoryItem(source);
				return item;
			}

			/**
			 * Create array of parcels
			 * 
			 * @param size
			 * @return array
			 */
			public DrawHistoryItem[] newArray(int size) {
				return new DrawHistoryItem[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the Parcel constructor: type, path flag and block, shape flag
			// and block.
			dest.writeInt(type.ordinal());
			if (path != null) {
				dest.writeInt(1);
				path.writeToParcel(dest, flags);
				dest.writeFloat(strokeWidth);
				dest.writeFloat(hardness);
				dest.writeInt(color);
			} else {
				dest.writeInt(0);
			}
			if (center != null) {
				dest.writeInt(1);
				dest.writeFloat(center.x);
				dest.writeFloat(center.y);
				dest.writeFloat(radius);
				dest.writeFloat(sweep);
				dest.writeFloat(angle);
				// The enum ordinal is stored; the reader maps it back through values().
				dest.writeInt(shapeType.ordinal());
			} else {
				dest.writeInt(0);
			}
		}
	}

	public static final Parcelable.Creator<MaskHistoryController> CREATOR = new Parcelable.Creator() {

		public MaskHistoryController createFromParcel(Parcel source) {
			return new MaskHistoryController(source);
		}

		public MaskHistoryController[] newArray(int size) {
			return new MaskHistoryController[size];
		}
	};

	/**
	 * All draw history items.
	 */
	ArrayList<DrawHistoryItem> items = new ArrayList<DrawHistoryItem>();

	/**
	 * Constructor for non parcelable mode
	 */
	public MaskHistoryController() {
		// Transfer mode object is created but not kept
		new PorterDuffXfermode(PorterDuff.Mode.SRC);
	}

	/**
	 * Parcelable constructor
	 * 
	 * @param in
	 */
	public MaskHistoryController(Parcel in) {
		new PorterDuffXfermode(PorterDuff.Mode.SRC);
		// The count written by writeToParcel tells how many readParcelable calls follow.
		int itemsSize = in.readInt();
		for (int c = 0; c < itemsSize; c++) {
			// Adding at index c while c counts up from 0 appends in parcel order, which keeps the
			// history sequence intact.
			items.add(c, in.<DrawHistoryItem> readParcelable(DrawHistoryItem.class.getClassLoader()));
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each item goes through writeParcelable, which pairs with the readParcelable call in the
		// constructor.
		dest.writeInt(items.size());
		for (int i = 0; i < items.size(); i++) {
			dest.writeParcelable(items.get(i), flags);
		}
	}

}
