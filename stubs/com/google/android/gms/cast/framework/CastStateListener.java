package com.google.android.gms.cast.framework;

/**
 * A stand-in for the cast SDK's cast state listener (the SDK is not served here). It is told the
 * cast state; {@link CastState#NO_DEVICES_AVAILABLE} means no cast device was found.
 */
public interface CastStateListener {
    void onCastStateChanged(int newState);
}
