/*
 * Starts a Micronaut context for each case on a fresh in-memory H2 database and checks the module
 * end to end. Migrations run when the default data source is created, and listener beans, the
 * timer and spans see each outcome. Each observer can be switched off by a setting or by a missing
 * library, and the health indicator and pending gauge follow the history table. start builds the
 * settings and singleton beans, while query and execute reach the same database directly over
 * JDBC, also after a context is closed. The recorded calls show that shop has two scripts and that
 * broken fails at its second.
 */
package org.galmeren.micronaut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.micrometer.core.instrument.MeterRegistry;
import io.micrometer.core.instrument.binder.MeterBinder;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
import io.micronaut.context.ApplicationContext;
import io.micronaut.health.HealthStatus;
import io.micronaut.inject.qualifiers.Qualifiers;
import io.micronaut.management.health.indicator.HealthResult;
import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.trace.StatusCode;
import io.opentelemetry.sdk.OpenTelemetrySdk;
import io.opentelemetry.sdk.testing.exporter.InMemorySpanExporter;
import io.opentelemetry.sdk.trace.SdkTracerProvider;
import io.opentelemetry.sdk.trace.data.SpanData;
import io.opentelemetry.sdk.trace.export.SimpleSpanProcessor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.galmeren.api.MigrationListener;
import org.galmeren.observe.MicrometerListener;
import org.galmeren.observe.OpenTelemetryListener;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import reactor.core.publisher.Mono;

/**
 * Starts Micronaut contexts with this module on an in-memory H2 data source, as an application
 * does, and checks each of the module's jobs.
 */
class GalmerenModuleTest {
    /**
     * A random name per test instance keeps the cases apart. DB_CLOSE_DELAY=-1 keeps the in-memory
     * database alive with no open connection, so query can read it after a context closes.
     */
    private final String url = "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1";

    /**
     * Arguments are read left to right: a String is a setting key and the argument after it is its
     * value, and anything else becomes a singleton bean. For example, start("shop", recorder,
     * "galmeren.enabled", "false") adds one bean and one setting. Every context gets the default
     * H2 data source with database mapped to it, and a key given again replaces the default.
     */
    private ApplicationContext start(String database, Object... beansAndSettings) {
        // Copied into a HashMap because a Map.of map cannot change, and settings.put below adds to
        // it.
        Map<String, Object> settings = new HashMap<>(Map.of("datasources.default.url", url,
            "datasources.default.driver-class-name", "org.h2.Driver", "datasources.default.username", "sa",
            "datasources.default.password", "", "galmeren.databases." + database + ".datasource", "default"));
        List<Object> beans = new ArrayList<>();
        for (int i = 0; i < beansAndSettings.length; i++) {
            if (beansAndSettings[i] instanceof String key) {
                settings.put(key, beansAndSettings[++i]);
            } else {
                beans.add(beansAndSettings[i]);
            }
        }
        return ApplicationContext.builder().properties(settings).singletons(beans.toArray()).start();
    }

