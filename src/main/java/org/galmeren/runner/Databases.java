package org.galmeren.runner;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reads the configured databases from the Galmeren settings, keyed by their full property names.
 */
public final class Databases {

    private static final String PREFIX = "galmeren.databases.";

    private Databases() {}

    /** Returns the distinct {@code <name>}s of the keys {@code galmeren.databases.<name>.<key>}, sorted. */
    public static Set<String> names(Map<String, String> settings) {
        Set<String> names = new TreeSet<>();
        for (String key : settings.keySet()) {
            int end = key.indexOf('.', PREFIX.length());
            if (key.startsWith(PREFIX) && end > PREFIX.length()) {
                names.add(key.substring(PREFIX.length(), end));
            }
        }
        return names;
    }
}
