/*
 * Event of type "app_install", which carries no data and no duration.
 */
package garteto.events;

/**
 * The app was started for the first time after its install.
 */
public class AppInstallEvent extends AnalyticsEvent {

    public AppInstallEvent() {
        super("app_install");
    }
}
