package org.galmeren.micronaut;

import io.micronaut.context.BeanContext;
import io.micronaut.context.env.Environment;
import io.micronaut.context.event.BeanCreatedEvent;
import io.micronaut.context.event.BeanCreatedEventListener;
import io.micronaut.core.naming.conventions.StringConvention;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.galmeren.runner.Databases;
import org.galmeren.runner.MigrationRunner;

/**
 * Applies the pending migrations of every Galmeren database mapped to a data source as soon as
 * that data source bean is created, and reads the Galmeren settings for the other beans.
 */
public class GalmerenDataSourceListener implements BeanCreatedEventListener<DataSource> {
    private final Environment environment;
    private final BeanContext context;

    public GalmerenDataSourceListener(Environment environment, BeanContext context) {
        this.environment = environment;
        this.context = context;
    }

    @Override
    public DataSource onCreated(BeanCreatedEvent<DataSource> event) {
        String dataSourceName = event.getBeanIdentifier().getName();
        Map<String, String> settings = settings(environment);
        for (String database : Databases.names(settings)) {
            if (dataSourceName(database, environment).equals(dataSourceName)) {
                MigrationRunner.apply(event.getBean(), database, environment.getClassLoader(),
                    GalmerenListeners.find(context, settings, environment.getClassLoader(), database));
            }
        }
        return event.getBean();
    }

    /** Returns every {@code galmeren.*} property under its full name. */
    static Map<String, String> settings(Environment environment) {
        Map<String, String> settings = new LinkedHashMap<>();
        environment.getProperties("galmeren", StringConvention.RAW)
            .forEach((key, value) -> settings.put("galmeren." + key, String.valueOf(value)));
        return settings;
    }

    /** Returns the data source named for {@code database}, or the database's own name when none is. */
    static String dataSourceName(String database, Environment environment) {
        return environment.getProperty("galmeren.databases." + database + ".datasource", String.class)
            .orElse(database);
    }

    /** Returns the names of the configured databases. */
    static Set<String> databases(Environment environment) {
        return Databases.names(settings(environment));
    }
}
