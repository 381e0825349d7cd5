// Stand-in for the New Relic agent's Gson instrumentation (the agent is not served): hands on to Gson.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonInstrumentation {
    private GsonInstrumentation() {}

    public static <T> T fromJson(Gson gson, String json, Type type) {
        // A plain Gson call, without the agent's tracing.
        return gson.fromJson(json, type);
    }
}
