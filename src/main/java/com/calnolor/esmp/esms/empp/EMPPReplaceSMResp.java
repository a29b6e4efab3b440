/*
 * Reply whose body is a single int result, written by getBody and read back by setBody. It is one
 * of the prototypes that EMPPObject.createEMPP matches by command id.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPReplaceSMResp extends EMPPResponse {

	static final long serialVersionUID = 1L;

	private int result = 0;

	/**
	 * constructor.
	 */
	public EMPPReplaceSMResp() {
		super(EMPPData.EMPP_REPLACESM_RESP);
	}

	/**
	 * @param buf
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws WrongLengthOfStringException
	 */
	public void setBody(ByteBuffer buf) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
			WrongLengthOfStringException {
		setResult(buf.removeInt());
	}

	/**
	 * @return ByteBuffer
	 */
	public ByteBuffer getBody() {
		ByteBuffer buffer = new ByteBuffer();
		buffer.appendInt(getResult());
		return buffer;
	}

	/**
	 * @return
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @param res
	 */
	public void setResult(int res) {
		result = res;
	}

	/**
	 * @return String
	 */
	public String toString() {
		// Joins the header debug text, the account id and the result with no separator between the
		// first two, so a result of 0 ends the text with " 0)".
		String dbgs = "(EMPPReplaceSMResp: ";
		dbgs += super.debugString();
		dbgs += getAccountId();
		dbgs += " ";
		dbgs += getResult();
		dbgs += ")";
		return dbgs;
	}
}
