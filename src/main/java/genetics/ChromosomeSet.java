/*
 * Wraps an array of IntChromosome values without copying or checking it.
 */
package genetics;

@Deprecated
public final class ChromosomeSet {

	public final IntChromosome[] chromosomes;

	public ChromosomeSet(final IntChromosome[] chromosomes) {
		this.chromosomes = chromosomes;
	}
}
