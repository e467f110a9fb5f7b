// Stand-in for the monitoring agent's render phase names (io.ralvotro.core.dump.ActivityRenderData):
// the agent is not served.
package io.ralvotro.core.dump;

public class ActivityRenderData {
    public static final int CREATED = 0;
    public static final int STARTED = 1;
    public static final int RESUMED = 2;
}
