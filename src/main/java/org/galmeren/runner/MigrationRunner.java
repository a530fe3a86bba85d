/*
 * Finds a database's scripts on the class path, applies the pending ones and counts applied
 * against pending. apply first makes sure the history table exists and reads the applied versions
 * once. It then runs each unrecorded script in ascending version, inside one transaction together
 * with its history row, and calls the listeners before and after each script. status reads the
 * same two inputs, the history versions and the script list, and writes nothing. Both methods turn
 * SQL and I/O errors into IllegalStateException prefixed with the database name, and a failing
 * script stops the run at that script.
 */
package org.galmeren.runner;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.sql.DataSource;

import org.galmeren.api.MigrationListener;

/**
 * Applies the migration scripts of a database and reads its status. The scripts of database
 * {@code <name>} are the classpath resources {@code db/<name>/V<version>__<description>.sql}; the
 * applied ones are recorded in the table {@code galmeren_history}.
 */
public final class MigrationRunner {

    /**
     * matches() must cover the whole file name, so group 1 is the version and group 2 the
     * description: "V10__insert.sql" gives 10 and "insert", while "README.txt" is skipped.
     */
    private static final Pattern SCRIPT = Pattern.compile("V(\\d+)__(.+)\\.sql");

    private MigrationRunner() {}

    /** How many of a database's scripts are applied and how many are pending. */
    public record Status(long applied, long pending) {}

    /**
     * resource is the full class path of the script, such as "db/packed/V2__create.sql"; read
     * loads the script from it and the error message names it.
     */
    private record Script(long version, String description, String resource) {}

    /**
     * Applies the pending scripts of {@code database} in ascending version, each in one transaction
     * with its history row. A failing script is rolled back, the listeners are told and the error
     * propagates, so no later script runs.
     */
    public static void apply(DataSource dataSource, String database, ClassLoader loader,
                             List<MigrationListener> listeners) {
        try (Connection connection = dataSource.getConnection()) {
            try (Statement statement = connection.createStatement()) {
                // This runs before applied() selects from the table, so a first run on an empty
                // database finds no history rather than failing; later runs leave the existing
                // table as it is.
                statement.execute("CREATE TABLE IF NOT EXISTS galmeren_history (version BIGINT PRIMARY KEY,"
                        + " description VARCHAR(200) NOT NULL, applied_on TIMESTAMP NOT NULL)");
            }
            // Versions are read once, before any script runs; a script counts as applied when its
            // version is recorded, whatever its description or text.
            Set<Long> applied = applied(connection);
            // The caller's auto-commit mode is saved and put back in the finally block, even when
            // a script fails. With auto-commit off, each script's statements and its history row
            // commit together.
            boolean autoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
            try {
                // Scripts come sorted by numeric version, so version 2 runs before version 10.
                for (Script script : scripts(database, loader)) {
                    if (!applied.contains(script.version())) {
                        apply(connection, database, script, read(script, loader), listeners);
                    }
                }
            } finally {
                connection.setAutoCommit(autoCommit);
            }
        } catch (SQLException | IOException e) {
            // An IllegalStateException from a failing script is neither of these types, so it
            // passes through unchanged; the connection is still closed and auto-commit restored on
            // the way out.
            throw new IllegalStateException("Galmeren (" + database + "): " + e.getMessage(), e);
        }
    }

