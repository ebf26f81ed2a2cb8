/*
 * Small stand-in for the kankan wheel library (not available here), written from its callers in
 * this app: told when a drag of a WheelView starts and when it ends.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
