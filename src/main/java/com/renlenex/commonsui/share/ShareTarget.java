/*
 * Holds one share option's icon, label and package name, plus a click listener that the
 * constructor leaves null.
 */
package com.renlenex.commonsui.share;

import android.graphics.drawable.Drawable;
import android.view.View;

final class ShareTarget {

	Drawable icon;
	String title;
	String packageName;
	View.OnClickListener clickListener;

	public ShareTarget(Drawable icon, String title, String packageName) {
		this.icon = icon;
		this.title = title;
		this.packageName = packageName;
	}
}
