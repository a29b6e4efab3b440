package com.calnolor.esmp.esms.empp;

/**
 * The base of every request PDU. Each request names the response that answers it.
 */
public abstract class EMPPRequest extends EMPPObject {

	public EMPPRequest(int commandId) {
		super(commandId);
	}

	public boolean isRequest() {
		return true;
	}

	public boolean isResponse() {
		return false;
	}

	public boolean canResponse() {
		return true;
	}

	/**
	 * @return a new, empty response of the type that answers this request
	 */
	protected abstract EMPPResponse createResponse();

	/**
	 * @return the response to this request, carrying its sequence number
	 */
	public EMPPResponse getEMPPResponse() {
		EMPPResponse response = createResponse();
		response.setSeqId(getSequenceNumber());
		return response;
	}
}
