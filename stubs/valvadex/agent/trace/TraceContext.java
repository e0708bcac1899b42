// Agent stand-in: a transaction.
package valvadex.agent.trace;

public class TraceContext {
    public String name;
    public String producerTxid;
}
