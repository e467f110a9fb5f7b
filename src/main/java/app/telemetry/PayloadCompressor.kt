/*
 * Compresses a byte array in a single pass into the zlib format, including header and checksum,
 * using Deflater at its default level.
 */
package app.telemetry

import java.io.ByteArrayOutputStream
import java.util.zip.Deflater

/**
 * ZLIB payload compressor (RFC1950) via [java.util.zip.Deflater], no extra deps.
 */
internal object PayloadCompressor
{

    fun compress(data: ByteArray): ByteArray
    {
        val compressor = Deflater()
        compressor.setInput(data)
        val output = ByteArrayOutputStream(data.size)
        compressor.finish()
        val buffer = ByteArray(4096)
        // finish() has already marked the input complete, so this loop drains output in 4 KB
        // chunks until the trailer is written.
        while (!compressor.finished())
        {
            val got = compressor.deflate(buffer)
            output.write(buffer, 0, got)
        }
        output.close()
        // end() frees the native memory the Deflater holds until then.
        compressor.end()
        return output.toByteArray()
    }
}
