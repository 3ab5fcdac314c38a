/*
 * Server reboot dialog: a ChoiceMenu sized 400 by 200 holding an explanation, a passcode text area
 * and a single Reboot choice. Choosing Reboot shows a please-wait panel and sends the passcode
 * text through the listener's SendService delegate. RebootCallback later dismisses that panel and
 * shows either the error or a success message. setListener must run before a choice is made, since
 * onChoose reads the listener without a null check.
 */
package app.admin;

import app.city.ConstantNames;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.network.CachingManager;
import app.render4.VoidCallback;
import app.rpc2.SendService;
import app.text2.JustifyMode;
import app.topic.BootChannel;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class RebootPage extends RebootBase {
  public BootChannel listener;
  public final ChoiceMenu dialog;

  @Override
  public final void draw(Widget context, int originX, int originY) {
    context.drawSelf(this.dialog);
  }

  public RebootPage(Resolvers.Cache session) {
    super(session);
    WeightedLinearLayout layout = Layouts.verticalBoxWithGap(8);
    StyleParser style = resolveType();
    layout.addLastChild(new TextElement(CommonUtils.createSecond(style, style), new StringBuilder().append("Below are your admin-options for the server. [Reboot] will instruct the server to restart. " + "Please enter the passcode to continue.").toString()), false);
    layout.addLastChild(Layouts.spacerHeight(10), false);
    style = resolveType();
    // The passcode area is captured by the choice listener below, which reads its text when a
    // choice is made.
    final TextArea t = new TextArea(ConstantNames.newList(style, style), "", 32);
    androidx.activity.result.ScreenHelpers.setTranslatedHint("EnterPasscode[i18n]: Enter passcode", new StringBuilder(), "...", t);
    t.bidiMode = JustifyMode.POPULAR;
    layout.addLastChild(t, false);
    layout.addLastChild(Layouts.spacer(), true);
    style = resolveType();
    this.dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(style, style), Translations.translate("ServerReboot[i18n]: Server Reboot"), new CharSequence[]{Translations.translate("Reboot[i18n]: Reboot")});
    this.dialog.setContentView(Layouts.sized(400, 200, layout));
    this.dialog.listener = new ChoiceMenu.OnChoiceListener() {
      @Override
      public final void onChoose(int which) {
        RebootPage page = RebootPage.this;
        // Index 0 is the only choice, Reboot; any other index skips the request.
        if (which == 0) {
          ErrorDialogs.LabelPanel panel = androidx.activity.result.ScreenHelpers.showPleaseWait("rebooting[i18n]: rebooting", new StringBuilder(), "...", false);
          // The BootChannel is used as a CachingManager whose delegate must be a SendService, or
          // the cast fails.
          CachingManager channel = page.listener;
          RebootCallback rebootPage = new RebootCallback(panel);
          // The passcode is read at the moment of choosing, so edits made up to then are included.
          String acceptedTime = t.getTextOrNull();
          ((SendService) channel.delegate).sendText(rebootPage, acceptedTime);
        }
        // Runs for every choice, whether or not a request was sent.
        page.dialog.dispatchAction();
      }

      @Override
      public final void onAction() {
      }
    };
  }

  @Override
  public final void setListener(BootChannel callback) {
    this.listener = callback;
  }

  /**
   * Links the please-wait panel to the send result; both outcomes dismiss it before showing their
   * message.
   */
  public static final class RebootCallback extends VoidCallback.MainThreadVoidCallback {
    public final ErrorDialogs.LabelPanel label;

    @Override
    public final void dispatchFailure(Exception reason) {
      this.label.dismiss();
      ErrorDialogs.showErrorPopup(reason, null);
    }

    @Override
    public final void dispatchSuccess() {
      this.label.dismiss();
      ErrorDialogs.showMessage(MessageType.SUCCESS, Translations.translate("RebootInitiated[i18n]: Reboot Initiated"), Translations.translate("RebootInitiatedETC[i18n]: A reboot has been initiated. The server will restart momentarily..."));
    }

    public RebootCallback(ErrorDialogs.LabelPanel label) {
      super();
      this.label = label;
    }
  }
}
