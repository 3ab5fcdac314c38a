/*
 * Builds and fills a payment dialog for a sale. PaymentPage fetches a PageModel from the shared
 * resolver cache and hands it a handler pointing back to itself, plus the sale session.
 * PaymentForm is the concrete model and lays out every widget once in its constructor. A later
 * call to load checks the user against the session principal, rebuilds the payment-type dropdown
 * from the active payment keys, prefills contact fields and labels the purchase button with the
 * price. Choosing a type swaps the visible panel, the dialog's action reports through the page
 * callback, and showPaymentResult shows success or failure; setSession and setHandler must run
 * before load and that action.
 */
package app.checkout;

import app.codec.Decompressor;
import app.font.StyleParser;
import app.env.Market;
import app.session.StringDecoder;

import app.layout2.ComponentWrapper;
import app.layout2.ScrollBaseTiles;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.store2.ObjectList;
import app.movie.PictImage;
import sale.SaleProduct;
import account.UserId;
import app.billing.PurchaseState;
import app.exchange.CardPayment;
import app.exchange.ExchangeLink;
import app.exchange.Payment;
import app.exchange.Purchase2;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.token.CardInfo;
import app.log2.Log2;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.ui9.VisibilityState;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.scroll.LabeledInsetLayout;
import app.scroll.SplitStackLayout;
import app.util.CommonUtils;
import app.city.ConstantNames;
import markup.TextUtils2;
import markup.Translations;
import app.text2.JustifyMode;
import app.time.Session;
import geo.Country;
import app.contact.Contact;
import app.contact.ContactCard;
import app.contact.PostalAddress;
import app.error.UncheckedException;
import ui.menu.MenuBase;
import ui.menu.TextMenu;

/**
 * Painter delegate whose model does the work; the page itself only keeps the callback used for
 * purchase results.
 */
public final class PaymentPage extends PainterDelegate {

	/**
	 * Read by the dialog's action listener in PaymentForm; when non-null it is cast to
	 * PurchaseResultHandler and its owner's purchaseResult is completed with null, and while null
	 * the action does nothing.
	 */
	public PageCallback callback;

	/**
	 * Takes the model from Resolvers.sharedCache under PageModel.factory, then wires it:
	 * setHandler first so the dialog action can reach this page's callback, and setSession so that
	 * PaymentForm.load can read session.settings.
	 */
	public PaymentPage(SaleProduct session) {
		super((PageModel) Resolvers.sharedCache.get(PageModel.factory));
		PageModel model = (PageModel) resolveType();
		model.setHandler(new PageModelHandler(this));
		model.setSession(session);
	}

	/**
	 * Narrows the inherited delegate to PageModel; the constructor relies on this cast to reach
	 * setHandler and setSession.
	 */
	@Override
	public final DrawLookup resolveType() {
		return (PageModel) delegate;
	}

