package com.calnolor.esmp.esms.empp.exception;

/**
 * NotEnoughDataInByteBufferException is thrown when a read or remove asks a ByteBuffer for more
 * bytes than it holds.
 */
public class NotEnoughDataInByteBufferException extends EMPPException {
   /**
    * @param available the bytes held
    * @param expected the bytes asked for
    */
   public NotEnoughDataInByteBufferException(int available, int expected) {
      super("Not enough data in byte buffer: " + available + " held, " + expected + " expected.");
   }
}
