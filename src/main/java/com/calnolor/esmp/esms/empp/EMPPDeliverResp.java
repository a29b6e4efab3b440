/*
 * Carries the response to a deliver: a fixed-width message id followed by an int result. setBody
 * and getBody read and write these two fields in that order. The constructor tags the object with
 * EMPP_DELIVER_RESP.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPDeliverResp extends EMPPResponse
{

	static final long serialVersionUID = 1L;
	
	/**
	 * Always EMPP_MSGID_SIZE bytes. setMsgId copies into this array rather than replacing it, so a
	 * longer input throws ArrayIndexOutOfBoundsException and a shorter one leaves the trailing
	 * bytes unchanged.
	 */
	private byte[] msgId = new byte[EMPPSubmitSM.EMPP_MSGID_SIZE];
	
	private int result = 0;

	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
	
	public void setBody(final ByteBuffer buffer)
	         throws NotEnoughDataInByteBufferException,
	         TerminatingZeroNotFoundException, WrongLengthOfStringException
	{
		setMsgId(buffer.removeBytes(EMPPSubmitSM.EMPP_MSGID_SIZE).getBuffer());	
		setResult(buffer.removeInt());
	}
	
	public ByteBuffer getBody()
	{

		ByteBuffer buffer = new ByteBuffer();
		
		// Written at the fixed id width, so setBody, which removes exactly EMPP_MSGID_SIZE bytes,
		// stays aligned with the result int that follows.
		buffer.appendBytes(msgId, EMPPSubmitSM.EMPP_MSGID_SIZE);
		buffer.appendInt(result);
		
		return buffer;
	}

	public String debugString()
	{
		String dbgs = "Deliver Resp(: ";
		dbgs += super.debugString();
		dbgs += ")";
		return dbgs;
	}
	
	public byte[] getMsgId() {
		return msgId;
	}
	
	public void setMsgId(byte[] msgId) {
		System.arraycopy(msgId, 0, this.msgId, 0, msgId.length);
	}
	
	public EMPPDeliverResp()
	{
		super(EMPPData.EMPP_DELIVER_RESP);
	}


}
