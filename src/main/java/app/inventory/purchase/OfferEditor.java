/*
 * Provides a form for editing a PricingPlan offer, together with the delegate that owns it.
 * OfferForm stacks labelled rows into one vertical box. bind copies a plan and its StoreProduct
 * config into the controls, or clears them when the plan is null. build checks the controls, then
 * writes their values into a copy of the last bound plan and returns it. Special ID rows live in
 * four parallel lists that share one index. Those lists are filled by addSpecialIdRow and emptied
 * by bind or by a row's remove button.
 */
package app.inventory.purchase;

import app.account2.PricingPlan;
import app.account2.StoreProduct;
import app.advice.ButtonLayout;
import app.advice.FilledTextFieldView;
import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.env.Market;
import app.error.ServerException;
import app.error.UncheckedException;
import app.exchange.Product;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.EditField;
import app.menu3.Menu;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;
import app.image.ImageSpec;
import app.factory.SceneHost.SceneGlobals;
import app.store2.ObjectList;
import app.ui4.ColorPicker;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.upload2.ImagePicker;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import markup.Alphabet;
import ui.layout.Orientation;

public final class OfferEditor extends ViewDelegate {
	public OfferEditorHost host;
	/**
	 * Registers a RootEnabledListener around this editor as the form's host, then resets the form
	 * and binds it to nothing, so the controls start in their empty state.
	 */
	public OfferEditor(OfferFormBase f) {
		super(f);

		// listener request
		f.setHost(new RootEnabledListener(this));

		// reset
		f.reset();
		f.bind(null, null);
	}

	/**
	 * Keeps one control per plan field and converts between control values and plan fields in both
	 * directions: bind fills the controls and build reads them back.
	 */
	public static final class OfferForm extends OfferFormBase {
		/**
		 * Holds the plan from the most recent bind. build reads its fields through
		 * PricingPlan.serializer.copy(original) and writes its edits into that result, never into
		 * original itself.
		 */
		public PricingPlan original;
		/**
		 * The special ID row listeners cast this to RootEnabledListener, so a host of any other
		 * type makes those listeners throw ClassCastException.
		 */
		public OfferFormListener host;

