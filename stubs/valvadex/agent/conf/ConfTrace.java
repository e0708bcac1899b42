// Agent stand-in: its settings.
package valvadex.agent.conf;

public class ConfTrace {
    public static boolean trace_kafka_group_id_enabled = true;
    public static String trace_kafka_name_consumer = "KafkaConsumer";
}
