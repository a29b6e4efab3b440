/*
 * Passes bytes through from the wrapped stream until the terminator given as code appears, then
 * reports end of stream without returning the terminator. Bytes read during a partial match wait
 * in buffer, with pos as their count, and topChar hands them back oldest first once the match
 * fails. code must not be empty, because match[0] is read on each call.
 */
package com.cydalin.idap.net.API;

import java.io.IOException;
import java.io.InputStream;

public class CharTerminatedInputStream extends InputStream {

	public CharTerminatedInputStream(InputStream i, char[] code) {
		match = new int[code.length];
		buffer = new int[code.length];
		for (int j = 0; j < code.length; j++) {
			match[j] = (int) code[j];
			buffer[j] = match[j];
		}
		in = i;
	}

	// ///// >java.io.InputStream< ///////////
	@Override
	public int read() throws IOException {
		if (endFound)
			return -1;
		int i;
		if (pos == 0) {
			i = in.read();
			if (i == -1) {
				endFound = true;
				return -1;
			}
			if (i != match[0]) {
				return i;
			}
			buffer[0] = i;
			pos++;
		} else {
			if (buffer[0] != match[0]) {
				return topChar();
			}
		}
		// Example with terminator "ab" and input "aac": the first 'a' is returned when the next
		// 'a' breaks the match, the second 'a' when 'c' breaks it, and then 'c' comes from the
		// buffer.
		for (int j = 0; j < match.length; j++) {
			if (j >= pos) {
				i = in.read();
				if (i == -1)
					return topChar();
				buffer[pos] = i;
				pos++;
			}
			if (buffer[j] != match[j]) {
				return topChar();
			}
		}
		endFound = true;
		return -1;
	}

	// ////////PRIVATE/////////////
	private int topChar() {
		int toReturn = buffer[0];
		if (pos > 1)
			System.arraycopy(buffer, 1, buffer, 0, pos - 1);
		pos--;
		return toReturn;
	}

	// /////////DATA////////////////
	private InputStream in;
	private int[] match;
	private int[] buffer;
	private int pos = 0;

	private boolean endFound = false;
}
