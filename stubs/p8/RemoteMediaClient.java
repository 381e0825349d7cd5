package p8;

/**
 * A stand-in for the cast SDK's remote media client (the SDK is not served here): the members the
 * video screen calls. {@link CastContext} hands none out, as no cast session exists here.
 */
public interface RemoteMediaClient {
    /** Whether the cast session has media loaded. */
    boolean o();

    /** Seeks the media on the cast device to the position in ms. */
    void H(long position);
}
