package com.calnolor.esmp.esms.empp.exception;

/**
 * WrongDestFlagException is thrown when a destination flag field in PDU does not contain 
 * expected values (SME address or distribution list).
 */
public class WrongDestFlagException extends EMPPObjectException {
}
