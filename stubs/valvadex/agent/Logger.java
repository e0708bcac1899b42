// Agent stand-in: its log.
package valvadex.agent;

public class Logger {
    public static void println(String id, int level, String message) {
        System.out.println(id + " " + message);
    }
}
