package com.calnolor.esmp.esms.empp.exception;

import com.calnolor.esmp.esms.empp.EMPPHeader;

/**
 * UnknownCommandIdException is thrown when a received PDU carries a command id that no EMPP
 * object knows.
 */
public class UnknownCommandIdException extends EMPPObjectException {
   /**
    * @param header the header of the PDU whose command id is unknown
    */
   public UnknownCommandIdException(EMPPHeader header) {
      super("Unknown command id 0x" + Integer.toHexString(header.getCommandId()));
   }
}
