/*
 * Stand-in for the Kuix toolkit's worker: one daemon thread running the queued tasks; a task whose
 * run() returns false stays queued and runs again about every 50 ms.
 */
package org.kalmeo.util.worker;

import java.util.Vector;

public final class Worker implements Runnable {

	public static final Worker instance = new Worker();

	private final Vector tasks = new Vector();
	private Thread thread;

	private Worker() {
	}

	public synchronized void pushTask(WorkerTask task) {
		tasks.addElement(task);
		if (thread == null) {
			thread = new Thread(this, "kuix-worker");
			thread.setDaemon(true);
			thread.start();
		}
		notify();
	}

	public void run() {
		boolean again = false;
		while (true) {
			WorkerTask[] batch;
			synchronized (this) {
				try {
					if (tasks.isEmpty())
						wait();
					else if (again)
						wait(50);
				} catch (InterruptedException e) {
				}
				batch = new WorkerTask[tasks.size()];
				tasks.copyInto(batch);
			}
			again = false;
			for (int i = 0; i < batch.length; i++) {
				boolean done = true;
				try {
					done = batch[i].run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (done)
					synchronized (this) {
						tasks.removeElement(batch[i]);
					}
				else
					again = true;
			}
		}
	}
}
