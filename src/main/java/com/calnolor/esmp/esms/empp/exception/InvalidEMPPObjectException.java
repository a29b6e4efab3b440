package com.calnolor.esmp.esms.empp.exception;

import com.calnolor.esmp.esms.empp.EMPPObject;

/**
 * InvalidEMPPObjectException is thrown when a EMPP object cannot be constructed,
 * for example errors discovered during parsing of the EMPP object bytes.
 */
public class InvalidEMPPObjectException extends EMPPObjectException {

   /**
    * Held apart from the standard cause. The (empp, e) constructor passes no cause to the
    * superclass, so getCause() returns null unless initCause is called, and only getException and
    * toString expose it.
    */
   private Exception underlyingException = null;

   /**
    * Creates a new InvalidEMPPObjectException with a valid EMPP object which caused the error
    * and thrown exception which caused it.
    * @param empp A valid EMPP object which caused the error.
    * @param e The exception which caused the error.
    */
   public InvalidEMPPObjectException(EMPPObject empp, Exception e) {
      super(empp);
      underlyingException = e;
   }

   /**
    * Creates a new InvalidEMPPObjectException with a valid EMPP object which caused the error
    * and a detailed message of the error.
    * @param empp  A valid EMPP object which caused the error
    * @param msg A detailed message of the error.
    */
   public InvalidEMPPObjectException(EMPPObject empp, String msg) {
      super(empp, msg);
   }

   /**
    * Returns a String representation of the object, which is string representation
    * of the superclass and the underlying exception.
    * @return a String representation of the object, which is string representation of the superclass and the underlying exception.
    */
   public String toString() {
      // The superclass text already includes the PDU debug string when an EMPP object is set.
      String msg = super.toString();
      // Null when built with the message constructor, so nothing is appended then.
      if (underlyingException != null)
         msg += "\nUnderlying exception: "+underlyingException.toString();
      return msg;
   }

   /**
    * Returns the exception which caused the InvalidEMPPObjectException.
    * @return the exception which caused the InvalidEMPPObjectException.
    */
   public Exception getException() {
      return underlyingException;
   }

}
