/*
 * Two nested holders for the error object of an error answer. getError returns null when no error
 * object is set.
 */
package api;

/**
 * An error answer of the commerce API: {"error": {"message": ...}}.
 */
public class ApiError {
    private Detail error;

    public Detail getError() {
        return error;
    }

    /**
     * Static nested, so a Detail exists without an outer ApiError.
     */
    public static class Detail {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
