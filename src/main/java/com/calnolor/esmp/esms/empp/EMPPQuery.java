package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * A request with no body, so getData produces a header-only message with command length 12.
 */
public class EMPPQuery extends EMPPRequest {

	static final long serialVersionUID = 1L;

	/**
	 * constructor.
	 */
	public EMPPQuery() {
		// createEMPP(int) finds this class through the command id set here.
		super(EMPPData.EMPP_QUERY);
	}

	/**
	 * there are no body parameters in of this request type.
	 * 
	 * @param buf
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws EMPPObjectException
	 */
	public void setBody(ByteBuffer buf) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
			EMPPObjectException {
	}

	/**
	 * there are no body parameters in of this request type.
	 */
	public ByteBuffer getBody() {
		return null;
	}

	/**
	 * The reply to this request is EMPPQueryResp.
	 */
	protected EMPPResponse createResponse() {
		return new EMPPQueryResp();
	}

	/**
	 * @return String
	 */
	public String debugString() {
		String dbgs = "(: ";
		dbgs += super.debugString();
		dbgs += ")";
		return dbgs;
	}
}
