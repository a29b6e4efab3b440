/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.cydalin.idap.net.API;

public class Base64FormatException extends Exception {
	public Base64FormatException(String m) {
		super(m);
	}
}
