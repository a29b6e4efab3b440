/*
 * Encodes and decodes a response body whose payload is a status text held in msgState. With any
 * result other than RESULT_OK, only the result int is read or written. Otherwise setBody reads the
 * charset name in a 16-byte field, a byte count and that many bytes, and builds msgState with that
 * charset. getBody writes the same sequence and recomputes nLength from the encoded bytes.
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
 * Same layout as EMPPCydalinMsgResp, carrying msgState as the text. Only a negative length is
 * rejected.
 */
public class EMPPCydalinMsgStateResp extends EMPPResponse {
	
	/**
	 * Result code.
	 */
	private int result;
	public static final int RESULT_ACCOUNT_ERROR = 1;
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 2;
	
	
	
	private String msgState = null;
	private final static int CHARSET_LENGTH = 16;
	/**
	 * Used by getBody when no charset has been read or set. setBody overwrites it with the name
	 * from the buffer whenever the result is OK.
	 */
	private String charset = "UTF-8";
	private int nLength;
	
	
	public int getResult() {
		return result;
	}
	
	public void setResult(int value) {
		this.result =  value;
	}
	
	public boolean isResponse()
	{
		// 如果设置结果，则为返回命令
		return true;
	}
	
	

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getNLength() {
		return nLength;
	}
	
	public String getMsgState() {
		return msgState;
	}
	public void setMsgState(String msgState) {
		this.msgState = msgState;
	}
	public void setBody(final ByteBuffer buffer)
	         throws NotEnoughDataInByteBufferException,
	         TerminatingZeroNotFoundException,
	         WrongLengthOfStringException, EMPPObjectException {
		
		result = buffer.removeInt();
		// A non-OK result ends the body, leaving charset, nLength and msgState unchanged from
		// before the call.
		if( result != RESULT_OK ) return;
		
		charset = buffer.removeCString(CHARSET_LENGTH);
		nLength  = buffer.removeInt();
		// A count of 0 passes this check and yields an empty msgState.
		if( nLength < 0 ) throw new EMPPObjectException();
		byte[] bytes = buffer.removeBytes(nLength).getBuffer();
		try {
			msgState = new String(bytes,charset );
		} catch (UnsupportedEncodingException e) {
		    // An unsupported charset name read from the buffer is reported as EMPPObjectException
		    // carrying the encoding error's message.
		    throw  new EMPPObjectException(e.getMessage());
		}
	}
	
	public ByteBuffer getBody() throws ValueNotSetException
	{
		ByteBuffer buffer = new ByteBuffer();
		buffer.appendInt(result);
		if( result != RESULT_OK ) return buffer;
		
		// Uses a fixed 16-byte field, so setBody can read the name back with the same width.
		buffer.appendCString(charset,CHARSET_LENGTH);
		// With RESULT_OK, a missing msgState raises ValueNotSetException instead of sending a body
		// without text.
		if( msgState ==null ) throw new ValueNotSetException();
		byte[] bytes = null;
		try
		{
			bytes = msgState.getBytes(charset);
		}catch(UnsupportedEncodingException ex)
		{
			// An unsupported name in the charset field is also reported as ValueNotSetException.
			throw new ValueNotSetException();
		}
			
			// It holds the encoded byte count, which can exceed the character count in multibyte
			// charsets.
			nLength = bytes.length;
		
		    // The byte count comes before the bytes, so setBody knows how many to remove.
		    buffer.appendInt(nLength);
		    
		    buffer.appendBytes(bytes);
		
		return buffer;
	}
	
	public String debugString()
	{
		String dbgs = "Deliver Resp(: ";
		dbgs += super.debugString();
		dbgs += ")";
		return dbgs;
	}
	
	public EMPPCydalinMsgStateResp()
	{
		super(EMPPData.EMPP_INTRINTMSGSTATE_RESP);
	}

}
