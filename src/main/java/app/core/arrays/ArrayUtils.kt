package app.core.arrays

internal object ArrayUtils {

    inline fun <T> contains(array: Array<T>, element: T): Boolean {
        return indexOf(array, element) >= 0
    }

    inline fun <T> indexOf(array: Array<T>, element: T): Int {
        // Null is matched by a null check; otherwise the argument's equals decides each match.
        if (element == null) {
            for (index in array.indices) {
                if (array[index] == null)
                    return index
            }
        } else {
            for (index in array.indices) {
                if (element == array[index])
                    return index
            }
        }
        // Not found, which contains reads as false.
        return -1
    }

    fun <T> asList(array: Array<T>): List<T> = java.util.Arrays.asList(*array)

}
