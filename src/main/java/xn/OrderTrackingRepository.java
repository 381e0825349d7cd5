package xn;

/**
 * Finds a placed order's tracking status.
 */
public class OrderTrackingRepository {
}
