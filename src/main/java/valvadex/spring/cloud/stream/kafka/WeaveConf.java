// This module's settings.
package valvadex.spring.cloud.stream.kafka;

public class WeaveConf {
    /**
     * Set to false, the listener still runs but no transaction line is printed.
     */
    public static boolean trace_spring_cloud_stream_kafka_enabled = true;
    public static int errorCount = 10;
}
