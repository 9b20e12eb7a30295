package unnamed;

/**
 * The loading scene between the character list and the world: black, with a line of dots, until
 * the server has placed the hero and its map (GameScreen.mapReady); then the world scene comes.
 */
public final class WorldLoader extends GameScreen3 {
    /**
     * Image set of the current map: 1 for the alternate set (maps 11 and 14), else 0.
     */
    public static int fallbackMode = 0;
    /**
     * True once a map is loaded (GameScreen.changeMap) until the world is left; attacks are built
     * only then.
     */
    public static boolean sceneReady = false;
    /**
     * True once the monster templates have been read.
     */
    public static boolean sceneActive = false;
    private int ticks;

    public final void enter() {
        sceneReady = false;
        this.ticks = 0;
        super.enter();
    }

    public final void onClose() {
        this.ticks++;
        if (GameScreen.hud != null && GameScreen.mapReady) {
            GameScreen2.mainView.enter();
        }
    }

    public final void drawMenu(Painter g) {
        GameScreen2.resetTranslation(g);
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        StringBuffer text = new StringBuffer(GameTextResources.loadingText);
        for (int i = 0; i < this.ticks / 10 % 4; i++) {
            text.append('.');
        }
        Fonts.defaultFont.drawText(g, text.toString(), GameCanvas.centerX, GameCanvas.centerY, 2);
        super.drawMenu(g);
    }
}
