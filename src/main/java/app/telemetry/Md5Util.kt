/*
 * Hashes text encoded as UTF-8 with MD5 and returns 32 lowercase hex digits.
 */
package app.telemetry

import java.math.BigInteger
import java.security.MessageDigest

internal class Md5Util {
    companion object {
        fun md5Hex(input: String): String {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(input.toByteArray(Charsets.UTF_8))
            val bigInt = BigInteger(1, digest)
            // toString(16) drops leading zeros, so a first byte of 0x0A gives 31 digits, and
            // padStart restores the missing zero.
            return bigInt.toString(16).padStart(32, '0')
        }
    }
}
