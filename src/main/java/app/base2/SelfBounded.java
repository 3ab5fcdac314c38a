package app.base2;

// === SELF-BOUNDED TYPE (CRTP) ===
public interface SelfBounded<T extends SelfBounded<T>> {
}
