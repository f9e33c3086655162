package app.core.arrays

internal object VarargLists {

    /**
     * With b false, a copy is always made.
     */
    fun toObjectArray(os: Array<out Any?>, b: Boolean): Array<Any?> = copyIfNeeded(os, b)


    /**
     * Result is always a new mutable ArrayList, empty or not.
     */
    public fun <T> varargsToList(vararg elements: T): List<T> =
            if (elements.isEmpty()) java.util.ArrayList<T>()
            else java.util.ArrayList<T>(elements.asList())

    // Reuses the array when it already is an Object[], otherwise copies it into one.
    @Suppress("UNCHECKED_CAST")
    private fun <T> copyIfNeeded(os: Array<out T>, b: Boolean): Array<Any?> =
            if (b && os::class == Array<Any?>::class) os as Array<Any?>
            else java.util.Arrays.copyOf(os, os.size, Array<Any?>::class.java)
}
