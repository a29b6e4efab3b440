/*
 * Request carrying one account string as a C string of fixed width 16; setBody reads it and
 * getBody writes it, refusing a null account with ValueNotSetException. The reply type is
 * EMPPCydalinMsgResp.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * 短信网关的意向订阅查询消息请求
 *
 */
public class EMPPReqCydalinMsg extends EMPPRequest {
	
	/**
	 * 16 octets
	 * length is fixed
	 */
	public static final int QUERY_ACCOUNT_LENGTH = 16;

	/**
	 * Separate from the inherited accountId returned by getAccountId; only this field goes into
	 * the body.
	 */
	private String  account ;

	public String getAccount() {
		return account;
	}
	
	/**
	 * The argument is stored in account, not in the inherited accountId.
	 */
	public void setAccount(String accountId) {
		this.account = accountId;
	}

	public EMPPReqCydalinMsg() {
		super(EMPPData.EMPP_INTRINTSEARCHMSG);
	}

	public void setBody(ByteBuffer buf) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
			WrongLengthOfStringException, EMPPObjectException {
		setAccount(buf.removeCString(QUERY_ACCOUNT_LENGTH));
	}

	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer buf = new ByteBuffer();
		// Checked before anything is appended, so a request whose account was never set or parsed
		// cannot be serialized.
		if (account == null) {
			throw new ValueNotSetException();
        }
		buf.appendCString(account, QUERY_ACCOUNT_LENGTH);
		return buf;
	}

	/**
	 * The reply to this request is EMPPCydalinMsgResp.
	 */
	protected EMPPResponse createResponse() {
		return new EMPPCydalinMsgResp();
	}

	public String debugString() {
		String dbgs = "(: ";
		dbgs += super.debugString();
		dbgs += ")";
		return dbgs;
	}
}
