/*
 * Encodes and decodes the body of an answer request: a charset name in a fixed field of
 * CHARSET_LENGTH, a 4-byte byte count, then the answer text encoded in that charset. getBody and
 * setBody keep this field order in step, and both store the byte count in aLength, so getALength
 * reports the last encode or decode. createResponse pairs each request with an EMPPAnswerResp.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

public class EMPPAnswer extends EMPPRequest {
	static final long serialVersionUID = 1L;

	public static final int CHARSET_LENGTH = 16;

	public EMPPAnswer() {
		super(EMPPData.EMPP_ANSWER);
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getALength() {
		return aLength;
	}

	@Override
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer data = new ByteBuffer();

		// The charset goes first because setBody needs it to decode the answer bytes that follow
		// it.
		data.appendCString(charset, CHARSET_LENGTH);

		byte[] ansBytes = null;
		// Any failure here, such as an unsupported charset name or a null answer, is turned into
		// ValueNotSetException; for example charset "UTF-8" with answer "hi" gives aLength 2.
		try {
			ansBytes = answer.getBytes(charset);
		} catch (Exception e) {
			throw new ValueNotSetException();
		}
		aLength = ansBytes.length;
		data.appendInt(aLength);

		data.appendBytes(ansBytes);

		return data;
	}

	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, WrongLengthOfStringException, EMPPObjectException {
		charset = data.removeCString(CHARSET_LENGTH);
		aLength = data.removeInt();

		byte[] ansBytes = data.removeBytes(aLength).getBuffer();
		try {
			answer = new String(ansBytes, charset);
		} catch (UnsupportedEncodingException e) {
			throw new EMPPObjectException(e.getMessage());
		}

		// The length is checked only after the bytes are read and decoded, so a body whose length
		// is 0 or above 4096 is consumed and then rejected with EMPPObjectException.
		checkEmppObject();
	}

	private void checkEmppObject() throws EMPPObjectException {
		if (aLength < 1 || aLength > 4096)
			throw new EMPPObjectException();
	}

	@Override
	protected EMPPResponse createResponse() {
		return new EMPPAnswerResp();
	}

	// private fields
	private String charset = "UTF-8";
	private int aLength;
	private String answer;
}
