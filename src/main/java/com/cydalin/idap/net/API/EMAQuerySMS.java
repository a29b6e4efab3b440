/*
 * Declares a query client that implements Target, so the TimeTrigger held in timer can call its
 * targetTriggered once that trigger's timeout has passed without stopTimer being called. Its
 * fields hold the enterprise and account identifiers, a password, and the server address and port
 * as strings. The two query methods are synchronized, so concurrent calls on one instance run one
 * at a time.
 */
package com.cydalin.idap.net.API;

import java.util.Collection;

/**
 * This class realizes the query function of the EMA SMS center.
 */
public class EMAQuerySMS implements Target {

	public EMAQuerySMS(String eId, String aId) throws IllegalParameterException {
		throw new Error("Unresolved compilation problems: \n\tThe import org.apache.commons cannot be resolved\n\tThe import org.apache.commons cannot be resolved\n\tHttpClient cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n");
	}

	private void init ()
	{
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setServerAddress(String domainName) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Collects the sent status reports.
	 * 
	 * @param milliseconds
	 * @return Collection
	 * @throws LoginFailException
	 * @throws EMAConnectionException
	 */
	public synchronized Collection getSMSSentStates(long milliseconds) throws LoginFailException, EMAConnectionException, IllegalParameterException {
		throw new Error("Unresolved compilation problems: \n\tHttpClient cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n");
	}

	/**
	 *
	 * Receives the SMS replies of the recipients.
	 * */
	public synchronized Collection getSMSReplies(boolean onlyUnseen) throws LoginFailException, EMAConnectionException {
		throw new Error("Unresolved compilation problems: \n\tHttpClient cannot be resolved to a type\n\tHttpClient cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n\tGetMethod cannot be resolved to a type\n");
	}

	private String[] splitString(String ids, String splitString) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void targetTriggered() {
		throw new Error("Unresolved compilation problem: \n");
	}

	private boolean isInt(String s) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setAccountId(String accountId) {
		throw new Error("Unresolved compilation problem: \n");
	}

	private String enterpriseID;

	private String accountId;

	private String password;

	private String serverAddr;

	/**
	 * The port is kept as a String here, whereas EMASendmsg stores its port as an int.
	 */
	private String port;

	/**
	 * A TimeTrigger checks the clock every 100 ms and calls targetTriggered on its Target at most
	 * once, when the offset has passed since construction or the last reset.
	 */
	private TimeTrigger timer;

	private PraseError praseError;

}
