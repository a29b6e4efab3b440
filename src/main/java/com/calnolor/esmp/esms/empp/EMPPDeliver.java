package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.math.BigInteger;

/**
 * Used by the Message Service to mandate the delivery of a message to an
 * end-client. All end-client applications must respond to the message via a
 * DeliverResp.
 */
public class EMPPDeliver extends EMPPRequest {
    // attributes
    static final long serialVersionUID = 0x01L;

    /**
     * The array is always exactly 10 bytes; setMsgId copies into it instead of replacing it.
     */
    private byte[] msgId = new byte[EMPPSubmitSM.EMPP_MSGID_SIZE]; // the message ID assigned to

    // previous MT message

    private String dstAddr = ""; // the user mobile station

    private String serviceId = ""; // the identification number of the

    // VAC service

    private byte tpPid = 0; // the protocol ID of the mobile station

    private byte tpUdhi = 0; // the flag indicating if the message header

    // contains message header information

    private byte msgFmt = (byte) 0x0f; // the message format

    private String srcTermId = ""; // the source address (determined by

    // srcTermType)

    private byte srcTermType = (byte) 0x01; // the type of source number

    // code

    private byte register = 0x01; // a flag indicating if this is a normal

    // message or a delivery report

    private int msgLen = 0; // the length of message content

    private EMPPShortMsg shortMessage = null; // the short message content

    private EMPPDeliverReport deliverReport = null; // deliver report when

    // register ==1

    private String linkId = ""; // the portal information which the user

    // are browsing.

    public boolean fromDBMatchQueue = false;

    // Length constants
    public static final int EMPP_DESTID_SIZE = 21;

    // Constructor
    public EMPPDeliver() {
        super(EMPPData.EMPP_DELIVER);
    }

    /**
     * Gets the DsrAddr value.
     * 
     * @return the DsrAddr value as a string
     */
    public String getDstAddr() {
        return dstAddr;
    }

    /**
     * Sets the DsrAddr value.
     * 
     * @param dstAddr
     *            the DsrAddr value to set as a string
     */
    public void setDstAddr(String dstAddr) {
        this.dstAddr = dstAddr;
    }

    /**
     * Gets the LinkId value.
     * 
     * @return the LinkId value as a string
     */
    public String getLinkId() {
        return linkId;
    }

    /**
     * Sets the LinkId value.
     * 
     * @param linkId
     *            the LinkId value to set as a string
     */
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * Gets the MsgContent value.
     * 
     * @return the MsgContent value as an EMPPShortMsg
     */
    public EMPPShortMsg getMsgContent() {
        return shortMessage;
    }

    /**
     * Sets the MsgContent value.
     * 
     * @param msgContent
     *            the MsgContent value to set as an EMPPShortMsg
     */
    public void setMsgContent(EMPPShortMsg msgContent) {
        this.shortMessage = msgContent;

        // A null argument throws NullPointerException. The length is cut to its low 8 bits and
        // then read unsigned, so 200 stays 200 but 300 becomes 44.
        setMsgLen((byte) msgContent.getLength());
    }

    /**
     * Gets the MsgId value. The MsgId value has a size of 10 bytes.
     * 
     * @return the MsgId value as a byte array
     */
    public byte[] getMsgId() {
        return msgId;
    }

    /**
     * Sets the MsgId value.
     * 
     * @param msgId
     *            the MsgId value to set as a byte array
     */
    public void setMsgId(byte[] msgId) {
        // Copying into the existing 10-byte array means a longer array throws
        // IndexOutOfBoundsException. A shorter one overwrites only the leading bytes and leaves
        // the rest from before.
        System.arraycopy(msgId, 0, this.msgId, 0, msgId.length);
    }

    /**
     * Gets the ServiceId value.
     * 
     * @return the ServiceId value as a string
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Sets the ServiceId value.
     * 
     * @param serviceId
     *            the ServiceId value to set as a string
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Gets the SrcTermId value.
     * 
     * @return the SrcTermId value as a string
     */
    public String getSrcTermId() {
        return srcTermId;
    }

    /**
     * Sets the SrcTermId value.
     * 
     * @param srcTermId
     *            the SrcTermId value to set as a string
     */
    public void setSrcTermId(String srcTermId) {
        this.srcTermId = srcTermId;
    }

