/*
 * Converts between strings and Base64 through the javax.mail MimeUtility encoding and decoding
 * streams. Text becomes bytes with the platform default charset on both sides, so a round trip
 * returns the same text only when both ends share that charset.
 */
package com.cydalin.idap.net.API;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.mail.internet.MimeUtility;

public class Base64 {

	public Base64() {
	}

	public static String encodeAsString(String original) throws Exception {
		return encode(original).toString();
	}

	public static BufferedReader decode(String enc) throws Exception {
		return new BufferedReader(new InputStreamReader(MimeUtility.decode(new ByteArrayInputStream(enc.getBytes()), "base64")));
	}

	public static String decodeAsString(String enc) throws Exception {
		BufferedReader reader = decode(enc);
		StringBuffer text = new StringBuffer();
		char[] chars = new char[1024];
		// Reads in chunks of up to 1024 chars until the reader returns -1, appending only the n
		// chars actually read each time.
		for (int n = reader.read(chars); n != -1; n = reader.read(chars)) {
			text.append(chars, 0, n);
		}
		return text.toString();
	}

	public static ByteArrayOutputStream encode(String original) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStream encoder = MimeUtility.encode(out, "base64");
		encoder.write(original.getBytes());
		encoder.close();
		return out;
	}
}
