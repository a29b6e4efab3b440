package com.calnolor.esmp.esms.empp.exception;

/**
 * ValueNotSetException is thrown when a get() method of a EMPPObject is called but 
 * the value field in the object is not set. This exception can be thrown when the
 * specific optional field could not have a default value.
 */
public class ValueNotSetException extends EMPPException {
}
