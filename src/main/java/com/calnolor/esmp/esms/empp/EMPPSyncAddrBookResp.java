/*
 * Carries the reply to an address-book sync: a result code, the book type, a charset name, and the
 * address-book text encoded in that charset. getBody lays these out as an int, a byte, a C-string
 * in a CHARSET_SIZE field, an int byte count and then the encoded bytes. setBody reads the same
 * sequence back and decodes the text with the charset name it has just read.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

public class EMPPSyncAddrBookResp extends EMPPResponse
{
    static final long serialVersionUID = 1L;
    public static final int RESULT_OK = 0;
    public static final int RESULT_WRONG_TYPE = 1;
    public static final int RESULT_OTHER_ERROR = 2;
    public static final int CHARSET_SIZE = 16;
    
    private int result;
    private byte addrBookType;
    
    public byte getAddrBookType()
    {
        return addrBookType;
    }
    public void setAddrBookType(byte addrBookType)
    {
        this.addrBookType = addrBookType;
    }
    /**
     * Defaults to gb2312 for outgoing bodies. setBody replaces it with the charset name found in
     * the received body.
     */
    private String charset = "gb2312";
    private String addrBook;
    
    public boolean isResponse() {
        return true;
    }
    
    /**
     * 构造函数
     */
    public EMPPSyncAddrBookResp() {
        super(EMPPData.EMPP_SYNCADDRBOOK_RESP);
    }
    public void setResult(int result)
    {
        this.result = result;
    }
    public int getResult()
    {
        return result;
    }
    public ByteBuffer getBody()
    throws ValueNotSetException
{
    ByteBuffer buffer = new ByteBuffer();
    buffer.appendInt(this.result);
    buffer.appendByte(addrBookType);
    buffer.appendCString(charset, CHARSET_SIZE);
    byte[] bytes = null;
    try {
        // addrBook must be non-null before getBody is called, and charset must name an encoding
        // the JVM supports, or a ValueNotSetException is thrown.
        bytes = addrBook.getBytes(charset);
    } catch (UnsupportedEncodingException e) {
        
        throw new ValueNotSetException();
    }
    // The length prefix counts encoded bytes, not characters. For example, two Chinese characters
    // encoded in gb2312 give a length of 4.
    buffer.appendInt(bytes.length);
    buffer.appendBytes(bytes);
return buffer;
}
public void setBody(ByteBuffer buffer)
    throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
        WrongLengthOfStringException, EMPPObjectException
{
    setResult(buffer.removeInt());
    addrBookType = buffer.removeByte();
    charset = buffer.removeCString(CHARSET_SIZE);
    int addrBookLength = buffer.removeInt();
    // The declared length decides how many bytes are taken. If fewer remain in the buffer,
    // NotEnoughDataInByteBufferException is raised.
    byte[] bytes = buffer.removeBytes(addrBookLength).getBuffer();
    try {
        // Decodes with the charset read from this same body, so the text follows the sender's
        // encoding. An unknown name becomes an EMPPObjectException.
        setAddrBook(new String(bytes, getCharset()));
    } catch (UnsupportedEncodingException e) {
       
        throw new EMPPObjectException(e.getMessage());
    }
}
public String getAddrBook()
{
    return addrBook;
}
public void setAddrBook(String addrBook)
{
    this.addrBook = addrBook;
}
public String getCharset()
{
    return charset;
}
public void setCharset(String charset)
{
    this.charset = charset;
}
}
