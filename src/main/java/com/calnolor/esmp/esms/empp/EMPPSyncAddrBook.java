/*
 * Requests an address-book sync and carries a single byte that selects the book type, such as
 * COMMON_ADDRESS_BOOK or PERSONAL_ADDRESS_BOOK. getBody writes that byte and setBody reads it
 * back, and createResponse pairs the request with EMPPSyncAddrBookResp.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPSyncAddrBook extends EMPPRequest
{
    static final long serialVersionUID = 1L;
    public static final byte COMMON_ADDRESS_BOOK = 0;
    public static final byte PERSONAL_ADDRESS_BOOK = 1;
       
    /**
     * Defaults to 0, which equals COMMON_ADDRESS_BOOK, when it is never set.
     */
    private byte addrBookType;

    /**
     * 构造函数
     */
    public EMPPSyncAddrBook() {
        super(EMPPData.EMPP_SYNCADDRBOOK);
    }

    protected EMPPResponse createResponse() {
        return new EMPPSyncAddrBookResp();
    }
    
    public byte getAddrBookType()
    {
        return addrBookType;
    }
    public void setAddrBookType(byte addrBookType)
    {
        this.addrBookType = addrBookType;
    }
    public ByteBuffer getBody()
    throws ValueNotSetException
{
ByteBuffer buffer = new ByteBuffer();
   
    // This one byte is the whole body, so setBody reads exactly one byte back.
    buffer.appendByte(getAddrBookType());
    
return buffer;
}
public void setBody(ByteBuffer buffer)
    throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
        WrongLengthOfStringException, EMPPObjectException
{
    setAddrBookType(buffer.removeByte());
}
/**
 * @return String
 */
public String debugString() {
    StringBuffer sb = new StringBuffer();
    // Prints only the type, without the superclass description that the other messages' debug
    // strings include.
    sb.append("addrBookType=").append(this.getAddrBookType());
    return sb.toString();
}

/**
 * @return String
 */
public String toString() {
    return debugString();
}
}
