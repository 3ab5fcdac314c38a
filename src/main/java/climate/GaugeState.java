package climate;

/**
 * What a status gauge shows: a population or a tile surface.
 */
public interface GaugeState {
}
