/*
 * Binary search over a sorted IntArray. For a strictly increasing directory, the segment lookup
 * picks the first entry greater than pos.
 */
@file:JvmName("SegmentSearch")

package y1

import x1.A_2

internal fun IntArray.binarySearch(
    value: Int,
    fromIndex: Int,
    toIndex: Int,
): Int {
    var left = fromIndex
    var right = toIndex - 1
    while (left <= right) {
        val mid = (left + right).ushr(1)
        when {
            this[mid] < value -> left = mid + 1
            this[mid] > value -> right = mid - 1
            else -> return mid
        }
    }
    // A miss returns -(insertion point) - 1.
    return -left - 1
}

internal fun A_2.segment(pos: Int): Int {
    val index = directory.binarySearch(pos + 1, 0, segments.size)
    // Example: with directory 4, 10, pos 3 finds 4 at index 0, while pos 4 misses and -2 inverts
    // to 1.
    return if (index >= 0) index else index.inv()
}
