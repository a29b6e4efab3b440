/*
 * Port numbers, two timeouts that both evaluate to 60000, and a server host string.
 */
package com.cydalin.idap.net.API;

public interface Constants {

	public final static int SEND_PORT = 8200;

	public final static int QUERY_PORT = 8202;

	public final static int SEND_TIMEOUT = 60 * 1000;

	public final static int QUERY_TIMEOUT = 60 * 1000;
	
	public final static String EMASERVER="203.0.113.4";//ESMP

}
