package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * An EMPPActiveTest object represents an ActiveTest operation
 * 
 *  
 */
public class EMPPActiveTest extends EMPPRequest {
	/** Version ID */
	static final long serialVersionUID = 1L;

	/**
	 * Creates a new empty EMPPActiveTest object
	 * 
	 */
	public EMPPActiveTest() {
		super(EMPPData.EMPP_ACTIVE_TEST);
	}

	/**
	 * Creates a new EMPPActiveTest object with supplied sequence ID
	 * 
	 * @param seqId
	 *                Sequence ID of the ActiveTest operation
	 */
	public EMPPActiveTest(int seqId) {
		super(EMPPData.EMPP_ACTIVE_TEST);
		setSeqId(seqId);
	}

	/**
	 * Sets the body for the EMPPActiveTest object.
	 * 
	 * @param data
	 *                Byte block containing the body fields of the ActivateTest
	 *                object
	 * @throws NotEnoughDataInByteBufferException
	 *                 If data was not enough for an ActivateTest object.
	 * @throws TerminatingZeroNotFoundException
	 *                 Some values should end with terminating zero.
	 * @throws EMPPObjectException
	 */
	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, EMPPObjectException {
	}

	/**
	 * Returns the body of EMPPActiveTest object.
	 * 
	 * @return The content of the body.
	 */
	@Override
	public ByteBuffer getBody() {
		// ActiveTest has no body. Null is returned rather than an empty buffer, and setBody reads
		// nothing.
		return null;
	}

	/**
	 * Returns the debug string for the EMPPActiveTest object
	 * 
	 * @return The debug string
	 */
	@Override
	public String debugString() {
		String dbgs = "(ActiveTest: ";
		dbgs += super.debugString();
		dbgs += ")";
		return dbgs;
	}

	@Override
	protected EMPPResponse createResponse() {
		// Each ActiveTest is answered by an EMPPActiveTestResp.
		return new EMPPActiveTestResp();
	}
}
