package com.telnonix.ants;

/**
 * A request that runs on an executor and can be stopped.
 */
public interface ITask extends Runnable {
	void stop();

	boolean isStop();
}
