package unnamed;

/**
 * The log-in form (GameScreen2.loginScene): account and password fields and the log-in request.
 * Its static part is the sea-and-island backdrop that the log-in, form and character screens
 * paint behind themselves; the view pans toward the island of the current state.
 */
public final class MapScene extends GameScreen3 {
    /**
     * Island the backdrop shows while a screen keeps it; 0 until a screen sets it.
     */
    public static int mapState = 0;
    public static int defaultState = 1;
    private static int viewX = 0;
    private static int targetViewX = 0;
    private static int waveTick = 0;
    // Island spacing in the panorama.
    private static final int STATE_WIDTH = 160;

    public MultiTapTextField userNameField;
    public MultiTapTextField passwordField;
    private MenuButton loginButton;
    private MenuButton backButton;
    private MultiTapTextField focusedField;

    public MapScene() {
        int w = 120;
        this.userNameField = new MultiTapTextField(GameCanvas.centerX - w / 2, GameCanvas.centerY - 30, w);
        this.userNameField.setHint(GameTextResources.accountLabel);
        this.passwordField = new MultiTapTextField(GameCanvas.centerX - w / 2, GameCanvas.centerY + 10, w);
        this.passwordField.setHint(GameTextResources.passwordLabel);
        this.passwordField.setInputMode(2);
        this.loginButton = InterfaceRenderer.positionButton(new MenuButton(GameTextResources.loginLabel, 0, this), 1);
        this.backButton = InterfaceRenderer.positionButton(new MenuButton(GameTextResources.backLabel, 1, this), 2);
        loadSaved();
    }

    /**
     * Shows the form again, as when coming back from the character list: the account typed in it
     * stays, an empty form gets the saved account and password.
     */
    public final void enter() {
        if (this.userNameField.getText().length() == 0) {
            loadSaved();
        }
        super.enter();
    }

