package app.ai.action;

import app.model3.Unit;
import app.save.World;

/**
 * What leaving the current stance towards another actor is worth to the source's approval: the
 * cancel value of a cooperative treaty, otherwise the value of declaring war.
 */
public final class StanceChangeEffect {

    public static int approvalChange(final World world, final Unit source, final Unit target) {
        if (source.armor.getRelation(target).cooperative) {
            return RelationCostAction.relationCostA(world, source, target);
        }
        return SupportScoreAction.supportScore(world, source, target);
    }
}
