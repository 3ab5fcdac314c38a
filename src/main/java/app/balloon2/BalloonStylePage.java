/*
 * Builds the style controls for the balloon field: a text input, a caption preset dropdown, a
 * shape dropdown, a curved check box, a tail-count dropdown and a tail-shape dropdown. draw first
 * works out which BubbleCaptionStyle preset, if any, reproduces the balloon's shape, centring and
 * tail. It then fills each dropdown and selects either the balloon's values or the preset's.
 * Listeners link the controls: the caption listener locks the others to a preset and calls the
 * tail-shape listener, which enables or clears the tail count. reset clears the balloon, so the
 * next draw uses the OVAL defaults.
 */
package app.balloon2;

import app.account.ArrayUtil;
import app.balloon.Balloon;
import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.ui4.StoryTextInput;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.widget2.Widget;
import bubble.BubbleCaptionStyle;
import bubble.BubbleShape;
import bubble.TailStyle;
import markup.MarkupUtils;
import markup.Translations;
import app.math.MathUtil;

public final class BalloonStylePage extends BalloonPageBase {
    /**
     * Balloon being edited. When it is null, every control falls back to the OVAL preset.
     */
    public Balloon balloon;

    public BalloonStylePage(Resolvers.Cache cache) {
        super(cache);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void reset() {
        this.balloon = null;
    }

    @Override
    public void draw(Widget widget, int x, int y) {
        StoryTextInput.StoryTextInputBase input = (StoryTextInput.StoryTextInputBase) resolve(StoryTextInput.StoryTextInputBase.TYPE);
        // The cast relies on the game service being a ManagerSetImpl.
        input.setChoices(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getLanguages(), false);

        // Without a balloon the input is given a null value.
        if (this.balloon != null) {
            Balloon balloon = this.balloon;
            String text = balloon.text;
            input.setValue(text);
        } else {
            input.setValue(null);
        }

        Dropdown dropdown = new Dropdown(MarkupUtils.parseOptionG(String.valueOf(ArrayUtil.transform('i'))));
        // When the dropdown deactivates, its listener hands this same dropdown to
        // ArrayUtil.clearItems.
        dropdown.listener = new BalloonTextClearAction(dropdown);

        StyleParser shapeParser = resolveType();
        Dropdown2 shapeDropdown = new Dropdown2(
                ConstantNames.newSet(
                        shapeParser,
                        shapeParser
                ),
                null,
                BubbleShape.VALUES.length
        );

        StyleParser checkParser = resolveType();
        CheckBox curvedCheck = new CheckBox(
                androidx.activity.result.ScreenHelpers.createIconTextRenderer(checkParser, checkParser),
                null
        );

        StyleParser tailParser = resolveType();
        Dropdown2 tailDropdown = new Dropdown2(
                ConstantNames.newSet(
                        tailParser,
                        tailParser
                ),
                null,
                10
        );

        StyleParser tailShapeParser = resolveType();
        Dropdown2 tailShapeDropdown = new Dropdown2(
                ConstantNames.newSet(
                        tailShapeParser,
                        tailShapeParser
                ),
                null,
                TailStyle.VALUES.length
        );

        // preset is the caption style that exactly reproduces the balloon, or null when none does.
        // A null preset leaves the caption dropdown on custom.
        BubbleCaptionStyle preset;
        if (this.balloon != null) {
            Balloon b = this.balloon;
            BubbleShape blobShape = b.blobShape;
            boolean centred = b.centred;
            TailStyle tailShape = b.tailShape;

            BubbleCaptionStyle defaultStyle = BubbleCaptionStyle.NONE;

            // Cases follow BubbleShape ordinals, and each matches a preset only for one centred
            // flag and one tail. For example, ordinal 1, not centred and with no tail, gives RECT;
            // the same shape centred gives null.
            switch (blobShape.ordinal()) {
                case 0:
                    preset = (centred && tailShape == null) ? BubbleCaptionStyle.NONE : null;
                    break;
                case 1:
                    preset = (!centred && tailShape == null) ? BubbleCaptionStyle.RECT : null;
                    break;
                case 2:
                    // Shape ordinal 2 has no preset for any centring or tail.
                    preset = null;
                    break;
                case 3:
                    // A centred shape with a NEEDLE tail maps to OVAL; any other combination stays
                    // custom.
                    if (centred && tailShape == TailStyle.NEEDLE) {
                        preset = BubbleCaptionStyle.OVAL;
                    } else {
                        preset = null;
                    }
                    break;
                case 4:
                    preset = (centred && tailShape == null) ? BubbleCaptionStyle.OVAL_SPIKE : null;
                    break;
                case 5:
                    if (centred && tailShape == TailStyle.BUBBLE) {
                        preset = BubbleCaptionStyle.OVAL_CLOUD;
                    } else {
                        preset = null;
                    }
                    break;
                default:
                    // A shape ordinal above 5 stops draw with an UncheckedException that names the
                    // shape.
                    throw new UncheckedException("Blob not implemented: " + blobShape);
            }
        } else {
            // With no balloon, OVAL is the preset, and its shape, curve and tail seed the other
            // controls below.
            preset = BubbleCaptionStyle.OVAL;
        }

        StyleParser captionParser = resolveType();
        Dropdown2 captionDropdown = new Dropdown2(
                ConstantNames.newSet(
                        captionParser,
                        captionParser
                ),
                null,
                BubbleCaptionStyle.STYLES.length
        );

        // Caption changes drive the shape, curved and tail-shape controls. The tail-count dropdown
        // is reached only through the tail-shape listener.
        captionDropdown.listener = new BalloonSelectionListener(
                captionDropdown,
                shapeDropdown,
                curvedCheck,
                tailShapeDropdown
        );

        // Item 0 is custom, so STYLES[i] ends up at item i+1, the offset that
        // BalloonSelectionListener subtracts.
        captionDropdown.addItemWithIcons(Translations.translate("custom[i18n]: custom"), null, null);
        // Custom is selected first, and the loop moves the selection onto the preset's item when
        // it adds it. With no matching preset, custom stays selected.
        captionDropdown.setSelectedIndex(0);

        for (int i = 0; i < BubbleCaptionStyle.STYLES.length; i++) {
            String label = Translations.translate(BubbleCaptionStyle.STYLES[i].label);
            captionDropdown.addItemWithIcons(label, null, null);
            // selectLast picks the item just added, which is STYLES[i] at index i+1.
            if (BubbleCaptionStyle.STYLES[i] == preset) {
                captionDropdown.selectLast();
            }
        }

        for (int i = 0; i < BubbleShape.VALUES.length; i++) {
            String label = Translations.translate(BubbleShape.VALUES[i].label);
            shapeDropdown.addItemWithIcons(label, null, null);
        }

        // A balloon's own shape wins over the preset. preset is only read when there is no
        // balloon, where it is OVAL and not null.
        if (this.balloon != null) {
            shapeDropdown.setSelectedIndex(this.balloon.blobShape.ordinal());
        } else {
            shapeDropdown.setSelectedIndex(preset.shape.ordinal());
        }

        if (this.balloon != null) {
            curvedCheck.checked = this.balloon.centred;
        } else {
            curvedCheck.checked = preset.shape.curved;
        }

        // The tail-count items are the strings 0 to 8, so an item's index equals its count.
        for (int i = 0; i < 9; i++) {
            tailDropdown.addItemWithIcons("" + i, null, null);
        }

        if (this.balloon != null) {
            int maxTails = 9;
            int tailCount = this.balloon.tails.size;
            // Selects the smaller of the tail count and 9, e.g. 3 tails select item 3 and 12 tails
            // select 9.
            int selected = maxTails > tailCount ? tailCount : maxTails;
            tailDropdown.setSelectedIndex(selected);
        } else {
            // Without a balloon, one tail is selected if the preset has a tail style, otherwise
            // none.
            tailDropdown.setSelectedIndex(preset.tailStyle != null ? 1 : 0);
        }

        // A real tail shape enables the count and keeps it at one tail or more. Choosing none
        // disables the count and moves it back to its first item, 0.
        tailShapeDropdown.listener = new Dropdown2.DropdownListener() {
            @Override
            public void onChange() {
                int selectedShape = tailShapeDropdown.selectedIndex;
                Dropdown2 tailCountDropdown = tailDropdown;

                if (selectedShape > 0) {
                    tailCountDropdown.setEnabledState(EnabledState.ENABLED);
                    // Only a count of 0 is corrected. The balloon's tail count is used if it is
                    // above 1, otherwise 1; e.g. a balloon with 0 tails gets 1, and one with 3
                    // gets 3.
                    if (tailCountDropdown.selectedIndex <= 0) {
                        Balloon current = balloon;
                        int defaultTails = 1;
                        int tailsToUse;
                        if (current != null) {
                            tailsToUse = current.tails.size;
                        } else {
                            tailsToUse = 1;
                        }
                        int constant = MathUtil.flags;
                        tailCountDropdown.setSelectedIndex(1 < tailsToUse ? tailsToUse : defaultTails);
                    }
                } else {
                    tailCountDropdown.setEnabledState(EnabledState.DISABLED);
                    tailCountDropdown.selectFirst();
                }
            }
        };

        // Item 0 is none, so TailStyle ordinal n sits at item n+1, the same offset
        // BalloonSelectionListener applies.
        tailShapeDropdown.addItemWithIcons(Translations.translate("none[i18n]: none"), null, null);
        for (int i = 0; i < TailStyle.VALUES.length; i++) {
            String label = Translations.translate(TailStyle.VALUES[i].label);
            tailShapeDropdown.addItemWithIcons(label, null, null);
        }

        if (balloon != null) {
            Balloon b = balloon;
            TailStyle ts = b.tailShape;
            tailShapeDropdown.setSelectedIndex(ts != null ? ts.ordinal() + 1 : 0);
        } else {
            TailStyle ts = preset.tailStyle;
            tailShapeDropdown.setSelectedIndex(ts != null ? ts.ordinal() + 1 : 0);
        }

        // Running the caption listener last applies the preset lock or unlock once every control
        // is filled. On a preset it also forces the tail shape and fires the tail-shape listener.
        captionDropdown.listener.onChange();
    }
}
