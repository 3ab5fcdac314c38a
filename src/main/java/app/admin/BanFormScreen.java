/*
 * Ban editor form. BanFormStep lays out a Live toggle, IP, ID and note text areas, and a read-only
 * expiry line. populate copies a Notification record into these widgets, and buildBan validates
 * the inputs and returns an edited copy of that record. BanFormScreen wires the step at
 * construction: it installs a BanFormRefresher and then clears the form with populate(null). Every
 * field handler casts the step's listener to BanFormRefresher, so setListener has to run before
 * any field fires. The Notification fields carry the ban: message holds the IP, title the ID, url
 * the note, and read the live flag.
 */
package app.admin;

import account.Notification;
import app.city.ConstantNames;
import app.env.DeviceIdentity;
import app.error.ServerException;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;
import app.time.Session;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.TextUtils2;
import markup.Translations;
import ui.layout.Orientation;

public final class BanFormScreen extends ViewDelegate {
  /**
   * Never assigned in this class; BanFormRefresher reads it and skips its highlight while it is
   * null.
   */
  public BanFormListener listener;

  public BanFormScreen(BanFormBase delegate) {
    super(delegate);
    // Installs the refresher that every field handler of BanFormStep casts and calls; without it
    // those handlers would dereference a null listener.
    delegate.setListener(new BanFormRefresher(this));
    // Starts from an empty form: unchecked toggle, blank text areas and the translated n/a time.
    delegate.populate(null);
  }

  public static final class BanFormStep extends BanFormBase {
    public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(16);
    /**
     * Record last passed to populate. buildBan copies it as the base of the result, so any field
     * the form does not write keeps the value it had here.
     */
    public Notification banRecord;
    public final CheckBox liveToggle;
    public final TextArea ipField;
    public final TextArea idField;
    public final TextArea noteField;
    public final TextElement timeField;
    public BanFormCallback listener;

