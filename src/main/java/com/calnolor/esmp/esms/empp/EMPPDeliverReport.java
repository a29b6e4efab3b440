package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.math.BigInteger;

/**
 * 上行report cmppdeliver.
 */
public class EMPPDeliverReport extends EMPPParser
{
    /**
     * serial version uid.
     */
    static final long serialVersionUID = 1L;
    
    /**
     * 重发次数.
     */
    public int cycleCount = 0;
    
    /**
     * report是否数据库中找到.
     */
    private boolean isFindFromDB = false;
    
    /**
     * EMPP Message Id.
     */
    public byte[] emppMsgId;

    /**
     * Message Id.
     */
    private byte[] msgId = new byte[EMPPSubmitSM.EMPP_MSGID_SIZE];

    /**
     * Message status.
     */
    private String stat = "DELIVRD";

    /**
     * Message submit time.
     */
    private String subTime = "";

    /**
     * Message done time.
     */
    private String doneTime = "";

    /**
     * Message Destination Terminal ID.
     */
    private String dstAddr = "";
    
    /**
     * Sequence Id.
     */
    private int seqId = 0;

    /**
     * Get Sequence Id.
     * 
     * @return Sequence Id.
     */
    public int getSeqId()
    {
        return seqId;
    }

    /**
     * Set Sequence Id.
     * 
     * @param seqId
     *            Set Sequence Id.
     */
    public void setSeqId(final int seqId)
    {
        this.seqId = seqId;
    }

    /**
     * Parse ByteBuffer.
     * @param buffer buffer
     * @throws EMPPObjectException empp exception
     * @throws NotEnoughDataInByteBufferException Not enough data in ByteBuffer
     * @throws TerminatingZeroNotFoundException Terminating zero not found
     */
    public void setData(final ByteBuffer buffer) throws EMPPObjectException,
            NotEnoughDataInByteBufferException,
            TerminatingZeroNotFoundException
    {
        // Fields are read in exactly the order and widths getData writes them. The message id
        // takes EMPP_MSGID_SIZE (10) bytes, which matches the 10-byte msgId array.
        setMsgId(buffer.removeBytes(EMPPSubmitSM.EMPP_MSGID_SIZE).getBuffer());

        // The layout after the id is: stat in 7 bytes, subTime in 10, doneTime in 10, dstAddr in
        // 32, then a 4-byte seqId.
        setStat(buffer.removeCString(EMPP_STAT_SIZE));
        setSubTime(buffer.removeCString(EMPP_TIME_SIZE));
        setDoneTime(buffer.removeCString(EMPP_TIME_SIZE));
        setDstAddr(buffer.removeCString(EMPPData.EMPP_TERMINALID_SIZE));
        setSeqId(buffer.removeInt());
    }

    /**
     * Generate ByteBuffer.
     * 
     * @return ByteBuffer
     */
    public ByteBuffer getData()
    {
        ByteBuffer buffer = new ByteBuffer();

        // The id is written with a fixed width of 10, so the layout stays aligned with setData and
        // with EMPPDeliverResp.
        buffer.appendBytes(msgId, EMPPSubmitSM.EMPP_MSGID_SIZE);

        buffer.appendCString(stat, EMPP_STAT_SIZE);
        buffer.appendCString(subTime, EMPP_TIME_SIZE);
        buffer.appendCString(doneTime, EMPP_TIME_SIZE);
        buffer.appendCString(dstAddr, EMPPData.EMPP_TERMINALID_SIZE);
        buffer.appendInt(getSeqId());
        return buffer;
    }

    /**
     * Get short message done time.
     * 
     * @return short message done time.
     */
    public String getDoneTime()
    {
        return doneTime;
    }

    /**
     * Set short message done time.
     * 
     * @param doneTime
     *            short message done time.
     */
    public void setDoneTime(final String doneTime)
    {
        this.doneTime = doneTime;
    }

