/*
 * Builds the help page. HelpPageModel lays out three inset panels in a vertical box: a Contact the
 * Moderators row with a dropdown, a FAQ panel with How to and Where links, and an embedded
 * SupportPage resolved from the same cache. The page constructor gives the model a PageListener
 * and the session, which the contact action later reads. HelpPageStateBase.typeFactory and
 * HelpPageFactory let the shared resolver cache create the model.
 */
package app.blocking;

import app.daemon.ManagerSet;
import app.widget2.ContainerWidget;
import app.util.CommonUtils;
import app.layout2.WeightedLinearLayout;
import app.layout2.PaddedBox;
import app.menu3.Dropdown;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.layout.ShadeElement;
import app.scroll.PlainInsetLayout;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.advice.LabelRenderer;
import markup.MarkupUtils;
import markup.Translations;

public final class HelpPage extends ViewDelegate {

    /**
     * Built entirely in its constructor. session and listener stay null until HelpPage's
     * constructor sets them, and ContactModeratorsAction reads both.
     */
    public static final class HelpPageModel extends HelpPageStateBase
    {

        public ManagerSet session;
        public HelpPageStateBase.StateListener listener;

        /**
         * Vertical box with a gap of 4, returned by getTarget; panels are appended as contact,
         * FAQ, support.
         */
        public final WeightedLinearLayout items;

        public HelpPageModel()
        {
            super(Resolvers.sharedCache);

            this.items = Layouts.verticalBoxWithGap(4);

            StyleParser skin = resolveType();
            ShadeElement contactPanelStyle = CommonUtils.createFirst(skin, skin);
            // The contact row holds, in order, a spacer of height 8, the dimmed title and the
            // dropdown.
            Widget[] contactRow = new Widget[3];
            contactRow[0] = Layouts.spacerHeight(8);

            StyleParser labelSkin = resolveType();
            LabelView contactLabelStyle = CommonUtils.createSecond(labelSkin, labelSkin);
            String contactTitle = Translations.translateLtr("ContactTheModerators[i18n]: Contact the Moderators");
            contactRow[1] = Layouts.alignFillXMiddle(Layouts.dimmedBox(new TextElement(contactLabelStyle, contactTitle)));

            LabelWidget buttonStyle = resolveType().createLabelWidget();
            String contactLabel = androidx.activity.result.ScreenHelpers.appendTranslation("Contact[i18n]: Contact", new StringBuilder(), "...");
            Dropdown dropdown = new Dropdown(buttonStyle, contactLabel, null);
            // Deactivating the dropdown runs ContactModeratorsAction against this model.
            dropdown.listener = new ContactModeratorsAction(this);
            // Left padding of 8 * 15 = 120 separates the dropdown from the title.
            contactRow[2] = Layouts.withPaddingLeft(8 * 15, dropdown);

            Layouts.HorizontalSpannedBox contactBox = new Layouts.HorizontalSpannedBox(".-.", contactRow);
            items.addChild(new PlainInsetLayout(contactPanelStyle, contactBox), false);


            LabelRenderer howToStyle = resolveType().createLabelRenderer();
            howToStyle.setGutter(-2039584);
            String howToText = Translations.translate("HowTo[i18n]: How to");
            // The How to and Where link rows are built first so they can be placed in the FAQ
            // panel below; their listeners open login help and the maps panel.
            LinkText infoRow = new LinkText(howToStyle, (CharSequence) howToText, (String) null);
            infoRow.listener = new HowToAction(infoRow);

            LabelRenderer whereStyle = resolveType().createLabelRenderer();
            whereStyle.setGutter(-2039584);
            String whereText = Translations.translate("Where[i18n]: Where");
            LinkText mapsRow = new LinkText(whereStyle, (CharSequence) whereText, (String) null);
            mapsRow.listener = new WhereAction(mapsRow);


            StyleParser faqSkin = resolveType();
            ShadeElement faqPanelStyle = CommonUtils.createFirst(faqSkin, faqSkin);
            // Holds, in order, the title, a spacer of height 8, the login row, a spacer of height
            // 5 and the maps row.
            Widget[] topList = new Widget[5];

            StyleParser titleSkin = resolveType();
            LabelView titleStyle = CommonUtils.createSecond(titleSkin, titleSkin);
            // The title is wrapped in {LINE} markup and passed through MarkupUtils.sanitize, with
            // a colon after the closing tag.
            CharSequence faqTitle = MarkupUtils.sanitize("{LINE}"
                    + Translations.translate("FrequentlyAskedQuestions[i18n]: Frequently asked Questions") + "{/LINE}:");
            topList[0] = Layouts.dimmedBox(new TextElement(titleStyle, faqTitle));
            topList[1] = Layouts.spacerHeight(4*2);

            Widget[] secondList = new Widget[2];
            StyleParser loginSkin = resolveType();
            LabelView loginStyle = CommonUtils.createSecond(loginSkin, loginSkin);
            String loginText = androidx.activity.result.ScreenHelpers.appendTranslation("LoginCrossPlatform[i18n]: Login Cross-Platform",
                    new StringBuilder("\u25ba "), ": ");
            secondList[0] = Layouts.dimmedBox(new TextElement(loginStyle, loginText));
            secondList[1] = infoRow;
            topList[2] = new Layouts.HorizontalSpannedBox("..", secondList);
            topList[3] = Layouts.spacerHeight(5);

            Widget[] mapsList = new Widget[2];
            StyleParser mapsSkin = resolveType();
            LabelView mapsStyle = CommonUtils.createSecond(mapsSkin, mapsSkin);
            String mapsText = androidx.activity.result.ScreenHelpers.appendTranslation("FREEMaps[i18n]: FREE Maps", new StringBuilder("\u25ba "), ": ");
            mapsList[0] = Layouts.dimmedBox(new TextElement(mapsStyle, mapsText));
            mapsList[1] = mapsRow;
            topList[4] = new Layouts.HorizontalSpannedBox("..", mapsList);

            PaddedBox faqBox = Layouts.withPadding(8, new Layouts.VerticalSpannedBox(".....", topList));
            items.addChild(new PlainInsetLayout(faqPanelStyle, faqBox), false);


            StyleParser supportSkin = resolveType();
            ShadeElement supportPanelStyle = CommonUtils.createFirst(supportSkin, supportSkin);
            // The support panel embeds a SupportPage whose state is resolved from this model's
            // cache through SupportPageStateBase.typeFactory.
            SupportPage body = new SupportPage((SupportPage.SupportPageStateBase) resolve(SupportPage.SupportPageStateBase.typeFactory));
            items.addChild(new PlainInsetLayout(supportPanelStyle, body), false);
        }

