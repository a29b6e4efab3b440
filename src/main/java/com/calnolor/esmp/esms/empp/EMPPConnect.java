package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * The connect request provides information to enable the authentication of an
 * end-client establishing a relationship with the EMPP protocol.
 * <p>
 * In order for an end-client (i.e. an External Short Message Application) who
 * wishes to use its services, the EMP platform reciprocates by returning an
 * Connectresp PDU to the end-client.
 * </p>
 * <p>
 * On the basis of whether the authentication is successful (i.e. normal return
 * status) or not (i.e. error return status), the end-client should or should
 * not continue with the current connection.
 * </p>
 */
public class EMPPConnect extends EMPPRequest {
    static final long serialVersionUID = 0x01L;

    private String accountId = ""; //相当于OCC中定义，在esmp端采用account_id

    private Long acId = null;//相当于OCC中定义 ，运营中心分配，与accountId一一对应，用于缓存的数据库查询使用此ID

    private ByteBuffer authEp; // the authentication information produced
    // by the ESMP server

    private byte version = EMPPData.EMPP_V10; // version of the EMPP-protocol
    // currently supported by

    private int timeStamp = 0; // the client time stamp at the time the
    // authentication key, AuthESP, was
    // generated

    // Length constants
    public static final int EMPP_AUTHEP_SIZE = 16;
    /**
     * Both the C-string read and the write of the account id use this width, so both sides must
     * agree on it.
     */
    public static final int EMPP_ACCOUNTID_SIZE = 21;

    // Constructor
    public EMPPConnect() {
        super(EMPPData.EMPP_CONNECT);
    }

    // Getters and Setters
    /**
     * Gets the AuthEP value.
     * 
     * @return the AuthEP value as a ByteBuffer
     */
    public ByteBuffer getAuthEp() {
        return authEp;
    }

    /**
     * Sets the AuthEP value.
     * 
     * @param authEpValue
     *            the AuthEP value to set as a ByteBuffer
     */
    public void setAuthEp(ByteBuffer authEpValue) {
        this.authEp = authEpValue;
    }

    /**
     * Gets the AccountId value.
     * 
     * @return the AccountId value as a string
     */
    public String getAccountId() {
        return accountId;
    }

    /**
     * Sets the AccountId value.
     * 
     * @param accountIdValue
     *            the AccountId to set as a string
     */
    public void setAccountId(String accountIdValue) {
        this.accountId = accountIdValue;
    }
    /**
     *  Gets the Acid value
     * @return the Acid value
     */
    public Long getAcId() {
		return acId;
	}
    /**
     *  Sets the Acid value
     * @param acId the Acid value to set
     */
	public void setAcId(Long acId) {
		this.acId = acId;
	}
	/**
     *  Gets the TimeStamp value
     * @return the TimeStamp value as an int
     */
    public int getTimeStamp() {
        return timeStamp;
    }
    /**
     * Sets the TimeStamp value.
     * 
     * @param timeStamp
     *            the TimeStamp to set as an int
     */
    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
    /**
     * Gets the Version value.
     * 
     * @return the Version value as a byte
     */
    public byte getVersion() {
        return version;
    }
    /**
     * Sets the Version value.
     * 
     * @param version
     *            the version value to set as a byte
     */
    public void setVersion(byte version) {
        this.version = version;
    }

    // Protocol
    public void setBody(ByteBuffer bb) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException,
            EMPPObjectException {
        // Fields are read in wire order and must match getBody: a 21-byte account id string, 16
        // authentication bytes, one version byte, then a 4-byte timestamp, 42 bytes in all.
        setAccountId(bb.removeCString(EMPP_ACCOUNTID_SIZE));
        setAuthEp(bb.removeBytes(EMPP_AUTHEP_SIZE));
        setVersion(bb.removeByte());
        setTimeStamp(bb.removeInt());
    }

    public ByteBuffer getBody() {
        ByteBuffer bb = new ByteBuffer();
        // The peer reads exactly EMPP_AUTHEP_SIZE bytes after the account id, but appendBuffer
        // writes whatever authEp holds. authEp must therefore hold 16 bytes for version and
        // timestamp to land in place.
        bb.appendCString(accountId, EMPP_ACCOUNTID_SIZE);
        bb.appendBuffer(authEp);
        bb.appendByte(version);
        bb.appendInt(timeStamp);
        return bb;
    }

    /**
     * A connect request is always answered by an EMPPConnectResp.
     */
    protected EMPPResponse createResponse() {
        return new EMPPConnectResp();
    }

    @Override
    public String debugString() {

        // The account id is printed ahead of the common header fields from the superclass.
        String dbgs = "AccountId:";
        dbgs += getAccountId();
        dbgs += "(Connect: ";
        dbgs += super.debugString();
        dbgs += (" Version:");
        dbgs += getVersion();
        dbgs += " TimeStamp:";
        dbgs += getTimeStamp();
        dbgs += ")";

        return dbgs;
    }

    @Override
    public String toString() {
        return this.debugString();
    }

}
