/*
 * Callbacks for received messages, closed connections and errors.
 */
package com.calnolor.esmp.esms.empp;

public interface EMPPRecvListener {

	public void onMessage(EMPPObject empp);

	public void OnClosed(Object conn);

	public void OnError(Exception e);
}
