package com.calnolor.esmp.esms.empp;

/**
 * The base of every response PDU.
 */
public abstract class EMPPResponse extends EMPPObject {

	public EMPPResponse(int commandId) {
		super(commandId);
	}

	public boolean isRequest() {
		return false;
	}

	public boolean isResponse() {
		return true;
	}

	/**
	 * Sets the result the response carries; a response without a result field ignores it.
	 */
	public abstract void setResult(int result);
}
