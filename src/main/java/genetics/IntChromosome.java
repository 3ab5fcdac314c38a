/*
 * Holds an integer gene array with inclusive bounds, checked on construction and then kept in
 * range by clamping in setGene and mutate. get returns an independent copy with its own array, and
 * equals compares bounds and genes while hashCode uses genes alone.
 */
package genetics;

import java.util.Arrays;

import app.error.UncheckedException;
import app.lifecycle.Provider;
import app.math.MathUtil;

@Deprecated
public final class IntChromosome implements Provider {

    public final int[] genes;

    public final int min;

    public final int max;

    @Override
    public String toString() {
        final var sb = new StringBuilder(genes.length * 10);

        sb.append(min);
        sb.append(':');
        sb.append(max);
        sb.append('|');

        // Output is min:max| followed by the genes separated by colons; min 0, max 10 and genes
        // {3, 7} give 0:10|3:7.
        for (int i = 0; i < genes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }

            sb.append(genes[i]);
        }

        return sb.toString();
    }

    public IntChromosome(final int length, final int min, final int max) {
        // Every gene starts at 0 clamped into the range, so min 5 and max 9 give all 5s; a length
        // of zero gives an empty chromosome.
        this(min, max, Arrays.stream(new int[length]).map(gene -> MathUtil.clamp(gene, min, max)).toArray());
    }

    public IntChromosome(final int min, final int max, final int[] genes) {
        if (min >= max) {
            throw new UncheckedException("Min needs to be lesser than max.");
        }

        this.min = min;
        this.max = max;

        // ensure the genes do not contain an invalid value
        for (final int gene : genes) {
            if (gene < min || gene > max ) {
                throw new UncheckedException("Gene not between min and max.");
            }
        }

        // Keeps the caller's array itself, so later writes to that array change this chromosome.
        this.genes = genes;
    }

    @Override
    public Object get() {
        final var genes = this.genes;

        final var newGenes = new int[genes.length];

        System.arraycopy(genes, 0, newGenes, 0, newGenes.length);

        return new IntChromosome(min, max, newGenes);
    }

    public void mutate(final int rate) {
        final var genes = this.genes;

        // For min 0 and max 100 this gives 50, and the deviation below gives 5; both go to
        // randomGaussian.
        var maxChange = ((float) max - min) / 2f;

        final var deviation = ((float) max - min) / 20f;

        // rate is the number of random changes; zero or negative leaves the genes untouched, and
        // the same gene may be picked more than once.
        for (int i = 0; i < rate; i++) {
            final var gene = MathUtil.random(genes.length);

            // change a gene
            final var change = MathUtil.round(MathUtil.randomGaussian(maxChange, deviation));

            setGene(gene, genes[gene] + change);
        }
    }

    public void setGene(final int gene, int value) {
        // clamp value

        if (value < min) {
            // With min 0 and max 100, 130 is stored as 100 and -4 as 0.
            value = min;
        } else if (value > max) {
            value = max;
        }

        genes[gene] = value;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj != null && obj instanceof IntChromosome) {
            final var other = (IntChromosome) obj;

            if (min == other.min && max == other.max) {
                if (genes.length == other.genes.length) {
                    for (int i = 0; i < genes.length; i++) {
                        if (genes[i] != other.genes[i]) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the genes, so objects that equals treats as equal always share a hash.
        return Arrays.hashCode(genes);
    }

}
