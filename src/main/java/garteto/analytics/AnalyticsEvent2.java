/*
 * Event named "analytics_event_2" with one "source" property, taken as given.
 */
package garteto.analytics;

import garteto.events.AnalyticsEvent;

/**
 * Logs where the edited image came from ("camera" or "gallery").
 */
public class AnalyticsEvent2 extends AnalyticsEvent {

    public AnalyticsEvent2(String source) {
        super("analytics_event_2");
        put("source", source);
    }
}
