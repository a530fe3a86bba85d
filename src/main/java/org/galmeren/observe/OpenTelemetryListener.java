package org.galmeren.observe;

import io.opentelemetry.api.OpenTelemetry;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.StatusCode;
import io.opentelemetry.api.trace.Tracer;

import java.time.Duration;

import org.galmeren.api.MigrationListener;

/**
 * Traces each migration of a database as one span, {@code galmeren.migrate}, from the tracer
 * {@code org.galmeren}; a failed migration's span holds the exception and the status ERROR.
 */
public final class OpenTelemetryListener implements MigrationListener {
    private final Tracer tracer;
    private final String database;
    // The runner applies one script at a time, so one open span is enough.
    private Span span;

    public OpenTelemetryListener(OpenTelemetry openTelemetry, String database) {
        this.tracer = openTelemetry.getTracer("org.galmeren");
        this.database = database;
    }

    @Override
    public void started(long version, String description) {
        span = tracer.spanBuilder("galmeren.migrate")
            .setAttribute("galmeren.database", database)
            .setAttribute("galmeren.version", version)
            .startSpan();
    }

    @Override
    public void applied(long version, String description, Duration duration) {
        span.end();
    }

    @Override
    public void failed(long version, String description, Duration duration, Exception error) {
        span.recordException(error);
        span.setStatus(StatusCode.ERROR);
        span.end();
    }
}
