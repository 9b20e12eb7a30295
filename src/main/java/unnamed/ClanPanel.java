/*
 * Shows a singleton clan window over a selectable list and turns a pick into a popup menu of
 * actions. getInstance builds the one panel on its first call, with AutoPlayer.friendList as its
 * items. The constructor sets up the soft buttons according to whether touch input is on. onChoose
 * and onBack store the row at selectedIndex in selectedItem, and the view button's handler in
 * onMouseMove later sends that row's id to the server. drawItem paints one row from a ChatNotice.
 */
package unnamed;

/**
 * Clan Panel Child Class of SelectionPanel
 * Responsible for displaying Clan Panel Window
 */
public final class ClanPanel extends SelectionPanel {

    public static boolean visible = false;
    private MenuButton viewButton = new MenuButton(GameTextResources.viewLabel, 10, this);
    private MenuButton backButton3 = new MenuButton(GameTextResources.backLabel, 11, this);

    private static ClanPanel instance;

    /**
     * Gets an instance of this singleton class
     */
    public static ClanPanel getInstance() {
        if (instance == null) {
            // The constructor ignores the mode argument and always passes -2 to the superclass.
            return instance = new ClanPanel((byte) -2, AutoPlayer.friendList);
        }
        return instance;
    }

    /**
     *  Constructor
     */
    private ClanPanel(byte mode, ObjectList items) {
        super((byte) -2, items, GameTextResources.clanTitle, 200, 180);
        // Drops the buttons the superclass added, so only the ones chosen below remain: back
        // first, then ok when touch is off.
        buttons.clear();

        if (!GameScreen2.touchEnabled) {
            buttons.add(backButton);
        } else {
            buttons.add(backButton3);
        }

        // With touch on, ok is bound to the right soft key instead of joining the list, so the
        // list holds only backButton3.
        if (GameScreen2.touchEnabled) {
            rightButton = okButton;
        } else {
            buttons.add(okButton);
        }

        secondaryRightButton = okButton;
        secondaryMiddleButton = backButton;
        extraButton = backButton;
        buttonIndex = 0;
        // Must follow all the adds above, since it lays out the final list starting from index 0.
        layoutItems(0, buttons);
    }

    /**
     * Ids 10 and 11 are the ones given to viewButton and backButton3 at construction. View sends
     * action 1 with the selected row's id, back sends action 2 with 0, and any other id goes to
     * the superclass.
     */
    public final void onMouseMove(int buttonId, int value) {
        switch (buttonId) {
            case 10:
                // selectedItem is set only by onChoose or onBack, so view does nothing before a
                // row has been picked.
                if (this.selectedItem != null) {
                    PacketSender.getInstance().sendAction((byte) 1, this.selectedItem.id);
                }
                return;
            case 11:
                PacketSender.getInstance().sendAction((byte) 2, 0);
                return;
            default:
                super.onMouseMove(buttonId, value);
                return;
        }
    }

    public final void onChoose() {
        if (this.items.size() == 0) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < this.items.size()) {
            this.selectedItem = (ChatNotice) this.items.get(selectedIndex);
            // No menu opens for the row whose id equals the player's own charId, nor for an index
            // outside the list.
            if (this.selectedItem != null && this.selectedItem.id != GameScreen.hud.charId) {
                ObjectList menu = new ObjectList();
                menu.add(this.optionButton);
                menu.add(this.infoButton);
                menu.add(this.viewButton);
                menu.add(this.closeButton);
                GameScreen2.customScene.open(menu, 2, this.selectedItem.name);
                return;
            }
        }
    }

    public final void onBack() {
        ObjectList menu = new ObjectList();
        String title = GameTextResources.menuTitle;

        // Unlike onChoose, this always opens a menu: with no valid row it holds just backButton3
        // under the generic menu title.
        if (selectedIndex >= 0 && selectedIndex < this.items.size()) {
            this.selectedItem = (ChatNotice) this.items.get(selectedIndex);
            if (this.selectedItem != null) {
                menu.add(optionButton);
                menu.add(infoButton);
                menu.add(viewButton);
                menu.add(closeButton);
                title = this.selectedItem.name;
            }
        }
        menu.add(backButton3);
        GameScreen2.customScene.open(menu, 2, title);
    }

    public final void drawItem(Painter g, ChatNotice item, int x, int y, int width, int height) {
        if (item == null) {
            return;
        }

        String name = item.name;
        // A negative index means no level suffix; with index 12 the name gets " - ", the level
        // label, a space and 12 appended.
        if (((ChatNotice) item).index >= 0) {
            name = new StringBuffer(String.valueOf(name)).append(" - ").append(GameTextResources.levelLabel).append(" ").append(((ChatNotice) item).index).toString();
        }

        InterfaceRenderer.glovesSet.drawFrame(((ChatNotice) item).category, x + 25, y + 5, 0, 3, g);
        Fonts.nameFont.drawText(g, name, x + 30, y, 0);
        Fonts.descFont.drawText(g, ((ChatNotice) item).message, x + 25, y + GameScreen2.lineHeight, 0);

        // The wearing icons take the row's attack, defense and speed, anchored half a row down
        // plus 32 pixels.
        Creature2.drawWearing(g, ((ChatNotice) item).attack, ((ChatNotice) item).defense, ((ChatNotice) item).speed, x + 10, y + rowHeight / 2 + 32, 0);
    }
}
