package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * A response with no body. setBody reads nothing, so getData sends only the 12-byte header.
 */
public class EMPPQueryResp extends EMPPResponse {

	static final long serialVersionUID = 1L;

	/**
	 * there are no body parameters in of this response type.
	 * 
	 * @param buf
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws WrongLengthOfStringException
	 */
	public void setBody(ByteBuffer buf) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
			WrongLengthOfStringException {
	}

	/**
	 * there are no body parameters in of this response type.
	 */
	public ByteBuffer getBody() {
		return null;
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

	/**
	 * constructor.
	 */
	public EMPPQueryResp() {
		// createEMPP(int) finds this class through this command id; the first prototype with a
		// matching id wins.
		super(EMPPData.EMPP_QUERY_RESP);
	}

	public void setResult(int Result) {

	}
}
