/*
 * Question request whose body is a charset name as a C string of width 16, an int byte count, and
 * then the question text encoded in that charset. getBody encodes the question and records its
 * byte length in qLength; setBody reads the three parts back, decodes the text and rejects byte
 * counts outside 1 to 4096. The reply type is EMPPQuestionResp.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

public class EMPPQuestion extends EMPPRequest {
    static final long serialVersionUID = 1L;

    public static final int CHARSET_LENGTH = 16;

    /**
     * Used to encode the question on send; replaced by the received name on parse.
     */
    private String charset = "UTF-8";

    private String question;

    private int qLength;

    /**
     * constructor.
     */
    public EMPPQuestion() {
        super(EMPPData.EMPP_QUESTION);
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * @throws ValueNotSetException
     * 
     * @return ByteBuffer
     */
    public ByteBuffer getBody() throws ValueNotSetException {
        ByteBuffer buffer = new ByteBuffer();
        // enter the charsets
        buffer.appendCString(charset, CHARSET_LENGTH);
        byte[] bytes = null;
        try {
            // A null question or an unknown charset name both end as ValueNotSetException; with
            // UTF-8, "hi" gives 2 bytes and qLength 2.
            bytes = question.getBytes(charset);
        } catch (Exception e) {
            throw new ValueNotSetException();
        }
        qLength = bytes.length;
        buffer.appendInt(qLength);
        buffer.appendBytes(bytes);
        return buffer;
    }

    /**
     * @param buf
     *            ByteBuffer
     */
    public void setBody(ByteBuffer buf)
            throws NotEnoughDataInByteBufferException,
            TerminatingZeroNotFoundException, WrongLengthOfStringException,
            EMPPObjectException {
        // Fields are overwritten as they are read, so a failed check below leaves the received
        // values in place.
        charset = buf.removeCString(CHARSET_LENGTH);
        qLength = buf.removeInt();
        byte[] bytes = buf.removeBytes(qLength).getBuffer();
        try {
            question = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw new EMPPObjectException(e.getMessage());
        }

        checkEmppObject();
    }

    private void checkEmppObject() throws EMPPObjectException {
        // The byte count must be 1 to 4096; empty or longer questions are refused only on parse,
        // not by getBody.
        if (1 > getQLength() || 4096 < getQLength()) {
            throw new EMPPObjectException();
        }
    }

    /**
     * @return
     */
    public String getQuestion() {
        return question;
    }

    /**
     * @param string
     */
    public void setQuestion(String string) {
        question = string;
    }

    /**
     * @return
     */
    public int getQLength() {
        return qLength;
    }

    protected EMPPResponse createResponse() {
        return new EMPPQuestionResp();
    }
}
