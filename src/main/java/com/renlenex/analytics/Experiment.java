/*
 * An immutable pair of experiment name and variant. Both fields are final and set once, and
 * Serializable lets instances go through Java serialization.
 */
package com.renlenex.analytics;

import java.io.Serializable;

/**
 * An A/B experiment the user takes part in, sent in the header of each payload.
 */
public class Experiment implements Serializable {
    private final String name;
    private final String variant;

    public Experiment(String name, String variant) {
        this.name = name;
        this.variant = variant;
    }

    public String getName() {
        return name;
    }

    public String getVariant() {
        return variant;
    }
}
