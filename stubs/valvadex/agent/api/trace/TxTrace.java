// Agent stand-in: prints ended transactions.
package valvadex.agent.api.trace;

import valvadex.agent.trace.TraceContext;

public class TxTrace {
    public static TraceContext startTx(String name) {
        TraceContext ctx = new TraceContext();
        ctx.name = name;
        return ctx;
    }

    public static void endTx(TraceContext ctx, Throwable error) {
        if (ctx != null)
            System.out.println("tx " + ctx.name + " producer=" + ctx.producerTxid + " error=" + error);
    }
}
