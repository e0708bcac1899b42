// Agent stand-in: runs the body that is set.
package valvadex.agent.api.weaving;

public class OriginMethod {
    public static Runnable body;

    public static void call() {
        body.run();
    }
}
