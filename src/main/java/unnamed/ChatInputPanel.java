/*
 * A single shared chat bar, created on first use by getInstance, that wraps a MultiTapTextField
 * and passes key, update, click and draw calls on to it. The static visible flag tracks whether
 * the bar is shown, and toggle flips it. Command 0 clears the text and hides the bar, and command
 * 1 sends the text to the server. Without touch input, these two commands are bound to the left
 * and middle soft buttons built in the constructor.
 */
package unnamed;

public final class ChatInputPanel extends InterfaceRenderer {

    public MultiTapTextField inputField = new MultiTapTextField();
    private static ChatInputPanel instance;
    public static boolean visible = false;

    public static ChatInputPanel getInstance() {
        if (instance == null) {
            instance = new ChatInputPanel();
        }
        return instance;
    }

    public final void toggle() {
        // The assignment flips visible and tests the new value, so the editor opens only when the
        // bar turns on.
        if (visible = !visible) {
            inputField.openEditor();
        }
    }

    /**
     * Handles button commands by id: 0 cancels and 1 sends. Any other id is only logged.
     */
    public final void onResize(int commandId, int argument) {
        System.out.println(new StringBuffer("commandTab trong ChatTextField:").append(commandId).toString());
        switch (commandId) {
            case 0:
                GameScreen2.resetInputState();
                this.inputField.setText("");
                visible = false;
                // On key devices focus goes back to the field and the method returns; touch
                // devices just break.
                if (!GameScreen2.touchEnabled) {
                    this.inputField.setFocused(true);
                    return;
                }
                break;
            case 1:
                this.sendMessage();
        }
    }

    protected ChatInputPanel() {
        this.inputField.closeOnExit = false;
        this.inputField.setFocused(true);
        // The field sits above the default button height with a 5 px gap and is centred
        // horizontally. For example, screenWidth 240 gives width 220 and x = (240 - 220) / 2 = 10.
        inputField.y = GameCanvas.screenHeight - MenuButton.defaultHeight - this.inputField.height - 5;
        this.inputField.width = GameCanvas.screenWidth - 20;
        this.inputField.x = (GameCanvas.screenWidth - this.inputField.width) / 2;
        this.inputField.setMaxLength(70);
        this.inputField.setHint(GameTextResources.sendLabel);
        if (!GameScreen2.touchEnabled) {
            this.leftButton = new MenuButton(GameTextResources.backLabel, 0);
            this.middleButton = new MenuButton(GameTextResources.sendLabel, 1);
            // The right soft button is the field's own key handler, so text-entry keys stay with
            // the field.
            this.rightButton = this.inputField.getKeyHandler();
        }

    }

    public final void setScroll(int keyCode) {
        this.inputField.handleKey(keyCode);
    }

    /**
     * The field updates before the base class runs its own hotkey handling.
     */
    public final void handleHotkeys() {
        this.inputField.onClose();
        super.handleHotkeys();
    }

    public final void drawMenu(Painter painter) {
        super.drawMenu(painter);
        this.inputField.drawMenu(painter);
    }

    public final void handleClicks() {
        this.inputField.handleClicks();
        super.handleClicks();
    }

    public final void sendMessage() {
        // Empty text is ignored. Otherwise the text is copied into hud.guildText, sent as chat,
        // and the field is cleared.
        if (this.inputField.getText().length() > 0) {
            GameScreen.hud.guildText = this.inputField.getText();
            PacketSender.getInstance().sendChat(this.inputField.getText());
            this.inputField.setText("");
        }
        // Touch devices close the bar after each send; key devices keep it open for the next
        // message.
        if (GameScreen2.touchEnabled) {
            visible = false;
        }
    }
}
