package app.core

/**
 * Extends ClassCastException, so handlers catching ClassCastException also catch this.
 */
public open class TypeCastException : ClassCastException {
    /**
     * Constructs a TypeCastException with no detail message.
     */
    public constructor(): super()

    /**
     * Constructs a TypeCastException with the specified detail message.
     * @param s The detail message.
     */
    public constructor(s: String?): super(s)
}