		public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(16);
		public final TextElement titleLabel;
		public final CheckBox liveCheck;
		public final Menu sizeField;
		public final Layouts.HorizontalSpannedBox sizeRow;
		public final Dropdown2 costSelect, dealSelect;
		public final TextArea nameField;
		public final EditField infoField;
		public final ImagePicker pictField;
		public final ColorPicker tintField;
		public final TextArea linkField, billField, miniBillField,idField;
		public final WeightedLinearLayout specialIdRows;
		/**
		 * Element i of rowPanels, specialIds and specialIdFields describes child i of
		 * specialIdRows. Every add and remove must touch all four at the same index.
		 */
		public final ObjectList<WeightedLinearLayout> rowPanels;
		public final ObjectList<Market> specialIds;
		public final ObjectList<TextArea> specialIdFields;
		public final TextElement timeLabel;
		/**
		 * Builds each row as a label aligned right next to a control in a 390-wide column, and
		 * appends the rows to content in the order shown. Every row resolves its own StyleParser.
		 */
		public OfferForm() {
			super(Resolvers.sharedCache);
			StyleParser style;
			TextElement label;
			titleLabel = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), null);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Type[i18n]: Type", new StringBuilder(), ": ")), label),
					Layouts.alignCenter(Layouts.sized(390, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(titleLabel))))}), false);

			(this.liveCheck = new CheckBox(
					androidx.activity.result.ScreenHelpers.createIconTextRenderer(style = (StyleParser) resolveType(), style),
					null)).listener = new StoreRefreshTask(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Live[i18n]: Live", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, Layouts.alignLeft(liveCheck))}), false);

			(sizeField = new Menu(
					new ButtonLayout<>((StyleParser) resolveType()))).setLowerBound(1);
			// Limits the size value to the range 1 to 1000000. The items pair negative amounts
			// with "<" labels and positive amounts with ">" labels, in steps of 1, 10 and 100.
			sizeField.setUpperBound(1000000);
			sizeField.addItem(-1, "<");
			sizeField.addItem(-10, "<<");
			sizeField.addItem(-100, "<<<");
			sizeField.insertItem(1, ">");
			sizeField.insertItem(10, ">>");
			sizeField.insertItem(100, ">>>");
			sizeField.listener = new MobState(this);
			sizeRow = new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Size[i18n]: Size", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, sizeField)});
			// sizeRow is kept in a field so that bind can hide it for one product type and show it
			// again for the others.
			content.addLastChild(sizeRow, false);

			costSelect = new Dropdown2(
					ConstantNames.newSet(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "..."));
			// Adds one item per entry of PricingPlan.TIERS, in array order. Both build and bind
			// rely on selectedIndex i meaning TIERS[i].
			for (int i = 0; i < PricingPlan.TIERS.length; i++) {
				costSelect.addItemWithIcons(PricingPlan.TIERS[i].formatTime(), null, null);
			}
			costSelect.listener = new SubmitRelay(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Cost[i18n]: Cost", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, Layouts.alignLeft(Layouts.scrollRow(195, costSelect)))}), false);

			dealSelect = new Dropdown2(
					ConstantNames.newSet(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "..."));
			// Index 0 is "no deal", indices 1 to 99 are "i% OFF" and index 100 is "FREE", so the
			// index equals the percentage. build stores the negated index and bind negates it
			// back. For example, "25% OFF" is stored as -25 and "FREE" as -100.
			dealSelect.addItemWithIcons("no deal", null, null);
			for (int i = 1; i <= 99; i++) {
				dealSelect.addItemWithIcons(i + "% OFF", null, null);
			}
			dealSelect.addItemWithIcons("FREE", null, null);
			dealSelect.listener = new DismissRelay(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Deal[i18n]: Deal", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, Layouts.alignLeft(Layouts.scrollRow(195, dealSelect)))}), false);

			nameField = new TextArea(
					ConstantNames.newList(style = (StyleParser) resolveType(), style));
			nameField.listener = new ScreenStatusAction(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Name[i18n]: Name", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, nameField)}), false);

			(infoField = new EditField(
					new FilledTextFieldView<>((StyleParser) resolveType())
					, (Object) null)).listener = new ScreenAction(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Info[i18n]: Info", new StringBuilder(), ": ")), label),
					Layouts.sized(390, 70, infoField)}), false);

			ImagePicker.Type pictType = (ImagePicker.Type) resolve(ImagePicker.Type.TYPE);
			// Builds an 80 by 80 picture spec with options.maxSize set to 256 and the options
			// enabled.
			ImageSpec pictFormat = ImageSpec.of(80, 80, 80, 80);
			pictFormat.options.maxSize = 256;
			pictFormat.options.enabled = true;
			pictField = new ImagePicker(pictType, pictFormat, true);
			// The cast assumes the game service is a ManagerSetImpl. The picker's source is the
			// storage entry looked up under "pict".
			pictField.setSource(((ManagerSetImpl) SceneGlobals.gameService).firstPart.getStorage().lookup("pict"));
			pictField.listener = new EventHandler(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Pict[i18n]: Pict", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, Layouts.alignLeft(pictField))}), false);

			tintField = new ColorPicker((ColorPicker.Type) resolve(ColorPicker.Type.TYPE), 0);
			tintField.listener = new ReloadListener(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Tint[i18n]: Tint", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, Layouts.alignLeft(tintField))}), false);

			linkField = new TextArea(
					ConstantNames.newList(style = (StyleParser) resolveType(), style));
			linkField.setCompositionText("e.g. \"http://www.site.com\" (optional)");
			linkField.listener = new ClickListener(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Link[i18n]: Link", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, linkField)}), false);

			(billField = new TextArea(
					ConstantNames.newList(style = (StyleParser) resolveType(), style))
					).setEnabledState(EnabledState.DISABLED);
			// The field is disabled, so a user cannot type in it. bind fills it and build still
			// copies it into offer.language.
			billField.listener = new ConfirmClickHandler(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					Layouts.alignLeft(new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), "Bill: ")),
					Layouts.scrollRow(390, billField)}), false);

			miniBillField = new TextArea(
					ConstantNames.newList(style = (StyleParser) resolveType(), style));
			// The 15-character limit shown in this hint is enforced in build, not by the field
			// itself.
			miniBillField.setCompositionText("e.g. \"AOC 100 COINS\" (less than 15 characters)");
			miniBillField.listener = new ConfirmClickHandler2(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), "Mini Bill: "), label),
					Layouts.scrollRow(390, miniBillField)}), false);

			(idField = new TextArea(
					ConstantNames.newList(style = (StyleParser) resolveType(), style))
					).setEnabledState(EnabledState.DISABLED);
			// The field is disabled, yet build validates its text and writes it into product.name.
			// A value bound from a plan must therefore already pass that check.
			idField.listener = new RefreshListener(this);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("ID[i18n]: ID", new StringBuilder(), ": ")), label),
					Layouts.scrollRow(390, idField)}), false);

			// These containers start empty. addSpecialIdRow fills them, and bind or a row's remove
			// button empties them.
			this.specialIdRows = Layouts.verticalBoxWithGap(16);
			this.rowPanels = new ObjectList<WeightedLinearLayout>(16, 0);
			specialIds = new ObjectList<Market>(16, 0);
			specialIdFields = new ObjectList<TextArea>(16, 0);

			// The add button sits below specialIdRows between two horizontal toolbars. Its
			// listener receives the button as well as the form.
			ActionButton addButton = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);
			addButton.listener = new SpecialIdDialogListener(this, addButton);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] {
					Layouts.spacer(),
					Layouts.scrollRow(390, new Layouts.VerticalSpannedBox("....", new ContainerWidget[] {
							specialIdRows,
							new ToolBar(Orientation.HORIZONTAL),
							new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[] {
									Layouts.spacer(),
									Layouts.alignCenter(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), "Special ID: "))),
									addButton}),
							new ToolBar(Orientation.HORIZONTAL)}))}), false);

			// bind fills this label with the plan's end and start times, or with "n/a" when no
			// plan is bound.
			timeLabel = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), null);
			content.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerBase[] {
					androidx.activity.result.ScreenHelpers.alignRight(label = new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), androidx.activity.result.ScreenHelpers.appendTranslation("Time[i18n]: Time", new StringBuilder(), ": ")), label),
					Layouts.alignCenter(Layouts.sized(390, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(timeLabel))))}), false);
		}

		@Override
		public final PricingPlan build() {
			try {
				// error check
				for (int i = 0; i < this.specialIdFields.size; i++) {
					if(this.specialIdFields.get(i).getTextOrNull() == null){
						throw new ServerException("Special ID is empty.");
					}
				}
				if(nameField.getTextOrNull() == null) {
					throw new ServerException("Name cannot be empty.");
				} else if(infoField.getTextOrNull() == null) {
					throw new ServerException("Info cannot be empty.");
				} else if(pictField.getPicture() == null) {
					throw new ServerException("Pict is missing.");
				} else if(miniBillField.getTextOrNull() == null) {
					throw new ServerException("Billing cannot be empty.");
				} else if(miniBillField.getTextOrNull().length()>15) {
					throw new ServerException("Billing text is too long.");
				} else if(costSelect.selectedIndex < 0) {
					throw new ServerException("No cost selected.");
				}

				final PricingPlan offer = (PricingPlan) PricingPlan.serializer.copy(original);

				final Product product = offer.product;
				final String id = idField.getTextOrNull();
				// build locks product while it validates the identifier and sets the name. bind
				// takes the same lock while it reads product.type.
				synchronized (product) {
					// 1 to 99 characters from the allowed alphabet, no leading or trailing space
					boolean valid = false;
					// For example, "abc" passes, while " abc", "abc " and an empty or null id all
					// fail. Any character not found in alphabet.chars also fails. Every failure
					// throws an UncheckedException, not a ServerException.
					if (id != null && id.length() >= 1 && id.length() <= 99) {
						Alphabet alphabet = Product.attributeCodec.alphabet;
						valid = id.charAt(0) != ' ' && id.charAt(id.length() - 1) != ' ';
						for (int i = 0; valid && i < id.length(); i++) {
							if (alphabet.chars.indexOf(id.charAt(i)) < 0) {
								valid = false;
							}
						}
					}
					if (!valid) {
						throw new UncheckedException("Invalid offer identifier.");
					}
					product.name = id;
				}
				// Clears all prices first, then sets one override per row in list order. Removed
				// rows therefore leave nothing behind in the product.
				offer.product.clearPrices();
				for (int i = 0; i < this.specialIds.size; i++) {
					offer.product.setOverride(this.specialIds.get(i), this.specialIdFields.get(i).getTextOrNull());
				}

				// processing and update state
				{
					// The cost check above has already rejected a negative index, so TIERS can be
					// indexed safely here.
					offer.price.time = PricingPlan.TIERS[costSelect.selectedIndex].time;
				}

				// Stores the negated dropdown index: index 10 becomes -10.
				offer.discount.percent = -dealSelect.selectedIndex;
				offer.label = nameField.getTextOrNull();
				offer.description = infoField.getTextOrNull();
				// Each of these control-to-field pairings must match the reverse pairing in bind,
				// or a bind followed by a build would move values between fields.
				offer.status = pictField.getPicture();
				offer.period = tintField.getColor();
				offer.region = linkField.getTextOrNull();
				offer.language = billField.getTextOrNull();
				offer.timezone = miniBillField.getTextOrNull();

				// The raw size is stored for ordinals 0 and 1. Ordinal 2 converts months to
				// milliseconds, and any other type throws.
				switch (offer.provider.getProductType().ordinal()) {
					case 0:
					case 1:
						offer.expiry = sizeField.position;
						break;
					case 2:
						// size is given in months of 31 days
						offer.expiry = sizeField.position * 2678400000L;
						break;
					default:
						throw new UncheckedException("Product type not implemented: " + offer.provider.getProductType());
				}
				offer.enabled = liveCheck.checked;
				return offer;
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}

		/**
		 * Creates the text field and remove button for one market and appends them to all four
		 * lists at the same new index. A null value leaves the field empty, except for EPIC_GAMES,
		 * which gets a template text.
		 */
		public final void addSpecialIdRow(final Market type, final String value) {
			StyleParser style;
			TextArea idField = new TextArea(
					ConstantNames.newList(style = (StyleParser) resolveType(), style));
			if(value != null) {
				idField.setText(value);
			} else if (type == Market.EPIC_GAMES) {
				idField.setText("<Offer ID>:<Audience Item ID>");
			} else {
				idField.setText("");
			}
			// Activating the field only notifies the host. The edited text is read later by build.
			idField.listener = new TextField.ActionAdapter() {
				@Override
				public final void onActivate() {
					((RootEnabledListener) host).onRootEnabled();
				}
			};
			final ActionButton removeButton = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.KILL);
			removeButton.listener = new ActionButton.Listener() {
				@Override
				public final void onClick() {
					OfferForm form = OfferForm.this;
					// Finds the row by market with indexOf(type, false) and removes that index
					// from the view and all three lists. With two rows for the same market, the
					// first one found is the one removed.
					int index = form.specialIds.indexOf(type, false);
					form.specialIdRows.removeChildAt(index);
					form.rowPanels.removeIndex(index);
					form.specialIds.removeIndex(index);
					form.specialIdFields.removeIndex(index);
					((RootEnabledListener) form.host).onRootEnabled();
				}
			};

			Layouts.VerticalSpannedBox newRow = new Layouts.VerticalSpannedBox("...", new ContainerWidget[] {
					new ToolBar(Orientation.HORIZONTAL),
					new Layouts.HorizontalSpannedBox(".-..", new ContainerWidget[] {
						Layouts.alignCenter(Layouts.alignLeft(Layouts.withPaddingLeft(16,
								new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style), "Special ID: " + type)))),
						Layouts.spacer(),
						Layouts.alignCenter(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(style = (StyleParser) resolveType(), style),
								androidx.activity.result.ScreenHelpers.appendTranslation("Remove[i18n]: Remove", new StringBuilder(), ": ")))), removeButton}),
					Layouts.scrollRow(390, idField)});
			// Appending to the view and all three lists in a single step keeps the shared index
			// aligned.
			this.specialIdRows.addLastChild(newRow, false);
			this.rowPanels.add(newRow);
			this.specialIds.add(type);
			this.specialIdFields.add(idField);
		}

		@Override
		public final void bind(final PricingPlan offer, final StoreProduct config) {
			this.original = offer;
			if (offer != null) {
				final Product product = offer.product;
				Product.ProductType kind;
				synchronized (product) {
					kind = product.type;
				}
				titleLabel.setText(kind.toString());
				idField.setText(product.name == null ? "" : product.name);

				// Removes the old rows before adding new ones. One row is then added per
				// Market.ALL entry that has an override.
				specialIdRows.removeAllChildren();
				rowPanels.clear();
				specialIds.clear();
				specialIdFields.clear();
				// Rows follow Market.ALL order, not the order in which overrides were
				// added.
				for (int i = 0; i < Market.ALL.length; i++) {
					final Market platform = Market.ALL[i];
					if(product.hasOverride(platform)) {
						addSpecialIdRow(platform, product.findOverride(platform));
					}
				}

				// The selection stays at -1 when no tier equals offer.price. A following build
				// then fails with "No cost selected.".
				costSelect.setSelectedIndex(-1);
				for (int i = 0; i < PricingPlan.TIERS.length; i++) {
					if(PricingPlan.TIERS[i].equals(offer.price)) {
						costSelect.setSelectedIndex(i);
						break;
					}
				}
				dealSelect.setSelectedIndex(-offer.discount.percent);

				nameField.setText(offer.label == null ? "" : offer.label);
				infoField.setText(offer.description == null ? "" : offer.description);
				pictField.setPicture(offer.status);
				tintField.setColor(offer.period);
				linkField.setText(offer.region == null ? "" : offer.region);
				billField.setText(offer.language == null ? "" : offer.language);
				miniBillField.setText(offer.timezone == null ? "" : offer.timezone);

				// bind uses config's product type, while build uses offer.provider's type. config
				// must be non-null whenever offer is non-null.
				switch (config.getProductType().ordinal()) {
				case 0:
					// Ordinal 0 shows the raw size. Ordinal 1 sets size 1 and hides the row.
					// Ordinal 2 divides by 31-day months, so 8035200000 gives 3 and any remainder
					// is dropped.
					sizeField.setPosition((int) offer.expiry);
					sizeRow.setVisibility(VisibilityState.VISIBLE);
					break;
				case 1:
					sizeField.setPosition(1);
					sizeRow.setVisibility(VisibilityState.INVISIBLE_GONE);
					break;
				case 2:
					sizeField.setPosition((int) (offer.expiry / 2678400000L));
					sizeRow.setVisibility(VisibilityState.VISIBLE);
					break;
				default:
					throw new UncheckedException("Product type not implemented: " + config.getProductType());
				}
				liveCheck.checked = offer.enabled;
				// Shows the end time followed by the start time in parentheses after "ini:", both
				// formatted down to the minute.
				timeLabel.setText(
						offer.end.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + " (ini: " +
								offer.start.format("{YYYY}-{MM}-{DD} {hh}:{mm}") + ")");
				return;
			}
			// A null offer resets every control to a neutral value and clears all special ID rows.
			titleLabel.setText("n/a");
			idField.setText("");

			specialIdRows.removeAllChildren();
			rowPanels.clear();
			specialIds.clear();
			specialIdFields.clear();

			costSelect.setSelectedIndex(-1);
			dealSelect.setSelectedIndex(-1);
			nameField.setText("");
			infoField.setText("");
			pictField.setPicture(null);
			// The default tint 0xFF_000000 is opaque black.
			tintField.setColor(0xFF_000000);
			linkField.setText("");
			billField.setText("");
			miniBillField.setText("");

			// Size goes back to the lower bound 1, and the row is shown again in case an earlier
			// bind hid it.
			sizeField.setPosition(1);
			sizeRow.setVisibility(VisibilityState.VISIBLE);
			liveCheck.checked = false;
			timeLabel.setText("n/a");
		}

		@Override
		public final ContainerBase getTarget() {
			return this.content;
		}

		/**
		 * The body is empty, so the reset call in the OfferEditor constructor has no effect on
		 * this form.
		 */
		@Override
		public final void reset() {

		}

		@Override
		public final void setHost(OfferFormListener host) {
			this.host = host;
		}

		// rethrows checked exceptions without declaring them
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	/**
	 * Defines the form contract used by OfferEditor: setHost, build, reset and bind, plus a type
	 * key whose resolver is an OfferFormResolver.
	 */
	public static abstract class OfferFormBase extends ChildLookup {
		public static interface OfferFormListener {}
		public abstract void setHost(OfferFormListener host);
		public static final Resolvers.Lookup.TypeKey type = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new OfferFormResolver();
			}
		};
		public OfferFormBase(Resolvers.Cache cache) {
			super(cache);
		}
		public abstract PricingPlan build();
		public abstract void reset();
		public abstract void bind(PricingPlan offer, StoreProduct config);
	}
	public static interface OfferEditorHost {}
	/**
	 * Reports OfferFormBase.type as its type key, tying each subclass to the form's resolver key.
	 */
	public static abstract class OfferFormType implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType(){
			return OfferFormBase.type;
		}
	}

}
