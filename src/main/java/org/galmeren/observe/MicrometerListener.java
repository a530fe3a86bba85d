package org.galmeren.observe;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.Timer;

import java.time.Duration;

import org.galmeren.api.MigrationListener;

/**
 * Records how long each migration of a database took in the timer {@code galmeren.migrations},
 * tagged with the database and the result, {@code success} or {@code failure}.
 */
public final class MicrometerListener implements MigrationListener {
    private final MeterRegistry registry;
    private final String database;

    public MicrometerListener(MeterRegistry registry, String database) {
        this.registry = registry;
        this.database = database;
    }

    @Override
    public void started(long version, String description) {
        // The timer is recorded once the outcome is known.
    }

    @Override
    public void applied(long version, String description, Duration duration) {
        record("success", duration);
    }

    @Override
    public void failed(long version, String description, Duration duration, Exception error) {
        record("failure", duration);
    }

    private void record(String result, Duration duration) {
        Timer.builder("galmeren.migrations").tag("database", database).tag("result", result)
            .register(registry).record(duration);
    }
}
