package game.action;

import app.ids.Index;
import app.model3.Event.Entry;
import app.save.World;
import protocol.Rule;

public final class AnswerVerdict extends Rule {

    @Override
    public void execute(final World world) {
        // Looks up the question entry in the answering actor's inventory. After resolving, it
        // marks the entry accepted or rejected, pins it, and invalidates the cached pending count.
        Entry entry = (Entry) world.getActorById(this.answer).inventory.find(this.question);
        boolean verdict = this.accepted;
        entry.resolve(world, world.getActorById(this.answer), verdict);
        long now = world.defaultChannel.turn;
        entry.type = verdict ? Entry.Type.ANSWER_ACCEPTED : Entry.Type.ANSWER_REJECTED;
        entry.pinned = true;
        world.getActorById(this.answer).inventory.cachedPending = -1;
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 503;
    }
    public Index question;
    public Index answer;
    public boolean  accepted;

    public static final AnswerVerdictCodec CODEC = new AnswerVerdictCodec();

}
