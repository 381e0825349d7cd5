package p8;

/**
 * A stand-in for the cast SDK's cast state listener (the SDK is not served here). {@code a(int)} is
 * told the cast state; {@link CastContext#NO_DEVICES_AVAILABLE} means no cast device was found.
 */
public interface e_2 {
    void a(int state);
}
