/*
 * Encodes and decodes a response body that carries a result code and, only when that code is
 * RESULT_OK, a text reply in a named charset. setBody reads an int result, a 16-byte charset name,
 * an int byte count and that many bytes, then decodes the bytes into replayMsg with that charset.
 * getBody writes the same fields in the same order, encoding replayMsg with the current charset. A
 * non-OK result ends the body right after the result int in both directions.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class EMPPCydalinMsgResp extends EMPPResponse {
	
	/**
	 * Result code.
	 */
	private int result;
	public static final int RESULT_ACCOUNT_ERROR = 1;
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 2;
	
	
	private List replayList = null;
	private String replayMsg = null;
	private final static int CHARSET_LENGTH = 16;
	/**
	 * Defaults to UTF-8 until setBody reads a name from the buffer or setCharset replaces it.
	 * getBody both writes this name and encodes the text with it, so a reader can decode using the
	 * same name.
	 */
	private String charset = "UTF-8";
	/**
	 * Byte length of the encoded text, not its character count. setBody sets it from the buffer
	 * and getBody sets it from the encoded array.
	 */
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
	
	public String getReplayMsg() {
		return replayMsg;
	}
	public void setReplayMsg(String replayMsg) {
		this.replayMsg = replayMsg;
	}
	public List getReplays() {
		return replayList;
	}
	
	public void setReplays(List replayList) {
		this.replayList = replayList;
	}
	public void setBody(final ByteBuffer buffer)
	         throws NotEnoughDataInByteBufferException,
	         TerminatingZeroNotFoundException,
	         WrongLengthOfStringException, EMPPObjectException {
		
		result = buffer.removeInt();
		// Any non-zero result, such as RESULT_ACCOUNT_ERROR or RESULT_ERROR, means no further
		// fields follow, so charset, nLength and replayMsg keep their earlier values.
		if( result != RESULT_OK ) return;
		
		charset = buffer.removeCString(CHARSET_LENGTH);
		nLength  = buffer.removeInt();
		// The count is checked before any bytes are removed, so a value such as 0 or 5000 fails
		// with EMPPObjectException instead of reading that many bytes.
		checkEmppObject();
		byte[] bytes = buffer.removeBytes(nLength).getBuffer();
		try {
			replayMsg = new String(bytes,charset );
		} catch (UnsupportedEncodingException e) {
		    // An unknown charset name from the buffer is reported as EMPPObjectException carrying
		    // the encoding error's message.
		    throw  new EMPPObjectException(e.getMessage());
		}
	}
	
	private void checkEmppObject() throws EMPPObjectException
	{ 
		// Accepts counts from 1 to 4096 inclusive, so an empty reply is refused on decode.
		if( 1 <= nLength && nLength <= 4096 ) return;
		throw new EMPPObjectException();
	}
	
	public ByteBuffer getBody() throws ValueNotSetException
	{
		ByteBuffer buffer = new ByteBuffer();
		buffer.appendInt(result);
		if( result != RESULT_OK ) return buffer;
		
		// The name goes into a fixed 16-byte field, the same width setBody reads.
		buffer.appendCString(charset,CHARSET_LENGTH);
		// With RESULT_OK, a missing reply raises ValueNotSetException rather than producing a body
		// with no text.
		if( replayMsg ==null ) throw new ValueNotSetException();
		byte[] bytes = null;
		try
		{
			bytes = replayMsg.getBytes(charset);
		}catch(UnsupportedEncodingException ex)
		{
			throw new ValueNotSetException();
		}
			
			// For example, "héllo" in UTF-8 encodes to 6 bytes, so 6 is written although the
			// string has 5 characters.
			nLength = bytes.length;
		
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
	
	public EMPPCydalinMsgResp()
	{
		super(EMPPData.EMPP_INTRINTSEARCHMSG_RESP);
	}

}
