/*
 * Opens a dialog that adds a special ID row for one market to an offer form. onClick lists every
 * market in Market.ALL that is not yet in the form's specialIds and shows a Create/Cancel
 * ChoiceMenu through the navigator button. On Create it adds a row for the chosen market and calls
 * onRootEnabled on the form's host.
 */
package app.inventory.purchase;

import app.city.ConstantNames;
import app.env.Market;
import app.font.StyleParser;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.store2.ObjectList;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class SpecialIdDialogListener implements ActionButton.Listener {

    public final OfferEditor.OfferForm owner;
    public final ActionButton navigator;

     @Override
     public final void onClick() {
        final StyleParser listStyle = (StyleParser) this.owner.resolveType();
        final Dropdown2 list = new Dropdown2( ConstantNames.newSet( listStyle, listStyle ), null );

        // Holds the listed markets in dropdown order, so a dropdown index maps straight to its
        // market. Example: with three markets where the second already has a row, the dropdown
        // shows the first and third, and index 1 picks the third.
        final ObjectList missing = new ObjectList( Market.ALL.length, 0 );
        for (Market value : Market.ALL ) {

          if ( !this.owner.specialIds.contains(value)) {
              list.addItemWithIcons( value.toString(), null, null );
             missing.add( value );
          }
        }
        // Preselects the first entry, so pressing Create without changing the selection picks it.
        list.setSelectedIndex( 0 );
        final StyleParser menuStyle = (StyleParser) this.owner.resolveType();
        final ChoiceMenu menu = new ChoiceMenu( androidx.activity.result.ScreenHelpers.createTextLayout( menuStyle, menuStyle ) );
        menu.title = Translations.translate( "Special ID");
        menu.setItems(new CharSequence[]{ Translations.translate( "Create[i18n]: Create" ), Translations.translate( "Cancel[i18n]: Cancel" ) });
        final ContainerWidget[] vSpan = new ContainerWidget[4];
        final StyleParser textStyle = (StyleParser) this.owner.resolveType();
        vSpan[0] = new TextElement( CommonUtils.createSecond(textStyle, textStyle), "Select the market that requires a special ID.");
        vSpan[1] = Layouts.spacer();
        final ContainerWidget[] hSpan = new ContainerWidget[2];
        hSpan[0] = Layouts.dimmedBox( Layouts.alignLeft( new TextElement( "Market: " ) ) );
        hSpan[1] = list;
        vSpan[2] = Layouts.withPadding( 20, new Layouts.HorizontalSpannedBox( ".-", hSpan ) );
        vSpan[3] = Layouts.spacer();
        // The spec strings have one character per child: four for this vertical box and two for
        // the Market row.
        menu.setContentView( Layouts.sizedBox( 450, 140, new Layouts.VerticalSpannedBox( ".-.-", vSpan ) ) );
        menu.listener = new ChoiceMenu.OnChoiceListener() {
            @Override
            public final void onChoose( final int index ) {
                // Only Create (index 0) acts, and only when at least one market was listed; with
                // none listed, Create just closes the menu.
                if ( index == 0 && missing.size > 0 ) {
                    final OfferEditor.OfferForm team = SpecialIdDialogListener.this.owner;
                    final int selected = list.selectedIndex;
                    team.addSpecialIdRow( (Market) missing.get( selected ), null );
                    ((RootEnabledListener) SpecialIdDialogListener.this.owner.host).onRootEnabled();
                }
                // Runs for every choice, so Cancel and an empty Create both dismiss the menu.
                menu.hide();
            }

            @Override
            public final void onAction() {}
        };
        this.navigator.drawSelf( menu );
    }

     public SpecialIdDialogListener( OfferEditor.OfferForm owner, ActionButton navigator ) {
        this.owner = owner;
        this.navigator = navigator;
    }
}
