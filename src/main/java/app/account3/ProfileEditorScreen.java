/*
 * Builds and runs the profile editor form. The controller lays out avatar, icon, country, gender,
 * inception date, quote and website rows in a vertical box. render fills them from an Account and
 * a UserSeries, and readRequest and readDetail write edits back into copies of those objects.
 * render must run before either read, because both copy the values it stores. bindView supplies
 * the manager set used by the avatar menu and the picker's remove listener, and field edits reach
 * the screen through EditorListener.onChange.
 */
package app.account3;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.advice.OptionRowLayout;
import app.image.ImageSpec;
import app.city.ConstantNames;
import app.contact.PhoneNumber;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import geo.Country;
import app.image.ByteImage;
import app.image.ImageOptions;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import app.menu3.Dropdown2;
import app.menu3.MenuList;
import app.menu3.MenuPanel;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.movie.PictImage;
import app.movie.ProxyPict;
import app.profile2.Gender;
import graphics.FrameEvent;
import app.text2.JustifyMode;
import app.time.Session;
import app.ui4.DatePickerWidget;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.upload2.ImagePicker;
import app.upload2.RemoveContentPanel;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.vfs.MountedNode;
import app.widget2.ContainerWidget;

public final class ProfileEditorScreen extends BaseScreen {
  public EditorHost host;

