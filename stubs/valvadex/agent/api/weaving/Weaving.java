// Agent stand-in: marks a weaving template.
package valvadex.agent.api.weaving;

public @interface Weaving {
}
