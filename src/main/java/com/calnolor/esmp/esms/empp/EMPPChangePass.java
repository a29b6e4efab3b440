/*
 * Carries a password change request whose body is the old password then the new one, each in a
 * fixed field of PASSWORD_SIZE. setBody reads the fields in the same order getBody writes them, so
 * swapping the order on only one side would exchange the two passwords. createResponse pairs the
 * request with an EMPPChangePassResp, which reuses PASSWORD_SIZE for its own password field.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPChangePass extends EMPPRequest {
	static final long serialVersionUID = 1L;

	public EMPPChangePass() {
		super(EMPPData.EMPP_CHANGEPASS);
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	@Override
	protected EMPPResponse createResponse() {
		return new EMPPChangePassResp();
	}

	@Override
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer data = new ByteBuffer();

		data.appendCString(getOldPassword(), PASSWORD_SIZE);
		data.appendCString(getNewPassword(), PASSWORD_SIZE);

		return data;
	}

	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, WrongLengthOfStringException, EMPPObjectException {
		setOldPassword(data.removeCString(PASSWORD_SIZE));
		setNewPassword(data.removeCString(PASSWORD_SIZE));
	}

	/**
	 * Shared with EMPPChangePassResp, so changing it alters the layout of both messages.
	 */
	public static final int PASSWORD_SIZE = 16;

	private String oldPassword;
	private String newPassword;
}
