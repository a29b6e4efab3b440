package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * An EMPPActiveTestResp object represents a ActiveTest_Resp operation.
 * 
 *  
 */

public class EMPPActiveTestResp extends EMPPResponse {
	/** Serial Version ID */
	static final long serialVersionUID = 1L;

	/**
	 * Creates a new empty EMPPActiveTestResp object.
	 */
	public EMPPActiveTestResp() {
		super(EMPPData.EMPP_ACTIVE_TEST_RESP);
	}

	/**
	 * Returns reserved flag of the ActivateTest object.
	 * 
	 * @return The reserved flag.
	 */
	private byte getReserved() {
		return reserved;
	}

	/**
	 * Sets reserved flag of the ActiveTest object.
	 * 
	 * @param reserved
	 *                The reserved flag to be set.
	 */
	private void setReserved(byte reserved) {
		this.reserved = reserved;
	}

	/**
	 * Sets the body for the EMPPActiveTestResp object.
	 * 
	 * @param data
	 *                Byte block containing the body fields of the EMPPActiveTestResp
	 *                object
	 * @throws NotEnoughDataInByteBufferException
	 *                 If data was not enough for an EMPPActiveTestResp Object.
	 * @throws TerminatingZeroNotFoundException
	 *                 Some values should end with terminating zero.
	 * @throws WrongLengthOfStringException
	 *                 Some values have length restrictions.
	 */
	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, WrongLengthOfStringException {
		// The body is exactly one reserved byte. getBody writes that same single byte, so the two
		// must stay symmetric.
		setReserved(data.removeByte());
	}

	/**
	 * Returns the body of EMPPActiveTestResp object.
	 * 
	 * @return The content of the body.
	 */
	@Override
	public ByteBuffer getBody() {
		// The reserved byte defaults to 0 if setBody was never called.
		ByteBuffer tmp = new ByteBuffer();
		tmp.appendByte(getReserved());
		return tmp;
	}

	/**
	 * Returns the debug string for the EMPPActiveTestResp object
	 * 
	 * @return The debug string
	 */
	@Override
	public String debugString() {
		String dbgs = "(ActiveTestResp: ";
		dbgs += super.debugString();
		dbgs += ")";
		return dbgs;
	}

	/** The reserved flag */
	private byte reserved = (byte) 0;

	/**
	 * This method does nothing because there is no result in the ActiveTest message.
	 * 
	 * @param resultID
	 */
	public void setResult(int resultID) {

	}

	/**
	 * return debug string
	 */
	@Override
	public String toString() {
		// Same text as debugString.
		return debugString();
	}
}
