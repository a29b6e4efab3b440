/*
 * Answers a terminate request with a header-only message. It has no body and ignores any result
 * set on it, and its debug string just wraps the superclass description in parentheses.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPTerminateResp extends EMPPResponse
{
    static final long serialVersionUID = 1L;

    /**
     * Discards the value, so no result is ever stored or encoded.
     */
    public void setResult(int result) {
        // the terminate response keeps no result
    }

    /**
     * Leaves the buffer untouched because this response carries no body.
     */
    public void setBody(ByteBuffer buffer)
            throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, 
            WrongLengthOfStringException
    {
    }

    public ByteBuffer getBody()
    {
        // Returns null in place of a buffer, the same as EMPPTerminate.
        return null;
    }
    /**
     * @return String
     */
    public String debugString() {
        String dbgs = "(: ";
        dbgs += super.debugString(); 
        dbgs += ")";
        return dbgs;
    }

    /**
     * 构造函数
     */
    public EMPPTerminateResp() {
        super(EMPPData.EMPP_TERMINATE_RESP);
    }

}