  public static abstract class EditorControllerBase extends BaseScreen.BaseScreenFactory {
    /**
     * Type key whose resolver is EditorScreenFactory, which builds an EditorController;
     * EditorFactoryBase reports this key.
     */
    public static final Resolvers.Lookup.TypeKey editorType = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new EditorScreenFactory();
      }
    };

    public static interface Listener {
    }

    public EditorControllerBase(Resolvers.Cache cache) {
      super(cache);
    }

    public abstract void setListener(EditorListener listener);

    public abstract void bindView(ManagerSet manager, UserId user);

    public abstract void render(Account account, UserSeries detail);

    public abstract Account readRequest();

    public abstract UserSeries readDetail();
  }

  public static final class EditorController extends EditorControllerBase {
    /**
     * Vertical box with a gap of 16. The constructor adds rows in display order: avatar, icon,
     * country, gender, inception, quote, website.
     */
    public final WeightedLinearLayout rowContainer = Layouts.verticalBoxWithGap(16);
    public final Layouts.HorizontalSpannedBox avatarRow;
    public final Layouts.HorizontalSpannedBox iconRow;
    public final Layouts.HorizontalSpannedBox genderRow;
    public final Layouts.HorizontalSpannedBox websiteRow;
    public final RemoveContentPanel avatarPicker;
    public final ImagePicker avatarField;
    public final Dropdown2 countryField;
    public final MenuPanel genderField;
    public final DatePickerWidget inceptionField;
    public final TextArea quoteField;
    public final TextArea websiteField;
    /**
     * Set through setListener. Every field handler casts this to EditorListener and calls
     * onChange, so it must be set before any field fires.
     */
    public ProfileEditorScreen.EditorControllerBase.Listener listener;
    /**
     * Set by bindView; the avatar menu's hover check and AvatarPickListener both read it.
     */
    public ManagerSet view;
    /**
     * The detail last passed to render; readDetail copies it rather than changing it.
     */
    public UserSeries lastDetail;
    /**
     * The account last passed to render; readRequest copies it rather than changing it.
     */
    public Account lastState;

    public EditorController(Resolvers.Cache cache) {
      super(cache);

      String s = Translations.translate("ChooseAnAvatarETC[i18n]: Choose an avatar...");

      MenuList menuList = new MenuList(s) {
        @Override
        public final void updateHover(FrameEvent me) {
          super.updateHover(me);

          // The menu is hidden first, so a failure of any check below leaves it hidden.
          setVisible(false);
          // view must already be bound by bindView, because the checks below dereference it on
          // every hover update.
          EditorController controller = EditorController.this;

          // Only offered while the own identity is known but has no picture yet.
          if (((ManagerSetImpl) controller.view).isConnected()) {
            if (((ManagerSetImpl) controller.view).network.userManager.hasIdentity()) {
              UserSeries userSeries = ((ManagerSetImpl) controller.view).network.userManager.userProfile;
              if (userSeries != null) {
                if (userSeries.interval == null) {
                  setVisible(true);
                }
              }
            }
          }
        }
      };
      // Stays hidden until a hover update evaluates the conditions.
      menuList.setVisible(false);

      RemoveContentPanel.RemoveContentBase pickerBase =
        (RemoveContentPanel.RemoveContentBase) resolve(RemoveContentPanel.RemoveContentBase.TYPE);
      this.avatarPicker = new RemoveContentPanel(pickerBase);
      // A remove in this picker runs AvatarPickListener, which loads the avatar editor data for
      // the signed-in user.
      this.avatarPicker.listener = new AvatarPickListener(this);
      menuList.setChild(this.avatarPicker);

      ContainerWidget[] avatarCells = new ContainerWidget[2];
      StyleParser avatarStyle = resolveType();
      TextElement avatarLabel = new TextElement(CommonUtils.createSecond(avatarStyle, avatarStyle), Translations.translate("Avatar[i18n]: Avatar") + ":");
      avatarCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(Layouts.verticalScroll(avatarLabel.getSize(), avatarLabel))));
      avatarCells[1] = Layouts.box(300, Layouts.alignLeft(menuList));
      // Label cell, then a 300-wide box; render hides this row for group users.
      this.avatarRow = new Layouts.HorizontalSpannedBox("-.", avatarCells);
      this.rowContainer.addLastChild(this.avatarRow, false);

      ByteImage byteImage = com.android.billingclient.api.ClientHelpers.pictureMask(100, 100, 18, 18, 64, 64);
      ImagePicker.Type fieldBase =
        (ImagePicker.Type) resolve(ImagePicker.Type.TYPE);
      // Fills both placeholders of the size hint, giving a 100x100 text that matches the 100
      // values passed to ImageSpec.
      Integer size = 100;
      ImageSpec insets = ImageSpec.of(100, 100, 100, 100);
      ImageOptions settings = insets.options;
      // Limits set on the spec's options before the picker is built from the spec: 32000 max
      // bytes, 4096 max size, and byteImage as the placeholder.
      settings.maxBytes = 32000;
      settings.maxSize = 4096;
      settings.enabled = true;
      settings.placeholder = byteImage;
      this.avatarField = new ImagePicker(fieldBase, insets, true);
      this.avatarField.listener = new ImagePicker.Listener() {
        @Override
        public final void onPicked(PictImage pict) {
          ((EditorListener) EditorController.this.listener).onChange();
        }
      };

      ContainerWidget[] iconCells = new ContainerWidget[2];
      StyleParser iconStyle = resolveType();
      TextElement iconLabel = new TextElement(CommonUtils.createSecond(iconStyle, iconStyle), Translations.translate("Icon[i18n]: Icon") + ":");
      iconCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(Layouts.verticalScroll(iconLabel.getSize(), iconLabel))));

      ContainerWidget[] iconContent = new ContainerWidget[3];
      iconContent[0] = this.avatarField;
      iconContent[1] = Layouts.spacerWidth(5);
      String sizeText = Translations.translateFormat("SizeXYpx[i18n]: Size: {0}x{1}px", size, size);
      iconContent[2] = Layouts.dimmedBox(Layouts.alignLeft(new TextElement(sizeText)));

      iconCells[1] = Layouts.box(300, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("..-", iconContent)));
      // The icon row is the group counterpart of the avatar row; render shows exactly one of the
      // two.
      this.iconRow = new Layouts.HorizontalSpannedBox("-.", iconCells);
      this.rowContainer.addLastChild(this.iconRow, false);

      StyleParser countryStyle = resolveType();
      // Capacity is one more than the country count, to make room for the leading n/a entry.
      this.countryField = new Dropdown2(ConstantNames.newSet(countryStyle, countryStyle), null, Country.VALUES.length + 1);
      this.countryField.listener = new Dropdown2.DropdownListener() {
        @Override
        public final void onChange() {
          ((EditorListener) EditorController.this.listener).onChange();
        }
      };
      // Entry 0 is n/a, so the country with ordinal i sits at index i + 1; render and readRequest
      // both use this offset.
      this.countryField.addItem(Translations.translate("na[i18n]: n/a"), null, null);

      for (int i = 0; i < Country.VALUES.length; i++) {
        this.countryField.addItem(Country.VALUES[i].toString(), null, null);
      }

      ContainerWidget[] countryCells = new ContainerWidget[2];
      StyleParser countryLabelStyle = resolveType();
      TextElement countryLabel = new TextElement(CommonUtils.createSecond(countryLabelStyle, countryLabelStyle), Translations.translate("Country[i18n]: Country") + ":");
      countryCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(Layouts.verticalScroll(countryLabel.getSize(), countryLabel))));
      countryCells[1] = Layouts.box(300, this.countryField);
      this.rowContainer.addLastChild(new Layouts.HorizontalSpannedBox("-.", countryCells), false);

      StyleParser genderStyle = resolveType();
      // Items are added as n/a, male, female at indexes 0, 1, 2. readRequest maps 0 to null, 1 to
      // Gender.M and any other index to Gender.F, and render maps them back.
      this.genderField = new MenuPanel(new OptionRowLayout<>(genderStyle), 4);
      this.genderField.listener = new MenuPanel.MenuListener() {
        @Override
        public final void onSelect() {
          ((EditorListener) EditorController.this.listener).onChange();
        }
      };
      this.genderField.addItem(Translations.translate("na[i18n]: n/a"));
      Gender gender = Gender.M;
      this.genderField.addItem(Translations.translate("male[i18n]: male"));
      this.genderField.addItem(Translations.translate("female[i18n]: female"));

      ContainerWidget[] genderCells = new ContainerWidget[2];
      StyleParser genderLabelStyle = resolveType();
      TextElement genderLabel = new TextElement(CommonUtils.createSecond(genderLabelStyle, genderLabelStyle), Translations.translate("Gender[i18n]: Gender") + ":");
      genderCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(Layouts.verticalScroll(genderLabel.getSize(), genderLabel))));
      genderCells[1] = Layouts.box(300, this.genderField);
      this.genderRow = new Layouts.HorizontalSpannedBox("-.", genderCells);
      this.rowContainer.addLastChild(this.genderRow, false);

      DatePickerWidget.DatePickerBase datePickerBase =
        (DatePickerWidget.DatePickerBase) resolve(DatePickerWidget.DatePickerBase.type);
      this.inceptionField = new DatePickerWidget(datePickerBase);
      // The picker's year range is based on the current session's year.
      datePickerBase.updateYears(Session.current().getYear());
      this.inceptionField.listener = new DateListener(this);

      ContainerWidget[] inceptionCells = new ContainerWidget[2];
      StyleParser inceptionStyle = resolveType();
      TextElement inceptionLabel = new TextElement(CommonUtils.createSecond(inceptionStyle, inceptionStyle), Translations.translate("Inception[i18n]: Inception") + ":");
      inceptionCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(Layouts.verticalScroll(inceptionLabel.getSize(), inceptionLabel))));
      inceptionCells[1] = Layouts.box(300, this.inceptionField);
      this.rowContainer.addLastChild(new Layouts.HorizontalSpannedBox("-.", inceptionCells), false);

      StyleParser quoteStyle = resolveType();
      this.quoteField = new TextArea(ConstantNames.newList(quoteStyle, quoteStyle), "", 32);
      this.quoteField.setCompositionText(Translations.translate("PublicQuote[i18n]: Public quote") + "...");
      this.quoteField.listener = new TextField.ActionAdapter() {
        @Override
        public final void onActivate() {
          ((EditorListener) EditorController.this.listener).onChange();
        }
      };

      ContainerWidget[] quoteCells = new ContainerWidget[2];
      StyleParser quoteLabelStyle = resolveType();
      TextElement quoteLabel = new TextElement(CommonUtils.createSecond(quoteLabelStyle, quoteLabelStyle), Translations.translate("Quote[i18n]: Quote") + ":");
      quoteCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(Layouts.verticalScroll(quoteLabel.getSize(), quoteLabel))));
      quoteCells[1] = Layouts.alignFillXMiddle(Layouts.box(300, this.quoteField));
      this.rowContainer.addLastChild(new Layouts.HorizontalSpannedBox("-.", quoteCells), false);

      StyleParser websiteStyle = resolveType();
      this.websiteField = new TextArea(ConstantNames.newList(websiteStyle, websiteStyle), "", 34);
      this.websiteField.setCompositionText("http://...");
      this.websiteField.bidiMode = JustifyMode.POPULAR;
      this.websiteField.listener = new TextField.ActionAdapter() {
        @Override
        public final void onActivate() {
          ((EditorListener) EditorController.this.listener).onChange();
        }
      };

      ContainerWidget[] websiteCells = new ContainerWidget[2];
      StyleParser websiteLabelStyle = resolveType();
      String websiteLabel = Translations.translate("Website[i18n]: Website") + ":";
      websiteCells[0] = Layouts.alignLeft(Layouts.withPadding4(8, 0, 0, 0,
        Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(websiteLabelStyle, websiteLabelStyle), websiteLabel))));
      websiteCells[1] = Layouts.alignFillXMiddle(Layouts.box(300, this.websiteField));
      this.websiteRow = new Layouts.HorizontalSpannedBox("-.", websiteCells);
      this.rowContainer.addLastChild(this.websiteRow, false);
    }

    /**
     * Stores the manager set even when it is null. Only a non-null one points the icon picker at
     * the storage node looked up under "pict".
     */
    @Override
    public final void bindView(ManagerSet manager, UserId user) {
      this.view = manager;
      if (manager != null) {
        MountedNode node = ((ManagerSetImpl) manager).firstPart.getStorage().lookup("pict");
        this.avatarField.setSource(node);
      }
    }

    /**
     * Returns a copy of the account last passed to render, updated from the fields; the stored
     * state is not changed. render must have run first so that lastState is set.
     */
    @Override
    public final Account readRequest() {
      Account account = (Account) Account.SERIALIZER.copy(this.lastState);

      // avatar
      if (account.user.getType().isGroup()) {
        // Groups take the picture from the icon picker, and other users take it from the avatar
        // picker in the else branch. An empty picker stores null, not an empty ProxyPict.
        ProxyPict proxy = (this.avatarField.getPicture() != null)
          ? new ProxyPict(null, this.avatarField.getPicture())
          : null;
        account.context = proxy;
      } else {
        RemoveContentPanel.RemoveContentBase base = this.avatarPicker.delegate;
        ProxyPict proxy = (base.getContent() != null)
          ? new ProxyPict(null, base.getContent())
          : null;
        account.context = proxy;
      }

      // country; index 0 is "n/a"
      int cIndex = this.countryField.selectedIndex;
      // Undoes the n/a offset: selectedIndex 3 gives Country.VALUES[2], and 0 gives null.
      account.profile = (cIndex > 0)
        ? Country.VALUES[cIndex - 1]
        : null;

      // gender
      if (this.genderField.indexOfSelected() == 0) {
        account.preferences = null;
      }
      else if (this.genderField.indexOfSelected() == 1) {
        account.preferences = Gender.M;
      }
      else {
        account.preferences = Gender.F;
      }

      // inception date
      account.lastActiveAt =
        ((DatePickerWidget.DatePickerBase) this.inceptionField.delegate)
          .buildDate();

      return account;
    }

    /**
     * Copies lastDetail and fills in the picture, quote and website text; like readRequest, it
     * needs render to have run.
     */
    @Override
    public final UserSeries readDetail() {
      UserSeries clone = (UserSeries) UserSeries.CODEC.copy(this.lastDetail);

      // Uses the same group split as readRequest, but stores the raw picture in interval without a
      // ProxyPict wrapper.
      if (clone.key.getType().isGroup()) {
        clone.interval = this.avatarField.getPicture();
      } else {
        clone.interval = this.avatarPicker.delegate.getContent();
      }

      clone.title = this.quoteField.getTextOrNull();
      String txt = this.websiteField.getTextOrNull();

      // The website text is kept in the first entry of style.numbers. If an entry exists, non-null
      // text overwrites it and null text clears the whole list. If no entry exists, non-null text
      // inserts one at index 0 and null text leaves the list empty.
      if (clone.style.hasNumber()) {
        if (txt != null) {
          clone.style.firstNumber().regionCode = txt;
          clone.style.firstNumber().number = txt;
        } else {
          clone.style.numbers.clear();
        }
      } else if (txt != null) {
        clone.style.numbers.insert(0, PhoneNumber.of(txt, txt));
      }

      return clone;
    }

    /**
     * Keeps both inputs for the later reads, then sets every field. Row visibility depends on
     * whether the user is a group or a PEER.
     */
    @Override
    public final void render(Account account, UserSeries detail) {
      this.lastState = account;
      this.lastDetail = detail;

      // Both pickers receive detail.interval, but only the row for the user's type stays visible:
      // groups see the icon row and all others see the avatar row.
      this.avatarPicker.delegate.setContent(detail.interval);
      this.avatarRow.setVisibility(
        account.user.getType().isGroup()
          ? VisibilityState.INVISIBLE_GONE
          : VisibilityState.VISIBLE
      );

      this.avatarField.setPicture(detail.interval);
      this.iconRow.setVisibility(
        account.user.getType().isGroup()
          ? VisibilityState.VISIBLE
          : VisibilityState.INVISIBLE_GONE
      );

      this.countryField.setSelectedIndex(
        account.profile == null
          ? 0
          : account.profile.ordinal() + 1
      );

      if (account.preferences == null) {
        this.genderField.setSelected(0);
      } else if (account.preferences == Gender.M) {
        this.genderField.setSelected(1);
      } else {
        this.genderField.setSelected(2);
      }
      // The gender row shows only for PEER users, and the website row below shows only for
      // non-PEER users, so exactly one of the two is visible.
      this.genderRow.setVisibility(
        (detail.key.getType() == UserId.UserType.PEER)
          ? VisibilityState.VISIBLE
          : VisibilityState.INVISIBLE_GONE
      );

      ((DatePickerWidget.DatePickerBase) this.inceptionField.delegate)
        .setDate(account.lastActiveAt);

      this.quoteField.setText(
        (detail.title == null) ? "" : detail.title
      );

      // Shows the number of the first entry, the same entry readDetail writes the website text
      // back to.
      if (detail.style.hasNumber()) {
        this.websiteField.setText(detail.style.firstNumber().number);
      } else {
        this.websiteField.setText("");
      }
      this.websiteRow.setVisibility(
        (detail.key.getType() == UserId.UserType.PEER)
          ? VisibilityState.INVISIBLE_GONE
          : VisibilityState.VISIBLE
      );
    }

    @Override
    public final ContainerWidget getTarget() { return this.rowContainer; }

    @Override
    public final void setListener(EditorListener listener) { this.listener = listener; }
  }

  public static interface EditorHost {
  }

  public static abstract class EditorFactoryBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return ProfileEditorScreen.EditorControllerBase.editorType;
    }
  }

  public static abstract class EditorListener implements EditorControllerBase.Listener {
    /**
     * Called by the avatar field, country, gender, quote and website listeners each time the user
     * changes a value.
     */
    public abstract void onChange();
  }

  public ProfileEditorScreen(ProfileEditorScreen.EditorControllerBase view) {
    super(view);
    // The listener does nothing until a host is set. After that it casts the host to
    // EditorHostImpl and sets item 0 of its owner's view to ENABLED_HIGHLIGHTED on every change.
    view.setListener(new EditorListener() {
      @Override
      public final void onChange() {
        EditorHost host = ProfileEditorScreen.this.host;
        if (host != null) {
          ((EditorHostImpl) host).owner.view.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
        }
      }
    });
  }
}