    /**
     * Get destination terminal msisdn.
     * 
     * @return terminal msisdn
     */
    public String getDstAddr()
    {
        return dstAddr;
    }

    /**
     * Set destination terminal msisdn.
     * 
     * @param dstAddr
     *            terminal msisdn
     */
    public void setDstAddr(final String dstAddr)
    {
        this.dstAddr = dstAddr;
    }

    /**
     * Get Message Id.
     * 
     * @return Message Id.
     */
    public byte[] getMsgId()
    {
        return msgId;
    }

    /**
     * Set Message Id.
     * 
     * @param msgId
     *            Set Message Id.
     */
    public void setMsgId(final byte[] msgId)
    {
        // Copies into the existing 10-byte array. Input longer than 10 bytes makes arraycopy
        // throw. Shorter input overwrites only its prefix, and the remaining earlier bytes stay.
        System.arraycopy(msgId, 0, this.msgId, 0, msgId.length);
    }

    /**
     * Get message status.
     * 
     * @return message status
     */
    public String getStat()
    {
        return stat;
    }

    /**
     * Set message status.
     * 
     * @param stat
     *            message status
     */
    public void setStat(final String stat)
    {
        this.stat = stat;
    }

    /**
     * Get message submit time.
     * 
     * @return message submit time
     */
    public String getSubTime()
    {
        return subTime;
    }

    /**
     * Set message submit time.
     * 
     * @param subTime
     *            message submit time
     */
    public void setSubTime(final String subTime)
    {
        this.subTime = subTime;
    }

    /**
     * print debug string.
     * 
     * @return Debug String
     */
    public String toString()
    {
        String dbgs = "(EMPPDeliverReport: ";
        dbgs += super.debugString();
        dbgs += " MsgId:";
        // Only the first 8 of the 10 id bytes are printed, read as a signed big-endian number. For
        // example, bytes 00 00 00 00 00 00 01 00 print as 256. A leading byte of 0x80 or above
        // prints as negative.
        dbgs += (new BigInteger(fiterBinaryZero(getMsgId()))).toString();
        dbgs += " DstTermId:";
        dbgs += getDstAddr();
        dbgs += " stat:";
        dbgs += getStat();
        dbgs += " seqId:";
        dbgs += getSeqId();
        dbgs += ")";
        return dbgs;
    }

    /**
     * Keep at most the first 8 bytes.
     */
    private static byte[] fiterBinaryZero(byte[] bytes)
    {

        // Arrays of 8 bytes or fewer come back as the same array, not a copy. An empty array would
        // make the BigInteger constructor throw.
        if(bytes.length <= 8)
        {
        	return bytes;
        }
        byte[] returnBytes = new byte[8];
        for(int i = 0; i < 8; i++)
        {
            returnBytes[i] = bytes[i];
        }
        
        return returnBytes;
    }
    
    /**
     * Each status text is compared by value against stat, which defaults to the 7-character
     * "DELIVRD".
     */
    public static final String ShortMessageDelivered = "DELIVRD";
    
    public static final String ShortMessageExpired = "EXPIRED";
    
    public static final String ShortMessageDeleted = "DELETED";
    
    public static final String ShortMessageUndeliv = "UNDELIV";
    
    public static final String ShortMessageUnknow = "UNKNOWN";
    
    public static final String ShortMessageRejected = "REJECTD";

	/**
	 * @return the isFindFromDB
	 */
	public boolean isFindFromDB() {
		return isFindFromDB;
	}

	/**
	 * @param isFindFromDB the isFindFromDB to set
	 */
	public void setFindFromDB(boolean isFindFromDB) {
		this.isFindFromDB = isFindFromDB;
	}
	
	/**
     * Message Time Size.
     */
    public static final int EMPP_TIME_SIZE = 10;

    /**
     * Message stat Size.
     */
    public static final int EMPP_STAT_SIZE = 7;
}
