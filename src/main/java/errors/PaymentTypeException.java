package errors;

/**
 * Thrown for a payment option type the checkout doesn't know.
 */
public class PaymentTypeException extends RuntimeException {
}