    /**
     * Wire order, which getBody must mirror: 10-byte msgId, 21-byte destination, 10-byte service
     * id, tpPid, tpUdhi, msgFmt, 32-byte source terminal id, source type, register, a one-byte
     * length, that many content bytes, then a 20-byte link id.
     */
    public void setBody(ByteBuffer bb) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
            EMPPObjectException {
        setMsgId(bb.removeBytes(EMPPSubmitSM.EMPP_MSGID_SIZE).getBuffer());
        setDstAddr(bb.removeCString(EMPP_DESTID_SIZE));
        setServiceId(bb.removeCString(EMPPSubmitSM.EMPP_SVRID_SIZE));
        setTpPid(bb.removeByte());
        setTpUdhi(bb.removeByte());
        setMsgFmt(bb.removeByte());
        setSrcTermId(bb.removeCString(EMPPData.EMPP_TERMINALID_SIZE));
        setSrcTermType(bb.removeByte());
        // Register and length must be read before the content, since register decides how the
        // content bytes are parsed and length decides how many there are.
        setRegister(bb.removeByte()); // Get it, so we're able to process
        // register
        setMsgLen(bb.removeByte());
        // Only 0 yields a short message; every other register value is parsed as a delivery
        // report.
        if (getRegister() == 0x00) {
            shortMessage = new EMPPShortMsg(getMsgLen());
            shortMessage.setData(bb.removeBuffer(getMsgLen()));
            shortMessage.setMsgFmt(getMsgFmt());
        } else {
            deliverReport = new EMPPDeliverReport();
            deliverReport.setData(bb.removeBuffer(getMsgLen()));
        }
        setLinkId(bb.removeCString(EMPPData.EMPP_LINKID_SIZE));
    }

    public ByteBuffer getBody() {
        ByteBuffer bb = new ByteBuffer();

        // A non-report delivery with no content gets an empty message with capacity 160, so there
        // is a buffer to write.
        if ((getRegister() != 0x01) && (shortMessage == null)) {
            // --- Shortmessage must be set up at this point for non-report
            // deliveries!
            shortMessage = new EMPPShortMsg(160);
            try {
                shortMessage.setMessage("");
            } catch (WrongLengthOfStringException e) {
            }
        }
        ByteBuffer msgBuf; // --- This holds either shortmeassage or
        // deliverReportData

        // --- If the register flag is set - take the deliver report as buffer,
        // otherwise the shortmessage
        if (getRegister() == 0x01) {
            // Only register 0x01 selects the report here, while setBody treats any nonzero value
            // as a report. With 0x01 a deliverReport must already be set.
            msgBuf = deliverReport.getData();
        } else {
            msgBuf = shortMessage.getData();
        }

        // Fields go out in the same order and widths that setBody reads.
        bb.appendBytes(msgId, EMPPSubmitSM.EMPP_MSGID_SIZE);
        bb.appendCString(dstAddr, EMPP_DESTID_SIZE);
        bb.appendCString(serviceId, EMPPSubmitSM.EMPP_SVRID_SIZE);
        bb.appendByte(tpPid);
        bb.appendByte(tpUdhi);
        bb.appendByte(msgFmt);
        bb.appendCString(srcTermId, EMPPData.EMPP_TERMINALID_SIZE);
        bb.appendByte(srcTermType);
        bb.appendByte(register);
        // The length byte keeps the low 8 bits of the buffer length and setBody reads it unsigned.
        // Up to 255 bytes round-trip, and 256 would be read as 0.
        bb.appendByte((byte) msgBuf.length());
        bb.appendBuffer(msgBuf);
        bb.appendCString(linkId, EMPPData.EMPP_LINKID_SIZE);
        return bb;
    }

    protected EMPPResponse createResponse() {
        return new EMPPDeliverResp();
    }

