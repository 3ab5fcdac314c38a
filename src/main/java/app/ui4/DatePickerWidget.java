/*
 * Date picker built from three dropdowns for day, month and year, each with a placeholder entry at
 * index 0. DatePickerView turns the selected indices into a Session in buildDate and maps a
 * Session back to indices in setDate. updateYears rebuilds the year list from 1900 up to a given
 * last year. The three conversions share baseYear: year index i stands for baseYear + i - 1, and
 * the year field has only its placeholder until updateYears fills it. The outer widget installs a
 * DateItemSource on the view that passes each change on to the selection listener's owner.
 */
package app.ui4;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.account3.DateListener;
import app.account3.ProfileEditorScreen;
import app.layout2.WeightedLinearLayout;
import app.lifecycle.RefCounted;
import app.log2.Log2;
import app.menu3.Dropdown2;
import app.time.Session;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class DatePickerWidget extends ViewDelegate {
	/**
	 * Optional; while null, changes reported by the view are dropped.
	 */
	public DatePickerWidget.DateSelectionListener listener;

	public DatePickerWidget(DatePickerWidget.DatePickerBase base) {
		super(base);
		// A listener set on this widget must be a DateListener whose owner's listener is a
		// ProfileEditorScreen.EditorListener, or the cast throws ClassCastException.
		base.setListener(new DatePickerWidget.DatePickerBase.DateItemSource() {
			@Override
			public final void onDateChanged() {
				DatePickerWidget.DateSelectionListener current = DatePickerWidget.this.listener;
				if(current != null) {
					((ProfileEditorScreen.EditorListener)((DateListener)current).owner.listener).onChange();
				}

			}
		});
	}

	public static final class DatePickerView extends DatePickerWidget.DatePickerBase {
		public final WeightedLinearLayout content = Layouts.horizontalBoxGap(3);
		public final Dropdown2 dayField;
		public final Dropdown2 monthField;
		public final Dropdown2 yearField;
		public DatePickerWidget.DatePickerBase.DateItemSource listener;
		/**
		 * Year shown at year-field index 1; holds Integer.MIN_VALUE until updateYears sets it to
		 * 1900.
		 */
		public int baseYear = Integer.MIN_VALUE;

		/**
		 * Returns null while any field still shows its placeholder, or if building the Session
		 * throws; day and month indices are used directly as values because the placeholder takes
		 * index 0.
		 */
		@Override
		public final Session buildDate() {
			Dropdown2 days = this.dayField;
			Dropdown2 months = this.monthField;
			Dropdown2 years = this.yearField;
			int day = days.selectedIndex;
			// Index 0 is the placeholder entry, so every field needs a real selection
			if(day >= 1 && months.selectedIndex >= 1 && years.selectedIndex >= 1) {
				int month = months.selectedIndex;
				// With baseYear 1900, year index 5 gives 1900 + 5 - 1 = 1904.
				int year = years.selectedIndex + this.baseYear - 1;

				try {
					// Starts from a Session at time zero and overwrites its fields, passing zero
					// for the four after day.
					Session date = new Session(0L);
					date.setFields(year, month, day, 0, 0, 0, 0);
					return date;
				} catch (Exception e) {
					Log2.debugError("Error parsing time.", e);
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public final void setListener(DatePickerWidget.DatePickerBase.DateItemSource listener) {
			this.listener = listener;
		}

		@Override
		public final void setDate(Session date) {
			Dropdown2 months = this.monthField;
			Dropdown2 days = this.dayField;
			Dropdown2 years = this.yearField;
			if(date != null) {
				days.setSelectedIndex(date.getDay());
				months.setSelectedIndex(date.getMonth());
				int year = date.getYear();
				int firstYear = this.baseYear;
				// Clamp the year to the range listed in the year field
				if(year < firstYear) {
					year = firstYear;
				} else if(year > years.getItemCount() + firstYear - 2) {
					year = this.baseYear + years.getItemCount() - 2;
				}

				// Inverse of buildDate: 1904 with baseYear 1900 selects index 5, and a year
				// clamped to 2024 selects index 125.
				years.setSelectedIndex(year - this.baseYear + 1);
			} else {
				days.setSelectedIndex(0);
				months.setSelectedIndex(0);
				years.setSelectedIndex(0);
			}

		}

		@Override
		public final void updateYears(int lastYear) {
			int year = 1900;
			this.baseYear = 1900;
			Dropdown2 years;

			// Remove every entry after the "yyyy" placeholder
			while(true) {
				years = this.yearField;
				if(years.getItemCount() <= 1) {
					break;
				}

				int last = years.getItemCount() - 1;
				// The removed entry's leading and trailing icons are released only while the
				// field's focused flag is set.
				boolean ownsIcons = years.focused;
				Dropdown2.DropdownMenu popup = years.menu;
				if(ownsIcons) {
					RefCounted icon = popup.items.get(last).leading;
					if(icon != null) {
						icon.release();
					}

					RefCounted pressedIcon = popup.items.get(last).trailing;
					if(pressedIcon != null) {
						pressedIcon.release();
					}
				}

				// Removing from both the item list and the menu layout keeps the two in step by
				// index.
				popup.items.removeAt(last);
				popup.layout.removeChildAt(last);
				// After removal the list size equals the removed index, so a selection on the
				// removed entry moves back by one; with 5 items and index 4 selected it becomes 3,
				// and clearing all years leaves the placeholder selected.
				if(last <= years.selectedIndex) {
					int count = popup.items.size;
					if(last >= count) {
						last = count - 1;
					}

					years.selectedIndex = last;
				}

				years.updateLayout();
			}

			// year starts at 1900, matching baseYear, so index 1 is 1900.
			for(; year <= lastYear; ++year) {
				years.addItemWithIcons(String.valueOf(year), null, null);
			}

		}

		/**
		 * Each field gets a BoundActionRunner on this view and its placeholder before the values;
		 * 32 and 13 equal the item counts added to the day and month fields.
		 */
		public DatePickerView() {
			super(Resolvers.sharedCache);
			StyleParser style = this.resolveType();
			this.dayField = new Dropdown2(ConstantNames.newSet(style, style), null, 32);
			this.dayField.listener = new BoundActionRunner(this);
			this.dayField.addItemWithIcons("dd", null, null);

			for(int day = 1; day <= 31; ++day) {
				this.dayField.addItemWithIcons(String.valueOf(day), null, null);
			}

			// Day and month boxes are 85 wide, the year box 100; only the year box is added with
			// the flag set to true.
			this.content.addLastChild(Layouts.sizedBox(85, 0, this.dayField), false);
			style = this.resolveType();
			this.monthField = new Dropdown2(ConstantNames.newSet(style, style), null, 13);
			this.monthField.listener = new BoundActionRunner(this);
			this.monthField.addItemWithIcons("mm", null, null);

			for(int month = 1; month <= 12; ++month) {
				this.monthField.addItemWithIcons(String.valueOf(month), null, null);
			}

			this.content.addLastChild(Layouts.sizedBox(85, 0, this.monthField), false);
			style = this.resolveType();
			this.yearField = new Dropdown2(ConstantNames.newSet(style, style), null, 251);
			this.yearField.listener = new BoundActionRunner(this);
			this.yearField.addItemWithIcons("yyyy", null, null);
			this.content.addLastChild(Layouts.sizedBox(100, 0, this.yearField), true);
		}

		@Override
		public final ContainerWidget getTarget() {
			return this.content;
		}
	}

	/**
	 * Resolvers of this kind report DatePickerBase.type as their type.
	 */
	public abstract static class DatePickerFactory implements Resolver {
		@Override
		public final TypeKey getType() {
			return DatePickerWidget.DatePickerBase.type;
		}
	}

	/**
	 * Has no methods; the widget casts it to DateListener to reach the owner.
	 */
	public static interface DateSelectionListener {
	}

	public abstract static class DatePickerBase extends ViewDelegate.ChildLookup {
		/**
		 * Type key whose resolver is an ActionFactory.
		 */
		public static final TypeKey type = new TypeKey() {
			@Override
			public final Resolver createResolver() {
				return new ActionFactory();
			}
		};

		public abstract Session buildDate();

		public abstract void setListener(DateItemSource listener);

		public abstract void setDate(Session date);

		public abstract void updateYears(int lastYear);

		public DatePickerBase(Cache cache) {
			super(cache);
		}

		/**
		 * Receives a call whenever the view reports a date change.
		 */
		public interface DateItemSource {
			void onDateChanged();
		}
	}
}
