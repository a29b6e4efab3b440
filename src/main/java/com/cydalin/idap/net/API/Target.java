/*
 * Callback that a TimeTrigger invokes once its timeout has passed.
 */
package com.cydalin.idap.net.API;

interface Target {
	public void targetTriggered();
}
