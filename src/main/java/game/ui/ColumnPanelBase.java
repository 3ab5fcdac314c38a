/*
 * Builds a panel with two interchangeable button bars: a horizontal bar and a vertical bar whose
 * frame is the same skin piece rotated 90 degrees. The constructor creates both bars, each holding
 * two spacers. createRoot wraps each bar in a framed touch box and hands both to
 * ColumnPanelLayout, which shows one bar at a time by overlay width and writes barSize back here.
 * wideItems and narrowItems are indexed the same way, so setColumnVisible can hide one column in
 * both bars at once.
 */
package game.ui;

import app.base3.PanelBinding;
import app.decor.RotatedWrapper;
import app.decor.ThreeColumns;
import app.layout.FillerElement;
import app.layout.FillerElement.Builder;
import app.layout2.SizeCachingWrapper;
import app.layout2.WeightedLinearLayout;
import app.scroll.TouchableInsetLayout;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.resource.Resources;
import ui.layout.Rotation;

@Deprecated
public abstract class ColumnPanelBase extends ScreenController {
	public final ColumnContext context;
	public final WeightedLinearLayout wideBar;
	public final ObjectList<ContainerWidget> wideItems;
	public final ObjectList<ContainerWidget> narrowItems;
	public final WeightedLinearLayout narrowBar;
	/**
	 * Bar thickness, starting at 90; ColumnPanelLayout replaces it with the active bar's measured
	 * height whenever that is larger, so it never drops below 90.
	 */
	public int barSize;
	
	public ColumnPanelBase(PanelBinding binding) {
		this.context = binding;
				
		this.wideBar = Layouts.horizontalBoxGap(16);
		this.wideBar.addLastChild(Layouts.spacerWidth(10), false);
		this.wideBar.addLastChild(Layouts.spacerWidth(10), false);
		this.wideItems = new ObjectList<>(10, 0);
		this.narrowItems = new ObjectList<>(10, 0);
		this.narrowBar = Layouts.verticalBoxWithGap(16);
		this.narrowBar.addLastChild(Layouts.spacerHeight(10), false);
		this.narrowBar.addLastChild(Layouts.spacerHeight(10), false);
		this.barSize = 90;
	}

	@Override
	public final ContainerWidget createRoot() {
		// Both frames are cut from the slotM skin with the same arguments, so the bars match; only
		// the narrow one is wrapped in a rotation.
		Resources skin = ((StepState)this.session.scene).slotM;
		Insets wideInsets = Insets.of(0, 0, 12, 0);
		Bounds2 wideMinSize = Bounds2.of(0, 0);
		ThreeColumns wideFrame = new ThreeColumns(skin, 0, 10, 94, skin.getWidth(), 0, skin.getHeight(), true);
		Builder wideBuilder = new Builder(wideInsets, wideMinSize, wideFrame);
		FillerElement wideFiller = new FillerElement<>(wideBuilder);
		TouchableInsetLayout wideBox = new TouchableInsetLayout(wideFiller);
		Insets narrowInsets = Insets.of(0, 12, 0, 0);
		Bounds2 narrowMinSize = Bounds2.of(0, 0);
		ThreeColumns narrowFrame = new ThreeColumns(skin, 0, 10, 94, skin.getWidth(), 0, skin.getHeight(), true);
		RotatedWrapper rotated = new RotatedWrapper(narrowFrame, Rotation.DEG_090);
		Builder narrowBuilder = new Builder(narrowInsets, narrowMinSize, rotated);
		FillerElement narrowFiller = new FillerElement<>(narrowBuilder);
		TouchableInsetLayout narrowBox = new TouchableInsetLayout(narrowFiller);
		wideBox.setChild(this.wideBar);
		narrowBox.setChild(this.narrowBar);
		// The wide box is preceded by a ColumnOffset spacer that is measured from the wide box
		// itself and cached by SizeCachingWrapper. The narrow box sits bottom-left with 2 of
		// bottom padding. This array order is the child order that ColumnPanelLayout stacks.
		ContainerWidget[] bars = new ContainerWidget[]{Layouts.alignLeftBottom(new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{new SizeCachingWrapper(new ColumnOffset(wideBox)), wideBox})), Layouts.alignLeftBottom(Layouts.withPaddingBottom(2, narrowBox))};
		return new ColumnPanelLayout(this, bars);
	}

	public final void setColumnVisible(int index, boolean visible) {
		// Out-of-range indexes are ignored. The bound comes from wideItems alone, so narrowItems
		// must hold at least as many entries. A hidden column uses INVISIBLE_GONE rather than
		// plain invisibility.
		if(index >= 0 && index < this.wideItems.size) {
			this.wideItems.get(index).setVisibility(visible?VisibilityState.VISIBLE:VisibilityState.INVISIBLE_GONE);
			this.narrowItems.get(index).setVisibility(visible?VisibilityState.VISIBLE:VisibilityState.INVISIBLE_GONE);
		}
	}

	@Override
	public final void onEnter() {
		super.onEnter();
	}

	@Override
	public final void onExit() {
		super.onExit();
	}

	public static interface ColumnContext {
	}
}
