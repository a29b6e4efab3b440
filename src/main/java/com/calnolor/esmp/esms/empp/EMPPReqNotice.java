/*
 * Models an EMPP request that carries a single query date, tagged by passing EMPP_REQNOTICE to the
 * parent constructor. getBody encodes the date and setBody decodes it, both as a C string of width
 * QUERY_DATE_LENGTH, so the two stay in step.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.exception.WrongLengthOfStringException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

public class EMPPReqNotice extends EMPPRequest {
	static final long serialVersionUID = 1L;

	/**
	 * Field width used both when writing and when reading the date; changing it alters the wire
	 * layout on both sides.
	 */
	public static final int QUERY_DATE_LENGTH = 16;

	private String queryDate;

	public EMPPReqNotice() {
		super(EMPPData.EMPP_REQNOTICE);
	}

	/**
	 * @return String
	 */
	public String getQueryDate() {
		return queryDate;
	}

	/**
	 * @param queryDate
	 */
	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}

	/**
	 * @return ByteBuffer
	 * @throws ValueNotSetException
	 */
	public ByteBuffer getBody() throws ValueNotSetException {
		ByteBuffer buffer = new ByteBuffer();

		// A null date stops encoding with ValueNotSetException, so setQueryDate must run first; an
		// empty string is not rejected here.
		if (queryDate == null)
			throw new ValueNotSetException();

		buffer.appendCString(queryDate, QUERY_DATE_LENGTH);
		return buffer;
	}

	/**
	 * @param buffer
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws WrongLengthOfStringException
	 * @throws EMPPObjectException
	 */
	public void setBody(ByteBuffer buffer)
			throws NotEnoughDataInByteBufferException,
			TerminatingZeroNotFoundException, WrongLengthOfStringException,
			EMPPObjectException {

		// Uses the same width as getBody so decoding mirrors encoding.
		setQueryDate(buffer.removeCString(QUERY_DATE_LENGTH));

	}

	/**
	 * 为EMPPReqNotice生成一个对应的EMPPReqNoticeResp
	 */
	protected EMPPResponse createResponse() {
		return new EMPPReqNoticeResp();
	}

}
