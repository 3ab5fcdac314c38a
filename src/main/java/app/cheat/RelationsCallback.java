/*
 * Receives the result of resolving the account ids of a list of score trackers and rebuilds the
 * relations view's notes panel from it. Both outcomes first check that the view's current request
 * is still the refresh this callback belongs to, so a reply to a superseded refresh leaves the
 * panel alone. A failure replaces the panel's contents with the view's unavailable message and
 * shows an error popup. A success adds one row per tracker, in array order, each followed by a
 * horizontal toolbar.
 */
package app.cheat;

import account.Account;
import app.advice.OrientedRenderer;
import app.advice.LabelRenderer;
import app.cheat.RelationsController.RelationsView;
import app.city.ConstantNames;
import app.cluster.ScoreTracker;
import app.font.StyleParser;
import app.ids.IdCache;
import app.ids.Wrapper;
import app.layout2.WeightedLinearLayout;
import app.menu3.LinkText;
import app.menu3.ToolBar;
import app.render4.Callback;
import app.text2.TextUtils2;
import app.ui4.ModeLabel;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import account.UserId;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class RelationsCallback
extends Callback.MainThreadCallback<IdCache<Account, UserId>> {
    /**
     * Trackers whose keys were looked up; their order is the order in which rows appear in the
     * panel.
     */
    public final ScoreTracker[] items;
    public final RelationsView.Refresh context;

    public RelationsCallback(RelationsView.Refresh outer, ScoreTracker[] arr) {
        this.context = outer;
        this.items = arr;
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        RelationsView outer = this.context.view;
        // Identity comparison: only the refresh that issued this lookup may change the panel.
        if (outer.currentRequest != this.context) {
            return;
        }
        WeightedLinearLayout notesPanel = outer.notesPanel;
        // Cleared before the message is added, so the message becomes the panel's only child.
        notesPanel.removeAllChildren();
        ContainerWidget naText = outer.unavailableMessage;
        notesPanel.addLastChild(naText, true);
        ErrorDialogs.showErrorPopup(ex, null);
    }

    @Override
    public final void dispatchSuccess(IdCache<Account, UserId> ids) {
        RelationsView outer = this.context.view;
        if (outer.currentRequest != this.context) {
            return;
        }
        // Cleared once up front; the loop then only appends, two children per tracker (the row box
        // and then the toolbar).
        outer.notesPanel.removeAllChildren();
        for (int i = 0; i < this.items.length; i++) {
            ScoreTracker item = this.items[i];
            Account holder = ids.findById(item.key);
            Account acc = (Account)holder;
            int score = item.getScore();
            ModeLabel.LabelMode labelType = ModeLabel.LabelMode.NONE;
            // Score 75 gets MODE_NEGATIVE, 50 gets MODE_NEGATIVE_PART, and 10 keeps NONE; the
            // label text shows the raw score in each case, for example "75%".
            if (score >= 69) {
                labelType = ModeLabel.LabelMode.MODE_NEGATIVE;
            } else if (score >= 42) {
                labelType = ModeLabel.LabelMode.MODE_NEGATIVE_PART;
            }
            ModeLabel.ModeLabelBase baseType = (ModeLabel.ModeLabelBase)outer.resolve(ModeLabel.ModeLabelBase.defaultType);
            ModeLabel labelWidget = new ModeLabel(baseType, labelType, score + "%");
            StyleParser renderer = outer.resolveType();
            LabelRenderer styleFactory = renderer.createLabelRenderer();
            String title = acc.title;
            String markedTitle = TextUtils2.markSpaces(title);
            String uri = acc.user.toUri();
            LinkText linkText = new LinkText(styleFactory, (CharSequence)markedTitle, uri);
            // Clicks on the account link go to a handler that holds both this callback and the
            // account.
            MatchLinkHandler handler = new MatchLinkHandler(this, acc);
            linkText.listener = handler;
            ContainerWidget labelBox = Layouts.sized(50, 36, labelWidget);
            ContainerWidget spacer = Layouts.spacerWidth(5);
            ContainerWidget scrollWidget = Layouts.verticalScrollOfWidget(linkText);
            ContainerWidget alignedScroll = Layouts.alignLeft(scrollWidget);
            RelationRow row = new RelationRow();
            // The row under the link is bound to the same tracker whose score appears in the
            // label.
            row.delegate.setTracker(item);
            String vboxOps = "-.";
            ContainerWidget vbox = new Layouts.VerticalSpannedBox(vboxOps, alignedScroll, row);
            String hboxOps = "..-";
            ContainerWidget hbox = new Layouts.HorizontalSpannedBox(hboxOps, labelBox, spacer, vbox);
            WeightedLinearLayout notesPanel = outer.notesPanel;
            notesPanel.addLastChild(hbox, false);
            StyleParser queueFactory = outer.resolveType();
            OrientedRenderer orientedRenderer = 
                ConstantNames.newQueue(queueFactory, queueFactory);
            Orientation orientation = Orientation.HORIZONTAL;
            ToolBar toolBar = new ToolBar(orientedRenderer, orientation);
            outer.notesPanel.addLastChild(toolBar, false);
        }
    }
}
