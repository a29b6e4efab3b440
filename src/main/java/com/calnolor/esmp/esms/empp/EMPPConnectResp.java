package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * The response to the connect request. It returns the status of the
 * authentication together with the server authentication information, the
 * protocol version and the ability flag.
 */
public class EMPPConnectResp extends EMPPResponse {
    static final long serialVersionUID = 0x01L;

    private int status = 0; // the return status of the Connect Request

    private ByteBuffer authEsmp; // an encrypted piece of information, proving
    // identity of server back to the client );

    private byte version = EMPPData.EMPP_V10; // version of the EMPP
    // protocol

    private int ability = 1;

    // Constants
    public static final int EMPP_ROK = 0; // Successful

    /**
     * These are the values returned in the status field; 0 (EMPP_ROK) matches
     * EMPPData.EMPP_STATUS_SUCC.
     */
    public static final int EMPP_AUTH_ERROR = 3; // Authentication failure

    public static final int EMPP_VERSION_ERROR = 4; // Protocol Version not

    // supported

    // EI that be added
    public static final int EMPP_EXCEPRMAX_ERROR = 10001;
    public static final int EMPP_EXCMAX_ERROR = 10002;
    public static final int EMPP_SUC_ANOTHER = 20000;

    // Length constants
    public static final int EMPP_AUTHESMP_SIZE = 16;

    // Getters and Setters
    /**
     * Gets the AuthESMP value.
     * 
     * @return the AuthESMP value as a ByteBuffer
     */
    public ByteBuffer getAuthEsmp() {
        return authEsmp;
    }

    /**
     * Sets the AuthESMP value.
     * 
     * @param authEsmpValue
     *            the AuthESMP value to set as a ByteBuffer
     */
    public void setAuthEsmp(ByteBuffer authEsmpValue) {
        this.authEsmp = authEsmpValue;
    }

    /**
     * Gets the Status value.
     * 
     * @return the Status value as an int
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the Status value.
     * 
     * @param status
     *            the status value to set as an int
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets the Version value.
     * 
     * @return the Version value as an int
     */
    public int getVersion() {
        // The signed byte is widened to int, so 0x10 reads as 16 while values of 0x80 and above
        // come back negative.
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
            WrongLengthOfStringException {
        // Wire order is a 4-byte status, 16 authentication bytes, one version byte, then an
        // optional 4-byte ability flag; getBody writes the same order.
        setStatus(bb.removeInt());
        setAuthEsmp(bb.removeBytes(EMPP_AUTHESMP_SIZE));
        setVersion(bb.removeByte());
        // The ability flag may be absent from shorter bodies; any failure reading it leaves
        // ability at 1, the same as the field default.
        try {
            setAbility(bb.removeInt());
        } catch (Exception e) {
            setAbility(1);
        }
    }

    /**
     * The ability flag is always written, so with a 16-byte authEsmp the body is 4 + 16 + 1 + 4 =
     * 25 bytes.
     */
    public ByteBuffer getBody() {
        ByteBuffer bb = new ByteBuffer();
        bb.appendInt(status);
        bb.appendBuffer(authEsmp);
        bb.appendByte(version);
        bb.appendInt(ability);
        return bb;
    }

    @Override
    public String toString() {

        String dbgs = "ConnectResp(: ";
        dbgs += super.debugString();
        dbgs += getStatus();
        dbgs += " ";
        dbgs += getVersion();
        dbgs += ")";

        return dbgs;
    }

    /**
     * Default Constructor
     */
    public EMPPConnectResp() {
        super(EMPPData.EMPP_CONNECT_RESP);
    }

    /**
     * This sets the same field as setStatus.
     */
    public void setResult(int result) {
        this.setStatus(result);
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

}
