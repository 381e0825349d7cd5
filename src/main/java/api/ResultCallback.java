/*
 * Two-method callback: onSuccess gets the typed result, onError an int code.
 */
package api;

/**
 * The answer of an asynchronous service call: the result, or an error code.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(int code);
}
