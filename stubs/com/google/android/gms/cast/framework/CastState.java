package com.google.android.gms.cast.framework;

/** A stand-in for the cast SDK's cast states (the SDK is not served here): the one the stand-in reports. */
public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;

    private CastState() {
    }
}
