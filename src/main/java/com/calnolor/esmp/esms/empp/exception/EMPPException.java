package com.calnolor.esmp.esms.empp.exception;

/**
 * EMPPException is the base exception class for all exceptions defined here.
 */
public class EMPPException extends Exception{
   /**
    * Default constructor. It creates a new EMPPException with an empty msg
    */
   public EMPPException() {
      super();
   }

   /**
    * Creates an EMPPException initialized with a specified message
    * @param msg error message
    */
   public EMPPException(String msg) {
      super(msg);
   }

   /**
    * Creates an EMPPException initialized with a specified message and the underlying exception
    * @param msg Error message
    * @param e The underlying exception
    */
   public EMPPException(String msg, Throwable e) {
      // Passes e on as the standard cause, so getCause() and printed stack traces show the
      // underlying exception.
      super(msg,e);
   }
}