    /**
     * Puts the saved account and password (if any) back in the fields and focuses the first one.
     */
    private void loadSaved() {
        byte[] saved;
        if ((saved = MathUtils.loadData("MAIN_user_pass")) != null) {
            try {
                java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(saved));
                this.userNameField.setText(in.readUTF());
                this.passwordField.setText(in.readUTF());
            } catch (Exception e) {
            }
        }
        this.leftButton = this.loginButton;
        this.rightButton = this.backButton;
        focus(this.userNameField);
    }

    private void focus(MultiTapTextField field) {
        this.focusedField = field;
        this.userNameField.setFocused(field == this.userNameField);
        this.passwordField.setFocused(field == this.passwordField);
        if (!GameScreen2.touchEnabled) {
            this.middleButton = field.keyHandler;
        }
    }

    /**
     * Connects (when asked and not connected yet) and sends the log-in of the given type: 0 with
     * account and password, 1 quick play under a saved or empty name.
     */
    public final void requestLogin(boolean connect, byte type, String user, String password) {
        // A quick log-in under the form's account (saved with its password, or typed in it this
        // time: the start screen's "Continue") logs in with that password.
        if (type == 1 && user.length() > 0) {
            if (!user.equals(this.userNameField.getText())) {
                loadSaved();
            }
            if (user.equals(this.userNameField.getText())) {
                type = 0;
                password = this.passwordField.getText();
            }
        }
        if (type == 0 && (user.length() == 0 || password.length() == 0)) {
            GameScreen2.showNotice(GameTextResources.nameAndPasswordRequired);
            return;
        }
        Account.userName = user;
        if (connect && !NetworkConnection.getInstance().isConnected() && !NetworkConnection.getInstance().connecting) {
            GameScreen2.connectToServer();
        }
        GameScreen2.showNotice(GameTextResources.pleaseWaitMessage);
        PacketSender.getInstance().sendLogin(user, password, type);
    }

    public final void onMouseMove(int id, int arg) {
        switch (id) {
            case 0:
                requestLogin(true, (byte) 0, this.userNameField.getText(), this.passwordField.getText());
                return;
            case 1:
                GameScreen2.loginScreen.enter();
                return;
            default:
                return;
        }
    }

    public final void drawMenu(Painter g) {
        // The sky, as the start screen draws it.
        if (GameScreen2.tutorialOverlay != null) {
            GameScreen2.tutorialOverlay.drawBackground(g);
            GameScreen2.tutorialOverlay.drawForeground(g);
        }
        drawBackground(g);
        drawMap(g, GameCanvas.centerX);
        GameScreen2.resetTranslation(g);
        InterfaceRenderer.drawSlot(g, GameCanvas.centerX - 75, GameCanvas.centerY - 55, 150, 100, (byte) 1, 4);
        Fonts.defaultFont.drawText(g, GameTextResources.accountLabel, this.userNameField.x, this.userNameField.y - 14, 0);
        Fonts.defaultFont.drawText(g, GameTextResources.passwordLabel, this.passwordField.x, this.passwordField.y - 14, 0);
        this.userNameField.drawMenu(g);
        this.passwordField.drawMenu(g);
        super.drawMenu(g);
    }

    public final void onClose() {
        this.userNameField.onClose();
        this.passwordField.onClose();
        setState(mapState == 0 ? defaultState : mapState);
        refresh();
    }

    public final void handleHotkeys() {
        // Up and down move the focus between the two fields.
        if (GameScreen2.keyPressed[2] || GameScreen2.keyPressed[8]) {
            GameScreen2.clearPressedKey(2);
            GameScreen2.clearPressedKey(8);
            focus(this.focusedField == this.userNameField ? this.passwordField : this.userNameField);
        }
        super.handleHotkeys();
    }

    public final void handleClicks() {
        if (GameScreen2.isTouchHeldInRect(this.userNameField.x, this.userNameField.y, this.userNameField.width, this.userNameField.height)) {
            focus(this.userNameField);
        } else if (GameScreen2.isTouchHeldInRect(this.passwordField.x, this.passwordField.y, this.passwordField.width, this.passwordField.height)) {
            focus(this.passwordField);
        }
        this.focusedField.handleClicks();
        super.handleClicks();
    }

    public final void onEvent(int key) {
        this.focusedField.handleKey(key);
    }

    /**
     * Pans the backdrop toward the island of this state.
     */
    public static void setState(int state) {
        targetViewX = (state - 1) * STATE_WIDTH;
        if (targetViewX < 0) {
            targetViewX = 0;
        }
    }

    /**
     * Jumps the backdrop straight to the island of the current state.
     */
    public static void resetView() {
        setState(mapState == 0 ? defaultState : mapState);
        viewX = targetViewX;
        waveTick = 0;
    }

    /**
     * Advances the backdrop by one frame: the waves roll and the view eases a quarter of the way
     * to its island.
     */
    public static void refresh() {
        waveTick++;
        viewX += (targetViewX - viewX) / 4;
        if (MathUtils.abs(targetViewX - viewX) < 4) {
            viewX = targetViewX;
        }
    }

    /**
     * The sea over the lower third of the screen, with two rows of rolling wave crests.
     */
    public static void drawBackground(Painter g) {
        GameScreen2.resetTranslation(g);
        int seaY = GameCanvas.screenHeight * 2 / 3;
        g.setColor(0x2A6FB0);
        g.fillRect(0, seaY, GameCanvas.screenWidth, GameCanvas.screenHeight - seaY);
        g.setColor(0x8FC4EA);
        int shift = waveTick % 24;
        for (int row = 0; row < 2; row++) {
            int y = seaY + 8 + row * 18;
            for (int x = -24 + (row == 0 ? shift : 24 - shift); x < GameCanvas.screenWidth; x += 24) {
                g.drawLine(x, y, x + 10, y);
            }
        }
    }

    /**
     * The island of the current state, centred on x, shifted by the pan.
     */
    public static void drawMap(Painter g, int x) {
        int seaY = GameCanvas.screenHeight * 2 / 3;
        int cx = x - (viewX % STATE_WIDTH);
        int w = GameCanvas.screenWidth / 2;
        g.setColor(0xE8D49A);
        g.fillRoundRect(cx - w / 2, seaY - 10, w, 24, 20, 20);
        g.setColor(0x3E8E41);
        g.fillRoundRect(cx - w / 3, seaY - 40, w * 2 / 3, 36, 20, 20);
        g.setColor(0x6B4A2B);
        g.fillRect(cx + w / 5, seaY - 52, 4, 30);
    }

    /**
     * The character screen's backdrop: sea and island, the island a little lower so the
     * characters stand on it.
     */
    public static void drawBackdrop(Painter g, int x) {
        drawBackground(g);
        g.translate(0, 20);
        drawMap(g, x);
        g.translate(0, -20);
    }
}
