/*
 * Reports that a command was not authorized, carrying that command's id as its only body field.
 * getBody writes it as one int, and setBody reads one int back into the same field. isResponse
 * reports true, and setResult ignores its argument.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPUnAuthorization extends EMPPResponse
{
    static final long serialVersionUID = 1L;
    
    /**
     * Stays zero until setUnAuthCommandId or setBody assigns it.
     */
    private int unAuthCmdId;
    
    /**
     * 构造函数
     */
    public EMPPUnAuthorization() {
        super(EMPPData.EMPP_UNAUTHORIZATION);
    }
    public boolean isResponse() {
        return true;
    }

    public int getUnAuthCommandId()
    {
        return unAuthCmdId;
    }

    public void setUnAuthCommandId(int cmdId)
    {
        unAuthCmdId = cmdId;
    }
    
    public ByteBuffer getBody()
    throws ValueNotSetException
{
    ByteBuffer buffer = new ByteBuffer();
    buffer.appendInt(unAuthCmdId);
    
    return buffer;
}
public void setBody(ByteBuffer buffer)
    throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
        WrongLengthOfStringException, EMPPObjectException
{
    // Consumes exactly one int, matching the single int that getBody writes.
    unAuthCmdId = buffer.removeInt();
}
    /**
     * This message has no result field, so the argument is dropped.
     */
    public void setResult(int result) 
    {
        
    }
}
