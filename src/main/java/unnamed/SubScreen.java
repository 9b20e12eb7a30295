package unnamed;

/**
 * Type of GameScreen2.unusedScreen; it carries no state.
 */
public final class SubScreen {
}
