/*
 * Encodes and decodes the password change reply: a 4-byte result followed by a password field
 * sized by EMPPChangePass.PASSWORD_SIZE. Unlike EMPPAnswerResp, the password field is written and
 * read whatever the result value is.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPChangePassResp extends EMPPResponse {
	static final long serialVersionUID = 1L;

	public static final int RESULT_OK = 0;
	public static final int RESULT_VALIDATE_ERROR = 1;

	public EMPPChangePassResp() {
		super(EMPPData.EMPP_CHANGEPASS_RESP);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The result hook declared for responses; here it stores the code that getBody writes first.
	 */
	@Override
	public void setResult(int aResult) {
		result = aResult;
	}

	public int getResult() {
		return result;
	}

	@Override
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer data = new ByteBuffer();

		data.appendInt(getResult());
		// Written even when the result is RESULT_VALIDATE_ERROR, so the reading side always
		// expects both fields.
		data.appendCString(password, EMPPChangePass.PASSWORD_SIZE);

		return data;
	}

	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, WrongLengthOfStringException, EMPPObjectException {
		setResult(data.removeInt());
		setPassword(data.removeCString(EMPPChangePass.PASSWORD_SIZE));
	}

	private int result;
	private String password;
}
