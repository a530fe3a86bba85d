package org.galmeren.micronaut;

import io.micrometer.core.instrument.binder.MeterBinder;
import io.micronaut.context.BeanContext;
import io.micronaut.context.annotation.Factory;
import io.micronaut.context.annotation.Requirements;
import io.micronaut.context.annotation.Requires;
import io.micronaut.context.env.Environment;

import jakarta.inject.Named;
import jakarta.inject.Singleton;

import org.galmeren.observe.PendingGauge;

/**
 * Supplies a {@link MeterBinder} that binds a {@link PendingGauge} per configured database,
 * reporting the number of migrations still to apply. Added when Micrometer's {@link MeterBinder}
 * is on the classpath and neither {@code galmeren.metrics.enabled} nor {@code galmeren.enabled} is
 * {@code false}.
 */
@Factory
@Requirements({
    // Without Micrometer on the classpath, the whole factory is skipped.
    @Requires(classes = MeterBinder.class),
    @Requires(property = "galmeren.metrics.enabled", notEquals = "false"),
    @Requires(property = "galmeren.enabled", notEquals = "false")
})
public class GalmerenMetrics {

    @Singleton
    @Named("galmerenPendingGauge")
    MeterBinder galmerenPendingGauge(Environment environment, BeanContext beanContext) {
        // Databases are listed when the binder is bound to a registry, not when this bean is
        // created. Each gauge reads pending through the supplier on every sample.
        return registry -> GalmerenDataSourceListener.databases(environment).forEach(database ->
            new PendingGauge(() -> GalmerenHealthIndicator.status(database, environment, beanContext).pending(), database)
                .bindTo(registry));
    }
}
