/*
 * Stand-in for the Kuix toolkit's frame: receives the messages sent through the FrameHandler.
 */
package org.kalmeo.util.frame;

public interface Frame {

	/** Returns false when the message is handled, which stops its delivery. */
	boolean onMessage(Object identifier, Object[] arguments);

	void onAdded();

	void onRemoved();
}