	/**
	 * Base for resolvers registered under PageModel.factory, so a cache lookup by that key finds
	 * them.
	 */
	public abstract static class PageTypeProvider implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return PageModel.factory;
		}
	}

	/**
	 * Contract for the page's model: a handler and a session are set after construction, then load
	 * fills the view for one order.
	 */
	public abstract static class PageModel extends DrawLookup {

		/**
		 * Key under which the page model is cached; its resolver is produced by creating a new
		 * StateFactory.
		 */
		public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new StateFactory();
			}
		};

		public PageModel(Resolvers.Cache cache) {
			super(cache);
		}

		public abstract void setHandler(PageModelHandler callback);

		public abstract void setSession(SaleProduct session);

		/**
		 * Implementations receive the order text, the buyer, a description, the price and the
		 * payment keys the buyer may choose from.
		 */
		public abstract void load(String titleText, UserId userId, String description, PurchaseState price, Payment.PaymentKey[] activePayments);

		public interface ModelCallback {}
	}

	public interface PageCallback {}


	/**
	 * Every widget and layout is created once in the constructor and stays final; load only
	 * replaces texts, dropdown entries, the selected country and the order fields.
	 */
	public static final class PaymentForm extends PageModel {

		/**
		 * Set by setHandler; the dialog action casts it to PageModelHandler to reach the owning
		 * page.
		 */
		public ModelCallback handler;
		/**
		 * Set by setSession; load reads its settings for the principal check and for the contact
		 * card used to prefill fields.
		 */
		public SaleProduct session;

		public PaymentForm() {
			super(Resolvers.sharedCache);
			StyleParser component = resolveType();
			// Starts with no entries; after load, its entry i refers to items.get(i).
			typeSelector = new Dropdown2(ConstantNames.newSet(component, component), Translations.translate("Select[i18n]: Select") + "...", CardInfo.CardBrand.all.length);
			// Hides the separator, card and billing panels, then shows exactly one: the card panel
			// for a card key, the billing panel for an exchange-only link, and the separator for
			// any other key or when nothing is selected (index below zero). Example: with items
			// [exchange link, card key], picking index 1 shows only the card panel.
			typeSelector.listener = new Dropdown2.DropdownListener() {
				@Override
				public final void onChange() {
					PaymentForm form = PaymentForm.this;
					form.separator.setVisibility(VisibilityState.INVISIBLE_GONE);
					form.cardSection.setVisibility(VisibilityState.INVISIBLE_GONE);
					form.billingSection.setVisibility(VisibilityState.INVISIBLE_GONE);
					int selectedIndex = form.typeSelector.selectedIndex;
					if (selectedIndex >= 0) {
						Payment.PaymentKey currentPayment = form.items.get(selectedIndex);
						if (currentPayment instanceof CardPayment.CardPaymentKey) {
							form.cardSection.setVisibility(VisibilityState.VISIBLE);
						} else if (currentPayment instanceof ExchangeLink.ExchangeOnlyLink) {
							form.billingSection.setVisibility(VisibilityState.VISIBLE);
						} else {
							form.separator.setVisibility(VisibilityState.VISIBLE);
						}
					} else {
						form.separator.setVisibility(VisibilityState.VISIBLE);
					}
				}
			};
			StyleParser component2 = resolveType();
			cardNumberField = new TextArea(ConstantNames.newList(component2, component2), "", 32);
			cardNumberField.setCompositionText(Translations.translate("EnterCardNumber[i18n]: Enter card number") + "...");
			cardNumberField.bidiMode = JustifyMode.POPULAR;
			StyleParser component3 = resolveType();
			cscField = new TextArea(ConstantNames.newList(component3, component3), "", 6);
			cscField.setCompositionText("CSC");
			cscField.bidiMode = JustifyMode.POPULAR;
			StyleParser component4 = resolveType();
			expiryYearField = new Dropdown2(ConstantNames.newSet(component4, component4), "YY", 100);
			// Kept so a selected year index can be turned back into a year: entry i holds
			// firstYear + i, so index 3 means firstYear + 3, and the 115 entries run from
			// firstYear to firstYear + 114.
			firstYear = Session.current().getYear();
			for (int i = 0; i < 115; i++) {
				expiryYearField.addItemWithIcons(String.valueOf(firstYear + i), null, null);
			}
			StyleParser component5 = resolveType();
			expiryMonthField = new Dropdown2(ConstantNames.newSet(component5, component5), "MM", 100);
			// Months appear as two-digit text, e.g. 3 becomes "03", so entry i holds month i + 1.
			for (int i2 = 1; i2 <= 12; i2++) {
				expiryMonthField.addItemWithIcons(TextUtils2.zeroPad(2, i2), null, null);
			}
			StyleParser component6 = resolveType();
			nameField = new TextArea(ConstantNames.newList(component6, component6), "", 64);
			nameField.setCompositionText(Translations.translate("EnterYourFullName[i18n]: Enter your full name") + "...");
			nameField.bidiMode = JustifyMode.POPULAR;
			StyleParser component7 = resolveType();
			emailField = new TextArea(ConstantNames.newList(component7, component7), "", 64);
			emailField.setCompositionText(Translations.translate("EnterEmailAddress[i18n]: Enter email address") + "...");
			emailField.bidiMode = JustifyMode.POPULAR;
			StyleParser component8 = resolveType();
			phoneField = new TextArea(ConstantNames.newList(component8, component8), "", 64);
			phoneField.setCompositionText(Translations.translate("EnterPhoneOptional[i18n]: Enter phone number (Optional)") + "...");
			phoneField.bidiMode = JustifyMode.POPULAR;
			StyleParser component9 = resolveType();
			addressLine1Field = new TextArea(ConstantNames.newList(component9, component9), "", 128);
			addressLine1Field.setCompositionText(Translations.translate("EnterAddressLine1[i18n]: Enter address line 1") + "...");
			addressLine1Field.bidiMode = JustifyMode.POPULAR;
			StyleParser component10 = resolveType();
			addressLine2Field = new TextArea(ConstantNames.newList(component10, component10), "", 128);
			addressLine2Field.setCompositionText(Translations.translate("EnterAddressLine2Optional[i18n]: Enter address line 2 (Optional)") + "...");
			addressLine2Field.bidiMode = JustifyMode.POPULAR;
			StyleParser component11 = resolveType();
			cityField = new TextArea(ConstantNames.newList(component11, component11), "", 64);
			cityField.setCompositionText(Translations.translate("EnterCity[i18n]: Enter city") + "...");
			cityField.bidiMode = JustifyMode.POPULAR;
			StyleParser component12 = resolveType();
			zipField = new TextArea(ConstantNames.newList(component12, component12), "", 64);
			zipField.setCompositionText(Translations.translate("EnterZIPPostal[i18n]: Enter ZIP/postal") + "...");
			zipField.bidiMode = JustifyMode.POPULAR;
			StyleParser component13 = resolveType();
			// Entries follow Country.getSortedValues order; load finds a country's index by
			// scanning that same array, so both must agree for the preselected country to be
			// right.
			countryField = new Dropdown2(ConstantNames.newSet(component13, component13), Translations.translate("SelectCountry[i18n]: Select Country"), Country.getSortedValues().length);
			for (int i3 = 0; i3 < Country.getSortedValues().length; i3++) {
				countryField.addItemWithIcons(Country.getSortedValues()[i3].getName(), null, null);
			}
			// load later binds the order price to this screen's delegate.
			paymentMethods = new CheckoutScreen((CheckoutScreen.ScreenBase) resolve(CheckoutScreen.ScreenBase.factory));
			StyleParser component14 = resolveType();
			authorizationNote = new TextElement(CommonUtils.createSecond(component14, component14), null);
			// The generic label set here is replaced in load by one carrying the price; the
			// listener receives this form.
			purchaseButton = new Dropdown(resolveType().createLabelWidget(), Translations.translate("Purchase[i18n]: Purchase"), null);
			purchaseButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
			purchaseButton.listener = new CheckoutSubmitAction(this);
			StyleParser component15 = resolveType();
			// Two labelled panels are added below: the payment-type panel first, then the purchase
			// panel.
			SplitStackLayout splitStackLayout = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(component15, component15), 4, new SplitStackLayout.MinSizeCondition(600));
			// The onChange listener shows this only while no card or exchange-only type is
			// selected.
			separator = Layouts.spacer();
			StyleParser component16 = resolveType();
			StyleParser component17 = resolveType();
			// Holds the card and billing-address fields; each layout string has one character per
			// child, e.g. nine characters for the nine children here, so adding a child means
			// extending the string too.
			cardSection = new Layouts.VerticalSpannedBox("-..-.....", new ContainerWidget[] {Layouts.spacerHeight(8), cardNumberField, new Layouts.HorizontalSpannedBox("-.-.-", new ContainerWidget[] {expiryMonthField, Layouts.alignCenter(new TextElement(CommonUtils.createSecond(component16, component16), " / ")), expiryYearField, Layouts.spacerWidth(10), cscField}), Layouts.spacerHeight(8), nameField, addressLine1Field, addressLine2Field, new Layouts.HorizontalSpannedBox("--", new ContainerWidget[] {cityField, zipField}), new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[] {Layouts.sizedBox(120, 0, Layouts.alignRight(new TextElement(CommonUtils.createSecond(component17, component17), Translations.translate("Country[i18n]: Country") + ": "))), countryField})});
			// Stays hidden until onChange selects a card key.
			cardSection.setVisibility(VisibilityState.INVISIBLE_GONE);
			StyleParser component18 = resolveType();
			// Shown for exchange-only links, where the form offers only an instruction text
			// instead of input fields.
			billingSection = new Layouts.VerticalSpannedBox(".-", new ContainerWidget[] {Layouts.withPadding4(20, 20, 25, 25, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(component18, component18), Translations.translate("PurchaseSelectPaymentFlowETC[i18n]: Please select the [Purchase]-button and follow the payment flow to make the payment.")))), Layouts.spacer()});
			billingSection.setVisibility(VisibilityState.INVISIBLE_GONE);
			StyleParser component19 = resolveType();
			// The type row sits above the three mutually exclusive parts: separator, card section
			// and billing section, in that order.
			Layouts.VerticalSpannedBox verticalSpannedBox = new Layouts.VerticalSpannedBox(".---", new ContainerWidget[] {new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[] {Layouts.sizedBox(120, 0, Layouts.alignRight(new TextElement(CommonUtils.createSecond(component19, component19), Translations.translate("Type[i18n]: Type") + ": "))), typeSelector}), separator, cardSection, billingSection});
			splitStackLayout.addChildWithFlags(new LabeledInsetLayout(resolveType().createJustifiedTextElement(), Translations.translate("Payment[i18n]: Payment"), verticalSpannedBox), false, true, false);
			// Decodes the embedded picture once and caches it; stays null when decoding fails.
			if (PictureHolder.image == null) {
				try {
					PictureHolder.image = PictImage.fromBytes(Decompressor.decompress(PictureHolder.imageData));
				} catch (Exception e) {
					Log2.debugError("Error obtaining pict.", e);
				}
			}
			// May be null when decoding failed; the wrapper below then receives null.
			PictImage.EncodedPict securePicture = PictureHolder.image;
			// Email, phone and the purchase button sit in this panel, outside the card section, so
			// they stay visible whichever payment type is chosen.
			Layouts.VerticalSpannedBox purchaseBox = new Layouts.VerticalSpannedBox(".-....", new ContainerWidget[] {Layouts.withPadding(3, new Layouts.TintedPanel(536870912, new Layouts.HorizontalSpannedBox("-", new ContainerWidget[] {paymentMethods}))), Layouts.spacer(), Layouts.withPadding(3, new Layouts.TintedPanel(536870912, new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[] {Layouts.alignLeft(Layouts.dimmedBox(authorizationNote)), Layouts.spacerWidth(3), Layouts.alignRight(new ComponentWrapper(securePicture))}))), emailField, phoneField, new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[] {Layouts.spacerWidth(120), purchaseButton})});
			splitStackLayout.addChildWithFlags(new LabeledInsetLayout(resolveType().createJustifiedTextElement(), Translations.translate("Purchase[i18n]: Purchase"), purchaseBox), true, true, true);
			StyleParser component20 = resolveType();
			// The whole split layout becomes this dialog's content, and draw hands the dialog to
			// the component being painted.
			dialog = new TextMenu(CommonUtils.createFourth(component20, component20), null, null, null);
			// Reaches the page through handler, so setHandler must have run before this action
			// fires.
			dialog.listener = new MenuBase.OnActionListener() {
				@Override
				public final void onAction() {
					PageCallback pageCallback = ((PageModelHandler) PaymentForm.this.handler).page.callback;
					if (pageCallback != null) {
						((PurchaseResultHandler) pageCallback).owner.purchaseResult.complete(null);
					}
				}
			};
			dialog.title = Translations.translate("PaymentDialog[i18n]: Payment Dialog");
			dialog.setContentView(Layouts.gridCell(10, 410, splitStackLayout));
		}


		public final Dropdown2 typeSelector;

		public final TextArea cardNumberField;

		public final TextArea cscField;

		public final Dropdown2 expiryYearField;

		public final int firstYear;

		public final Dropdown2 expiryMonthField;

		public final TextArea nameField;

		public final TextArea emailField;

		public final TextArea phoneField;

		public final TextArea addressLine1Field;

		public final TextArea addressLine2Field;

		public final TextArea cityField;

		public final TextArea zipField;

		public final Dropdown2 countryField;

		public final CheckoutScreen paymentMethods;

		public final TextElement authorizationNote;

		public final Dropdown purchaseButton;

		public final ScrollBaseTiles separator;

		public final Layouts.VerticalSpannedBox cardSection;

		public final Layouts.VerticalSpannedBox billingSection;

		public final TextMenu dialog;


		/**
		 * Throws UncheckedException when userId differs from the session principal, before any
		 * field changes, so a rejected call leaves the previous order shown. On success it stores
		 * the order data, rebuilds dropdown entries and items together, prefills contact fields
		 * and updates the price widgets.
		 */
		@Override
		public final void load(String orderId, UserId userId, String description, PurchaseState price, Payment.PaymentKey[] activePayments) {
			if (!userId.equals(session.settings.getPrincipal())) {
				throw new UncheckedException("Logon user needs to match with resource-user.");
			} else {
				this.orderId = orderId;
				this.user = userId;
				this.reference = description;
				this.price = price;
				// A fresh list for each call, paired with clearItems below, so a second load never
				// keeps entries from the first.
				this.items = new ObjectList<>(activePayments.length, 0);
				typeSelector.clearItems();
				for (int i = 0; i < activePayments.length; i++) {
					Payment.PaymentKey paymentKey = activePayments[i];
					// Only card keys with a brand and exchange-only links with an exchange become
					// entries; other keys, or ones with a null brand or exchange, are skipped in
					// both dropdown and items. Example: keys [card without brand, link to exchange
					// X, card with brand B] give index 0 for X and index 1 for B.
					if (paymentKey instanceof CardPayment.CardPaymentKey) {
						CardInfo.CardBrand type = ((CardPayment.CardPaymentKey) paymentKey).card;
						if (type != null) {
							String label = Translations.translate(type.label);
							// The brand's picture serves as both icons of the entry.
							PictImage.EncodedPict picture = type.loadImage();
							typeSelector.addItemWithIcons(label, picture, picture);
							this.items.add(paymentKey);
						}
					} else if (paymentKey instanceof ExchangeLink.ExchangeOnlyLink) {
						ExchangeLink.ExchangeOnlyLink foreignExchangeLink = (ExchangeLink.ExchangeOnlyLink) paymentKey;
						Market exchange = foreignExchangeLink.exchange;
						if (exchange != null) {
							String label = Translations.translate(exchange.label);
							// Stays null for any exchange without an embedded icon, so its entry
							// shows only the label.
							PictImage.EncodedPict picture = null;
							// Only a few exchanges carry an embedded icon; they are picked by ordinal.
							int ordinal = exchange.ordinal();
							// Each icon is decoded on first use and kept in a static field; a
							// failed decode is logged and leaves the field null, so the next load
							// tries again.
							if (ordinal == 0) {
								if (ExchangeLink.IconResourceA.icon == null) {
									try {
										ExchangeLink.IconResourceA.icon = PictImage.fromBytes(Decompressor.decompress(ExchangeLink.IconResourceA.data));
									} catch (Exception e) {
										Log2.debugError("Error obtaining pict.", e);
									}
								}
								picture = ExchangeLink.IconResourceA.icon;
							} else if (ordinal == 39) {
								if (ExchangeLink.IconResourceB.icon == null) {
									try {
										ExchangeLink.IconResourceB.icon = PictImage.fromBytes(Decompressor.decompress(ExchangeLink.IconResourceB.data));
									} catch (Exception e) {
										Log2.debugError("Error obtaining pict.", e);
									}
								}
								picture = ExchangeLink.IconResourceB.icon;
							} else if (ordinal == 53) {
								if (ExchangeLink.IconResourceC.icon == null) {
									try {
										ExchangeLink.IconResourceC.icon = PictImage.fromBytes(Decompressor.decompress(ExchangeLink.IconResourceC.data));
									} catch (Exception e) {
										Log2.debugError("Error obtaining pict.", e);
									}
								}
								picture = ExchangeLink.IconResourceC.icon;
							}
							typeSelector.addItemWithIcons(label, picture, picture);
							this.items.add(paymentKey);
						}
					}
				}
				// Only the first contact of the session's contact card is used, and each null
				// value becomes an empty string so no field keeps text from an earlier load.
				ContactCard contactCard = session.settings.lobbyInfo.format;
				String name = contactCard.name;
				nameField.setText(name != null ? name : "");
				// An empty contact list takes the else branch, which clears all contact fields and
				// the country selection.
				Contact firstContact = contactCard.contacts.size > 0 ? contactCard.contacts.get(0) : null;
				if (firstContact != null) {
					emailField.setText(firstContact.firstEmail() != null ? firstContact.firstEmail().address : "");
					phoneField.setText(firstContact.firstPhone() != null ? firstContact.firstPhone().digits : "");
					PostalAddress address = firstContact.address;
					String line1 = address.line1;
					addressLine1Field.setText(line1 != null ? line1 : "");
					String line2 = address.line2;
					addressLine2Field.setText(line2 != null ? line2 : "");
					String city = address.city;
					cityField.setText(city != null ? city : "");
					String postalCode = address.postalCode;
					zipField.setText(postalCode != null ? postalCode : "");
					// Stays -1, meaning no selection, when the address has no country or the
					// country is not in the sorted array.
					int countryIndex = -1;
					Country country = address.country;
					if (country != null) {
						// Linear scan by equals over the array the dropdown was built from, e.g. a
						// country at position 7 of getSortedValues selects dropdown entry 7.
						Country[] sortedValues = Country.getSortedValues();
						int i3 = 0;
						while (true) {
							if (i3 >= sortedValues.length) {
								break;
							} else if (sortedValues[i3].equals(country)) {
								countryIndex = i3;
								break;
							} else {
								i3++;
							}
						}
					}
					countryField.setSelectedIndex(countryIndex);
				} else {
					emailField.setText("");
					phoneField.setText("");
					addressLine1Field.setText("");
					addressLine2Field.setText("");
					cityField.setText("");
					zipField.setText("");
					countryField.setSelectedIndex(-1);
				}
				// The price is shown both by the payment-method screen and on the purchase button,
				// whose label is formatted from price.token.
				paymentMethods.delegate.bind(price);
				authorizationNote.setText(Translations.translate("YourPaymentIsSecurelyAuthorizedETC[i18n]: Your payment is securely authorized and settled."));
				purchaseButton.setLabel(Translations.translateFormat("PurchaseforX[i18n]: Purchase for {0}", price.token.formatTime()) + "...");
			}
		}


		/**
		 * Ignores the offsets and lets the given component draw the dialog.
		 */
		@Override
		public final void draw(Widget component, int deltaX, int deltaY) {
			component.drawSelf(dialog);
		}


		/**
		 * A non-null purchase counts as success and shows a success message whose listener,
		 * DelayedProcessing, gets the form and the purchase; null shows a failure message whose
		 * listener, ProcessingFinisher, gets only the form.
		 */
		public static void showPaymentResult(PaymentForm paymentForm1, Purchase2 purchase2) {
			if (purchase2 != null) {
				ErrorDialogs.showMessageWithListener(MessageType.SUCCESS, Translations.translate("PaymentSuccessful[i18n]: Payment Successful"), Translations.translate("PaymentSuccessfulETC[i18n]: You have successfully completed the payment. We have sent an order confirmation to the email address you provided."), new DelayedProcessing(paymentForm1, purchase2));
			} else {
				ErrorDialogs.showMessageWithListener(MessageType.FAILURE, Translations.translate("PurchaseIncomplete[i18n]: Purchase Incomplete"), Translations.translate("PurchaseIncompleteETC[i18n]: Your purchase was incomplete and no valid payment has been found."), new ProcessingFinisher(paymentForm1));
			}
		}


		/**
		 * A later call replaces the earlier handler; the dialog action reads whichever is current.
		 */
		@Override
		public final void setHandler(PageModelHandler callback) {
			handler = callback;
		}


		/**
		 * Must precede load, which dereferences session without a null check.
		 */
		@Override
		public final void setSession(SaleProduct session) {
			this.session = session;
		}


		/**
		 * orderId, user, reference and price are set by load from its arguments.
		 */
		public String orderId;
		public UserId user;
		public String reference;
		public PurchaseState price;
		/**
		 * Payment keys in dropdown order; onChange indexes it with the selected index, and it
		 * stays null until the first load.
		 */
		public ObjectList<Payment.PaymentKey> items;

		/**
		 * Holds the picture shown in the purchase panel; the first form constructed decodes it
		 * from imageData and every later form reuses the static image, while a failed decode
		 * leaves it null for the next form to retry.
		 */
		public static final class PictureHolder {
			public static PictImage.EncodedPict image;
			public static final byte[] imageData = StringDecoder.decode("T0QMAACFKAAAAABFgIlQTkcNChoKAAAADUlIRFIgORAtCAYYFF/DCAAAKEwAgA+ASURBVAgdAUEovtcA////A28CAAOdHgCDUgIAA50eAIMsAgCnq7EBoKWrMJqgpgD+AICJl5uiy5Waov8GAgYEBgYGCIMSJgADkRIAgzYCAKKnrRuXnKPWvcDG/9/g4wB/AID/6enq//Dw8AoCBgQGBgYIBgqDECgAWgImJiYAKSkpGy0tLagxMjHkgC8AgDIzMv8zMzMDKQIABhcGGQYbBh3/YiSgpKo7sba8/97g4v/k5OT/2wB8OIDb2//X19f/1tbWCgIGBAYGBggGCp+kqT4mEEsCAFoCKisqJzc4N+9AABwggEFA/0ZHRv9JSkkDLQIABhkGGzc3N+wqKioYBiGipqwftLm+/+YAAMCD5+f/3Nzc/9ra2v/Z2dn/3d3d/9/f3woCBgQGBgYI6Ofp/7MoAACOuL3/4B0DkXIAREREuEVGRf9OT07/UlNS/1NUUwMtAgAGGQYbREVEAAADoP9AQEClp6yyAZico8/i4+VKM0Yy4eHh/9LU1/+orbR9CqSj8A2QCgIGBOLi4goI3aUD4OPk/wYOBhBmNs9yAGkF+lY4gzQCAE1OTf9HSUf3NREtvQwQ4P/AxcqiRjDj4+P/vL/E/4s0AqOorg2prrQABgIGBAYGBggGCgYMBg4GEP9yAIZUAACAiFBRUP9RUlH/LCws/xYXFv8mJyb/TE1MCgU2NzYKBRwcHIcDAIDKmgYFYQ3/QUJBCgNLAgCGbJibmP/DxsL/rrGt/19gX/9eX17/vwQAcIDDvwoEYGFg/09QT/9OTk7+mp+mjeMZBwbdRi/Q0dX/m6CmhQH/iIHLWgCcoad30NLVCgoGDAYOBhD/cgDGqkY5BsohISEKAyssKwoBBgMWFhb/S0wiDlCASwoIGxwbGgg7PDsKAzYBRi+Iioj86O3nchAwEE6ztrPrR0hH4CAC/P93eHZxFgSGcrD+mZ6l1gbj0tLSCtyprbP/pamvCMtaAAYGBggGCgYM4+EDxgYOBhD/xVQ6C2o5hnIWyRAREP8lEgoDBgUGAUY5JSUl/z8/PxoFBgk5OjkaBAEwhI8mAUpLSv+OkY6xLC0sD90CBhnEyMNIRkltbmyVFgRGPaUDhnIK28vLy+H/GIBKL5ugqP/GqEouMgEGBgYIBgoGDAYOBhDLcABqOUNEQwrIBgFISUj/NDQ0/xobDPgDoBr/6RMaBjk5Of8kJSQKBgYEBgcGBRYIJgEGEV1fXbknJycAIiIiChlGAHgA/0dFVj0/Pf+UlZOMFgRGUk0MlQOn/9jY2P/ExMSPFQMGBNtaAAYBBggGCgYMR8AAmAYOaxgAWgJCQ0LKoygpKP8tLi0KAwbfFRUV/zw9PP8fHx8KBQYBEBB+VQCgEBoL3RkaBiYBRjng/oEPjQkINkEcZm0L801PTf+DhYNlKysrZjxAmkDArMeATP/otVNKKc/Pz/++vr4KAkotxVRfAgBXGADeEHXfcgDGkQtgA4ZWFBQUGgEIOP7HOzs7CgYjIyP/DxAPCgUNCgoFJygnGgUGASuEA0Y5hoeGeov+A4tcAgYZi1QCODk4SkcACJiHXVVD//3QYf///oFKKcbGxv+2trYKAkot72VfAgBPGAAhAQYU/cNSJ/E/AMbPcgA/QD9KJoMkAgAG3EZNholGPIaGBgEGAwYBrItM//7zh//jw0lKKYZlr6+vCgIBDxCDBgTZuT//8dZMOgEGBksYAAYS//mV//vHZZjPcgA9PT1aIYMwAgCBbkn/+AAAwIDBU///6mv/l2ga/5J6Wf+qopb/paWlCgIGBJhqIf/z0l8QAcCH//HLRyoBl2cZVxgAIv//7X3/+tWJ//i9TmELcjmLBQOGXYMyAgDHnEn/BAAggP3sbRvOU//apTb/q4E8/5BgGv+LWhMKAquCP//fwYb/+MAA8IDdnf/yvEEqAWsYAP/mp//+8pj/9bxQvno5iwUDxpWDMgIA8bZI///ieQAAAL///7Ur//+lJv//sUL//8h6///Ul///1p0OAgYEBgYGCDYBWxgAv4L/B4BGYQF0//TGcF0DcjmLBgKLCgIGAQbotR4KAQYDgx4IABYWJgHuskX///rK//Xjhf8I+D7/+e61AyUCAP/4wP/zyoB+OTkwWihGPDkjAAYBBgODHggAFhYmAeqtKQaVA8ssAoMeAgALvwIKGHY5OHxMjDQ2NA+IAwYBBgMiJCIABgEGA4MeCAAWFiYB5qk/yQWVA9JLAycCAP/rZA4YdjkzNDOHD4CAD0QFBgFGJicpJ8wGAVYtgxwIABYWJgHipDv///bJ//HNSW8CANm2QP93VhgAEP+P/1o6DP96WBj/2rdAfxoA/+ZiDhh2OQspBos+AgYBi9QDBgQGAQYDgx4IABYWJgHeoDdIAADA///0lQPHSG8CAHhVF/9lQQ3/bEUO/3BID/+FYCX/8stWbxoAGB8Agf/gYQ4YdjkwMTAK0xYBViuDIggANgHZmzT///LI//LARl8CAO27RP9pQwAg4oMO/3VLD/9+URH/gFMRCgLy1Y1vHAD/2V8OGHY5BspWJovBBJGUkf+XxIEElJmWbwIAg4SDCgsWDoMUAgDVljD///CVA7lEbwIAiV4a/4NUEg+IA4wQnnEA4nC4LP/53KL/8rpIXxoA/9JdChgQbjlsbmz6BtBGLQboMDAw/6VJD1QFSwIALXjCAIAvLf+GfwtXBgYNgxYCANGRJT/tx//ywRtrAgDgojr/iVgS/5VfFP+XYRQAEcP//+rFi//30ZBvGgD/ylsKGAAAAM4AVjm/wr627TOPGgJGOQbURjFrAgAP6QmwmzYCEQQAwIMUAgDNjSkZFMb/8qpAfwIAi1kT/5tkFf+iaBb/+dWg//OxT28YAFgDeMr/w1kKGH0DAhABWjnlHiHU19PpeXt5/wu+CEYvgyoCAEZHyYnZIuiVA6I+fwIAICA2qo9bE/+jhQOsbhf/+dGffxgA/7tXChiFAwVKOlY5GBgYRjoVEJkQ2AMAAOAbWQSDIgIA5+zm/+br5f/j6OL/3eLc/8aEI///5cX/8ps8fwIAxqoAiF2MqWwX/7RzGP/5zZ5/GAD/tFUKGIUDDEo6VjmDLgIAAMaNAAADEAtHDRbCgQBi+JYg///jxf/zlDsDEQIA+cqdGgF7FgD/rVT/BhgGGgocg5BQAIMgAgAATjnGjw4QH7+CDF+AfUFY4sX/9ZBlAo45AyMCAAYU/6tW/wYYBhoKHIOQUACDIAIAAF45DwAAACGtcBkAMNyax+zJm///p1X//6NRgyMCAEEB7KpU/wYYBhoQDwOdXACDFAIAAE45BBAGyhuECP6mqlQSbqENybp3Gf+DJgIABhYGGAYaChyDkFAAgyACAAAe5SV4ABEQHBAmECsQLRAuv936qgMgAgAGEgYUBhYGGAYaCAOdXACDFAIAAE45lnNGOg0QRiEUEBUDJAIABhQGFgYYBhoEy0gAdxC7EIh99RGgEBESBQYEFgEGBhYLZhIFqhAzEgUmCAYFBgkKEf7+/goB+vr6ms7OzhUhYzgQICy09vb2vRYB7u7uagAAAAcWAfLy8osWB4FyeyYH9fX1rPlcKAYDBg7gDH3/j+DgCxwQCgfx8fFqEEcwho6jBgQSAUYlmRIDRjsGAVY5NgtGLxYLBg4WCSYLJSkeEQAAACF0qNDKAP39/XgGAfv7+0UQeEwLTQQ6Afz8/LwiA6tlAzUGA/n5+VbgiVB2bf7/mgYEtQQTBggGAnUDJHEBmWCWjgB2Lr1L/8wQRiYGAxYGBgVGLAYBlmxGM5Z6JgHbcgAmEUZH///v/0ZJFgMWBiYdNhOmiwYNBgsGBRYhBgeGkSYFCgFmFBYBRghhF0oLVijdEgMGAdqfRx4ANgZmORYRBhbWtAYI/////wYMFhcGBDYTFgEWEgYoVkymmwYBBhYWKBoBagNSDFYJRhPLQQEmC2YeFglGMZZkBhPaqyIPlmJmQUsCAFs8AAYQ9/7//xYgJgnLlAAAdhBWKxYB1ofuMgZrFgAGAoZaFgarXgImGkZDRiSGeBYLq1oCNg1bCgBGUlZmA5FyAANpAgADnR4Ag1ICAAOREgCDXgIAAwAAgAOdHgCDUgIA9H1ZOYB1teYAAAAASUVORK5CYII=");
		}

	}

}
