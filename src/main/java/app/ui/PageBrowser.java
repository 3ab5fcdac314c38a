/*
 * Keeps a list of page previews in step with a plan loader's caches. bind stores the source,
 * category filter and visible count and resets the view. Each hover update of pageList then
 * refreshes the loader and adds, updates or removes one preview per qualifying plan. It then sorts
 * the previews by start time, shows the first visibleCount of them, and switches between the list
 * and a placeholder. lastPage persists between updates and limits later passes to plans that cover
 * it, and bind resets it to null.
 */
package app.ui;

import app.components.Handler17;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.ids.Level;
import app.ids.Region;
import app.layout2.ContainerGroup;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.model.Plan;
import app.model.PlanView;
import app.model.TripHandle;
import app.network.NetworkHub;
import app.plan.PlanLoader;
import app.plan.PoolService;
import app.render4.RenderThreadCheck;
import app.time.Session;
import app.ui4.PlaceholderView;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class PageBrowser extends ViewDelegate
{
	public PageBrowser(PageBrowserFactory delegate)
	{
		super(delegate);
	}

	public static abstract class PageBrowserFactory extends ViewDelegate.ChildLookup
	{
		public PageBrowserFactory(Resolvers.Cache resolver)
		{
			super(resolver);
		}

		public abstract void bind(ManagerSet source, Level filter, int count);

		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
		{
			@Override
			public Resolvers.Resolver createResolver()
			{
				return new ImageEditorProvider();
			}
		};
	}

	public static abstract class PageBrowserProvider implements Resolvers.Resolver
	{
		@Override
		public Resolvers.Lookup.TypeKey getType()
		{
			return PageBrowserFactory.TYPE;
		}
	}

	public static final class PageBrowserController extends PageBrowserFactory
	{
		// Previews with the earliest start time come first, those without one last
		public static final ContainerGroup.ChildOrder ORDER_BY_START_TIME = new ContainerGroup.ChildOrder()
		{
			@Override
			public ContainerGroup.ChildOrder.Ordering compareChildren(ContainerWidget w1, ContainerWidget w2)
			{
				// Every child of pageSet is a PagePreview, because the update pass only adds
				// PagePreviews.
				Session t1 = ((PagePreview)w1).startTime;
				Session t2 = ((PagePreview)w2).startTime;
				// With t1 null and t2 set, B goes first, so previews without a start time sink to
				// the end.
				if (t1 == null)
				{
					if (t2 != null)
						return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
					else
						return ContainerGroup.ChildOrder.Ordering.EQUAL;
				}
				else if (t2 == null)
					return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
				else if (t1.sameAs(t2))
					return ContainerGroup.ChildOrder.Ordering.EQUAL;
				else if (t1.isBefore(t2))
					return ContainerGroup.ChildOrder.Ordering.A_BEFORE_B;
				else
					return ContainerGroup.ChildOrder.Ordering.B_BEFORE_A;
			}
		};

		/**
		 * Container returned by getTarget. Its single child is either the placeholder or pageSet.
		 */
		public final PaddedBox pageList;
		public final WeightedLinearLayout pageSet = Layouts.verticalBoxWithGap(64);
		public final PlaceholderView placeholder;
		
		public ManagerSet pageSource;
		public PlanLoader pageDialog;
		
		public Level pageFilter;
		/**
		 * Most previews shown at once. 0 hides every preview and keeps the placeholder.
		 */
		public int visibleCount;
		
		/**
		 * The last plan region seen. While it is null, the next pass considers every cached plan.
		 */
		public Region lastPage;
		
		public PageBrowserController(Resolvers.Cache resolver)
		{
			super(resolver);
			placeholder = new PlaceholderView((PlaceholderView.Base)resolve(PlaceholderView.Base.TYPE), null);
			this.pageList = new PaddedBox(new Handler17((StyleParser)resolveType()))
			{
				@Override
				public void updateHover(FrameEvent event)
				{
					super.updateHover(event);
					PlanLoader pageDialog = PageBrowserController.this.pageDialog;
					// pageDialog is null until bind gets a non-null source. Until then hover
					// updates change nothing here.
					if (pageDialog != null)
					{
						pageDialog.refreshIfStale();
						// Read once so every plan in this pass is compared against the same
						// instant.
						long currentTime = Session.now();
						// Add, refresh or drop a preview for every plan not older than the last seen one
						for (long i = 0; ; i++)
						{
							RenderThreadCheck.check();
							if (i >= pageDialog.planCache.list.size)
								break;
							RenderThreadCheck.check();
							PlanView planView = (PlanView)pageDialog.planCache.valueAt((int)i);
							// Plans that do not cover lastPage are skipped, and their existing
							// previews are left as they are.
							if (lastPage != null && !planView.plan.covers(lastPage))
								continue;
							Plan plan = planView.game;
							PagePreview pagePreview = null;
							// Existing previews are matched by plan id, so an update replaces the
							// planView of the matching preview instead of adding a duplicate.
							for (int j = 0; j < pageSet.children.size; j++)
							{
								PagePreview t = (PagePreview)pageSet.childAt(j);
								if (t.planView.id.equals(planView.id))
								{
									pagePreview = t;
									break;
								}
							}
							RenderThreadCheck.check();
							TripHandle clip = null;
							// Takes the first trip handle whose key's first item equals the plan
							// id. null means the plan has no trip.
							for (long j = 0; j < pageDialog.planSpaceCache.list.size; j++)
							{
								TripHandle t = (TripHandle)pageDialog.planSpaceCache.valueAt((int)j);
								if (t.key.item.first.equals(planView.id))
								{
									clip = t;
									break;
								}
							}
							// A preview is hidden when its trip starts now or later, when a
							// non-null filter differs from the category, when the plan has no
							// prize, or when its range is empty or reversed. For example,
							// startTime 100 with endTime 100 is hidden.
							if ((clip != null && clip.trip.startTime.millis >= currentTime) || (pageFilter != null && !pageFilter.equals(plan.category))
								|| !plan.hasPrize || plan.startTime >= plan.endTime)
							{
								if (pagePreview != null)
								{
									pageSet.removeChild2(pagePreview);
								}
							}
							else
							{
								if (pagePreview == null)
								{
									// New previews are appended in any order, and setOrder below
									// sorts them.
									pagePreview = new PagePreview((PagePreview.Base)resolve(PagePreview.Base.TYPE));
									pageSet.addLastChild(pagePreview, false);
								}
								pagePreview.source = pageSource;
								pagePreview.planView = planView;
								pagePreview.refresh();
							}
						}
						for (int i = 0; i < pageSet.children.size; i++)
						{
							PagePreview pagePreview = (PagePreview)pageSet.childAt(i);
							// Refreshes previews whose extraA has appeared or changed since they
							// were last shown, including previews the first loop skipped.
							if (pagePreview.shownExtraA == null && pagePreview.planView.game.extraA != null
								|| (pagePreview.shownExtraA != null && !pagePreview.shownExtraA.isSame(pagePreview.planView.game.extraA)))
							{
								pagePreview.refresh();
							}
						}
						// Sorting comes before the visibility pass, so the earliest previews get
						// the visible slots.
						pageSet.setOrder(ORDER_BY_START_TIME);
						
						// A local copy is counted down and the field is kept for comparison. With
						// a field of 3 and 5 previews, the first 3 are visible, 2 are gone, and
						// the copy ends at 0.
						int visibleCount = PageBrowserController.this.visibleCount;
						for (int i = 0; i < pageSet.children.size; i++)
						{
							PagePreview preview = (PagePreview)pageSet.childAt(i);
							if (visibleCount > 0)
							{
								preview.setVisibility(VisibilityState.VISIBLE);
								visibleCount--;
							}
							else
								preview.setVisibility(VisibilityState.INVISIBLE_GONE);
						}
						// Show the list once at least one preview is visible, else the placeholder
						if (visibleCount < PageBrowserController.this.visibleCount)
						{
							// The child is swapped only when the placeholder is attached, so a
							// list already showing is not set again.
							if (placeholder.getParent() != null)
								PageBrowserController.this.pageList.setChild(pageSet);
						}
						else
						{
							if (placeholder.getParent() == null)
								PageBrowserController.this.pageList.setChild(placeholder);
						}
						
						// Moves lastPage forward along the cache: the first plan when it is null,
						// then each later plan that covers the current value.
						for (long i = 0; ; i++)
						{
							RenderThreadCheck.check();
							if (i >= pageDialog.planCache.list.size)
								break;
							RenderThreadCheck.check();
							PlanView planView = (PlanView)pageDialog.planCache.valueAt((int)i);
							if (lastPage == null || planView.plan.covers(lastPage))
								lastPage = planView.plan;
						}
					}
				}
			};
			// Starts empty: no loader, no filter, zero visible, placeholder shown.
			bind(null, null, 0);
		}

		@Override
		public void bind(ManagerSet source, Level filter, int count)
		{
			// A null source leaves the loader null, which turns hover updates into no-ops.
			PlanLoader dialog = null;
			if (source != null)
			{
				NetworkHub t = ((ManagerSetImpl)source).network;
				dialog = ((PoolService) t.poolManager).planLoader;
				// The loader's dispatcher is set to the room manager of the same network hub.
				dialog.dispatcher = t.roomManager;
			}
			pageSource = source;
			pageDialog = dialog;
			pageFilter = filter;
			visibleCount = count;
			// Clearing lastPage and every preview makes the next pass rebuild from all cached
			// plans, starting from the placeholder.
			lastPage = null;
			pageList.setChild(placeholder);
			pageSet.removeAllChildren();
		}
		
		@Override
		public ContainerWidget getTarget()
		{
			return pageList;
		}
	}
}
