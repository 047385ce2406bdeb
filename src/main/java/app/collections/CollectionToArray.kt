/*
 * Copies a collection's elements into an object array by walking its iterator rather than trusting
 * its reported size, so the result holds exactly the elements the iterator yields. toArray starts
 * from a buffer of the reported size, while toArrayInto reuses the caller's array when it is big
 * enough or else makes a new one of the same component type. Both grow the buffer by half when
 * more elements arrive, and trim it to the real count when fewer do.
 */
package app.collections

import java.util.Arrays

@JvmField
val EMPTY: Array<Any?> = arrayOfNulls(0)

/**
 * Returns EMPTY when the size is zero or the iterator yields nothing at once.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                // count is how many elements are stored once this step ends.
                val count = index + 1
                result[index] = iterator.next()
                // Buffer full: return it as it stands if iteration is over, otherwise grow it.
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // Grow by half when the collection yields more elements than its size
                    var newSize = (count * 3 + 1) ushr 1
                    // Example: count 4 gives (13 ushr 1) = 6. If the sum overflows and the result
                    // is no larger than count, the fixed cap 2147483645 is used, and a count
                    // already at the cap throws instead.
                    if (newSize <= count) {
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than reported: size 5 with 3 elements returns a copy of
                    // length 3.
                    return Arrays.copyOf(result, count)
                }

                index = count
            }
        }
    }
    return EMPTY
}

/**
 * A null array throws. For an empty collection, slot 0 of a non-empty caller array is set to null
 * and that array is returned.
 */
fun toArrayInto(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= array.size) array
            else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

            var index = 0

            while (true) {
                val count = index + 1
                result[index] = iterator.next()
                if (count >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // Grow by half when the collection yields more elements than its size
                    var newSize = (count * 3 + 1) ushr 1
                    if (newSize <= count) {
                        if (count >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Only the caller's array can have spare room here, and count is below its
                    // length, so this index is in bounds.
                    if (result === array) {
                        // Mark the end of the elements in the caller's larger array
                        array[count] = null
                        return array
                    }

                    return Arrays.copyOf(result, count)
                }

                index = count
            }
        }
        // Reached when the reported size was non-zero but the iterator yielded nothing.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
