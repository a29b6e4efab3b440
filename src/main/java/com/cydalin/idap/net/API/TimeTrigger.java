package com.cydalin.idap.net.API;

/**
 * This class implements the timer thread. User of this class needs to implement
 * Target interface.
 */
class TimeTrigger extends Thread {

	public TimeTrigger(long timeout, Target t) {
		offset = timeout;
		target = t;
		// The deadline counts from construction, not from startTimer, unless reset is called.
		originalTime = System.currentTimeMillis();
	}

	/** Starts the timer */
	public void startTimer() {
		// A timeout of zero or less never starts the thread, so the target is never called.
		// Thread.start works only once, so a second startTimer on a running timer throws
		// IllegalThreadStateException.
		if (offset > 0)
			this.start();
		stop = false;
	}

	public void stopTimer() {
		stop = true;
	}

	/** Reset for next timing */
	public void reset() {
		// Moves the deadline to now plus offset, which postpones firing.
		originalTime = System.currentTimeMillis();
	}

	@Override
	public void run() {
		long currentTime;
		while (!stop) {
			currentTime = System.currentTimeMillis();

			// Polls every 100 ms, so the callback can run up to about 100 ms after the deadline.
			// Interrupts are swallowed and polling goes on.
			if (currentTime < originalTime + offset) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

				}
			} else {
				// Fires once, then the thread ends. Calling stopTimer afterwards has no effect.
				target.targetTriggered();
				break;
			}

		}
	}

	private Target target;

	private long offset;
	private volatile long originalTime;
	private volatile boolean stop = false;
}
