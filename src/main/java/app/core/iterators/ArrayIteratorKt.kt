package app.core.iterators

/**
 * Typed as a read-only Iterator, hiding ArrayIterator's unsupported remove.
 */
fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
