package alnodor;

/**
 * Callback that receives the event scheduler when an action fires.
 */
interface ActionHandler {
	void handle(EventScheduler scheduler);
}
