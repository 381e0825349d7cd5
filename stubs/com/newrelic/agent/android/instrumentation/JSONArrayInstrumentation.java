// Stand-in for the New Relic agent's org.json instrumentation (the agent is not served): hands on to org.json.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {}

    public static String toString(JSONArray array) {
        // A plain toString, without the agent's tracing.
        return array.toString();
    }
}
