/*
 * Base class of the analytics events. Each event holds a type id and a JSON data object, which
 * subclass constructors fill through put. Its duration stays null unless a caller sets it.
 */
package garteto.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event logged through PAanalytics: its id, its data and an optional duration.
 */
public class AnalyticsEvent {
    /**
     * Event data, sent as the event's "data" object.
     */
    public JSONObject data = new JSONObject();
    /**
     * Event type, sent as "event_type".
     */
    public String eventId;
    /**
     * Duration of the event; null means the event has no duration.
     */
    public Long duration;

    public AnalyticsEvent(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Adds a value to the event data.
     */
    protected final void put(String key, Object value) {
        // JSONObject.put throws JSONException for a null key or a non-finite number. The exception
        // is only printed, so that key is left out and the constructor that called put still
        // completes.
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
