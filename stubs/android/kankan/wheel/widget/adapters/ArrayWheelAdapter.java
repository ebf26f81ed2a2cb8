/*
 * Small stand-in for the kankan wheel library (not available here), written from its callers in
 * this app: the items of a WheelView, shown by their toString().
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;
	private int textSize = 18; // sp

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	/** Text size of the items in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/** The item's toString(), "" for a null item or an index out of range. */
	public CharSequence getItemText(int index) {
		// This stub gives "" out of range, where kankan's adapter gives null.
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
