package org.galmeren.micronaut;

import io.micrometer.core.instrument.MeterRegistry;
import io.micronaut.context.BeanContext;
import io.opentelemetry.api.OpenTelemetry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.galmeren.api.MigrationListener;
import org.galmeren.observe.MicrometerListener;
import org.galmeren.observe.OpenTelemetryListener;

/**
 * Collects the {@link MigrationListener}s that observe a database setup: every listener bean in
 * context, a Micrometer listener when Micrometer is on the classpath, and an OpenTelemetry listener
 * when OpenTelemetry is, each individually disabled by {@code galmeren.metrics.enabled=false} /
 * {@code galmeren.tracing.enabled=false} and each Micrometer- or OTel-touching step kept behind a
 * nested class that loads only when those steps run, so their absence silently removes just that
 * one listener.
 */
final class GalmerenListeners {

    private GalmerenListeners() {}

    /** Returns the listeners observing {@code database}'s setup. */
    static List<MigrationListener> find(BeanContext context, Map<String, String> settings, ClassLoader loader,
                                        String database) {
        // The context's beans are copied into a new list so the additions below never touch that
        // collection. Context beans come first, then metrics, then tracing.
        List<MigrationListener> listeners = new ArrayList<>(context.getBeansOfType(MigrationListener.class));
        // Only the value "false", in any case, disables this step, and an unset key leaves it on.
        // The class check runs first, so Metrics is never loaded without Micrometer.
        if (!"false".equalsIgnoreCase(settings.get("galmeren.metrics.enabled")) && present("io.micrometer.core.instrument.MeterRegistry", loader)) {
            Metrics.add(context, listeners, database);
        }
        if (!"false".equalsIgnoreCase(settings.get("galmeren.tracing.enabled")) && present("io.opentelemetry.api.OpenTelemetry", loader)) {
            Tracing.add(context, listeners, database);
        }
        return listeners;
    }

    private static boolean present(String name, ClassLoader loader) {
        try {
            // initialize is false, so the check runs no static initializer of the class it looks
            // for.
            Class.forName(name, false, loader);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Adds a {@link MicrometerListener} when a {@link MeterRegistry} bean is present. Kept behind a
     * nested class so Micrometer is loaded only when this step runs.
     */
    private static final class Metrics {

        static void add(BeanContext context, List<MigrationListener> listeners, String database) {
            // With no registry bean, no listener is added and no error is raised.
            context.findBean(MeterRegistry.class).ifPresent(registry ->
                listeners.add(new MicrometerListener(registry, database)));
        }
    }

    /**
     * Adds an {@link OpenTelemetryListener} when an {@link OpenTelemetry} bean is present. Kept behind a
     * nested class so OpenTelemetry is loaded only when this step runs.
     */
    private static final class Tracing {

        static void add(BeanContext context, List<MigrationListener> listeners, String database) {
            context.findBean(OpenTelemetry.class).ifPresent(openTelemetry ->
                listeners.add(new OpenTelemetryListener(openTelemetry, database)));
        }
    }
}
