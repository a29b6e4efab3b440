package com.calnolor.esmp.esms.empp.exception;

/**
 * TerminatingZeroNotFoundException indicates that a string in a PDU lacks its terminating zero.
 */
public class TerminatingZeroNotFoundException extends EMPPException {
}
