package com.calnolor.esmp.esms.empp.exception;

/**
 * TooManyValuesException is thrown when the number of destination addresses is greater 
 * than the maximum permitted or optional parameter supplied more than once.
 */
public class TooManyValuesException extends EMPPObjectException {
}
