/*
 * Shows a small dialog where the player picks one option per row from a grid of spell icons, plus
 * one button that turns auto loot on and saves the account. The choices live in the static
 * selections array. init sizes and centres the panel, and drawMenu paints the header, the rows and
 * the markers on chosen cells. onClose shrinks the panel once closing is set, and otherwise grows
 * it and routes input. Keys move the focused row (gap) and change its column through
 * changeSelection, while handleClick maps a touch to a cell using the same geometry drawMenu draws
 * with.
 */
package unnamed;

public final class AutoSpellPanel extends MsgDialog {
    private int[][] grid;                // sprite frame of each cell, one row per setting
    /**
     * Static, so the chosen columns are shared by every instance and outlive the dialog; each
     * value must stay below the length of the matching grid row.
     */
    public static int[] selections = new int[3]; // currently chosen column index per row
    /**
     * Vertical step between rows (28 px). rowHeight is the horizontal step between cells in a row.
     */
    private int rowHeight3;

    public final void onMouseMove(int action, int value) {
        switch(action) {
        case 6:
            // Only action 6 is handled: it turns auto loot on, starts closing and saves the
            // choices.
            AutoPlayer.autoLoot = true;
            this.closing = true;
            Account.save();
        default:
        }
    }

    public final void init() {
        // Rows have 4, 4 and 2 columns, so valid selections are 0..3, 0..3 and 0..1;
        // changeSelection clamps to these lengths.
        this.grid = new int[][]{{5, 7, 8, 6}, {5, 1, 2, 6}, {5, 6}};
        this.textFont = Fonts.bodyFont;
        this.reset();
        this.items = new ObjectList();
        MenuButton btn = new MenuButton(GameTextResources.autoSpellLabel, 6, this);
        this.items.add(btn);
        this.extraButton = btn;

        // The panel width is clamped to 190..210: a 240 px screen gives 210, and a 176 px screen
        // gives 190.
        int width = GameCanvas.screenWidth;
        if(width > 210) {
            width = 210;
        }
        if(width < 190) {
            width = 190;
        }

        // Here x holds the panel width and dialogWidth the width actually drawn and clipped, which
        // starts at 5.
        this.x = width;
        this.maxWidth = this.x;
        this.dialogWidth = 5;
        this.rowHeight3 = 28;
        this.rowHeight = 26;
        // Only the 190..209 range gets 20 px cell spacing; the full 210 width keeps 26.
        if(this.x < 210) {        // smaller cells if narrow
            this.rowHeight = 20;
        }

        // y holds the panel height (160), while width and height hold its left and top edges. For
        // example, centerX 120 with x 210 puts the left edge at 15.
        this.y = 160;
        this.width = GameCanvas.centerX - this.x / 2;
        this.height = GameCanvas.centerY - this.y / 2 - 5;
        if(GameScreen2.touchEnabled) {
            this.framePadding = 28;
        }
        this.layoutButtons(-2, false);
    }

    public final void drawMenu(Painter g) {
        GameScreen2.resetTranslation(g);
        // Content starts 15 px inside the left edge.
        int cellX = this.width;
        int rowY = this.height;
        cellX += 15;
        drawScrollPanel(g, GameCanvas.centerX - this.dialogWidth / 2, rowY, this.dialogWidth, this.y, 0);
        // Clipping to the centred dialogWidth band hides anything wider than the panel's current
        // drawn width.
        g.setClip(GameCanvas.centerX - this.dialogWidth / 2, 0, this.dialogWidth, GameCanvas.screenHeight);
        rowY += 12;
        g.setColor(-805042);
        g.fillRoundRect(this.width + 10, rowY, this.x - 20, 16, 4, 4);
        rowY += 3;
        InterfaceRenderer.drawOutlinedString(g, GameTextResources.autoSpellHeader, this.width + this.x / 2, rowY, 2, 6, 5);
        rowY += this.rowHeight3;                                    // first row below header
        int i;
        if(GameScreen2.canShowTouchUi()) {
            // The highlight band starts a quarter row above the text baseline and is shifted down
            // by gap rows, so it tracks the focused row.
            i = rowY - this.rowHeight3 / 4 - 1;
            int highlightWidth = this.x - 36;
            cellX += 3;
            g.setColor(-2458);
            g.fillRect(cellX - this.framePadding, i + this.gap * this.rowHeight3, highlightWidth + (this.framePadding << 1), this.rowHeight3);  // highlight selected row
        }

        for(i = 0; i < this.grid.length; ++i) {
            // Cells start 85 px from the left edge; the row label is right-aligned 14 px before
            // the first cell.
            cellX = this.width + 15 + 70;
            Fonts.labelFont.drawText(g, GameTextResources.lootTypeNames[i], cellX - 14, rowY, 1);   // row header
            for(int col = 0; col < this.grid[i].length; ++col) {
                if(col == selections[i]) {
                    g.drawImage(InterfaceRenderer.friendIcon, cellX, rowY + 6, 3);          // selection marker
                }
                // The 20x20 icon sheet is loaded on first use; in that pass the cell being visited
                // is not drawn.
                if(effectAnim == null) {
                    effectAnim = new TiledSprite(ImageLoader2.load("/interface/automphp.png"), 20, 20);
                } else {
                    effectAnim.drawFrame(this.grid[i][col], cellX, rowY + 6, 0, 3, g); // spell sprite cell
                }
                cellX += this.rowHeight;
            }
            rowY += this.rowHeight3;
        }

        this.paintTip(g);
        if(this.items != null) {
            for(i = 0; i < this.items.size(); ++i) {
                MenuButton button;
                (button = (MenuButton)this.items.get(i)).drawAt(g, button.anchorX, button.anchorY);
            }
        }
    }

