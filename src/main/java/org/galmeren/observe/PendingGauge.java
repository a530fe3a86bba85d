package org.galmeren.observe;

import io.micrometer.core.instrument.Gauge;
import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.binder.MeterBinder;

import java.util.function.Supplier;

/**
 * Binds the gauge {@code galmeren.pending}, tagged with the database, which reads the number of
 * migrations still to apply from its supplier at every sample.
 */
public final class PendingGauge implements MeterBinder {
    private final Supplier<Number> pending;
    private final String database;

    public PendingGauge(Supplier<Number> pending, String database) {
        this.pending = pending;
        this.database = database;
    }

    @Override
    public void bindTo(MeterRegistry registry) {
        Gauge.builder("galmeren.pending", pending).tag("database", database).register(registry);
    }
}
