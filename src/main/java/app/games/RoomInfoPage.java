/*
 * Renders one room into a horizontal box. The page resolves a RoomInfoPresenter through its type
 * key, whose resolver creates a RoomInfoScreen, and the constructor passes a null room so the box
 * starts empty. Each setRoom call clears the box. For a non-null room it then adds an 80 by 80
 * picture, a spacer, and a column holding the bold name, a separator toolbar and dimmed info text.
 */
package app.games;

import app.ui6.Layouts.VerticalSpannedBox;
import app.util.CommonUtils;
import static markup.Translations.translate;
import static app.ui6.Layouts.*;

import app.util.CommonUtils;
import app.city.ConstantNames;
import markup.MarkupUtils;
import app.font.StyleParser;
import ui.layout.Orientation;
import app.profile.Room;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.movie.PictImage;
import app.widget2.Widget;
import app.widget2.ContainerWidget;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.menu3.TextElement;

/**
 * Shows a room's picture, name and description.
 */
public final class RoomInfoPage extends ViewDelegate {

	public final static class RoomInfoScreen extends RoomInfoPresenter {
		public final WeightedLinearLayout content = horizontalBoxGap(4);

		public RoomInfoScreen(Resolvers.Cache cache) {
			super(cache);
		}

		@Override
		public final void setRoom(Room room) {
			WeightedLinearLayout content = this.content;
			// Clearing first means a null room leaves the box empty rather than still showing the
			// previous room.
			content.removeAllChildren();

			if (room != null) {
				PictImage picture = room.picture;
				content.addLastChild(alignLeftTop(sized(80, 80, tinted(new ComponentWrapper(picture)))), false);
				content.addLastChild(spacerWidth(8), false);
				StyleParser nameStyle = resolveType();
				StyleParser separatorStyle = resolveType();
				StyleParser infoStyle = resolveType();
				// The BOLD tags are added before the sanitize call, so they pass through it
				// together with the translated name, while the info text is only translated.
				content.addLastChild(alignFillXTop(new VerticalSpannedBox("......",
						new Widget[] { spacerHeight(5), new TextElement(CommonUtils.createSecond(nameStyle, nameStyle),
								MarkupUtils.sanitize("{BOLD}" + translate(room.name) + "{/BOLD}")), spacerHeight(5), new ToolBar(
										ConstantNames.newQueue(separatorStyle, separatorStyle), Orientation.HORIZONTAL),
								spacerHeight(5),
						dimmedBox(new TextElement(CommonUtils.createSecond(infoStyle, infoStyle),
								translate(room.info))) })), true);
			}
		}

		@Override
		public final ContainerWidget getTarget() {
			return this.content;
		}
	}

	public static abstract class RoomInfoPresenter extends ChildLookup {

		/**
		 * Links the presenter type to RoomInfoTypeImpl, which builds a RoomInfoScreen.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new RoomInfoTypeImpl();
			}
		};

		public RoomInfoPresenter(Resolvers.Cache cache) {
			super(cache);
		}

		public abstract void setRoom(Room room);
	}

	public static abstract class RoomInfoTypeBase implements Resolvers.Resolver {

		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return RoomInfoPresenter.TYPE;
		}
	}

	public Room room = null;

	public RoomInfoPage(RoomInfoPresenter presenter) {
		super(presenter);
		// Starting with null shows an empty box until a caller passes a room.
		presenter.setRoom(null);
	}

}
