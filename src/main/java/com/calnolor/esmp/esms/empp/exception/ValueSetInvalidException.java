package com.calnolor.esmp.esms.empp.exception;

/**
 * ValueSetInvalidException is thrown when a field of a received EMPP object holds a value its
 * checks refuse.
 */
public class ValueSetInvalidException extends EMPPObjectException {
   /**
    * @param code the protocol error code
    * @param message the error message
    * @param sequenceNumber the sequence number of the refused PDU
    */
   public ValueSetInvalidException(int code, String message, int sequenceNumber) {
      super(message + " (code " + code + ", sequence number " + sequenceNumber + ")");
   }
}
