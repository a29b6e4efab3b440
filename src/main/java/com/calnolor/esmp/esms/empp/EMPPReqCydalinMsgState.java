/*
 * Request carrying one send id as a C string of width 16; setBody reads it into sendId and getBody
 * writes it back. A send id that was never set or parsed makes getBody throw ValueNotSetException.
 * The reply type is EMPPCydalinMsgStateResp, and EMPPObject.createEMPP builds this class from its
 * command id.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * 短信网关的状态订阅查询消息请求
 *
 */
public class EMPPReqCydalinMsgState extends EMPPRequest {

	public static final int SENDID_LENGTH = 16;

	/**
	 * Stays null until setSendId or a parse stores a value, and getBody depends on that.
	 */
	private String  sendId ;

	/**
	 * constructor.
	 */
	public EMPPReqCydalinMsgState() {
		super(EMPPData.EMPP_INTRINTMSGSTATE);
	}

	/**
	 * @param buf
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws WrongLengthOfStringException
	 */
	public void setBody(ByteBuffer buf) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
			WrongLengthOfStringException, EMPPObjectException {
		setSendId(buf.removeCString(SENDID_LENGTH));
	}

	/**
	 * @return ByteBuffer
	 */
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer buf = new ByteBuffer();
		// A null sendId is refused here, before anything is appended to the buffer.
		if (sendId == null) {
			throw new ValueNotSetException();
        }
		buf.appendCString(sendId, SENDID_LENGTH);
		return buf;
	}

	/**
	 * @return EMPPCydalinMsgStateResp
	 */
	protected EMPPResponse createResponse() {
		// The reply to this request is EMPPCydalinMsgStateResp.
		return new EMPPCydalinMsgStateResp();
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
	 * @return
	 */
	public String getSendId() {
		return sendId;
	}

	/**
	 * @param sendId
	 */
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

}
