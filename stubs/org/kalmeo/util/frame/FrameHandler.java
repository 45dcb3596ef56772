/*
 * Stand-in for the Kuix toolkit's frame stack: messages go to the frames top-down until one returns
 * false.
 */
package org.kalmeo.util.frame;

import java.util.Vector;

public class FrameHandler {

	private final Vector frames = new Vector();

	public void pushFrame(Frame frame) {
		frames.addElement(frame);
		frame.onAdded();
	}

	/** Returns true when a frame handled the message. */
	public boolean processMessage(Object identifier, Object[] arguments) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			if (!((Frame) frames.elementAt(i)).onMessage(identifier, arguments)) {
				return true;
			}
		}
		return false;
	}
}
