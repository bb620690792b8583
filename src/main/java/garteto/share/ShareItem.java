/*
 * Value holder for one row of the share screen: an icon resource id, a name resource id and the
 * package of the target app, all public and set by the constructor.
 */
package garteto.share;

/**
 * One row of the share screen: icon and name resources and the package of the app it shares to
 * ("More" stands for the system chooser).
 */
public class ShareItem {
    public int iconRes;
    public int nameRes;
    public String packageName;

    public ShareItem(int iconRes, int nameRes, String packageName) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.packageName = packageName;
    }
}
