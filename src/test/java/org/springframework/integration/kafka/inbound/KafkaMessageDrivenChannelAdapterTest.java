/*
 * Runs the woven listener through Example, which turns each argument into a record, and compares
 * everything printed to stdout: a transaction joined to its producer, tracing switched off, and a
 * listener exception passing through. WeaveConf's flag and OriginMethod.body are static and shared
 * by all tests; Example sets body again for each record it sends.
 */
package org.springframework.integration.kafka.inbound;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.Test;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.spring.cloud.stream.kafka.WeaveConf;

public class KafkaMessageDrivenChannelAdapterTest {
    /**
     * Swaps System.out for a buffer while Example.main runs, then puts the original back and
     * returns what was printed.
     */
    private static String run(String... args) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        Example.main(args);
        System.setOut(stdout);
        return out.toString();
    }

    @Test
    public void tracesJoinedToProducer() {
        // "hello@tx1" becomes value hello with a trace-txid header of tx1, so the transaction
        // line, printed after the listener's own line, names producer tx1.
        assertEquals("received hello\ntx [KafkaConsumer] orders (g1) producer=tx1 error=null\n", run("orders", "g1", "hello@tx1"));
    }

    @Test
    public void disabledRunsOnlyListener() {
        WeaveConf.trace_spring_cloud_stream_kafka_enabled = false;
        String out = run("orders", "g1", "hello");
        // Restored so that later tests run with tracing on again.
        WeaveConf.trace_spring_cloud_stream_kafka_enabled = true;
        assertEquals("received hello\n", out);
    }

    @Test(expected = IllegalStateException.class)
    public void listenerErrorRethrown() {
        OriginMethod.body = () -> { throw new IllegalStateException(); };
        // The acknowledgment and the consumer are null here; the test passes only if the exception
        // thrown by the body reaches the caller.
        new KafkaMessageDrivenChannelAdapter<>().new IntegrationRecordMessageListener().onMessage(new ConsumerRecord<>("orders", 0, 0, null, "x"), null, null);
    }
}
