/*
 * Checks the fallback parameters' scaled weights, that setGenes rejects a chromosome of the wrong
 * length or bounds and keeps the previous one, and how IntChromosome clamps and validates genes.
 */
package app.ai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.error.UncheckedException;
import genetics.IntChromosome;
import org.junit.Test;

/** The AI players' weights: the built-in gene string, and the checks on a chromosome handed in. */
public class AiParametersTest {

    @Test
    public void builtInGenesGiveTheScaledWeights() {
        // Expected values are written as gene over divisor with integer division, e.g. 1250 / 50 =
        // 25 and -2000 / 50 = -40.
        assertEquals(1250 / 50, AiParameters.fallback.allianceAccepted());
        assertEquals(-2000 / 50, AiParameters.fallback.swapOpinion());
        assertEquals(8000 / 100, AiParameters.fallback.getGene127());
    }

    @Test
    public void chromosomeOfWrongSizeOrBoundsIsRefusedAndGenesKept() {
        AiParameters parameters = new AiParameters();
        // 133 genes within -10000..10000 is the shape setGenes accepts.
        IntChromosome valid = new IntChromosome(133, -10000, 10000);
        parameters.setGenes(valid);
        // One gene short, otherwise identical, is refused.
        assertThrows(UncheckedException.class, () -> parameters.setGenes(new IntChromosome(132, -10000, 10000)));
        // Right length but narrower bounds is refused too.
        assertThrows(UncheckedException.class, () -> parameters.setGenes(new IntChromosome(133, -100, 100)));
        // Both failed calls left the accepted chromosome in place, the very same object.
        assertSame(valid, parameters.genes);
    }

    @Test
    public void genesAreClampedAndOutOfRangeGenesRefused() {
        IntChromosome chromosome = new IntChromosome(3, -10, 10);
        // setGene clamps to the bounds: 50 becomes 10, -50 becomes -10, and the untouched gene 2
        // stays 0.
        chromosome.setGene(0, 50);
        chromosome.setGene(1, -50);
        assertArrayEquals(new int[] {10, -10, 0}, chromosome.genes);
        // A gene outside the bounds is refused when given in an array: a 0 below a minimum of 5,
        // or a 6 above a maximum of 5.
        assertThrows(UncheckedException.class, () -> new IntChromosome(5, 5, new int[1]));
        assertThrows(UncheckedException.class, () -> new IntChromosome(0, 5, new int[] {6}));
    }
}
