package garteto.provider;

import garteto.api.AppConfig;

/**
 * Interface will be used to receive app configs
 */
public interface ConfigSource {
    /**
     * Returns the app config from this source.
     */
    AppConfig getConfig();
}
