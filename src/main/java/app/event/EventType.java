/*
 * Kinds of user or system action an analytics event can carry.
 */
package app.event;

public enum EventType {
	Click,
	View,
	FlipUp,
	FlipDown,
	Browse,
	Status,
	Start,
	End,
	NetworkIssue,
	Flip,
	Confirm,
	Cancel,
	Failed,
	Success,
	SwipeLeft
}
