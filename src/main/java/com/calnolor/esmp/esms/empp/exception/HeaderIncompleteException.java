package com.calnolor.esmp.esms.empp.exception;

/**
 * HeaderIncompleteException indicates that the PDU header was not completely downloaded
 * from the network.
 */
public class HeaderIncompleteException extends EMPPException {
}