    public String debugString() {

        String dbgs = "AccountId:";
        // Any exception stops the appending, and the partial string is returned.
        try {
            dbgs += this.getAccountId();
            dbgs += "(EMPPDeliverMsg: ";
            dbgs += super.debugString();
            dbgs += " srcTermId:";
            dbgs += this.getSrcTermId();
            dbgs += " dstAddr:";
            dbgs += this.getDstAddr();
            dbgs += " sequenceNumber:";
            dbgs += this.getSequenceNumber();
            dbgs += " msgId:";
            // BigInteger reads the 10 bytes as a signed big-endian number, so a first byte of 0x80
            // or above prints negative.
            dbgs += new BigInteger(this.getMsgId()).toString();
            dbgs += " register:";
            dbgs += this.getRegister();
            dbgs += " msgContent:";
            if (this.getRegister() == 0x01) {
                dbgs += deliverReport;
            } else {
                EMPPShortMsg shortMsg = this.getMsgContent();
                if (shortMsg != null) {
                    dbgs += shortMsg.getMessage();
                }
            }
            dbgs += ")";
        } catch (Exception e) {

        }

        return dbgs;
    }

    public String toString() {
        return this.debugString();
    }

    /**
     * @return Returns the msgFmt.
     */
    public byte getMsgFmt() {
        return msgFmt;
    }

    /**
     * @param msgFmt
     *            The msgFmt to set.
     */
    public void setMsgFmt(byte msgFmt) {
        this.msgFmt = msgFmt;
    }

    /**
     * @return Returns the msgLen.
     */
    public int getMsgLen() {
        return msgLen;
    }

    /**
     * @param msgLen
     *            The msgLen to set, read as an unsigned byte.
     */
    private void setMsgLen(byte msgLen) {
        // The mask makes the byte unsigned, so 0xC8 (-56) becomes 200.
        this.msgLen = msgLen & 0xFF;
    }

    /**
     * @return Returns the register.
     */
    public byte getRegister() {
        return register;
    }

    /**
     * @param register
     *            The register to set.
     */
    public void setRegister(byte register) {
        this.register = register;
    }

    /**
     * @return Returns the srcTermType.
     */
    public byte getSrcTermType() {
        return srcTermType;
    }

    /**
     * @param srcTermType
     *            The srcTermType to set.
     */
    public void setSrcTermType(byte srcTermType) {
        this.srcTermType = srcTermType;
    }

    /**
     * @return Returns the tpPid.
     */
    public byte getTpPid() {
        return tpPid;
    }

    /**
     * @param tpPid
     *            The tpPid to set.
     */
    public void setTpPid(byte tpPid) {
        this.tpPid = tpPid;
    }

    /**
     * @return Returns the tpUdhi.
     */
    public byte getTpUdhi() {
        return tpUdhi;
    }

    /**
     * @param tpUdhi
     *            The tpUdhi to set.
     */
    public void setTpUdhi(byte tpUdhi) {
        this.tpUdhi = tpUdhi;
    }

    /**
     * @return Returns the deliverReport.
     */
    public EMPPDeliverReport getDeliverReport() {
        return deliverReport;
    }

    /**
     * @param deliverReport
     *            The deliverReport to set.
     */
    public void setDeliverReport(EMPPDeliverReport deliverReport) {
        this.deliverReport = deliverReport;
    }

    /**
     * The same object is equal. If either account id is null, the superclass decides; otherwise
     * sequence number, account id, command id and the transMsgId form of msgId must all match.
     */
    public boolean equals(Object obj) {

        if ((obj != null) && (obj instanceof EMPPDeliver)) {
            EMPPDeliver otherObj = (EMPPDeliver) obj;

            if (obj == this) {
                return true;
            }

            if ((super.getAccountId() == null) || (otherObj.getAccountId() == null)) {
                return super.equals(obj);
            }

            if ((super.getSequenceNumber() == otherObj.getSequenceNumber())
                    && super.getAccountId().equals(otherObj.getAccountId())
                    && (this.getCommandId() == otherObj.getCommandId())
                    && transMsgId(this.msgId).equals(transMsgId(otherObj.getMsgId()))) {
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * This hashes a string built from the same four fields equals compares, so objects that match
     * on them hash alike.
     */
    public int hashCode() {
        StringBuffer sb = new StringBuffer();

        sb.append("EMPPDeliver accountId=");
        sb.append(super.getAccountId());
        sb.append(" seqId=");
        sb.append(super.getSequenceNumber());
        sb.append("  commandId=");
        sb.append(this.getCommandId());
        sb.append("   msgId=");
        sb.append(transMsgId(this.msgId));

        return sb.toString().hashCode();
    }
}
