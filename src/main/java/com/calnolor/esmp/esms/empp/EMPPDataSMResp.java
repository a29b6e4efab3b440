package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * EMPP DataSMResp Class
 */
public class EMPPDataSMResp extends EMPPResponse {
    private int result = 0;// Whether it isn't wrong sign 0 indicate success ,other fail
    private String msgId = "";//Short message ID

    /**
     * Default Constructor
     */
    public EMPPDataSMResp() {
        super(EMPPData.EMPP_DATASM_RESP);
    }

    /**
     * @return Returns the msgId.
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * @param msgId
     *            The msgId to set.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * @return Returns the result.
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result
     *            The result to set.
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * The body is a 4-byte result followed by a 65-byte message id string. getBody writes the same
     * widths in the same order, so both must change together.
     */
    public void setBody(ByteBuffer bb) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
            WrongLengthOfStringException {
        setResult(bb.removeInt());
        setMsgId(bb.removeCString(65));
    }

    public ByteBuffer getBody() {
        ByteBuffer bb = new ByteBuffer();
        bb.appendInt(getResult());
        bb.appendCString(getMsgId(), 65);
        return bb;
    }

    /**
     * The account id comes from the superclass and is printed without a label, between the header
     * and the message id.
     */
    public String toString() {

        String dbgs = "(EMPPDataSMResp: ";
        dbgs += super.debugString();
        dbgs += getAccountId();
        dbgs += " ";
        dbgs += getMsgId();
        dbgs += " ";
        dbgs += getResult();
        dbgs += ")";
        return dbgs;

    }

}
