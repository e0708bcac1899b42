// Start: plays the agent and the listener container.
package org.springframework.integration.kafka.inbound;

import java.util.Map;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.spring.cloud.stream.kafka.StreamKafkaProfile;

public class Example {
    public static void main(String[] args) {
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(Map.of("bootstrap.servers", "localhost:9092", "group.id", args[1]), new StringDeserializer(), new StringDeserializer());
        for (int i = 2; i < args.length; i++) {
            String[] value = args[i].split("@");
            OriginMethod.body = () -> System.out.println("received " + value[0]);
            ConsumerRecord<String, String> record = new ConsumerRecord<>(args[0], 0, i, null, value[0]);
            if (value.length > 1)
                record.headers().add(StreamKafkaProfile.HEADER_TXID, value[1].getBytes());
            new KafkaMessageDrivenChannelAdapter<String, String>().new IntegrationRecordMessageListener().onMessage(record, null, consumer);
        }
        consumer.close();
    }
}
