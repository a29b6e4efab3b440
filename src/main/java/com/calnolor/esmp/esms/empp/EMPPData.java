package com.calnolor.esmp.esms.empp;

/**
 * This class holds the command ids for every PDU type and shared protocol constants. Each response
 * id is its request id with the top bit set, e.g. EMPP_CONNECT 0x00000001 pairs with
 * EMPP_CONNECT_RESP 0x80000001.
 */
public class EMPPData {

    // Constants
    /**
     * Connect type
     */
    public static final int EMPP_CONNECT = 0x00000001;

    /**
     * Connect Resp type
     */
    public static final int EMPP_CONNECT_RESP = 0x80000001;

    /**
     * Terminate type
     */
    public static final int EMPP_TERMINATE = 0x00000002;

    /**
     * Terminate Resp type
     */
    public static final int EMPP_TERMINATE_RESP = 0x80000002;

    /**
     * Submit type
     */
    public static final int EMPP_SUBMIT = 0x00000004;

    /**
     * Submit Resp type
     */
    public static final int EMPP_SUBMIT_RESP = 0x80000004;

    /**
     * Deliver type
     */
    public static final int EMPP_DELIVER = 0x00000005;

    /**
     * Deliver Resp type
     */
    public static final int EMPP_DELIVER_RESP = 0x80000005;

    /**
     * Replacesm Resp type
     */
    public static final int EMPP_REPLACESM_RESP = 0x80000007;

    /**
     * Activetest type and Activetest Resp type
     */
    public static final int EMPP_ACTIVE_TEST = 0x00000008;
    /**
     * Active test uses the same request/response pairing, with 0x00000008 answered by 0x80000008.
     */
    public static final int EMPP_ACTIVE_TEST_RESP = 0x80000008;

    /**
     * Cancelsm Resp type
     */
    public static final int EMPP_CANCELSM_RESP = 0x80000009;

    /**
     * Query type
     */
    public static final int EMPP_QUERY = 0x00001000;

    /**
     * Query Resp type
     */
    public static final int EMPP_QUERY_RESP = 0x80001000;

    /**
     * Datasm Resp type
     */
    public static final int EMPP_DATASM_RESP = 0x80000103;

    /**
     * Sync addrbook type
     */
    public static final int EMPP_SYNCADDRBOOK = 0x00000011;

    /**
     * Sync addrbook Resp type
     */
    public static final int EMPP_SYNCADDRBOOK_RESP = 0x80000011;

    /**
     * Change password type
     */
    public static final int EMPP_CHANGEPASS = 0x00000012;

    /**
     * Change password Resp type
     */
    public static final int EMPP_CHANGEPASS_RESP = 0x80000012;

    /**
     * Question type
     */
    public static final int EMPP_QUESTION = 0x00000013;

    /**
     * Question Resp type
     */
    public static final int EMPP_QUESTION_RESP = 0x80000013;

    /**
     * Answer type
     */
    public static final int EMPP_ANSWER = 0x00000014;

    /**
     * Answer Resp type
     */
    public static final int EMPP_ANSWER_RESP = 0x80000014;

    /**
     * Reqmt type
     */
    public static final int EMPP_REQNOTICE = 0x00000015;

    /**
     * Reqmt Resp type
     */
    public static final int EMPP_REQNOTICE_RESP = 0x80000015;

    /**
     * Submit2 type
     */
    public static final int EMPP_SUBMIT2 = 0x00000016;

    /**
     * Search signleMsg type
     */
    public static final int EMPP_INTRINTSEARCHMSG = 0x00000010;

    /**
     * Search signleMsg Resp type
     */
    public static final int EMPP_INTRINTSEARCHMSG_RESP = 0x80000010;

    /**
     * search signleMsg status type
     */
    public static final int EMPP_INTRINTMSGSTATE = 0x00000018;

    /**
     * search signleMsg status Resp type
     */
    public static final int EMPP_INTRINTMSGSTATE_RESP = 0x80000018;

    /**
     * Esm_unauthorization type
     */
    public static final int EMPP_UNAUTHORIZATION = 0x80000017;

    /** Connection receive timeout value (in milliseconds) */
    public static final long CONNECTION_RECEIVE_TIMEOUT = 60000;

    /** Accept timeout value (in milliseconds) */
    public static final long ACCEPT_TIMEOUT = 5000;

    /** Socket read timeout value (in milliseconds) */
    public static final long COMMS_TIMEOUT = 60000;

    /** Socket write timeout value (in milliseconds) */
    public static final long SEND_TIMEOUT = 5000;

    /**
     * 接收响应消息的超时时限
     */
    public static final int RECEIVER_TIMEOUT = 3 * 60 * 1000;

    public static final String ENC_ASCII = "ASCII";
    public static final String GB_CODING = "gb2312";
    public static final int MIN_VALUE_PORT = 100;
    public static final int MAX_VALUE_PORT = 99999;
    public static final int MIN_LENGTH_ADDRESS = 7;
    public static final int EMPP_DATE_SIZE = 8;

    /**
     * The receipt flag sits in the low two bits: masking 0x05 with 0x03 gives 0x01,
     * SM_SMSC_RECEIPT_REQUESTED.
     */
    public static final byte SM_SMSC_RECEIPT_MASK = 0x03;
    public static final byte SM_SMSC_RECEIPT_NOT_REQUESTED = 0x00;
    public static final byte SM_SMSC_RECEIPT_REQUESTED = 0x01;

    // --- Protocol Version
    public static final byte EMPP_V10 = 0x10;

    /**
     * These are protocol version bytes; the connect request and response both default to EMPP_V10.
     */
    public static final byte EMPP_V20 = 0x20;

    // --- defaults for response
    public static final int EMPP_RESULT_SUCC = 0x00000000;

    /**
     * Zero means success for both result and status fields, and it matches
     * EMPPConnectResp.EMPP_ROK.
     */
    public static final int EMPP_STATUS_SUCC = 0x00000000;

    // --- Constants for authentication

    public static final int EMPP_AUTH_PAD_LEN = 9;

    /**
     * This matches the 16-byte authentication fields EMPPConnect.EMPP_AUTHEP_SIZE and
     * EMPPConnectResp.EMPP_AUTHESMP_SIZE.
     */
    public static final int EMPP_AUTH_LEN = 16;

    /**
     * This is the fixed width of the link id string at the end of an EMPPDeliver body.
     */
    public static final int EMPP_LINKID_SIZE = 20;

    /**
     * This is the fixed width of the source terminal id string in an EMPPDeliver body.
     */
    public static final int EMPP_TERMINALID_SIZE = 32;

    public static final int EMPP_FEETYPE_SIZE = 2;

    public static final int EMPP_FEECODE_SIZE = 6;
}
