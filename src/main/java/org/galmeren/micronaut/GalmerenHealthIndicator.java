package org.galmeren.micronaut;

import io.micronaut.context.BeanContext;
import io.micronaut.context.env.Environment;
import io.micronaut.core.async.publisher.Publishers;
import io.micronaut.health.HealthStatus;
import io.micronaut.inject.qualifiers.Qualifiers;
import io.micronaut.management.health.indicator.HealthIndicator;
import io.micronaut.management.health.indicator.HealthResult;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.galmeren.runner.MigrationRunner;
import org.reactivestreams.Publisher;

/**
 * Reports the migration status of every configured database as the health result
 * {@code galmeren}: UP with each database's applied and pending counts, DOWN when the status of
 * one of them could not be read.
 */
public class GalmerenHealthIndicator implements HealthIndicator {
    private final Environment environment;
    private final BeanContext beanContext;

    public GalmerenHealthIndicator(Environment environment, BeanContext beanContext) {
        this.environment = environment;
        this.beanContext = beanContext;
    }

    @Override
    public Publisher<HealthResult> getResult() {
        HealthStatus health = HealthStatus.UP;
        Map<String, Object> details = new LinkedHashMap<>();
        for (String database : GalmerenDataSourceListener.databases(environment)) {
            try {
                MigrationRunner.Status status = status(database, environment, beanContext);
                details.put(database, Map.of("applied", status.applied(), "pending", status.pending()));
            } catch (RuntimeException e) {
                // The other databases are still reported, each with its own counts or error.
                health = HealthStatus.DOWN;
                details.put(database, Map.of("error", String.valueOf(e.getMessage())));
            }
        }
        return Publishers.just(HealthResult.builder("galmeren", health).details(details).build());
    }

    /** Reads {@code database}'s status over the data source that it is mapped to. */
    static MigrationRunner.Status status(String database, Environment environment, BeanContext beanContext) {
        DataSource dataSource = beanContext.getBean(DataSource.class,
            Qualifiers.byName(GalmerenDataSourceListener.dataSourceName(database, environment)));
        return MigrationRunner.status(dataSource, database, environment.getClassLoader());
    }
}