        @Override
        public ContainerWidget getTarget() {
            return items;
        }

        @Override
        public void setListener(HelpPageStateBase.StateListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void setSession(ManagerSet session) {
            this.session = session;
        }

    }


    public abstract static class HelpPageStateBase extends ViewDelegate.ChildLookup
    {
        public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new HelpPageFactory();
            }
        };

        public HelpPageStateBase(Resolvers.Cache cache) {
            super(cache);
        }

        public interface StateListener {}

        public abstract void setListener(StateListener listener);
        public abstract void setSession(ManagerSet sessionInterface);
    }

    public abstract static class HelpPageFactoryBase implements Resolvers.Resolver
    {
        public HelpPageFactoryBase()
        { }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return HelpPageStateBase.typeFactory;
        }
    }

    // listener handed to the model; gives the model's actions access to this page
    public static final class PageListener implements HelpPageStateBase.StateListener
    {
        public final HelpPage page;

        public PageListener(HelpPage page)
        {
            this.page = page;
        }
    }

    public interface HelpPageContent {}

    /**
     * May be null; ContactModeratorsAction reads it as a HelpPageContentView and hides its view
     * when it is set.
     */
    public HelpPageContent content;

    public HelpPage(HelpPageStateBase model, ManagerSet session) {
        super(model);

        // Listener and session are set on the model right after it is attached, so actions the
        // model created can reach this page and the session.
        model.setListener(new PageListener(this));

        model.setSession(session);
    }
}
