package com.calnolor.esmp.esms.empp.exception;

import com.calnolor.esmp.esms.empp.EMPPObject;

/**
 * EMPPObjectException is the base exception for all exceptions related to EMPP objects.
 */
public class EMPPObjectException extends EMPPException {
   /**
    * A reference to the EMPP object which caused the exception
    */
   transient private EMPPObject empp = null;

   /**
    * Default constructor. 
    */
   public EMPPObjectException() {
      super();
   }

   /**
    * Creates a new EMPPObjectException with a valid EMPP object which caused the error
    * @param empp A valid EMPP object which caused the error
    */
   public EMPPObjectException(EMPPObject empp) {
      super();
      // Goes through setEmpp, like the (empp, msg) constructor. A null argument leaves hasEmpp
      // false and the PDU line out of toString.
      setEmpp(empp);
   }

   /**
    * Creates a new EMPPObjectException with an error message.
    * @param msg The error message.
    */
   public EMPPObjectException(String msg) {
      super(msg);
   }

   /**
    * Creates a new EMPPObjectException with an EMPP object and an error message.
    * @param empp EMPP object which caused the invalid message.
    * @param msg The error message.
    */
   public EMPPObjectException(EMPPObject empp, String msg) {
      super(msg);
      setEmpp(empp);
   }

   /**
    * Creates a new EMPPObjectException with an error message and an underlying exception.
    * @param msg The error message.
    * @param e the underlying exception.
    */
   public EMPPObjectException(String msg, Throwable e) {
      super(msg,e);
   }

   /**
    * Returns a String representation of the object, which is string representation
    * of the superclass and the relevant PDU debug string.
    * @return a String representation of the object, which is string representation of the superclass and the relevant PDU debug string.
    */
   public String toString(){
      String msg = super.toString();
      // Only exceptions that carry an EMPP object add the PDU debug string; those built from a
      // message alone print just the superclass text.
      if (empp != null)
         msg+="\nPDU debug string: "+empp.debugString();
      return msg;
   }

   /**
    * Sets the EMPP object which caused the exception.
    * @param empp The EMPP object which caused the exception.
    */
   public void setEmpp(EMPPObject empp){
      // Null is accepted and clears the object, after which hasEmpp returns false.
      this.empp = empp;
   }

   /**
    * Returns the EMPP object which caused the exception.
    * @return the EMPP object which caused the exception.
    */
   public EMPPObject getEmpp(){
      // The field is transient, so after Java serialization this returns null even if an object
      // had been set.
      return empp;
   }

   /**
    * Returns true if the exception object contians an EMPP Object
    * @return true if the exception object contians an EMPP Object, false otherwise
    */
   public boolean hasEmpp(){
      return (empp != null);
   }
}
