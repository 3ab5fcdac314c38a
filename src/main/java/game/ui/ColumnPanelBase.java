package game.ui;

import app.base3.PanelBinding;
import app.decor.RotatedWrapper;
import app.decor.ThreeColumns;
import app.font2.FontFactory;
import app.font2.FontFactory.FontWrapper;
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

/**
 * Abstract toolbar that keeps a horizontal bar for wide screens and a vertical bar for narrow
 * ones. wideItems and narrowItems must hold matching entries at each index.
 */
@Deprecated
public abstract class ColumnPanelBase extends ScreenController {
	public final ColumnContext context;
	public final WeightedLinearLayout wideBar;
	public final ObjectList<ContainerWidget> wideItems;
	public final ObjectList<ContainerWidget> narrowItems;
	public final WeightedLinearLayout narrowBar;
	public int barSize;
	
	public ColumnPanelBase(PanelBinding var1) {
		this.context = var1;
				
		WeightedLinearLayout var2 = Layouts.horizontalBoxGap(16);
		this.wideBar = var2;
		// Two spacers frame each bar. Items are presumably inserted between them.
		this.wideBar.addLastChild(Layouts.spacerWidth(10), false);
		this.wideBar.addLastChild(Layouts.spacerWidth(10), false);
		ObjectList<ContainerWidget> var3 = new ObjectList<>(10, 0);
		this.wideItems = var3;
		this.narrowItems = new ObjectList<>(10, 0);
		WeightedLinearLayout var4 = Layouts.verticalBoxWithGap(16);
		this.narrowBar = var4;
		this.narrowBar.addLastChild(Layouts.spacerHeight(10), false);
		this.narrowBar.addLastChild(Layouts.spacerHeight(10), false);
		// 90 is the minimum bar size. ColumnPanelLayout recomputes it every frame.
		this.barSize = 90;
	}

	@Override
	public final ContainerWidget createRoot() {
		Resources var1 = ((StepState)this.session.scene).slotM;
		Insets var2 = Insets.of(0, 0, 12, 0);
		Bounds2 var3 = Bounds2.of(0, 0);
		int var5 = var1.getWidth();
		int var6 = var1.getHeight();
		ThreeColumns var7 = new ThreeColumns(var1, 0, 10, 94, var5, 0, var6, true);
		Builder var8 = new Builder(var2, var3, var7);
		FillerElement var9 = new FillerElement<>(var8);
		TouchableInsetLayout var11 = new TouchableInsetLayout(var9);
		Insets var12 = Insets.of(0, 12, 0, 0);
		Bounds2 var13 = Bounds2.of(0, 0);
		int var15 = var1.getWidth();
		int var16 = var1.getHeight();
		// The same skin is used again but rotated 90 degrees for the vertical bar.
		ThreeColumns var17 = new ThreeColumns(var1, 0, 10, 94, var15, 0, var16, true);
		Rotation var18 = Rotation.DEG_090;
		FontWrapper var19 = FontFactory.font;
		RotatedWrapper var20 = new RotatedWrapper(var17, var18);
		Builder var21 = new Builder(var12, var13, var20);
		FillerElement var22 = new FillerElement<>(var21);
		TouchableInsetLayout var10 = new TouchableInsetLayout(var22);
		var11.setChild(this.wideBar);
		var10.setChild(this.narrowBar);
		// Both bars are stacked at the bottom left. Only one is visible at a time.
		ContainerWidget[] var24 = new ContainerWidget[]{Layouts.alignLeftBottom(new Layouts.HorizontalSpannedBox("..", new ContainerWidget[]{new SizeCachingWrapper(new ColumnOffset(var11)), var11})), Layouts.alignLeftBottom(Layouts.withPaddingBottom(2, var10))};
		ColumnPanelLayout var23 = new ColumnPanelLayout(this, var24);
		return var23;
	}

	/**
	 * Out-of-range indices are ignored. The range check uses wideItems only, so narrowItems must
	 * be at least as long.
	 */
	public final void setColumnVisible(int var1, boolean var2) {
		if(var1 >= 0 && var1 < this.wideItems.size) {
			this.wideItems.get(var1).setVisibility(var2?VisibilityState.VISIBLE:VisibilityState.INVISIBLE_GONE);
			this.narrowItems.get(var1).setVisibility(var2?VisibilityState.VISIBLE:VisibilityState.INVISIBLE_GONE);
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
