package org.galmeren.api;

import java.time.Duration;

/**
 * Observes the migrations of one database: the runner calls it for every script it applies, when
 * the script starts, when it is applied and when it fails.
 */
public interface MigrationListener {

    /** Called before the statements of script {@code version} run. */
    void started(long version, String description);

    /** Called once the script and its history row are committed. */
    void applied(long version, String description, Duration duration);

    /** Called once the script is rolled back, before {@code error} propagates. */
    void failed(long version, String description, Duration duration, Exception error);
}
