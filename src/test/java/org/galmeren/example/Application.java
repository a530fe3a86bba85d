package org.galmeren.example;

import io.micronaut.runtime.Micronaut;

/**
 * The example application: Micronaut with this module on its class path, configured in the
 * environment {@code example} (application-example.properties), which the tests never start.
 */
public class Application {

    public static void main(String[] args) {
        Micronaut.build(args).mainClass(Application.class).defaultEnvironments("example").start();
    }
}
