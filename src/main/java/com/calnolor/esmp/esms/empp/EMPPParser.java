package com.calnolor.esmp.esms.empp;

/**
 * The base of every part that is parsed from and written to the wire: EMPPObject, EMPPHeader and
 * EMPPDeliverReport. Subclasses extend its debug string.
 */
public abstract class EMPPParser {

	/**
	 * @return the debug text that subclasses append their fields to; empty here
	 */
	public String debugString() {
		return "";
	}
}
