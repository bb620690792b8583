/*
 * Plain holder of five public strings that describe one promoted app; it contains no logic.
 */
package garteto.model;

/**
 * One app of the cross-promotion list, as the remote config sends it.
 */
public class CrossPromotionItem {
    public String iconUrl;
    public String title;
    public String text;
    public String bundleId;
    public String actionUrl;
}
