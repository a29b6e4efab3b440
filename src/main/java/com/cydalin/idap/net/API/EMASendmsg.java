/*
 * Declares a sending client that implements Target, with fields for enterprise and account
 * identifiers, a password, destination numbers, message content and its encoding, and the server
 * host and port. send is synchronized, so concurrent sends on one instance run one after another,
 * while splitMsg, hasCN_Fmt and isChineseChr are static and need no instance.
 */
package com.cydalin.idap.net.API;

import java.util.Collection;

public class EMASendmsg implements Target {

	private static String convert(String input, String encoding) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public EMASendmsg(String eId, String aId, String pwd) throws IllegalParameterException, SendTimeoutException, LoginFailException {
		throw new Error("Unresolved compilation problems: \n\tThe import org.apache.commons cannot be resolved\n\tThe import org.apache.commons cannot be resolved\n\tThe import org.apache.commons cannot be resolved\n\tThe import org.apache.commons cannot be resolved\n\tHttpClient cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tHttpException cannot be resolved to a type\n");
	}

	private void init() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private boolean isInt(String s) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setAccount_id(String accountId) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setSenttelnum(String stel) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public boolean checkSenttelnum(String stel) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void targetTriggered() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setContent(String maincontent) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setContentEncode(String encoding) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private String[] splitString(String ids, String splitString) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Sends the SMS message.
	 *
	 * @return String[], arrays the returned id.
	 * */
	public synchronized String[] send() throws WrongTelnumException, SendFailException, SendTimeoutException {
		throw new Error("Unresolved compilation problems: \n\tHttpClient cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tHttpException cannot be resolved to a type\n");
	}

	public String[] puttelnum2ary(String stel) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private String checkMobile(String mobile) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private int getMsgLength(String str) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static Collection splitMsg(String fullMsg) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static boolean hasCN_Fmt(String str) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private static boolean isChineseChr(byte b) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

	// -----------------------------------------------------------------------

	private String enterprise_id;

	private String account_id;

	private String password;

	private String telnum;

	private String content;

	private String telnum4out;

	private String encodetype;

	private String server;

	/**
	 * An int here, unlike the String port of EMAQuerySMS and the String defaultPort below.
	 */
	private int port;

	/**
	 * The TimeTrigger calls targetTriggered on this object once its offset in milliseconds has
	 * passed since construction or the last reset, unless stopTimer ran first; startTimer never
	 * starts the thread when the offset is 0 or less.
	 */
	private TimeTrigger timer;

	/**
	 * Static and not final, so one assignment changes the value seen by every instance.
	 */
	public static String defaultPort;

	private String orgCode;
}
