/*
 * Event of type "app_update", with an optional "target" value in its data.
 */
package garteto.events;

/**
 * The app was updated (or, with a target, the target was chosen).
 */
public class AppUpdateEvent extends AnalyticsEvent {

    public AppUpdateEvent() {
        super("app_update");
    }

    public AppUpdateEvent(String target) {
        // this() sets the event id before put adds the target to the data.
        this();
        put("target", target);
    }
}
