/*
 * Holds the gateway's reply to a notice request and converts it to and from body bytes. setBody
 * parses a received body and getBody builds one to send, both following the layout in the class
 * comment. Each branches on the result before touching charset or notice. The charset field names
 * the encoding of the notice bytes in both directions, so it must be a name Java's String encoding
 * lookup accepts.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

/**
 * The reply to EMPPReqNotice. Body is a 4-byte result. Only when the result is RESULT_OK does it
 * continue with a charset name in a 16-byte C-string field, a 4-byte length, then that many bytes
 * of the notice in that charset.
 */
public class EMPPReqNoticeResp extends EMPPResponse {
	static final long serialVersionUID = 1L;

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	/**
	 * The charset name is written cut or zero-padded to exactly 16 bytes, and read back up to its
	 * first zero byte.
	 */
	private final static int CHARSET_LENGTH = 16;

	private int result;
	/**
	 * getBody uses this when no charset was set; setBody overwrites it only for an OK result.
	 */
	private String charset = "UTF-8";
	private String notice = null;

	public EMPPReqNoticeResp() {
		super(EMPPData.EMPP_REQNOTICE_RESP);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int value) {
		this.result = value;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setBody(final ByteBuffer buffer)
			throws NotEnoughDataInByteBufferException,
			TerminatingZeroNotFoundException,
			WrongLengthOfStringException, EMPPObjectException {
		result = buffer.removeInt();
		// Any non-OK result ends the body here, leaving charset and notice as they were.
		if (result != RESULT_OK) return;

		charset = buffer.removeCString(CHARSET_LENGTH);
		int length = buffer.removeInt();
		// A length larger than the bytes left, or a negative one, makes removeBytes throw
		// NotEnoughDataInByteBufferException.
		byte[] bytes = buffer.removeBytes(length).getBuffer();
		try {
			notice = new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			// A charset name from the wire that Java does not know is reported as an
			// EMPPObjectException.
			throw new EMPPObjectException(e.getMessage());
		}
	}

	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer buffer = new ByteBuffer();
		buffer.appendInt(result);
		if (result != RESULT_OK) return buffer;

		// An OK reply must carry a notice; this throws after the result was appended but before
		// the charset is written.
		if (notice == null) throw new ValueNotSetException();
		byte[] bytes = null;
		try {
			bytes = notice.getBytes(charset);
		} catch (UnsupportedEncodingException ex) {
			throw new ValueNotSetException();
		}
		// For "UTF-8" this writes its 5 bytes and then 11 zero bytes.
		buffer.appendCString(charset, CHARSET_LENGTH);
		// The length counts encoded bytes, not characters: four CJK characters in UTF-8 take 12
		// bytes.
		buffer.appendInt(bytes.length);
		buffer.appendBytes(bytes);
		return buffer;
	}

	public String debugString() {
		String dbgs = "ReqNotice Resp(: ";
		dbgs += super.debugString();
		dbgs += " result:" + result + " notice:" + notice;
		dbgs += ")";
		return dbgs;
	}
}
