package unnamed;

/**
 * Type of GameScreen2.unusedScreen: a scene around one message panel. The OK of the native text box
 * (InputCommandListener) sends the panel's typed text while this scene is current.
 */
public final class SubScreen extends GameScreen3 {
    public MessageBox panel;
}
