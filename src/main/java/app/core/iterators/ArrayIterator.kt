package app.core.iterators

internal class ArrayIterator <T> (private val array: Array<T>): MutableIterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next(): T {

        try {
            return array[index++]
        } catch (e1: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next() leaves the position unchanged and keeps
            // failing.
            index--
            throw NoSuchElementException(e1.message)
        }
    }

    override fun remove(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