    public final void onClose() {
        this.tickTip();
        if(this.closing) {
            this.shrinkWidth();
        } else {
            this.growWidth();
            if(GameScreen2.canShowTouchUi()) {
                this.handleInput();
            }
            this.handleClick();
        }
    }

    public final void handleInput() {
        // Actions 1 and 3 move the focused row within 0..2, and actions 0 and 2 step its column.
        // Each action is released after one step, so holding it does not repeat.
        if(GameScreen2.isActionHeld(1)) {
            if(this.gap > 0) {
                --this.gap;
            }
            GameScreen2.releaseAction(1);
        } else if(GameScreen2.isActionHeld(3)) {
            if(this.gap < 2) {
                ++this.gap;
            }
            GameScreen2.releaseAction(3);
        } else if(GameScreen2.isActionHeld(0)) {
            changeSelection(-1);
            GameScreen2.releaseAction(0);
        } else if(GameScreen2.isActionHeld(2)) {
            changeSelection(1);
            GameScreen2.releaseAction(2);
        } else {
            if(GameScreen2.keyPressed[5]) {
                GameScreen2.clearPressedKey(5);
                // Key 5 fires the button at selectedIndex2 only when that index is inside the item
                // list.
                if(this.items != null && this.selectedIndex2 < this.items.size()) {
                    ((MenuButton)this.items.get(this.selectedIndex2)).fireClick();
                }
            }
        }
    }

    private void changeSelection(int delta) {
        // Steps the focused row's column and clamps it. For example, row 2 has 2 columns, so 1 + 1
        // is clamped back to 1, and 0 - 1 becomes 0. The new choice's name is then shown as the
        // tip.
        selections[this.gap] += delta;
        if(selections[this.gap] > this.grid[this.gap].length - 1) {
            selections[this.gap] = this.grid[this.gap].length - 1;
        }

        if(selections[this.gap] < 0) {
            selections[this.gap] = 0;
        }

        this.setTip(GameTextResources.spellNames[this.gap][selections[this.gap]]);
    }

    public final void handleClick() {
        int rowY = this.height;
        int left = this.width;
        rowY += 15;
        // The offset of 15 + rowHeight3 equals drawMenu's 12 + 3 + rowHeight3, so touch cells line
        // up with the drawn icons.
        rowY += this.rowHeight3;       // matches layout in render

        for(int row = 0; row < this.grid.length; ++row) {
            int cellX = left + 15 + 70;
            for(int col = 0; col < this.grid[row].length; ++col) {
                // Each hit box is rowHeight wide and rowHeight3 tall, centred on the icon drawn at
                // (cellX, rowY + 6).
                if(GameScreen2.isTouchHeldInRect(cellX - this.rowHeight / 2, rowY + 6 - this.rowHeight3 / 2, this.rowHeight, this.rowHeight3)) {
                    selections[row] = col;                       // select this column for this row
                    // Consuming the click and returning skips super.handleClicks, so a cell tap
                    // never also reaches the button.
                    GameScreen2.clickPending = false;
                    this.setTip(GameTextResources.spellNames[row][col]);
                    return;
                }
                cellX += this.rowHeight;
            }
            rowY += this.rowHeight3;
        }
        super.handleClicks();
    }
}
