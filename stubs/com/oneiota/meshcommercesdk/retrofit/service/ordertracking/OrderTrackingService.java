package com.oneiota.meshcommercesdk.retrofit.service.ordertracking;

/**
 * Stand-in for the commerce SDK's order tracking service (the SDK is not served here). The first
 * commit only hands it on to the order tracking repository, so it has no members yet.
 */
public class OrderTrackingService {
}