    /**
     * Returns the first column of the first row as a long, over its own connection with the data
     * source's credentials; every query here is a single aggregate.
     */
    private long query(String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(url, "sa", "");
             ResultSet rows = connection.createStatement().executeQuery(sql)) {
            rows.next();
            return rows.getLong(1);
        }
    }

    /**
     * Changes the database behind the running context, over a separate auto-committing connection.
     */
    private void execute(String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(url, "sa", "")) {
            connection.createStatement().execute(sql);
        }
    }

    /** Keeps what the runner tells a listener bean, one line per call. */
    static final class Recorder implements MigrationListener {
        /**
         * Only started keeps the description, so expected lists read like "started 2
         * add_products", "applied 2".
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void started(long version, String description) {
            calls.add("started " + version + " " + description);
        }

        @Override
        public void applied(long version, String description, Duration duration) {
            calls.add("applied " + version);
        }

        @Override
        public void failed(long version, String description, Duration duration, Exception error) {
            calls.add("failed " + version);
        }
    }

    @Nested
    class Startup {

        @Test
        void appliesPendingScriptsOnceWhenTheDataSourceIsCreated() throws SQLException {
            // In the first context the shop scripts run when the default data source is created,
            // leaving two products and two history rows.
            try (ApplicationContext context = start("shop")) {
                assertEquals(2, query("SELECT COUNT(*) FROM products"));
                assertEquals(2, query("SELECT COUNT(*) FROM galmeren_history"));
            }
            Recorder recorder = new Recorder();
            // The second context uses the same database with a recorder bean. Both versions are
            // already recorded, so no script runs and the listener receives no call at all, not
            // even started.
            try (ApplicationContext context = start("shop", recorder)) {
                assertEquals(List.of(), recorder.calls);
                assertEquals(2, query("SELECT COUNT(*) FROM galmeren_history"));
            }
        }

        @Test
        void unknownDataSourceStopsStartupNamingIt() {
            // Maps shop to a data source that isn't configured; startup is expected to fail with a
            // message naming both the database and the data source.
            Exception e = assertThrows(RuntimeException.class,
                () -> start("shop", "galmeren.databases.shop.datasource", "reporting"));
            assertTrue(e.getMessage().contains("Galmeren (shop): no data source named 'reporting'"), e.getMessage());
        }

        @Test
        void brokenScriptStopsStartupAndLeavesNothingOfItBehind() throws SQLException {
            // broken's first script is applied and its second fails, so start throws and returns
            // no context.
            Exception e = assertThrows(RuntimeException.class, () -> start("broken"));
            assertTrue(e.getMessage().contains("db/broken/V2__insert_fails.sql"), e.getMessage());
            // items, made by the first script, exists but holds no row, so the failed insert was
            // rolled back, and the history stops at version 1.
            assertEquals(0, query("SELECT COUNT(*) FROM items"));
            assertEquals(1, query("SELECT MAX(version) FROM galmeren_history"));
        }

        @Test
        void disabledModuleLeavesAllOff() throws SQLException {
            try (ApplicationContext context = start("shop", "galmeren.enabled", "false")) {
                // getBean forces the data source to be created, which is when migrations would run
                // if the module were on.
                context.getBean(DataSource.class, Qualifiers.byName("default"));
                // H2 stores unquoted names in upper case, hence GALMEREN_HISTORY; a count of 0
                // shows the history table was never created.
                assertEquals(0, query("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'GALMEREN_HISTORY'"));
                assertFalse(context.containsBean(GalmerenDatabases.class));
                assertFalse(context.containsBean(GalmerenHealthIndicator.class));
                assertFalse(context.containsBean(MeterBinder.class, Qualifiers.byName("galmerenPendingGauge")));
            }
        }
    }

    @Nested
    class Observers {
        /**
         * Each nested instance gets its own recorder, registry and OpenTelemetry SDK, and observed
         * hands them to the context as singleton beans.
         */
        private final Recorder recorder = new Recorder();
        private final MeterRegistry registry = new SimpleMeterRegistry();
        private final InMemorySpanExporter spans = InMemorySpanExporter.create();
        /**
         * SimpleSpanProcessor exports each span as it ends, so the finished spans are listed in
         * the order the migrations ended.
         */
        private final OpenTelemetrySdk openTelemetry = OpenTelemetrySdk.builder()
            .setTracerProvider(SdkTracerProvider.builder().addSpanProcessor(SimpleSpanProcessor.create(spans)).build())
            .build();

        private ApplicationContext observed(String database) {
            // Micronaut's own registries are left out, so the timer lands in this test's registry.
            return start(database, recorder, registry, openTelemetry, "micronaut.metrics.enabled", "false");
        }

        private double timer(String database, String result) {
            // count is the number of recordings under both tags; registry.get throws when no timer
            // with those tags exists.
            return registry.get("galmeren.migrations").tag("database", database).tag("result", result).timer().count();
        }

        @Test
        void appliedMigrationReachesListenerBeanTimerAndSpan() {
            try (ApplicationContext context = observed("shop")) {
                // started and then applied for each version in turn shows the scripts run one at a
                // time in version order.
                assertEquals(List.of("started 1 create_products", "applied 1", "started 2 add_products", "applied 2"),
                    recorder.calls);
                assertEquals(2, timer("shop", "success"));
                // One span per script; index 1 is version 2, which ended last.
                List<SpanData> finished = spans.getFinishedSpanItems();
                assertEquals(2, finished.size());
                assertEquals("galmeren.migrate", finished.get(1).getName());
                assertEquals("shop", finished.get(1).getAttributes().get(AttributeKey.stringKey("galmeren.database")));
                assertEquals(2L, finished.get(1).getAttributes().get(AttributeKey.longKey("galmeren.version")));
                assertEquals("org.galmeren", finished.get(1).getInstrumentationScopeInfo().getName());
            }
        }

        @Test
        void failedMigrationIsReportedAsFailureByAll() {
            // observed throws because broken's second script fails, while the recorder, registry
            // and exporter keep what reached them before that.
            assertThrows(RuntimeException.class, () -> observed("broken"));
            assertEquals(List.of("started 1 create_items", "applied 1", "started 2 insert_fails", "failed 2"),
                recorder.calls);
            // Version 1 counts as a success and version 2 as a failure, under separate result tags
            // of the same timer.
            assertEquals(1, timer("broken", "success"));
            assertEquals(1, timer("broken", "failure"));
            SpanData failed = spans.getFinishedSpanItems().get(1);
            assertEquals(StatusCode.ERROR, failed.getStatus().getStatusCode());
            // recordException adds an event named exception, so the first event shows the error
            // was attached to the span.
            assertEquals("exception", failed.getEvents().get(0).getName());
        }

        /**
         * Calls GalmerenListeners.find directly, with its own settings map and loader, on a
         * context that holds only the registry and OpenTelemetry beans. It returns the classes of
         * the listeners found for shop, in order.
         */
        private List<Class<?>> listeners(Map<String, String> settings, ClassLoader loader) {
            try (ApplicationContext context = ApplicationContext.builder().singletons(registry, openTelemetry).start()) {
                return GalmerenListeners.find(context, settings, loader, "shop").stream()
                    .<Class<?>>map(Object::getClass).toList();
            }
        }

        @Test
        void eachSettingAtFalseRemovesJustItsListener() {
            ClassLoader loader = getClass().getClassLoader();
            // With no settings both observers come back, Micrometer first. The values FALSE and
            // False below show the settings are expected to match regardless of case.
            assertEquals(List.of(MicrometerListener.class, OpenTelemetryListener.class), listeners(Map.of(), loader));
            assertEquals(List.of(OpenTelemetryListener.class),
                listeners(Map.of("galmeren.metrics.enabled", "FALSE"), loader));
            assertEquals(List.of(MicrometerListener.class),
                listeners(Map.of("galmeren.tracing.enabled", "False"), loader));
        }

        @Test
        void loaderWithoutALibraryRemovesJustItsListener() {
            // A loader that cannot see one library's classes is expected to drop only the listener
            // built on that library.
            assertEquals(List.of(OpenTelemetryListener.class), listeners(Map.of(), hiding("io.micrometer.")));
            assertEquals(List.of(MicrometerListener.class), listeners(Map.of(), hiding("io.opentelemetry.")));
        }

        private ClassLoader hiding(String prefix) {
            return new ClassLoader(getClass().getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // Classes under prefix are refused before delegation, so that library looks
                    // absent while everything else still loads from the test loader.
                    if (name.startsWith(prefix)) {
                        throw new ClassNotFoundException(name);
                    }
                    return super.loadClass(name, resolve);
                }
            };
        }
    }

    @Nested
    class HealthAndGauge {

        private HealthResult health(ApplicationContext context) {
            // getResult gives a Publisher, and Mono.from(...).block() waits for its single result.
            return Mono.from(context.getBean(GalmerenHealthIndicator.class).getResult()).block();
        }

        private double gauge(ApplicationContext context) {
            // Uses the context's own registry, since metrics stay enabled here; value() samples
            // the gauge again on each call.
            return context.getBean(MeterRegistry.class).get("galmeren.pending").tag("database", "shop").gauge().value();
        }

        @Test
        void reportAppliedAndPendingCounts() throws SQLException {
            try (ApplicationContext context = start("shop")) {
                HealthResult result = health(context);
                assertEquals("galmeren", result.getName());
                assertEquals(HealthStatus.UP, result.getStatus());
                // Both shop scripts are recorded: applied 2 and pending 0, as the long values of
                // Status.
                assertEquals(Map.of("shop", Map.of("applied", 2L, "pending", 0L)), result.getDetails());
                assertEquals(0, gauge(context));

                // Deleting version 2's row leaves one of two scripts unrecorded, so pending is 1
                // and applied is 2 - 1 = 1. The health result and the gauge both pick this up
                // without a restart.
                execute("DELETE FROM galmeren_history WHERE version = 2");
                assertEquals(Map.of("shop", Map.of("applied", 1L, "pending", 1L)), health(context).getDetails());
                assertEquals(1, gauge(context));
            }
        }

        @Test
        void unreadableDatabaseTurnsIndicatorDown() throws SQLException {
            try (ApplicationContext context = start("shop")) {
                // With the history table gone the status query fails, and the indicator catches
                // that and reports DOWN.
                execute("DROP TABLE galmeren_history");
                HealthResult result = health(context);
                assertEquals(HealthStatus.DOWN, result.getStatus());
                // The details for shop hold the error message, in which H2 names the missing table
                // in upper case.
                assertTrue(((Map<?, ?>) result.getDetails()).get("shop").toString().contains("GALMEREN_HISTORY"));
            }
        }
    }
}
