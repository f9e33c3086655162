package app.core

/**
 * Unchecked exception, so callers need not declare or catch it.
 */
public class RuntimeFailure : RuntimeException {
    /**
     * Constructs a RuntimeFailure with no detail message.
     */
    public constructor(): super()

    /**
     * Constructs a RuntimeFailure with the specified detail message.
     * @param s The detail message.
     */
    public constructor(s: String?): super(s)
}
