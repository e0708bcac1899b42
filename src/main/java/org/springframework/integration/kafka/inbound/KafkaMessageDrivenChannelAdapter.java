/*
 * Wraps a Kafka record listener's message handling in a traced transaction. Before delivery it
 * opens a transaction named after the consumer label, the record's topic and, when available, the
 * consumer group. It then passes the record headers to the stream Kafka profile and hands control
 * to OriginMethod.call(). The transaction is ended in every case, together with any exception
 * thrown.
 */
package org.springframework.integration.kafka.inbound;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerGroupMetadata;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.springframework.kafka.support.Acknowledgment;

import valvadex.agent.Logger;
import valvadex.agent.api.trace.TxTrace;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.agent.api.weaving.Weaving;
import valvadex.agent.conf.ConfTrace;
import valvadex.agent.trace.TraceContext;
import valvadex.spring.cloud.stream.kafka.StreamKafkaProfile;
import valvadex.spring.cloud.stream.kafka.WeaveConf;

@Weaving
public class KafkaMessageDrivenChannelAdapter<K, V> {

    @Weaving
    class IntegrationRecordMessageListener {

        public void onMessage(ConsumerRecord<K, V> record, final Acknowledgment acknowledgment, final Consumer<?, ?> consumer) {
            TraceContext ctx = null;
            Throwable error = null;
            try {
                if (WeaveConf.trace_spring_cloud_stream_kafka_enabled) {
                    String groupId = null;
                    // Group lookup runs only when enabled and a consumer is present; any failure
                    // is swallowed, so the name simply omits the group.
                    if (ConfTrace.trace_kafka_group_id_enabled && consumer != null) {
                        try {
                            ConsumerGroupMetadata meta = consumer.groupMetadata();
                            if (meta != null && meta.groupId() != null) {
                                groupId = meta.groupId();
                            }    
                        } catch (Throwable e) {
                            // groupId stays null
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    // With label value P, topic "orders" and group "g1", the name becomes "[P]
                    // orders (g1)".
                    sb.append("[").append(ConfTrace.trace_kafka_name_consumer).append("] ").append(record.topic());
                    if (groupId != null) {
                        sb.append(" (").append(groupId).append(")");
                    }
                    ctx = TxTrace.startTx(sb.toString());
                    if (ctx != null)
                        StreamKafkaProfile.recvKafkaHeader(ctx, record.topic(), record.headers());
                }
            } catch (Throwable t) {
                // Setup failures never block delivery; the shared counter drops on each failure,
                // so only its first positive count get logged.
                if (WeaveConf.errorCount-- >0) {
                    Logger.println("StreamKafka", 10, t.getMessage());
                }
            }
            try {
                OriginMethod.call();
            } catch (Throwable t) {
                // Kept for endTx and rethrown so the caller still sees the failure.
                error = t;
                throw t;
            } finally {
                // Runs even when ctx is null, which happens when tracing is off or setup failed.
                TxTrace.endTx(ctx, error);
            }
        }


    }

}
