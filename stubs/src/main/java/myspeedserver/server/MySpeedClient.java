/*
 * Stand-in for the host speed-test server, which can't be had: the test client's connection that
 * the host hands to getHttpResponse. The capacity plug-in reads nothing from it.
 */
package myspeedserver.server;

/**
 * A test client's connection to the host.
 */
public class MySpeedClient {
}
