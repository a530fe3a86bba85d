/*
 * Packs two scripts and a file that is not a script into a temporary jar, then loads the jar
 * through a class loader with no parent. The runner runs on an in-memory H2 database to check that
 * jar listing works and that versions run in numeric order.
 */
package org.galmeren.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Checks the runner on scripts packaged in a jar, as an application's scripts are. */
class MigrationRunnerTest {

    @Test
    void appliesScriptsFromAJarInNumericVersionOrder(@TempDir Path dir) throws Exception {
        Path jar = dir.resolve("scripts.jar");
        // V10 needs V2's table, so a version sorted as text would fail.
        Map<String, String> entries = Map.of("db/packed/", "", "db/packed/README.txt", "not a script",
            "db/packed/V2__create.sql", "CREATE TABLE packed (id INT)",
            "db/packed/V10__insert.sql", "INSERT INTO packed VALUES (1)");
        // The entries include the folder's own entry and README.txt; neither matches the script
        // pattern, so neither is run or counted.
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                out.putNextEntry(new JarEntry(entry.getKey()));
                out.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL("jdbc:h2:mem:packed;DB_CLOSE_DELAY=-1");
        // The null parent means only the jar is searched, so no other db/packed resources can mix
        // in.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, null)) {
            MigrationRunner.apply(dataSource, "packed", loader, List.of());
            // Status(2, 0) means both scripts are recorded and the README is not counted as
            // pending.
            assertEquals(new MigrationRunner.Status(2, 0), MigrationRunner.status(dataSource, "packed", loader));
        }
    }
}
