// Joins a consumer's transaction to its producer's.
package valvadex.spring.cloud.stream.kafka;

import java.nio.charset.StandardCharsets;
import org.apache.kafka.common.header.Headers;
import valvadex.agent.trace.TraceContext;

public class StreamKafkaProfile {
    public static final String HEADER_TXID = "trace-txid";

    public static void recvKafkaHeader(TraceContext ctx, String topic, Headers headers) {
        // lastHeader picks the most recently added trace-txid header, so when a record carries
        // several, the last one wins.
        var header = headers.lastHeader(HEADER_TXID);
        // The bytes are decoded as UTF-8; with no such header, producerTxid keeps whatever value
        // ctx already held.
        if (header != null)
            ctx.producerTxid = new String(header.value(), StandardCharsets.UTF_8);
    }
}
