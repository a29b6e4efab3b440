package com.calnolor.esmp.esms.empp.exception;

/**
 * WrongLengthOfStringException is thrown when a string is longer than its field permits.
 */
public class WrongLengthOfStringException extends EMPPObjectException {
   /**
    * @param msg The error message.
    */
   public WrongLengthOfStringException(String msg) {
      super(msg);
   }
}
