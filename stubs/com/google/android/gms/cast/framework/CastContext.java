package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * A stand-in for the cast SDK's cast context (the SDK is not served here). No cast device can be
 * found on this machine: the state it reports is always {@link CastState#NO_DEVICES_AVAILABLE} and
 * there is no cast session, so no remote media client.
 */
public class CastContext {

    /** Tells the listener the current cast state, as the SDK does when the state is known. */
    public void addCastStateListener(CastStateListener listener) {
        // This always reports NO_DEVICES_AVAILABLE, while the cast SDK reports the real device
        // state.
        listener.onCastStateChanged(CastState.NO_DEVICES_AVAILABLE);
    }

    /** The current cast session's media client; null without a session. */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
