/*
 * Text element that paints only while the rankings page's content list is wider than 520; at 520
 * or narrower a paint call draws nothing.
 */
package app.awards;

import app.advice.LabelView;
import app.graphics.Canvas;
import app.menu3.TextElement;

public final class FilteredTextView extends TextElement
{

    public final RankingsScreen.RankingsScreenPage owner;

    @Override
    public final void paint(Canvas canvas)
    {
        if (owner.contentList.width > 520)
        {
            super.paint(canvas);
        }
    }

    public FilteredTextView(RankingsScreen.RankingsScreenPage rankingsscreenpage, LabelView labelview, CharSequence charsequence)
    {
        super(labelview, charsequence);
        owner = rankingsscreenpage;
    }
}
