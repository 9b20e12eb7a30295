/*
 * Shows a grid of labelled items, four per row, in a dialog with a confirm button and a close
 * button, and handles both a buy mode and a pick-one-item mode. initialize sizes and places the
 * dialog from the item count, adds a scroller when there are many rows, and builds the buttons.
 * Each frame, onClose updates the scroller and open/close width, then handleHotkeys and
 * handleClicks move the highlighted cell held in gap. onMouseMove receives button ids: in buy mode
 * confirm sends a choice at once, while in select mode it asks for confirmation before sending the
 * chosen slot.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

public final class ItemPickerPanel extends MsgDialog {

    private FloatingLabel[] items4;
    private int padding = 22;
    private InventoryItem source;
    private static byte MODE_BUY = 0;
    private static byte MODE_SELECT = 1;

    public final void initialize(byte mode, String title, FloatingLabel[] items,
            byte paramByte, String buttonText, InventoryItem source) {
        // The mode is stored in selectedIndex, and later code compares it with MODE_BUY and
        // MODE_SELECT.
        selectedIndex = mode;
        items4 = items;
        this.title = title;
        this.source = source;
        rowHeight = 46;
        padding = 22;
        x = 212;
        if (x > GameCanvas.screenWidth) {
            x = GameCanvas.screenWidth;
        }
        // With fewer than four items the dialog narrows to fit one row, e.g. 3 items gives 3 * 46
        // + 28 = 166.
        if (items.length < 4) {
            x = items.length * 46 + 28;
        }
        // The height allows one 46-pixel row per four items plus two rows for the header and
        // footer, e.g. 5 items gives (4 / 4 + 2) * 46 + 5 = 143, capped at 200.
        y = ((items.length - 1) / 4 + 2) * 46 + 5;
        if (y > 200) {
            y = 200;
        }
        maxWidth = x;
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2 - 5;
        // A scroller is created only from 12 items on. i2 is the visible grid height. For 13
        // items, y is 200, so i2 = 157, and the last size argument is 4 * 46 - 152 = 32.
        if (items.length / 4 >= 3) {
            int i2 = y - padding - padding / 2 - 10;
            scroller = new SpringScroller(width, padding + 10, x, i2, 0, 0,
                    (items.length - 1) / 4 * rowHeight + rowHeight - (i2 - 5),
                    false);
        }
        MenuButton confirmButton = new MenuButton(buttonText, 14, 0, this);
        this.items.add(confirmButton);
        button = new MenuButton(GameTextResources.closeLabel, 10, this);
        // In select mode the close button is rebuilt with id -1 instead of 10.
        if (mode == MODE_SELECT) {
            button = new MenuButton(GameTextResources.closeLabel, -1, this);
        }
        this.items.add(button);
        if (GameScreen2.canShowTouchUi()) {
            middleButton = confirmButton;
            rightButton = button;
            button = InterfaceRenderer.positionButton(button, 2);
        }
        if (GameScreen2.touchEnabled) {
            button.setFrame(width + x - 20, height + 19,
                    MenuPanel.fontLarge, "");
        }
        InterfaceRenderer.positionButton(confirmButton, 0);
        dialogWidth = x;
        // A gap of -1 means no cell is chosen yet, so confirming in select mode shows needItemsMsg
        // until a cell is picked.
        gap = -1;
    }

    /**
     * mouseX carries the id of the pressed button (14 confirm, 16 second confirmation) and mouseY
     * carries the value sent in buy mode; other ids go to the base dialog.
     */
    public final void onMouseMove(int mouseX, int mouseY) {
        switch (mouseX) {
            case 14:
                if (selectedIndex == 0) {
                    PacketSender.getInstance().sendChoice((byte) mouseY);
                    return;
                }
                if (selectedIndex == MODE_SELECT) {
                    // The chosen cell must be inside the item array before its name is joined with
                    // the source item's name into the confirmation text.
                    if (gap >= 0 && gap <= items4.length - 1) {
                        String msg = GameMidlet.format(
                                GameTextResources.messageFormat,
                                new String[]{items4[gap].name,
                                    source.name});
                        ObjectList buttons = new ObjectList();
                        buttons.add(new MenuButton(
                                GameTextResources.confirmLabel,
                                16, this));
                        GameScreen2
                                .showDialog(msg, buttons, true);
                        return;
                    }
                    GameScreen2
                            .showNotice(GameTextResources.needItemsMsg);
                    return;
                }
                break;
            // Id 16 comes from the confirmation dialog built above and sends the source item
            // together with the chosen slot index.
            case 16:
                if (source != null) {
                    PacketSender.getInstance().sendSBB(
                            source.itemCode,
                            source.category, (byte) gap);
                }
                GameScreen2.resetScene();
                break;
            default:
                super.onMouseMove(mouseX, mouseY);
        }
    }

    public final void drawMenu(Painter g) {
        drawScrollPanel(g, GameCanvas.centerX
                - dialogWidth / 2, height, dialogWidth, y, 0);
        GameScreen2.resetTranslation(g);
        int i3 = height + padding + 10;
        Painter g2 = g;
        ListItem menuPanel = this;
        g2.setColor(-805042);
        g2.fillRoundRect(menuPanel.width + 20, menuPanel.height + 12,
                menuPanel.x - 40, 16, 4, 4);
        InterfaceRenderer.drawOutlinedString(g, title, width + x / 2, height +
                15, 2, 6, 5);
        InterfaceRenderer.drawSlot(g, width + 10, i3, x - 20, y - padding -
                padding / 2 - 10, (byte) 0, 4);
        g.setClip(GameCanvas.centerX - dialogWidth / 2, i3 + 2, dialogWidth, y -
                padding - padding / 2 - 14);
        // Items are drawn in scrolled coordinates, so the translation must be reset before the
        // buttons are drawn at their fixed anchors.
        if (scroller != null) {
            g.translate(0, -scroller.offset);
        }

        for (int j3 = 0; j3 < items4.length; j3++) {
            // Only about four rows around the scroll offset are drawn. For example, offset 60
            // draws rows 60 / 46 = 1 up to (60 + 23) / 46 + 4 = 5 exclusive.
            if (scroller == null || j3 / 4 >= scroller.offset / rowHeight &&
                    j3 / 4 < (scroller.offset + rowHeight / 2) / rowHeight + 4) {
                int itemX = width + 14 + rowHeight / 2 + j3 % 4 * rowHeight +
                        2;
                int itemY = i3 + rowHeight / 2 + j3 / 4 * rowHeight + 5;
                FloatingLabel item = items4[j3];

                int frameStyle = 1;
                int frameColor = -8628420;

                // A cell is highlighted when its flag is 1, or when it is the chosen cell in
                // select mode.
                if (item.extraFlag == 1 || selectedIndex == MODE_SELECT
                        && gap == j3) {
                    frameStyle = 2;
                    frameColor = -14689466;
                }

                InterfaceRenderer.drawColoredBox(g, itemX - rowHeight / 2, itemY -
                        rowHeight / 2, rowHeight - 4, rowHeight - 4, frameStyle);

                // Cells with a negative mpShort keep only their empty frame.
                if (item.mpShort >= 0) {
                    item.drawBubbles(g, itemX + 3, itemY - 8);
                    // Flag 2 shows an animation frame in place of the count.
                    if (item.extraFlag == 2) {
                        effectAnim.drawFrame(4, itemX - 9, itemY - 8, 0, 3, g);
                    } else {
                        Fonts.fontCount.drawText(g, new StringBuffer(String.valueOf(item.extraCount)).toString(), itemX - 13,
                                itemY - 12, 2);
                    }
                    g.setColor(frameColor);
                    g.fillRoundRect(itemX - rowHeight / 2 + 2, itemY + rowHeight / 2 - 15,
                            rowHeight - 8, 10, 4, 4);
                    Fonts.fontLabel.drawText(g, item.name, itemX - 2, itemY + rowHeight / 2 - 16, 2);
                }
            }
        }
        GameScreen2.resetTranslation(g);
        for (int i = 0; i < items.size(); i++) {
            MenuButton btn;
            (btn = (MenuButton) items.get(i)).drawAt(g, btn.anchorX, btn.anchorY);
        }
    }

    /**
     * Runs the per-frame update: it animates the scroller, and while closing it only shrinks the
     * width. Otherwise it grows the width and processes input.
     */
    public final void onClose() {
        if (scroller != null) {
            scroller.animate();
        }
        if (closing) {
            shrinkWidth();
            return;
        }
        growWidth();
        if (GameScreen2.canShowTouchUi()) {
            handleHotkeys();
        }
        handleClicks();
    }

    public final void handleHotkeys() {
        if (scroller != null) {
            // Actions 1 and 3 scroll by one line. releaseAction stops a held key from repeating
            // every frame.
            if (GameScreen2.isActionHeld(1)) {
                GameScreen2
                        .releaseAction(1);
                scroller
                        .setTargetOffset(scroller.targetOffset
                                - GameScreen2.lineHeight);
            } else if (GameScreen2.isActionHeld(3)) {
                GameScreen2
                        .releaseAction(3);
                scroller
                        .setTargetOffset(scroller.targetOffset
                                + GameScreen2.lineHeight);
            }
        }
        if (selectedIndex == MODE_SELECT) {
            if (GameScreen2.isActionHeld(0)) {
                GameScreen2.releaseAction(0);
                // Moving left from -1 or 0 lands on cell 0, so the first key press in either
                // direction selects the first item.
                if (gap > 0) {
                    gap--;
                }
                if (gap == -1) {
                    gap = 0;
                }
            } else if (GameScreen2.isActionHeld(2)) {
                GameScreen2.releaseAction(2);
                if (gap < items4.length - 1) {
                    gap++;
                }
            }
        }
        runBaseUpdate();
    }

    public final void handleClicks() {
        if (scroller != null) {
            scroller.trackX();
        }
        if (selectedIndex == MODE_SELECT) {
            // The hit rectangles repeat the cell layout from drawMenu, shifted up by the scroll
            // offset so that touches match the drawn positions.
            int i = height + padding + 10;
            int scrollY = scroller != null ? scroller.offset : 0;
            for (int j = 0; j < items4.length; j++) {
                if (GameScreen2.isTouchHeldInRect(width + 14 +
                        j % 4 * rowHeight + 2, i + j / 4 * rowHeight + 5 - scrollY, rowHeight,
                        rowHeight)) {
                    gap = j;
                }
            }
        }
        super.handleClicks();
    }
}
