package com.google.android.gms.cast.framework.media;

/**
 * A stand-in for the cast SDK's remote media client (the SDK is not served here): the members the
 * video screen calls. The stand-in cast context hands none out, as no cast session exists here.
 */
public interface RemoteMediaClient {
    /** Whether the cast session has media loaded. */
    boolean hasMediaSession();

    /** Seeks the media on the cast device to the position in ms. */
    void seek(long position);
}