    /**
     * Checks run in this order: IP, ID, at least one of IP or ID, then the note. The first failure
     * throws ServerException. On success it returns a copy of banRecord with the form values
     * written in.
     */
    @Override
    public final Notification buildBan() throws ServerException {
      TextField ipField = this.ipField;
      boolean ipValid;

      String ipValue = ipField.getTextOrNull();
      // A null IP text counts as valid here; the IP-or-ID check further down decides whether the
      // field may be left out.
      if (ipValue != null) {
        // four octets of 0..255; a '*' wildcard may only be followed by further wildcards
        boolean wellFormed = false;
        try {
          if (ipValue.length() != 0) {
            // Example: "203.0.113.*" splits into four segments. The first three parse to values in
            // 0..255 and the last is a lone '*', so wellFormed stays true. "10.*.1.2" fails
            // because a number follows a wildcard.
            String segments[] = TextUtils2.splitByChar(ipValue, '.');
            if (segments.length == 4) {
              wellFormed = true;
              boolean foundWildCard = false;
              for (int i = 0; i < segments.length; i++) {
                if (segments[i].length() == 1 && segments[i].charAt(0) == '*') {
                  foundWildCard = true;
                } else {
                  if (foundWildCard) {
                    wellFormed = false;
                    break;
                  }
                  // A non-numeric or empty segment makes parseInt throw NumberFormatException,
                  // which the catch below turns into malformed.
                  int number = Integer.parseInt(segments[i]);
                  if (number < 0 || number > 255) {
                    wellFormed = false;
                    break;
                  }
                }
              }
              // A trailing '.' is rejected even when the split still produced four segments.
              if (ipValue.endsWith(".")) {
                wellFormed = false;
              }
            }
          }
        } catch (Exception e) {
          wellFormed = false;
        }
        // At most one '*' is allowed overall. "10.0.*.*" is well formed but still invalid, while
        // "10.0.0.*" passes.
        ipValid = wellFormed && TextUtils2.countChar(ipValue, '*') <= 1;
      } else {
        ipValid = true;
      }
      if (!ipValid) {
        throw new ServerException("Entered IP is invalid.");
      }

      TextField idField = this.idField;
      boolean idValid = true;
      String idValue = idField.getTextOrNull();
      if (idValue != null) {
        // a wildcard is allowed either before or after the ID, not on both sides
        int t1Pos = idValue.indexOf("*:");
        int t2Pos = idValue.indexOf(":*");
        if (t1Pos < 0 || t2Pos < 0) {
          if (t1Pos >= 0) {
            idValue = idValue.substring(t1Pos + 2);
          } else if (t2Pos >= 0) {
            idValue = idValue.substring(0, t2Pos);
          }
          // Rejects a remaining ID shorter than 16 characters, or one for which the lookup in
          // DeviceIdentity.macs reports a non-negative index.
          if (com.android.billingclient.api.ClientHelpers.indexOf(DeviceIdentity.macs, idValue) >= 0 || idValue.length() < 16) {
            idValid = false;
          }
        } else {
          idValid = false;
        }
      }
      if (!idValid) {
        throw new ServerException("Entered ID is invalid.");
      }
      // Re-reads the raw texts: at least one of IP or ID must be present. The trimmed idValue is
      // not used here.
      if (ipField.getTextOrNull() == null && idField.getTextOrNull() == null) {
        throw new ServerException("No IP or ID ban entered.");
      }

      TextField noteField = this.noteField;
      // A note is required even when the IP and ID are valid.
      if (noteField.getTextOrNull() == null) {
        throw new ServerException("No note entered.");
      }
      // Works on a copy made through Notification.SERIALIZER instead of editing banRecord
      // directly.
      Notification notification2 = (Notification) Notification.SERIALIZER.copy(this.banRecord);
      notification2.read = this.liveToggle.checked;
      notification2.message = ipField.getTextOrNull();
      notification2.title = idField.getTextOrNull();
      notification2.url = noteField.getTextOrNull();
      Session session = Session.current();
      // readAt is stamped with the current session on every build.
      notification2.readAt = session;
      // A live ban has its expiry reset to now. An inactive ban keeps the expiry it was copied
      // with.
      if (notification2.read) {
        session = Session.current();
      } else {
        session = notification2.expiresAt;
      }
      notification2.expiresAt = session;
      return notification2;
    }

    @Override
    public final void populate(Notification notification) {
      this.banRecord = notification;
      TextArea noteField = this.noteField;
      TextArea idField = this.idField;
      TextArea ipField = this.ipField;
      CheckBox liveToggle = this.liveToggle;
      TextElement timeField = this.timeField;
      String str = "";

      if (notification != null) {
        liveToggle.checked = notification.read;
        String messageTxt = notification.message;
        if (messageTxt == null) {
          messageTxt = str;
        }
        ipField.setText(messageTxt);
        String titleTxt = notification.title;
        if (titleTxt == null) {
          titleTxt = str;
        }
        idField.setText(titleTxt);
        String urlTxt = notification.url;
        if (urlTxt == null) {
          urlTxt = str;
        }
        noteField.setText(urlTxt);
        Session expires = notification.expiresAt;
        if (expires != null) {
          timeField.setText(expires.format("{MMM} {D}, {YYYY}"));
        } else {
          timeField.setText(Translations.translate("na[i18n]: n/a"));
        }
      } else {
        // With no record, every widget is reset, so a later buildBan starts from a copy of null.
        liveToggle.checked = false;
        ipField.setText(str);
        idField.setText(str);
        noteField.setText(str);
        timeField.setText(Translations.translate("na[i18n]: n/a"));
      }
    }

    @Override
    public final ContainerWidget getTarget() {
      return this.panel;
    }

    @Override
    public final void setListener(BanFormRefresher callback) {
      this.listener = callback;
    }

    /**
     * Builds the panel top to bottom with a gap of 16: the Live row, a toolbar, the IP, ID and
     * note rows, a second toolbar, then the time row. Each row right-aligns its label and gives
     * its input a width of 330.
     */
    public BanFormStep() {
      super(Resolvers.sharedCache);

      StyleParser style = resolveType();
      this.liveToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(style, style), null);
      // The handler is attached now, but the refresher it calls is only set once BanFormScreen is
      // constructed around this step.
      this.liveToggle.listener = new BanFormLiveHandler(this);

