package app.ui4;

import app.menu3.Dropdown2;

/**
 * Reports a change of a date field (day, month or year) of a DatePickerView to the picker's
 * listener, if one is set.
 */
public final class BoundActionRunner implements Dropdown2.DropdownListener {
	public final DatePickerWidget.DatePickerView owner;

	public BoundActionRunner(final DatePickerWidget.DatePickerView owner) {
		this.owner = owner;
	}

	@Override
	public void onChange() {
		final DatePickerWidget.DatePickerBase.DateItemSource listener = this.owner.listener;
		if (listener != null) {
			listener.onDateChanged();
		}
	}
}
