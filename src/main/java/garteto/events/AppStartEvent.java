/*
 * Event of type "app_start", with an optional "target" value in its data.
 */
package garteto.events;

/**
 * The app (or, with a target, one of its screens) was started.
 */
public class AppStartEvent extends AnalyticsEvent {

    public AppStartEvent() {
        super("app_start");
    }

    public AppStartEvent(String target) {
        // this() sets the event id before put adds the target to the data.
        this();
        put("target", target);
    }
}