    /**
     * The order is: started on every listener, the statements, the history insert, one commit,
     * then applied. The duration starts after the started calls and, on success, includes the
     * commit.
     */
    private static void apply(Connection connection, String database, Script script, String sql,
                              List<MigrationListener> listeners) throws SQLException {
        listeners.forEach(listener -> listener.started(script.version(), script.description()));
        long start = System.nanoTime();
        try (Statement statement = connection.createStatement();
             PreparedStatement history = connection.prepareStatement(
                     "INSERT INTO galmeren_history (version, description, applied_on) VALUES (?, ?, ?)")) {
            // The text is cut at every ';' and blank pieces are dropped: "CREATE TABLE t (id INT);
            // INSERT INTO t VALUES (1);" gives two statements and one empty tail.
            for (String part : sql.split(";")) {
                if (!part.isBlank()) {
                    statement.execute(part);
                }
            }
            history.setLong(1, script.version());
            history.setString(2, script.description());
            history.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            history.executeUpdate();
            // Only this commit makes the script's statements and its history row permanent; a
            // later script's failure does not undo it.
            connection.commit();
        } catch (SQLException e) {
            // The uncommitted work of this script is rolled back before the listeners hear of the
            // failure. The wrapping exception names the resource, for example
            // db/broken/V2__insert_fails.sql, and ends the loop in the public apply.
            connection.rollback();
            Duration duration = Duration.ofNanos(System.nanoTime() - start);
            listeners.forEach(listener -> listener.failed(script.version(), script.description(), duration, e));
            throw new IllegalStateException("Galmeren (" + database + "): script " + script.resource()
                    + " failed: " + e.getMessage(), e);
        }
        Duration duration = Duration.ofNanos(System.nanoTime() - start);
        listeners.forEach(listener -> listener.applied(script.version(), script.description(), duration));
    }

    /** Reads how many of {@code database}'s scripts are recorded in its history and how many are not. */
    public static Status status(DataSource dataSource, String database, ClassLoader loader) {
        // Neither the history table nor anything else is written here, so a missing table surfaces
        // as an SQLException. That is wrapped like any other error.
        try (Connection connection = dataSource.getConnection()) {
            Set<Long> applied = applied(connection);
            List<Script> scripts = scripts(database, loader);
            // Only scripts found on the class path are counted, and history rows without a script
            // are ignored. With two scripts and only version 1 recorded, pending is 1 and applied
            // is 2 - 1 = 1.
            long pending = scripts.stream().filter(script -> !applied.contains(script.version())).count();
            return new Status(scripts.size() - pending, pending);
        } catch (SQLException | IOException e) {
            throw new IllegalStateException("Galmeren (" + database + "): " + e.getMessage(), e);
        }
    }

    private static Set<Long> applied(Connection connection) throws SQLException {
        Set<Long> versions = new HashSet<>();
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("SELECT version FROM galmeren_history")) {
            while (rows.next()) {
                versions.add(rows.getLong(1));
            }
        }
        return versions;
    }

    /** Lists the scripts of {@code database}, whether their folder is a directory or inside a jar. */
    private static List<Script> scripts(String database, ClassLoader loader) throws IOException {
        String folder = "db/" + database + "/";
        Set<String> names = new TreeSet<>();
        // Every class path entry that holds the folder contributes, for example a directory and a
        // jar. The TreeSet merges names found in more than one of them.
        for (URL url : Collections.list(loader.getResources(folder))) {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // Without caches the jar file is this call's own, so closing it here is safe.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    // Only direct children of the folder are kept. The folder's own entry
                    // "db/packed/" becomes the empty name, which the pattern then rejects.
                    jar.stream().map(entry -> entry.getName())
                        .filter(name -> name.startsWith(folder) && name.indexOf('/', folder.length()) < 0)
                        .forEach(name -> names.add(name.substring(folder.length())));
                }
            } else {
                // Any other URL is read as a file system directory; Files.list gives only its
                // direct entries.
                try (Stream<Path> files = Files.list(Path.of(URI.create(url.toString())))) {
                    files.forEach(file -> names.add(file.getFileName().toString()));
                }
            }
        }
        List<Script> scripts = new ArrayList<>();
        for (String name : names) {
            Matcher matcher = SCRIPT.matcher(name);
            if (matcher.matches()) {
                scripts.add(new Script(Long.parseLong(matcher.group(1)), matcher.group(2), folder + name));
            }
        }
        // The TreeSet's text order puts "V10__…" before "V2__…", so this numeric sort sets the
        // real run order.
        scripts.sort(Comparator.comparingLong(Script::version));
        return scripts;
    }

    private static String read(Script script, ClassLoader loader) throws IOException {
        // Script text is decoded as UTF-8.
        try (InputStream in = loader.getResourceAsStream(script.resource())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
