/*
 * Helpers for byte-string code: a lowercase hex digit table, hex digit decoding, a write that
 * hands the receiver's data to a buffer, and a scan over UTF-8 bytes. The scan maps a code point
 * index to a UTF-16 char index. It decodes one sequence at a time, counting code points and the
 * chars each one takes. It stops at the first malformed, truncated, overlong, surrogate,
 * out-of-range or control code point, though \n and \r pass.
 */
@file:JvmName("ByteStringHelpers")

package y1

import x1.f_2
import x1.i_2

/**
 * Index i holds the digit for value i; for example 11 maps to 'b'.
 */
internal val HEX_DIGIT_CHARS = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
    'a', 'b', 'c', 'd', 'e', 'f'
)

// Returns the number of UTF-16 chars before the code point at [index], or -1 on an invalid or control code point.
internal fun codePointIndexToCharIndex(bs: ByteArray, index: Int): Int {
    // byteIndex walks the input, charCount sums the UTF-16 units of fully read code points, and
    // codePointCount numbers code points from zero.
    var byteIndex = 0
    var charCount = 0
    var codePointCount = 0

    // Example: for bytes "a", F0 9F 98 80, "b" and index 2, the result is 3, since the emoji
    // counted 2 chars.
    while (byteIndex < bs.size) {
        val b = bs[byteIndex].toInt()
        // A non-negative byte is a one-byte ASCII code point, which always takes one char.
        if (b >= 0) {
            // Every branch tests the index before validity, so asking for the position of a bad or
            // truncated sequence returns its start instead of -1.
            if (codePointCount++ == index) return charCount
            // Control bytes such as tab (9) end the scan with -1.
            if (b.isInvalidCodePoint()) return -1
            charCount += if (b < 0x10000) 1 else 2
            byteIndex++
            while (byteIndex < bs.size && bs[byteIndex] >= 0) {
                val it = bs[byteIndex].toInt()
                byteIndex++
                if (codePointCount++ == index) return charCount
                if (it.isInvalidCodePoint()) return -1
                charCount += if (it < 0x10000) 1 else 2
            }
            continue
        }
        when {
            // A signed byte shifted right by 5 equals -2 only for a 110xxxxx lead, which starts a
            // two-byte sequence.
            b shr 5 == -2 -> {
                when {
                    // Too few bytes remain to finish the sequence.
                    bs.size <= byteIndex + 1 -> {
                        if (codePointCount++ == index) return charCount
                        return -1
                    }
                    else -> {
                        val b2 = bs[byteIndex + 1].toInt()
                        when {
                            // Each following byte must have the form 10xxxxxx.
                            b2 and 0b1100_0000 != 0b1000_0000 -> {
                                if (codePointCount++ == index) return charCount
                                return -1
                            }
                            else -> {
                                // Example: C3 A9 gives b = -61 and b2 = -87, and this expression
                                // yields 0xE9, which takes one char.
                                val codePoint =
                                    (b shl 6) xor (b2 xor 0xf80)
                                when {
                                    // Values below 0x80 are overlong encodings of ASCII and are
                                    // rejected.
                                    codePoint < 0x80 -> {
                                        if (codePointCount++ == index) return charCount
                                        return -1
                                    }
                                    else -> {
                                        if (codePointCount++ == index) return charCount
                                        if (codePoint.isInvalidCodePoint()) return -1
                                        charCount += if (codePoint < 0x10000) 1 else 2
                                        byteIndex += 2
                                        continue
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A 1110xxxx lead starts a three-byte sequence; an accepted one always adds one char.
            b shr 4 == -2 -> {
                when {
                    bs.size <= byteIndex + 2 -> {
                        if (codePointCount++ == index) return charCount
                        return -1
                    }
                    else -> {
                        val b2 = bs[byteIndex + 1].toInt()
                        when {
                            b2 and 0b1100_0000 != 0b1000_0000 -> {
                                if (codePointCount++ == index) return charCount
                                return -1
                            }
                            else -> {
                                val b3 = bs[byteIndex + 2].toInt()
                                when {
                                    b3 and 0b1100_0000 != 0b1000_0000 -> {
                                        if (codePointCount++ == index) return charCount
                                        return -1
                                    }
                                    else -> {
                                        val codePoint =
                                            (b shl 12) xor (b3 xor -0x1e080 xor (b2 shl 6))
                                        when {
                                            // Values below 0x800 are overlong, and the next case
                                            // rejects UTF-16 surrogate values.
                                            codePoint < 0x800 -> {
                                                if (codePointCount++ == index) return charCount
                                                return -1
                                            }
                                            codePoint in 0xd800..0xdfff -> {
                                                if (codePointCount++ == index) return charCount
                                                return -1
                                            }
                                            else -> {
                                                if (codePointCount++ == index) return charCount
                                                if (codePoint.isInvalidCodePoint()) return -1
                                                charCount += if (codePoint < 0x10000) 1 else 2
                                                byteIndex += 3
                                                continue
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An 11110xxx lead starts a four-byte sequence.
            b shr 3 == -2 -> {
                when {
                    bs.size <= byteIndex + 3 -> {
                        if (codePointCount++ == index) return charCount
                        return -1
                    }
                    else -> {
                        val b2 = bs[byteIndex + 1].toInt()
                        when {
                            b2 and 0b1100_0000 != 0b1000_0000 -> {
                                if (codePointCount++ == index) return charCount
                                return -1
                            }
                            else -> {
                                val b3 = bs[byteIndex + 2].toInt()
                                when {
                                    b3 and 0b1100_0000 != 0b1000_0000 -> {
                                        if (codePointCount++ == index) return charCount
                                        return -1
                                    }
                                    else -> {
                                        val b4 = bs[byteIndex + 3].toInt()
                                        when {
                                            b4 and 0b1100_0000 != 0b1000_0000 -> {
                                                if (codePointCount++ == index) return charCount
                                                return -1
                                            }
                                            else -> {
                                                // Example: F0 9F 98 80 decodes to 0x1F600, which
                                                // counts as two chars.
                                                val codePoint = (b shl 18) xor (b4 xor 0x381f80 xor
                                                    (b3 shl 6) xor (b2 shl 12))
                                                when {
                                                    // Values above 0x10FFFF lie beyond the Unicode
                                                    // range.
                                                    codePoint > 0x10ffff -> {
                                                        if (codePointCount++ == index) return charCount
                                                        return -1
                                                    }
                                                    codePoint in 0xd800..0xdfff -> {
                                                        if (codePointCount++ == index) return charCount
                                                        return -1
                                                    }
                                                    // Values below 0x10000 are overlong, so a code point
                                                    // accepted here always adds 2.
                                                    codePoint < 0x10000 -> {
                                                        if (codePointCount++ == index) return charCount
                                                        return -1
                                                    }
                                                    else -> {
                                                        if (codePointCount++ == index) return charCount
                                                        if (codePoint.isInvalidCodePoint()) return -1
                                                        charCount += if (codePoint < 0x10000) 1 else 2
                                                        byteIndex += 4
                                                        continue
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // A continuation byte in lead position, or an 11111xxx lead, cannot start a
                // sequence.
                if (codePointCount++ == index) return charCount
                return -1
            }
        }
    }

    // This is reached on valid input when index is negative or at least the code point count, and
    // returns the whole input's char count. For the bytes "a", F0 9F 98 80, "b", index 5 returns
    // 4.
    return charCount
}

/**
 * Rejects the C0 controls other than \n and \r, DEL, the C1 range up to 0x9f, and U+FFFD, the
 * replacement character.
 */
private fun Int.isInvalidCodePoint(): Boolean = when (this) {
    '\n'.code -> false
    '\r'.code -> false
    in 0..0x1f -> true
    in 0x7f..0x9f -> true
    0xfffd -> true
    else -> false
}

/**
 * Passes byteCount bytes of the receiver's data, starting at offset, to buffer.write.
 */
internal fun i_2.commonWrite(
    buffer: f_2,
    offset: Int,
    byteCount: Int,
) {
    buffer.write(data, offset, byteCount)
}

/**
 * Accepts either case; for example 'B' and 'b' both give 11. Any other char throws
 * IllegalArgumentException.
 */
internal fun Char.decodeHexDigit(): Int {
    return when (this) {
        in '0'..'9' -> this - '0'
        in 'a'..'f' -> this - 'a' + 10
        in 'A'..'F' -> this - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $this")
    }
}
