package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

/**
 * The text of a SubmitSM or Deliver. Text is encoded by the message format when its bytes are
 * asked for, since callers set the format after the text: 0 ASCII, 8 UCS-2, 15 GB. Raw bytes (a
 * long-message part with its header, or received data) are kept as they are.
 */
public class EMPPShortMsg implements Cloneable {

	private final int maxLength;

	private String message = null;

	private byte[] data = new byte[0];

	private byte msgFmt = 0;

	public EMPPShortMsg(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * @throws WrongLengthOfStringException when the text is longer than the maximum length
	 */
	public void setMessage(String message) throws WrongLengthOfStringException {
		if (message.length() > maxLength) {
			throw new WrongLengthOfStringException("message of " + message.length()
					+ " characters is longer than " + maxLength);
		}
		this.message = message;
	}

	/**
	 * Sets the raw bytes of the message.
	 */
	public void setMessage(byte[] bytes) {
		message = null;
		data = bytes;
	}

	public void setMsgFmt(byte msgFmt) {
		this.msgFmt = msgFmt;
	}

	/**
	 * Takes received bytes, decoded by getMessage.
	 */
	public void setData(ByteBuffer buffer) {
		setMessage(buffer.getBuffer());
	}

	/**
	 * @return the bytes of the message in its format
	 */
	public ByteBuffer getData() {
		if (message == null) {
			return new ByteBuffer(data);
		}
		try {
			return new ByteBuffer(message.getBytes(charset()));
		} catch (UnsupportedEncodingException e) {
			return new ByteBuffer(message.getBytes());
		}
	}

	public int getLength() {
		return getData().length();
	}

	/**
	 * @return the text, decoded by the format when the message holds bytes
	 */
	public String getMessage() {
		if (message != null) {
			return message;
		}
		try {
			return new String(data, charset());
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	private String charset() {
		switch (msgFmt) {
		case EMPPSubmitSM.EMPP_MSGFMT_UCS2:
			return "UTF-16BE";
		case EMPPSubmitSM.EMPP_MSGFMT_GB:
			return EMPPData.GB_CODING;
		default:
			return EMPPData.ENC_ASCII;
		}
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
