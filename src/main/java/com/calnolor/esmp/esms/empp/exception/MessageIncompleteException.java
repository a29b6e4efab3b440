package com.calnolor.esmp.esms.empp.exception;

/**
 * MessageIncompleteException indicates that the whole message was not downloaded
 * in a single read of the data input stream
 */
public class MessageIncompleteException extends EMPPObjectException {
   
}