      ContainerWidget[] rowChildren = new ContainerWidget[2];
      style = resolveType();
      rowChildren[0] = Layouts.alignRight(new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("Live[i18n]: Live", new StringBuilder(), ": ")));
      style = resolveType();
      ContainerWidget[] liveChildren = {this.liveToggle, Layouts.spacerWidth(5), Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style), Translations.translate("BanIsActive[i18n]: Ban is Active"))))};
      rowChildren[1] = Layouts.sizedBox(330, 0, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("...", liveChildren)));
      this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", rowChildren), false);

      style = resolveType();
      // The same horizontal axis is used for both toolbars.
      Orientation axis = Orientation.HORIZONTAL;

      this.panel.addLastChild(new ToolBar(ConstantNames.newQueue(style, style), axis), false);

      style = resolveType();
      this.ipField = new TextArea(ConstantNames.newList(style, style));
      this.ipField.setCompositionText("Network IP, e.g. " + "\"203.0.113.*\"");
      this.ipField.listener = new IpBanHandler(this);

      style = resolveType();
      ContainerWidget[] ipRow = {Layouts.alignRight(new TextElement(CommonUtils.createSecond(style, style), "IP Ban: ")), Layouts.scrollRow(330, this.ipField)};
      this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", ipRow), false);

      style = resolveType();
      this.idField = new TextArea(ConstantNames.newList(style, style));
      this.idField.setCompositionText("HW ID, e.g. " + "\"*:00-00-5E-00-53-01\"");
      this.idField.listener = new IdBanHandler(this);

      style = resolveType();
      ContainerWidget[] idRowWidgets = {Layouts.alignRight(new TextElement(CommonUtils.createSecond(style, style), "ID Ban: ")), Layouts.scrollRow(330, this.idField)};
      this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", idRowWidgets), false);

      style = resolveType();
      this.noteField = new TextArea(ConstantNames.newList(style, style));
      this.noteField.setCompositionText("Enter note, e.g. " + "\"cheating by 01010\"");
      this.noteField.listener = new NoteBanHandler(this);

      style = resolveType();
      ContainerWidget[] noteRowWidgets = {Layouts.alignRight(new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("Note[i18n]: Note", new StringBuilder(), ": "))), Layouts.scrollRow(330, this.noteField)};
      this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", noteRowWidgets), false);

      style = resolveType();
      this.panel.addLastChild(new ToolBar(ConstantNames.newQueue(style, style), axis), false);

      style = resolveType();
      // Display only: populate fills it and buildBan never reads it.
      this.timeField = new TextElement(CommonUtils.createSecond(style, style), null);

      style = resolveType();
      ContainerWidget[] timeRowWidgets = {Layouts.alignRight(new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("Time[i18n]: Time", new StringBuilder(), ": "))), Layouts.dimmedBox(Layouts.sizedBox(330, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(this.timeField))))};
      this.panel.addLastChild(new Layouts.HorizontalSpannedBox("-.", timeRowWidgets), false);
    }
  }

  /**
   * Abstract contract for the form step. Resolving its TYPE key creates a new AdminMenuFactory as
   * the resolver.
   */
  public static abstract class BanFormBase extends ViewDelegate.ChildLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new AdminMenuFactory();
      }
    };

    public abstract Notification buildBan() throws ServerException;
    public abstract void populate(Notification notification);
    public abstract void setListener(BanFormRefresher callback);

    public interface BanFormCallback {
    }

    public BanFormBase(Resolvers.Cache session) {
      super(session);
    }
  }

  public interface BanFormListener {
  }

  /**
   * Resolver base whose final getType binds subclasses to BanFormBase.TYPE.
   */
  public static abstract class BanFormFactoryBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return BanFormBase.TYPE;
    }
  }
}
