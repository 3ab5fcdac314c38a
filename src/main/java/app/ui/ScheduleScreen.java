/*
 * Presents a list of plans: ScheduleScreen is a view delegate wrapping a ScheduleScreenBase, and
 * ScheduleScreenImpl appends one column per plan to a vertical container that getTarget exposes.
 * The caller first runs setScreen and clear, then the three array setters, then buildView once per
 * plan. buildView reads the ManagerSet and the template and event-type arrays to fill each row, so
 * rows built before those setters get null lookups.
 */
package app.ui;

import achievements.AchievementProgress;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.model.Plan;
import app.model.Stop;
import app.profile.Room;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class ScheduleScreen extends ViewDelegate
{

	public static abstract class ScheduleScreenTypeBase implements Resolvers.Resolver
	{
		@Override
		public final Resolvers.Lookup.TypeKey getType()
		{
			return ScheduleScreenBase.TYPE;
		}
	}

	public static abstract class ScheduleScreenBase extends ViewDelegate.ChildLookup
	{
		/**
		 * Resolving this key creates a ScheduleScreenFactory, which builds a ScheduleScreenImpl.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE =  new Resolvers.Lookup.TypeKey()
		{
			@Override
			public Resolvers.Resolver createResolver()
			{
				return new ScheduleScreenFactory();
			}
		};

		public abstract void buildView(Plan payload);

		public abstract void clear();

		public abstract void setScreen(ManagerSet set);

		public abstract void setCategories(AchievementProgress[] model);

		public abstract void setEventTypes(Room[] data);

		public abstract void setTemplates(Stop[] data);

		public ScheduleScreenBase(Resolvers.Cache cache)
		{
			super(cache);
		}
	}

	public static final class ScheduleScreenImpl extends ScheduleScreenBase
	{

		@Override
		public void clear()
		{
			this.container.removeAllChildren();
		}

		@Override
		public void setScreen(ManagerSet set)
		{
			this.screen = set;
		}

		@Override
		public void setCategories(AchievementProgress[] model)
		{
			this.categories = model;
		}

		@Override
		public void setEventTypes(Room[] data)
		{
			this.eventTypes = data;
		}

		@Override
		public void setTemplates(Stop[] data)
		{
			this.templates = data;
		}

		/**
		 * Content attached to each row's CityDetailScreen, linking it back to this impl and to the
		 * row's column.
		 */
		public final class ScheduleScreenImplCallback implements CityDetailScreen.ScreenContent
		{
			public final ScheduleScreen.ScheduleScreenImpl owner;

			public final CityDetailScreen detail;

			public final WeightedLinearLayout child;

			public ScheduleScreenImplCallback(ScheduleScreenImpl impl, CityDetailScreen pair, WeightedLinearLayout panel)
			{
				this.owner   =   impl;
				this.detail =   pair;
				this.child         =   panel;
			}
		}

		public ManagerSet screen;
		public Stop[] templates;
		public Room[] eventTypes;
		public AchievementProgress[] categories;

		/**
		 * Holds one column per built plan; clear empties it and getTarget returns it.
		 */
		public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(32);

		public ScheduleScreenImpl(Resolvers.Cache cache)
		{
			super(cache);
		}

		@Override
		public final void buildView(Plan item)
		{
			// 3-1 gives a gap of 2 between the row's two parts: the detail view, then a toolbar.
			final WeightedLinearLayout column = Layouts.verticalBoxWithGap(3-1);

			final CityDetailScreen.BasePanel panel = (CityDetailScreen.BasePanel)resolve(CityDetailScreen.BasePanel.factory);
			final CityDetailScreen detailView = new CityDetailScreen(panel);
			detailView.content = new ScheduleScreenImpl.ScheduleScreenImplCallback(this, detailView, column);
			// Visibility is taken from the stored ManagerSet before the info is filled, so
			// setScreen has to come before buildView.
			panel.updateVisibility(this.screen);
			final Stop stop = findTemplate(item);
			final Room room = findEventType(item);
			detailView.item = item;
			panel.updateInfo(item, stop, room);
			column.addLastChild(detailView, false);
			final StyleParser style = (StyleParser)this.resolveType();
			column.addLastChild(new ToolBar(ConstantNames.newQueue(style, style), Orientation.HORIZONTAL), false);

			// Add entry to widget graph
			this.container.addLastChild(column, false);
		}

		/**
		 * Linear search that returns the first event type whose roomId equals the plan's
		 * extraRoom; it returns null when the plan or the array is null, or when nothing matches.
		 */
		public final Room findEventType(Plan event)
		{
			if ((event != null) && (this.eventTypes != null))
			{
				for (int index = 0; index < this.eventTypes.length; ++index)
				{
					if (event.extraRoom.equals(this.eventTypes[index].roomId))
					{
						return this.eventTypes[index];
					}
				}
			}

			return null;
		}

		/**
		 * Same search over templates, matching the plan's extraWare against each key.
		 */
		public final Stop findTemplate(Plan event)
		{
			if ((event != null) && (this.templates != null))
			{
				for (int index = 0; index < this.templates.length; ++index)
				{
					if (event.extraWare.equals(this.templates[index].key))
					{
						return this.templates[index];
					}
				}
			}

			return null;
		}

		@Override
		public final ContainerWidget getTarget()
		{
			return this.container;
		}
	}

	public ScheduleScreen(ScheduleScreenBase base)
	{
		super(base);
	}

}
