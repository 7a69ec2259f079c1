package util.buffer

import java.io.EOFException
import okio.Buffer

/**
 * Checks the first code points of up to 64 bytes of this buffer and returns false
 * if any of them is a control character other than whitespace.
 */
fun Buffer.isPrintable(): Boolean {
    try {
        val prefix = Buffer()
        // At most 64 bytes are copied, and copyTo leaves this buffer unread.
        val byteCount = size().coerceAtMost(64L)
        copyTo(prefix, 0L, byteCount)
        // At most 16 code points of the copy are checked.
        for (c in 0..(16 - 1)) {
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (ignored: EOFException) {
        return false
    }
}
