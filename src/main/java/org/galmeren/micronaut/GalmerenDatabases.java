/*
 * Runs once when the bean context starts and checks each Galmeren database name against the data
 * source beans. The first name with no matching bean stops startup with an IllegalStateException.
 */
package org.galmeren.micronaut;

import io.micronaut.context.BeanContext;
import io.micronaut.context.annotation.Context;
import io.micronaut.context.annotation.Requires;
import io.micronaut.context.env.Environment;
import io.micronaut.inject.qualifiers.Qualifiers;

import jakarta.annotation.PostConstruct;

import javax.sql.DataSource;

import org.galmeren.runner.Databases;

/**
 * Startup validation: every database in the Galmeren settings must map to a declared
 * Micronaut data source, otherwise startup fails with a message naming the missing one.
 */
@Context
@Requires(property = "galmeren.enabled", notEquals = "false")
public class GalmerenDatabases {
    private final Environment environment;
    private final BeanContext beanContext;

    public GalmerenDatabases(Environment environment, BeanContext beanContext) {
        this.environment = environment;
        this.beanContext = beanContext;
    }

    /**
     * Runs after constructor injection, so both fields are set by then.
     */
    @PostConstruct
    void createDataSources() {
        for (String name : Databases.names(GalmerenDataSourceListener.settings(environment))) {
            String dataSourceName = GalmerenDataSourceListener.dataSourceName(name, environment);
            // The lookup uses the mapped name as a qualifier. For example, if name "orders" maps
            // to "main" and no DataSource bean is named "main", the Optional is empty and startup
            // fails.
            if (beanContext.findBean(DataSource.class, Qualifiers.byName(dataSourceName)).isEmpty()) {
                // The message tells the user which key to set to fix the mapping.
                throw new IllegalStateException("Galmeren (" + name + "): no data source named '" + dataSourceName
                        + "' (datasources." + dataSourceName + ".*). Set galmeren.databases." + name
                        + ".datasource to its name.");
            }
        }
    }
}
