/*
 * Represents a terminate request that carries no body: setBody reads nothing and getBody returns
 * null. createResponse pairs it with EMPPTerminateResp. debugString puts the account id in front
 * of the superclass description.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPTerminate extends EMPPRequest
{
    static final long serialVersionUID = 1L;
    /**
     * 构造函数
     */
    public EMPPTerminate() {
        super(EMPPData.EMPP_TERMINATE);
    }

    public void setBody(ByteBuffer buffer)
        throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
            EMPPObjectException
    {
    }

    public ByteBuffer getBody()
    {
        // Returns null rather than an empty buffer because the message has no body fields.
        return null;
    }

    protected EMPPResponse createResponse() {
        return new EMPPTerminateResp();
    }

    /**
     * @return String
     */
    public String debugString() {
        String dbgs = "AccountId:";
        dbgs += this.getAccountId();
        // There is no separator here, so the account id runs straight into the class label in the
        // output.
        dbgs += "EMPPTerminate(: ";
        dbgs += super.debugString();
        dbgs += ")";
        return dbgs;
    }

    /**
     * @return String
     */
    public String toString() {
        return debugString();
    }

}
