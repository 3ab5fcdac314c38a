/*
 * Checks a goods-sale diplomacy inquiry from request to answer. InquiryRequest puts a question
 * into the responder's state events, and AnswerVerdict settles it. The answer helper builds terms
 * from the asker, applies the request, and takes the responder's first state event. It then
 * applies a verdict for that event and returns the question so that its phase can be checked.
 */
package app.model3;

import static org.junit.Assert.assertEquals;

import app.save.World;
import app.save.WorldTest;
import game.action.AnswerVerdict;
import game.action.InquiryRequest;
import org.junit.Test;

/** Diplomacy inquiries: asked through InquiryRequest, answered through AnswerVerdict. */
public class CharFrameTest {

    private static CharFrame.StateEvent answer(final World world, final Unit asker, final Unit responder, final boolean yes) {
        // Of these terms, 50 goes from the responder to the asker and 20 goes back when the
        // inquiry is accepted, as the health checks below show.
        final Deployment terms = Deployment.create(null, 50, null, 20, null, 0, 0, null, null, null, null, asker, null);
        InquiryRequest.create(world, responder, CharFrame.StateEvent.Kind.GOODS_SALE, terms).apply(world);
        // The helper relies on the question just applied being the first state event.
        final CharFrame.StateEvent question = responder.inventory.stateEvents.get(0);
        final AnswerVerdict verdict = new AnswerVerdict();
        verdict.question = question.key;
        verdict.answer = responder.id;
        verdict.accepted = yes;
        verdict.apply(world);
        return question;
    }

    @Test
    public void acceptedInquiryTradesGoldBothWays() {
        final World world = WorldTest.small(1, 2);
        final Unit asker = world.getActorAt(0), responder = world.getActorAt(1);
        assertEquals(CharFrame.StateEvent.Phase.ANSWER_ACCEPTED, answer(world, asker, responder, true).phase);
        // Both units start at 1000 health from WorldTest.small; acceptance leaves the responder at
        // 1000 - 50 + 20 = 970 and the asker at 1030.
        assertEquals(1000 - 50 + 20, responder.health);
        assertEquals(1000 + 50 - 20, asker.health);
    }

    @Test
    public void rejectedInquiryChangesNoHoldings() {
        final World world = WorldTest.small(1, 2);
        final Unit asker = world.getActorAt(0), responder = world.getActorAt(1);
        assertEquals(CharFrame.StateEvent.Phase.ANSWER_REJECTED, answer(world, asker, responder, false).phase);
        // A rejected answer leaves both units at their starting 1000.
        assertEquals(1000, responder.health);
        assertEquals(1000, asker.health);
    }
}
