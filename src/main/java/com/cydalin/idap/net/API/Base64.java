package com.cydalin.idap.net.API;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;

public class Base64 {

	public Base64() {
		throw new Error("Unresolved compilation problems: \n\tThe import javax.mail cannot be resolved\n\tMimeUtility cannot be resolved\n\tMimeUtility cannot be resolved\n");
	}

	public static String encodeAsString(String original) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static BufferedReader decode(String enc) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tMimeUtility cannot be resolved\n");
	}

	public static String decodeAsString(String enc) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static ByteArrayOutputStream encode(String original) throws Exception {
		throw new Error("Unresolved compilation problem: \n\tMimeUtility cannot be resolved\n");
	}
}
