package unnamed;

/**
 * Type of GameScreen2.unusedHandle; it carries no state.
 */
public final class StateHandle {
}
