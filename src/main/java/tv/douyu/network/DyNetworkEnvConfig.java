package tv.douyu.network;

/**
 * Network settings the start config sets: how long (ms) a failed request waits before its failure
 * callbacks run on the handler.
 */
public class DyNetworkEnvConfig {
    public static long delayTimeMillis;
}
