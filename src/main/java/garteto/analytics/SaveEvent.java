/*
 * Event named "save" carrying the amount as an int property.
 */
package garteto.analytics;

import garteto.events.AnalyticsEvent;

/**
 * An edited image was saved with the given effect amount.
 */
public class SaveEvent extends AnalyticsEvent {

    public SaveEvent(int amount) {
        super("save");
        put("amount", amount);
    }
}
