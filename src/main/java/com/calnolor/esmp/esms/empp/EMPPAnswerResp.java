/*
 * Encodes and decodes the answer reply body: a 4-byte result, followed by a question number in a
 * QUESTION_NO_LENGTH field only when the result equals RESULT_OK. isResponse returns true for this
 * type.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPAnswerResp extends EMPPResponse {
	static final long serialVersionUID = 1L;

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	public static final int QUESTION_NO_LENGTH = 32;

	@Override
	public boolean isResponse() {
		return true;
	}

	public EMPPAnswerResp() {
		super(EMPPData.EMPP_ANSWER_RESP);
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getQuestionNo() {
		return questionNo;
	}

	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}

	@Override
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer data = new ByteBuffer();

		data.appendInt(result);
		// A non-zero result ends the body after the int, so for example result 1 gives a 4-byte
		// body and questionNo is not written.
		if (result != RESULT_OK)
			return data;

		data.appendCString(questionNo, QUESTION_NO_LENGTH);
		return data;
	}

	@Override
	public void setBody(ByteBuffer data) throws NotEnoughDataInByteBufferException, TerminatingZeroNotFoundException, WrongLengthOfStringException, EMPPObjectException {
		result = data.removeInt();
		// Mirrors getBody: on a non-zero result the field is not read, and questionNo keeps
		// whatever value it held before this call.
		if (result != RESULT_OK)
			return;
		
		questionNo = data.removeCString(QUESTION_NO_LENGTH);
	}

	// private fields
	private int result;
	private String questionNo;
}
