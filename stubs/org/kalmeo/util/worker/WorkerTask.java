/*
 * Stand-in for the Kuix toolkit's worker task.
 */
package org.kalmeo.util.worker;

public abstract class WorkerTask {

	/** Returns true when the task is done; false runs it again later. */
	public abstract boolean run();
}
