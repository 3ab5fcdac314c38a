package game.ui;

import app.decor.Placement;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.layout.FillerElement;
import app.layout2.AbsoluteGroup;
import app.menu3.TextElement;
import app.overlay.CellId;
import app.overlay.Overlays;
import app.render3.OverlayLayer;
import app.resource.Resources;
import app.scroll.TouchableInsetLayout;
import app.widget2.ContainerWidget;
import clock.TurnState;

/**
 * Abstract base for the mini panel of the game screen: the game's title and turn over the mini
 * skin, with a left pane that subclasses fill with the minimap and its buttons. Without the
 * overview map the shortened skin is shown with the title and the turn number only.
 */
@Deprecated
public abstract class BasePanel extends ScreenController {

	public final Callback callback;
	public final boolean showMap;
	public final CellId marker;
	public final float defaultZoom;

	/**
	 * Children are placed by absolute bounds; subclasses add to it in onInit.
	 */
	public final AbsoluteGroup leftPane;
	public final AbsoluteGroup shortPane;

	public TextElement incomeText;
	public TextElement upButton;
	public TextElement expenseText;
	public TextElement downButton;

	public ColumnPanel upkeepBar;
	public ColumnPanel goldBar;
	public ColumnPanel foodBar;

	/**
	 * The minimap whose viewport marker follows the battle map.
	 */
	public OverlayLayer overlay;

	/**
	 * Turn shown last; null until the first refresh2.
	 */
	public TurnState lastTurn;
	public long lastTick;

	public BasePanel(final Callback callback, final boolean showMap, final CellId marker, final float defaultZoom) {
		this.callback = callback;
		this.showMap = showMap;
		this.marker = marker;
		this.defaultZoom = defaultZoom;
		this.leftPane = new AbsoluteGroup(32);
		this.shortPane = new AbsoluteGroup(8);
	}

	/**
	 * Builds both skins; the full one when the overview map is on, the shortened one otherwise.
	 * The tutorial marker points at the turn text.
	 */
	@Override
	public final ContainerWidget createRoot() {
		StepState state = (StepState) this.session.scene;
		this.incomeText = new TextElement();
		this.upButton = new TextElement();
		this.leftPane.addChildWithBounds(14, 14, 211, 24, this.incomeText);
		this.leftPane.addChildWithBounds(14, 46, 211, 24, Overlays.buildNorth(this.marker, this.upButton, 0, 0));
		this.expenseText = new TextElement();
		this.downButton = new TextElement();
		this.shortPane.addChildWithBounds(14, 14, 211, 24, this.expenseText);
		this.shortPane.addChildWithBounds(14, 46, 211, 24, Overlays.buildNorth(this.marker, this.downButton, 0, 0));
		if (this.showMap) {
			return skin(state.slotG, this.leftPane);
		}
		return skin(state.slotH, this.shortPane);
	}

	/**
	 * The pane over the skin, stretched to the pane's size.
	 */
	private static ContainerWidget skin(final Resources resources, final ContainerWidget pane) {
		return new TouchableInsetLayout(new FillerElement<>(new FillerElement.Builder(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), new Placement(resources))), pane);
	}

	/**
	 * Updates the texts and the minimap; called every frame by the game screen.
	 */
	public abstract void refresh2();

	/**
	 * Host of the panel, given by the game screen.
	 */
	public interface Callback {
	}
}
