/*
 * Models the response to a submitted short message. It holds a fixed-size msgId and an int result,
 * where 0 means success and the constants below name the error codes. setBody reads the msgId and
 * then the result from a ByteBuffer, and getBody writes them back in that same order, so the two
 * must change together. destTermType defaults to mobile and lives only in the object, not in the
 * body. equals and hashCode both use the account id, sequence number, command id and the msgId as
 * rendered by transMsgId.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.math.BigInteger;

/**
 * SP 应答短消息的响应命令
 */
public class EMPPSubmitSMResp extends EMPPResponse
{
    static final long serialVersionUID = 1L;
    //消息目标手机
    private static final int DEST_TERMTYPE_MOBILE = 1;
    //彩铃
    private static final int DEST_TERMTYPE_LIKETONE = 2;
    /**
     * The constructor allocates this at EMPPSubmitSM.EMPP_MSGID_SIZE bytes, and setMsgId refills
     * it in place, so its length never changes after construction.
     */
    private byte[] msgId;
    //0：成功
    //非0：错误码
    private int result;
    //1:手机
    //2:彩铃
    private int destTermType ;
    
    public static final int EMPP_SEND_MSG_OK = 0;
    public byte[] emppMsgId;    
    public String[] dstIdArray;
    public static final int EMPP_SERVICEID_ERROR = 7;
    public static final int EMPP_SRCID_ERROR = 10;
    public static final int EMPP_DESTID_ERROR = 13;
    public static final int EMPP_DOUBLECHECK_ERROR = 14;
    public static final int EMPP_MULTISEND_LIMIT_ERROR = 15;
    public static final int EMPP_SIGNATURE_ERROR = 16;
    /**
         10000: 用户在白名单列表
         10001: 用户在黑名单列表
         10002: 消息内容匹配敏感词
         10003: 测试用户达到最大数量
         10004: 发送号码多次失败，该号码短信频率受限
         10005: 超过发送限制，频率受限
         10006: 一个或者多个号码通道发生故障
     */
    public static final int EMPP_WHITECODE_STATUS = 10000;
    public static final int EMPP_BLACKCODE_STATUS = 10001;
    public static final int EMPP_MATCH_KEYWORD = 10002;
    public static final int EMPP_TESTEPR_MAXCOUNT = 10003;
    public static final int EMPP_FREQ_LIMIT = 10004;
    public static final int EMPP_SERV_BUSY = 10005;
    public static final int EMPP_SEND_ERROR = 10006;
    /**
     * 10007: 禁止多人号码发送  DestTermIdCount大于1时
     */
    public static final int FORBID_MULTI_SEND = 10007;

    public int getDestTermType() {
        return destTermType;
    }

    public void setDestTermType(int destTermType) {
        this.destTermType = destTermType;
    }
    /**
     * Starts with result 0, which is EMPP_SEND_MSG_OK, and a zero-filled msgId of the protocol
     * size.
     */
    public EMPPSubmitSMResp()
    {
        super(EMPPData.EMPP_SUBMIT_RESP);
        this.msgId = new byte[EMPPSubmitSM.EMPP_MSGID_SIZE];
        this.result = 0;
        
        //手机
        this.destTermType = DEST_TERMTYPE_MOBILE;
        
    }
    /**
     * @return msgId
     */
    public byte[] getMsgId()
    {
        return this.msgId;
    }
    /**
     * @param msgId 要设置的 msgId
     */
    public void setMsgId(byte[] msgId)
    {
        // Copies into the existing array rather than keeping the caller's reference. An input
        // longer than EMPP_MSGID_SIZE makes arraycopy throw. A shorter one overwrites only its own
        // length and leaves the earlier trailing bytes in place.
        System.arraycopy(msgId, 0, this.msgId, 0, msgId.length);
    }
    /**
     * @return result
     */
    public int getResult()
    {
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof EMPPSubmitSMResp)) {
            return false;
        }
        
        EMPPSubmitSMResp otherObj = (EMPPSubmitSMResp) obj;
        if (obj == this) {
            return true;
        }
        
        // When either side has no account id, the comparison falls back to the superclass equals
        // instead of the field-by-field check below.
        if (super.getAccountId() == null || otherObj.getAccountId() == null) {
            return super.equals(obj);
        }
        
        if(super.getSequenceNumber() == otherObj.getSequenceNumber()
                && super.getAccountId().equals(otherObj.getAccountId())
                && this.getCommandId() == otherObj.getCommandId()
                && (this.transMsgId(this.msgId).equals(this.transMsgId(otherObj.getMsgId())))
                ) {
            return true;
        }
        
        return false;
    }

    public int hashCode()
    {
        // Hashes a string built from the same four values that equals compares when both account
        // ids are present, so such equal responses give equal hash codes.
        StringBuffer sb = new StringBuffer();
 
        sb.append("EMPPSubmitResp accountId=")
        .append(super.getAccountId())
        .append(" seqId=")
        .append(super.getSequenceNumber())
        .append("  commandId=")
        .append(this.getCommandId())
        .append("   msgId=")
        .append(this.transMsgId(msgId));
         
        return sb.toString().hashCode();
    }
    
    /**
     * @param result 要设置的 result
     */
    public void setResult(int result)
    {
        this.result = result;
    }

    public void setBody(ByteBuffer buffer)
            throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, 
            WrongLengthOfStringException
    {
        // Reads exactly EMPP_MSGID_SIZE bytes for the msgId before the int result. A buffer
        // shorter than that raises NotEnoughDataInByteBufferException.
        setMsgId(buffer.removeBytes(EMPPSubmitSM.EMPP_MSGID_SIZE).getBuffer());
        setResult(buffer.removeInt());
    }

    public ByteBuffer getBody()
    {
        ByteBuffer buffer = new ByteBuffer();
        // Writes the msgId at the fixed protocol size and then the result, which is the order
        // setBody expects.
        buffer.appendBytes(msgId, EMPPSubmitSM.EMPP_MSGID_SIZE);
        buffer.appendInt(result);
        return buffer;
    }

    /**
     * @return String
     */
    public String debugString() {
        String dbgs = "EMPPSubmitMsgResp(: ";
        dbgs += super.debugString();
        dbgs += "accountId:";
        dbgs += this.getAccountId();
        dbgs += " msgId:";
        // Treats the msgId as an unsigned big-endian number, so the bytes 0x01 0x00 print as 256
        // and a set high bit never makes the value negative.
        dbgs += new BigInteger(1, this.getMsgId()).toString();
        dbgs += " result:";
        dbgs += this.getResult();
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
