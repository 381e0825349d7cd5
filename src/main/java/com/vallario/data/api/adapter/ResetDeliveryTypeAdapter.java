/*
 * Lets Gson read a Delivery model that the server blanked out, instead of failing on a token that
 * does not fit the object. For each matching type it wraps the adapter Gson would otherwise use.
 * Writing passes straight through to that adapter. Reading first parses the value into a tree,
 * checks it, and only then hands the tree on.
 */
package com.vallario.data.api.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a delivery (a model class whose name holds "Delivery") that the server has reset, sent as
 * an empty string, false or an empty array in place of the object, as null.
 */
public class ResetDeliveryTypeAdapter implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Matching is by simple name only, so any class whose name contains "Delivery" is wrapped;
        // returning null makes Gson try the next factory.
        if (!raw.getSimpleName().contains("Delivery") || raw.isEnum() || raw.isPrimitive()) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would pick
        // without it; getAdapter here would return this wrapper again.
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The whole value is read into a tree first so it can be inspected and then read
                // again by the delegate.
                JsonElement element = elements.read(in);
                if (isReset(element)) {
                    return null;
                }
                return delegate.fromJsonTree(element);
            }
        };
    }

    private static boolean isReset(JsonElement element) {
        if (element.isJsonArray()) {
            return element.getAsJsonArray().size() == 0;
        }
        if (element.isJsonPrimitive()) {
            // Example: false and "" count as reset; true, "x", 0 and a non-empty array do not. An
            // object never does.
            return element.getAsJsonPrimitive().isBoolean() ? !element.getAsBoolean()
                    : element.getAsJsonPrimitive().isString() && element.getAsString().isEmpty();
        }
        return false;
    }
}
