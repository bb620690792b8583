/*
 * Event of type "cross_prom_click" that records the bundle id and the list position of the tapped
 * card in its data.
 */
package garteto.events;

/**
 * A cross-promotion card was tapped.
 */
public class CrossPromClickEvent extends AnalyticsEvent {

    public CrossPromClickEvent(String bundleId, int position) {
        super("cross_prom_click");
        put("bundle_id", bundleId);
        // The position is stored as a JSON number, not as a string.
        put("position", position);
    }
}
