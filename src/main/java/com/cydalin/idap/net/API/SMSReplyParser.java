package com.cydalin.idap.net.API;

/**
 * Package-private, so it is reachable only from com.cydalin.idap.net.API.
 */
class SMSReplyParser {

	SMSReplyParser() {
		throw new Error("Unresolved compilation problems: \n\tThe import javax.mail cannot be resolved\n\tThe import javax.mail cannot be resolved\n\tMimeMessage cannot be resolved to a type\n\tMessagingException cannot be resolved to a type\n");
	}
}
