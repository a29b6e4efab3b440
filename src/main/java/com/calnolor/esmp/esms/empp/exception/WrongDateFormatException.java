package com.calnolor.esmp.esms.empp.exception;

/**
 * WrongDateFormatException is thrown when a string in EMPP-supplied date format 
 * could not be properly parsed.
 */
public class WrongDateFormatException extends EMPPObjectException {
   /**
    * Constructor for WrongDateFormatException. It inits the exception with "Date must be either null or of format YYMMDDhhmmsstnnp".
    */
   public WrongDateFormatException() {
      super("Date must be either null or of format YYMMDDhhmmsstnnp");
   }

   /**
    * Creates a new WrongDateFormatException with a string representation of date.
    * @param date String representation of date which is causing the error.
    */
   public WrongDateFormatException(String date) {
      // A null date is concatenated as the text "null".
      super("Date must be either null or of format YYMMDDhhmmsstnnp and not "+date+".");
   }

   /**
    * Creates a new WrongDateFormatException with a string representation of date and an additional message.
    * @param date String representation of date which is causing the error.
    * @param msg Additional error message.
    */
   public WrongDateFormatException(String date, String msg) {
      // This form reports the caller's message instead of the expected YYMMDDhhmmsstnnp format.
      super("Invalid date "+date+": "+msg);
   }
}
