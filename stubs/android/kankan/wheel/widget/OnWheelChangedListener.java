/*
 * Small stand-in for the kankan wheel library (not available here), written from its callers in
 * this app: told when a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	/**
	 * Called with the old and the new current item each time the index changes.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
