package unnamed;

/**
 * The quest progress box shown on the world screen while the quest bot runs (arenaEnabled): one
 * line per unfinished task of the active quests. A kill that counts marks it for rebuilding.
 */
public final class QuestTracker {
    public static boolean needsRefresh = true;
    /**
     * The lines shown; null until built.
     */
    public static String[] cachedItems = null;
    /**
     * True once the lines have been scrolled away from the first one.
     */
    public static boolean scrolled = false;
    private static int firstLine = 0;
    private static final int VISIBLE_LINES = 4;

    /**
     * Rebuilds the lines when asked, and every 100 frames scrolls to the next line when there are
     * more than fit.
     */
    public static void update() {
        if (!GameScreen.arenaEnabled) {
            return;
        }
        if (needsRefresh || cachedItems == null) {
            build();
        }
        if (GameScreen2.frameTick % 100 == 0 && cachedItems.length > VISIBLE_LINES) {
            firstLine = (firstLine + 1) % cachedItems.length;
            scrolled = firstLine != 0;
        }
    }

    private static void build() {
        ObjectList lines = new ObjectList();
        for (int i = 0; i < AutoPlayer.questList.size(); i++) {
            QuestStage quest = (QuestStage) AutoPlayer.questList.get(i);
            if (quest.state != 1) {
                continue;
            }
            for (int j = 0; j < quest.vecType.size(); j++) {
                ItemSlot task = (ItemSlot) quest.vecType.get(j);
                if (task.value < task.maxValue) {
                    lines.add(new StringBuffer(String.valueOf(task.label)).append(" ").append(task.value).append("/")
                            .append(task.maxValue).toString());
                }
            }
        }
        cachedItems = new String[lines.size()];
        for (int i = 0; i < cachedItems.length; i++) {
            cachedItems[i] = (String) lines.get(i);
        }
        if (!scrolled) {
            firstLine = 0;
        }
        needsRefresh = false;
    }

    public static void draw(Painter g) {
        if (!GameScreen.arenaEnabled || cachedItems == null || cachedItems.length == 0) {
            return;
        }
        int count = cachedItems.length < VISIBLE_LINES ? cachedItems.length : VISIBLE_LINES;
        int y = GameCanvas.screenHeight / 3;
        InterfaceRenderer.drawSlot(g, 2, y - 2, 110, count * GameScreen2.lineHeight + 4, (byte) 1, 4);
        for (int i = 0; i < count; i++) {
            Fonts.smallFont.drawText(g, cachedItems[(firstLine + i) % cachedItems.length], 6, y + i * GameScreen2.lineHeight, 0);
        }
    }
}
