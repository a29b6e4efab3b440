/*
 * Reply to a question: the body is an int result, followed by the question number as a C string of
 * width 32 only when the result is RESULT_OK. getBody and setBody follow the same rule, so an
 * error reply carries just the result.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPQuestionResp extends EMPPResponse {
	static final long serialVersionUID = 1L;

	public static final int RESULT_OK = 0;

	public static final int RESULT_ERROR = 1;

	public static final int QUESTION_NO_LENGTH = 32;

	private int result;

	private String questionNo;

	public EMPPQuestionResp() {
		super(EMPPData.EMPP_QUESTION_RESP);
	}

	public boolean isResponse() {
		return true;
	}

	/**
	 * @return
	 */
	public String getQuestionNo() {
		return questionNo;
	}

	/**
	 * @param string
	 */
	public void setQuestionNo(String string) {
		questionNo = string;
	}

	/**
	 * @return
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @param i
	 */
	public void setResult(int i) {
		result = i;
	}

	/**
	 * @return ByteBuffer
	 * @throws ValueNotSetException
	 */
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer buffer = new ByteBuffer();
		buffer.appendInt(result);
		// Any non-zero result, such as RESULT_ERROR, ends the body after the int, and questionNo
		// is not written.
		if (result != RESULT_OK) {
			return buffer;
		}
		buffer.appendCString(questionNo, QUESTION_NO_LENGTH);
		return buffer;
	}

	/**
	 * @param buf
	 *            ByteBuffer
	 */
	public void setBody(ByteBuffer buf) throws NotEnoughDataInByteBufferException,
			TerminatingZeroNotFoundException, WrongLengthOfStringException, EMPPObjectException {
		result = buf.removeInt();
		if (result != RESULT_OK) {
			// questionNo keeps its earlier value when the result is not OK.
			return;
		}
		questionNo = buf.removeCString(QUESTION_NO_LENGTH);
	}
}
