/*
 * Extends the submit request with a check code, sent under the EMPP_SUBMIT2 command id as one
 * trailing C-string field of width CHECK_CODE_LENGTH after the full parent body.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * 说明：带鉴权码的EMPP提交短信消息体
 */
public class EMPPSubmitSM2 extends EMPPSubmitSM
{
	static final long	serialVersionUID	= 1L;

	private String		checkCode;                                                 // 鉴权

	public static int	CHECK_CODE_LENGTH	= 16;

	public EMPPSubmitSM2()
	{
		super();
		// The parent constructor sets the plain submit id, so this call must come after super() to
		// replace it.
		setCommandId(EMPPData.EMPP_SUBMIT2);
	}

	public ByteBuffer getBody()
	{
		ByteBuffer buffer = super.getBody();
		buffer.appendCString(checkCode, CHECK_CODE_LENGTH);
		return buffer;
	}

	/**
	 * 设置 协议体
	 * 
	 * @param buffer
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws EMPPObjectException
	 */
	public void setBody(final ByteBuffer buffer)
		throws NotEnoughDataInByteBufferException,
			TerminatingZeroNotFoundException, EMPPObjectException
	{
		super.setBody(buffer);
		// The check code is the last field on the wire, so it is read only after the parent has
		// parsed and validated its whole body.
		checkCode = buffer.removeCString(CHECK_CODE_LENGTH);
	}

	/**
	 * 返回 鉴权
	 * 
	 * @return 鉴权
	 */
	public String getCheckCode()
	{
		return checkCode;
	}

	/**
	 * 设置 鉴权
	 * 
	 * @param checkCode
	 */
	public void setCheckCode(final String checkCode)
	{
		this.checkCode = checkCode;
	}

}
