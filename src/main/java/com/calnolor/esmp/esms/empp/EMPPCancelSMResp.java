package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * An EMPPCancelSMResp object represents a CancelSM_Resp operation
 * 
 *  
 */
public class EMPPCancelSMResp extends EMPPResponse {
	/** Serial Version ID */
	static final long serialVersionUID = 1L;

	/**
	 * Creates a new empty EMPPCancelSMResp object
	 */
	public EMPPCancelSMResp() {
		super(EMPPData.EMPP_CANCELSM_RESP);
	}

	/**
	 * Returns the return status of the operation
	 * 
	 * @return Success Id
	 */
	public int getSucId() {
		return SucId;
	}

	/**
	 * Sets the return status of the operation
	 * 
	 * @param sucId
	 *                Required success Id
	 */
	public void setSucId(int sucId) {
		SucId = sucId;
	}

	/**
	 * Sets the body for the EMPPCancelSMResp object.
	 * 
	 * @param data
	 *                Byte block containing the body fields of the EMPPCancelSMResp
	 *                object
	 * @throws NotEnoughDataInByteBufferException
	 *                 If the data block was not long enough for an EMPPCancelSMResp
	 *                object.
	 * @throws TerminatingZeroNotFoundException
	 *                 Some values should end with terminating zero.
	 * @throws WrongLengthOfStringException
	 *                 Some values have length restrictions.
	 */
	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, WrongLengthOfStringException {
		// The body is one int, the success id. getBody writes exactly the same single int.
		setSucId(data.removeInt());
	}

	/**
	 * Returns the body of EMPPCancelSMResp object.
	 * 
	 * @return The content of the body.
	 */
	@Override
	public ByteBuffer getBody() {
		ByteBuffer data = new ByteBuffer();
		data.appendInt(getSucId());

		return data;
	}

	/**
	 * Returns the debug string for the EMPPCancelSMResp object
	 * 
	 * @return The debug string
	 */
	@Override
	public String toString() {
		String dbgs = "(EMPPCancelSMResp: ";
		dbgs += super.debugString();
		// The account id is appended directly after the debug string, with no separator.
		dbgs += getAccountId();
		dbgs += " ";
		dbgs += getSucId();
		dbgs += ")";
		return dbgs;
	}

	@Override
	public void setResult(int resultID) {
		setSucId(resultID);
	}

	/** CancelSM result */
	private int SucId = 0;
}
