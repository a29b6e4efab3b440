/*
 * Tests CharTerminatedInputStream with the CR, LF, dot, CR, LF terminator, and a Base64 round
 * trip.
 */
package com.cydalin.idap.net.API;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class ApiUtilTest {

    /**
     * ISO-8859-1 turns each byte into one char, so the string shows exactly the bytes the stream
     * passed on.
     */
    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        return out.toString("ISO-8859-1");
    }

    private static InputStream terminated(String input) {
        return new CharTerminatedInputStream(new ByteArrayInputStream(input.getBytes()), "\r\n.\r\n".toCharArray());
    }

    @Test
    public void charTerminatedInputStreamStopsAtTheTerminator() throws Exception {
        InputStream in = terminated("line one\r\n.\r\nafter");
        // Reading ends before the terminator, so "after" never comes out, and a read past the end
        // still gives -1.
        assertEquals("line one", readAll(in));
        assertEquals(-1, in.read());
        // a part-match that the input breaks off, or ends, is given back
        assertEquals("a\r\n.x\r\nb", readAll(terminated("a\r\n.x\r\nb\r\n.\r\n")));
        // Input ends after three of the five terminator chars, which come back as data.
        assertEquals("end\r\n.", readAll(terminated("end\r\n.")));
    }

    @Test
    public void base64EncodeThenDecodeGivesTheText() throws Exception {
        String text = "EMPP 测试\nline two";
        String encoded = Base64.encodeAsString(text);
        assertFalse(encoded.contains("EMPP"));
        assertEquals(text, Base64.decodeAsString(encoded));
    }
}
