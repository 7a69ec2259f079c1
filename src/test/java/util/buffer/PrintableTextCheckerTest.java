package util.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okio.Buffer;

import org.junit.Test;

public class PrintableTextCheckerTest {

    @Test
    public void tellsTextFromControlBytes() {
        Buffer text = new Buffer().writeUtf8("园区 news\r\n\ttabs");
        assertTrue(PrintableTextCheckerKt.isPrintable(text));
        assertEquals("the check leaves the buffer unread", 18, text.size());

        assertFalse(PrintableTextCheckerKt.isPrintable(new Buffer().writeUtf8("ab\u0001cd")));
        // only the first 16 code points count
        assertTrue(PrintableTextCheckerKt.isPrintable(new Buffer().writeUtf8("0123456789abcdef\u0000")));
        // a code point cut off at the 64-byte window reads as not printable
        assertFalse(PrintableTextCheckerKt.isPrintable(new Buffer().writeByte(0xe5)));
    }
}
