/*
 * Base of every EMPP message: it holds the header (command length, command id, sequence id)
 * lazily, the account and host strings and a parse-progress marker, while subclasses supply the
 * body through setBody and getBody. Incoming bytes go through createEMPP(ByteBuffer), which parses
 * the header, checks that enough bytes arrived, builds a fresh instance chosen by command id from
 * a static prototype list, and calls setData to fill the header and then the body. Outgoing
 * messages go through getData, which serializes the body first so the header can carry the right
 * command length. Sequence ids come from one counter shared by all instances and guarded by the
 * class lock.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.HeaderIncompleteException;
import com.calnolor.esmp.esms.empp.exception.InvalidEMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.MessageIncompleteException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.UnknownCommandIdException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * this is the root message object of the EMPP protocol
 * all other EMPP messages extend this class
 */
public abstract class EMPPObject extends EMPPParser {

    /**
     * Two messages are equal when sequence id, account id and command id all match; when either
     * side has no header or a null account id, the check falls back to the inherited equals.
     */
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof EMPPObject))
            return false;
        EMPPObject otherObj = (EMPPObject) obj;
        if (obj == this)
            return true;
        if (header == null || otherObj.header == null || accountId == null
                || otherObj.accountId == null)
            return super.equals(obj);
        if (header.getSeqId() == otherObj.header.getSeqId()
                && accountId.equals(otherObj.accountId)
                && getCommandId() == otherObj.getCommandId())
            return true;
        return false;
    }

    /**
     * Hashes the same three fields that equals compares, through a formatted string, so equal
     * messages get equal hashes; if this side's header or account id is null it uses the inherited
     * hash instead.
     */
    public int hashCode() {
        if (header == null || accountId == null)
            return super.hashCode();
        else {
            String hashCodeString = (new StringBuffer("EMPPObject accountId=")
                    .append(accountId).append(" seqId=")
                    .append(header.getSeqId()).append("  commandId=")
                    .append(getCommandId())).toString();
            return hashCodeString.hashCode();
        }
    }

    // header
    private EMPPHeader header = null;

    public static final byte VALID_NONE = 0x0;

    public static final byte VALID_HEADER = 0x1;

    public static final byte VALID_BODY = 0x2;

    /**
     * Both bits set, value 3; setData reaches it only after header and body have both been parsed.
     */
    public static final byte VALID_ALL = VALID_HEADER | VALID_BODY;

    private static ArrayList emppList = null;

    /**
     * Last sequence id handed out, shared by all instances; it starts at 0, so the first id
     * assigned is 1.
     */
    private static int sequenceNumber = 0;

    /**
     * Set once an id was written by setSeqId or by parsing a header; assignSequenceNumber(false)
     * leaves such a message's id alone.
     */
    private boolean sequenceNumberChanged = false;

    /**
     * New objects start as VALID_ALL, while setData drops it to VALID_NONE and raises it step by
     * step, so after a failed parse it shows the last part that succeeded.
     */
    private byte valid = VALID_ALL;

    /**
     * Empty rather than null by default, so equals and hashCode use the field values unless
     * setAccountId(null) is called.
     */
    private String accountId = "";

    private String emppHost = "";

    // one prototype per known command id, used by createEMPP(int)
    static {
        // Prototype list searched by createEMPP(int) in insertion order; each entry's command id
        // comes from its no-argument constructor, and the first match wins.
        emppList = new ArrayList(40);

        emppList.add(new EMPPActiveTest());
        emppList.add(new EMPPSubmitSM());

        emppList.add(new EMPPSubmitSMResp());

        emppList.add(new EMPPConnect());

        emppList.add(new EMPPConnectResp());
        emppList.add(new EMPPTerminate());
        emppList.add(new EMPPTerminateResp());
        emppList.add(new EMPPDeliver());

        emppList.add(new EMPPDeliverResp());
        emppList.add(new EMPPQuery());

        emppList.add(new EMPPQueryResp());

        emppList.add(new EMPPActiveTestResp());

        emppList.add(new EMPPCancelSMResp());

        emppList.add(new EMPPReplaceSMResp());
        emppList.add(new EMPPDataSMResp());

        emppList.add(new EMPPSyncAddrBook());
        emppList.add(new EMPPSyncAddrBookResp());

        emppList.add(new EMPPChangePass());
        emppList.add(new EMPPChangePassResp());

        emppList.add(new EMPPQuestion());
        emppList.add(new EMPPQuestionResp());

        emppList.add(new EMPPReqNotice());
        emppList.add(new EMPPReqNoticeResp());

        emppList.add(new EMPPAnswer());
        emppList.add(new EMPPAnswerResp());

        emppList.add(new EMPPUnAuthorization());
        emppList.add(new EMPPSubmitSM2());

        emppList.add(new EMPPReqCydalinMsg());
        emppList.add(new EMPPCydalinMsgResp());
        emppList.add(new EMPPReqCydalinMsgState());
        emppList.add(new EMPPCydalinMsgStateResp());

    }

    /**
     * default constructor.
     */
    public EMPPObject() {
    }

    /**
     * constructor.
     * 
     * @param commandId
     */
    public EMPPObject(int commandId) {
        // The header must exist before the command id can be stored in it; subclasses pass their
        // id through here, which is what lets the prototypes be matched by id.
        checkHeader();
        this.setCommandId(commandId);
    }

    /**
     * nothing to do.
     * 
     * @param buf
     * @throws NotEnoughDataInByteBufferException
     * @throws TerminatingZeroNotFoundException
     * @throws WrongLengthOfStringException
     * @throws EMPPObjectException
     */
    public void setBody(ByteBuffer buf)
            throws NotEnoughDataInByteBufferException,
            TerminatingZeroNotFoundException, WrongLengthOfStringException,
            EMPPObjectException {
    }

    /**
     * nothing to do.
     */
    public ByteBuffer getBody() throws ValueNotSetException {
        return null;
    }

    /**
     * no, the EMPPOBJ cannot get a response by default.
     */
    public boolean canResponse() {
        return false;
    }

    /**
     * must be implemented in sub-classes.
     */
    public abstract boolean isRequest();

    /**
     * must be implemented in sub-classes.
     */
    public abstract boolean isResponse();

    /**
     * Always takes a new id, even if one was already set or parsed.
     */
    public void assignSequenceNumber() {
        assignSequenceNumber(true);
    }

    /**
     * @param always assign even if a sequence number was already set
     */
    protected synchronized void assignSequenceNumber(boolean always) {
        // With always false, a message whose id was already set or parsed keeps it.
        if (sequenceNumberChanged == false || always) {
            // The counter is shared by all instances, so the class lock guards it.
            synchronized (EMPPObject.class) {
                // Wraps before the increment could overflow: at Integer.MAX_VALUE the counter
                // becomes 1, so the next id handed out is 2.
                if (sequenceNumber == Integer.MAX_VALUE)
                    sequenceNumber = 1;
                setSeqId(++sequenceNumber);
            }
        }
    }

    /**
     * Clears both the id and the flag, so a later assignSequenceNumber(false) gives this message a
     * fresh id.
     */
    public void resetSequenceNumber() {
        setSeqId(0);
        sequenceNumberChanged = false;
    }

    /**
     * @param buf
     */
    public void setData(ByteBuffer buf) throws InvalidEMPPObjectException,
            EMPPObjectException {
        try {
            // Nothing is marked valid first, so a failure below leaves the marker showing how far
            // parsing got.
            setValid(VALID_NONE);
            // Takes exactly the header bytes off the front, leaving the body at the front of the
            // buffer for setBody.
            ByteBuffer headerBuf = buf.removeBytes(EMPP_HEADER_SIZE);
            setHeader(headerBuf);
            setValid(VALID_HEADER);

            // commandLength counts the header too, so the body is commandLength minus 12 bytes;
            // reading that many first checks that they are present, and a shortfall throws
            // NotEnoughDataInByteBufferException, which is wrapped below. A declared length of 12
            // or less skips the check.
            if (getCommandLength() > EMPP_HEADER_SIZE)
                buf.readBytes(getCommandLength() - EMPP_HEADER_SIZE);
            setBody(buf);
            setValid(VALID_BODY);

            setValid(VALID_ALL);
        } catch (NotEnoughDataInByteBufferException e) {
            throw new InvalidEMPPObjectException(this, e);
        } catch (TerminatingZeroNotFoundException e) {
            throw new InvalidEMPPObjectException(this, e);
        } catch (EMPPObjectException e) {
            // Errors raised by a subclass body are passed on unchanged, only tied to this message.
            e.setEmpp(this);
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a runtime error inside setBody, is wrapped the same way
            // as a short buffer.
            throw new InvalidEMPPObjectException(this, e);
        }
    }

    /**
     * @return
     */
    public ByteBuffer getData() throws ValueNotSetException {
        ByteBuffer bodyBuf = new ByteBuffer();
        // The body is built first because its size fixes the command length that the header must
        // carry; a 20-byte body makes the header say 32.
        bodyBuf.appendBuffer(getBody());
        setCommandLength(bodyBuf.length() + EMPP_HEADER_SIZE);

        // Serialized only after setCommandLength, so the length written is current.
        ByteBuffer emppBuf = getHeader();
        emppBuf.appendBuffer(bodyBuf);

        return emppBuf;

    }

    /**
     * @param vd
     */
    public void setValid(byte vd) {
        valid = vd;
    }

    /**
     * @return
     */
    public byte getValid() {
        return valid;
    }

    /**
     * @param buf
     * @throws NotEnoughDataInByteBufferException
     */
    private void setHeader(ByteBuffer buf)
            throws NotEnoughDataInByteBufferException {
        checkHeader();
        header.setData(buf);
        // A parsed message keeps its received id when assignSequenceNumber(false) is called later.
        sequenceNumberChanged = true;
    }

    /**
     * @return
     */
    private ByteBuffer getHeader() {
        checkHeader();
        return header.getData();
    }

    /**
     * creates the header if it does not exist yet.
     */
    private void checkHeader() {
        // Every header accessor calls this, so the header is created on first use and is never
        // null afterwards.
        if (header == null) {
            header = new EMPPHeader();
        }
    }

    /**
     * @return int commandLength
     */
    public int getCommandLength() {
        checkHeader();
        return header.getCommandLength();
    }

    /**
     * @return int commandId
     */
    public int getCommandId() {
        checkHeader();
        return header.getCommandId();
    }

    /**
     * @return int seqId
     */
    public int getSequenceNumber() {
        checkHeader();
        return header.getSeqId();
    }

    /**
     * @param int cmdLen
     */
    public void setCommandLength(int cmdLen) {
        checkHeader();
        header.setCommandLength(cmdLen);
    }

    /**
     * @param int cmdId
     */
    public void setCommandId(int cmdId) {
        checkHeader();
        header.setCommandId(cmdId);
    }

    /**
     * @param int seqNr
     */
    public void setSeqId(int seqNr) {
        checkHeader();
        header.setSeqId(seqNr);
        sequenceNumberChanged = true;
    }

    /**
     * @return boolean
     */
    public boolean isActiveTest() {
        if (getCommandId() == EMPPData.EMPP_ACTIVE_TEST) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return boolean
     */
    public boolean isActiveTestResp() {
        if (getCommandId() == EMPPData.EMPP_ACTIVE_TEST_RESP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param buf
     *            ByteBuffer
     * @return EMPPObject
     */
    public static final EMPPObject createEMPP(ByteBuffer buf)
            throws HeaderIncompleteException, MessageIncompleteException,
            UnknownCommandIdException, InvalidEMPPObjectException,
            EMPPObjectException {

        ByteBuffer headerBuf = null;

        try {
            // The header is parsed here only to choose the type and check the length; setData
            // below receives the same buffer and parses the header itself.
            headerBuf = buf.readBytes(EMPP_HEADER_SIZE);
        } catch (NotEnoughDataInByteBufferException e) {
            // Fewer than 12 bytes available ends as HeaderIncompleteException.
            throw new HeaderIncompleteException();
        }

        EMPPHeader header = new EMPPHeader();
        try {
            header.setData(headerBuf);
        } catch (NotEnoughDataInByteBufferException e) {
        }
        // Connect responses are checked against a fixed minimum instead of the header's command
        // length: a buffer is rejected only when it holds fewer than 33 bytes.
        if (header.getCommandId() == EMPPData.EMPP_CONNECT_RESP) {
            int len1 = 33;
            int len2 = len1 + 4;
            if (buf.length() < len1 && buf.length() < len2) {
                throw new MessageIncompleteException();
            }

            EMPPObject emppObject = EMPPObject
                    .createEMPP(header.getCommandId());

            if (emppObject != null) {
                emppObject.setData(buf);
                return emppObject;
            } else {
                throw new UnknownCommandIdException(header);
            }

        } else {
            // commandLength includes the header, and buf still holds the header here, so the whole
            // message must be present: a 40-byte message needs at least 40 bytes in buf.
            if (buf.length() < header.getCommandLength()) {
                throw new MessageIncompleteException();
            }

            EMPPObject emppObject = EMPPObject
                    .createEMPP(header.getCommandId());

            // An unknown command id, or a prototype whose class cannot be instantiated, ends as
            // UnknownCommandIdException.
            if (emppObject != null) {
                emppObject.setData(buf);
                return emppObject;
            } else {
                throw new UnknownCommandIdException(header);
            }
        }
    }

    /**
     * @param commandId
     * @return a new EMPPObject of the matching type, or null if unknown
     */
    public static final EMPPObject createEMPP(int commandId) {

        EMPPObject newInstance = null;
        EMPPObject empp = null;
        Iterator iter = emppList.iterator();
        while (iter.hasNext()) {
            empp = (EMPPObject) iter.next();
            if (null == empp) {
                continue;
            }
            // A new object of the prototype's class is built through its public no-argument
            // constructor, so a prototype itself is never handed out; if reflection fails, null is
            // returned, just as for an unknown id.
            if (empp.getCommandId() == commandId) {
                try {
                    newInstance = (EMPPObject) empp.getClass().newInstance();
                } catch (IllegalAccessException e) {

                } catch (InstantiationException e) {

                }
                return newInstance;
            }
        }

        return null;
    }

    /**
     * @return String
     */
    public String debugString() {
        String dbgs = "(EMPPHeader: ";
        dbgs += super.debugString();

        dbgs += " CommandLength:";
        dbgs += Integer.toString(getCommandLength());

        dbgs += " CommandId:";
        // The command id is shown in hexadecimal, while the length and sequence number are shown
        // in decimal.
        dbgs += Integer.toHexString(getCommandId());

        dbgs += " SequenceNumber:";
        dbgs += getSequenceNumber();

        dbgs += ") ";
        return dbgs;
    }

    /**
     * @return
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * @param string
     */
    public void setAccountId(String string) {
        accountId = string;
    }

    /**
     * @return
     */
    public String getEmppHost() {
        return emppHost;
    }

    /**
     * @param string
     */
    public void setEmppHost(String string) {
        emppHost = string;
    }

    /**
     * Header size in bytes, used both to split header from body and to compute the command length.
     */
    public static final int EMPP_HEADER_SIZE = 12;

    /*
     * trans cmg MsgId to SmMsgId
     */
    protected String transMsgId(byte[] bMsgId) {
        // Reads the first 8 bytes as a signed big-endian number and prints it in decimal: bytes 00
        // 00 00 00 00 00 01 00 give "256", and a set top bit gives a negative string.
        return new BigInteger(fiterBinaryZero(bMsgId)).toString();
    }

    protected byte[] fiterBinaryZero(byte[] bytes) {
        // Copies only the first 8 bytes, whatever their values; an array shorter than 8 throws
        // ArrayIndexOutOfBoundsException, and longer input is cut off.
        byte[] returnBytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            returnBytes[i] = bytes[i];
        }
        return returnBytes;
    }
}
