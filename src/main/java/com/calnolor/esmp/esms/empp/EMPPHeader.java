package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

/**
 * EMPP Header, include Command Id and Sequence Id.
 */
public class EMPPHeader extends EMPPParser {

	/**
	 * Never computed here. getData writes whatever was set, which defaults to 0.
	 */
	private int commandLength = 0;

	/**
	 * Command Id.
	 */
	private int commandId = 0;

	/**
	 * Sequence Id.
	 */
	private int seqId = 1;

	
	
	/**
     * Get Command Id.
     * 
     * @return Command Id.
     */
    public int getCommandId() {
        return commandId;
    }

    /**
     * Set Command Id.
     * 
     * @param commandId
     *            Set Command Id.
     */
    public void setCommandId(final int commandId) {
        this.commandId = commandId;
    }

	/**
	 * Get Command Length.
	 * 
	 * @return Command Length.
	 */
	public int getCommandLength() {
		return commandLength;
	}

	/**
	 * Set command Length.
	 * 
	 * @param commandLength
	 *            Set commandLength.
	 */
	public void setCommandLength(final int commandLength) {
		this.commandLength = commandLength;
	}

	/**
	 * Get Sequence Id.
	 * 
	 * @return Sequence Id.
	 */
	public int getSeqId() {
		return seqId;
	}

	/**
	 * Set Sequence Id.
	 * 
	 * @param seqId
	 *            Sequence Id.
	 */
	public void setSeqId(final int seqId) {
		this.seqId = seqId;
	}

	/**
	 * Parse ByteBuffer.
	 * 
	 * @param buffer
	 *            ByteBuffer
	 * @throws NotEnoughDataInByteBufferException
	 *             Not Enough Data In ByteBuffer
	 */
	public void setData(final ByteBuffer buffer)
			throws NotEnoughDataInByteBufferException {
		// Reads three 4-byte ints in order: length, command id, sequence id, which is 12 bytes. If
		// the buffer runs short, fields read before the failure are already overwritten.
		commandLength = buffer.removeInt();
		commandId = buffer.removeInt();
		seqId = buffer.removeInt();
	}

	/**
	 * Generate Buffer.
	 * 
	 * @return Buffer
	 */
	public ByteBuffer getData() {
		// Always 12 bytes, in the same order setData reads them.
		ByteBuffer buffer = new ByteBuffer();

		buffer.appendInt(getCommandLength());
		buffer.appendInt(getCommandId());
		buffer.appendInt(getSeqId());

		return buffer;
	}

	/**
	 * print debug String.
	 * 
	 * @return debug String
	 */
	public String toString() {
		String dbgs = "(EMPPHeader: ";
		dbgs += super.debugString();
		// Appended right after the parent text with no separator before the length.
		dbgs += getCommandLength();
		dbgs += " ";
		dbgs += getCommandId();
		dbgs += " ";
		dbgs += getSeqId();
		dbgs += " ";
		dbgs += ")";

		return dbgs;
	}
}
