/*
 * A modal dialog with two modes. openInput shows wrapped message lines above a single text field.
 * openOptions shows a labelled text field per option plus optional message lines, scrolling
 * through a SpringScroller when the content is taller than the screen allows. hasOptions decides
 * which fields the drawing, key, click and submit paths use, so one of the two open methods must
 * run before the dialog is drawn or updated. On submit (action 0) the field texts go out with
 * actionCode through PacketSender and a processing message replaces the scene.
 */
package unnamed;

public final class PopupDialog extends ListItem {
    public MultiTapTextField inputField;
    private MenuButton closeButton;
    public MultiTapTextField[] optionFields;
    private boolean hasOptions = false;
    private boolean closing = false;
    private String title;
    private String[] messageLines;
    /**
     * Room kept at the bottom for the touch button; it stays 0 without touch input. Being static,
     * it is shared by all dialogs.
     */
    private static int extraHeight = 0;
    private static int titleHeight = 0;
    private short actionCode;
    private Fonts font = Fonts.defaultFont;
    /**
     * Static and replaced by every constructor call, so all dialogs share the button made last.
     */
    private static MenuButton defaultCancelButton;
    /**
     * Non-null only while an options dialog is taller than the screen allows; the draw, click and
     * hotkey code all branch on it.
     */
    private SpringScroller scrollbar;

    /**
     * The constructor also rewrites the static fields, so creating any dialog resets the layout
     * values for all of them.
     */
    public PopupDialog() {
        closeButton = new MenuButton(GameTextResources.closeLabel, -1);
        defaultCancelButton = new MenuButton(GameTextResources.cancelLabel, 0);
        titleHeight = 15;
        if (GameScreen2.touchEnabled) {
            extraHeight = MenuButton.defaultHeight + 5;
        }
    }
    
    public final void onResize(int actionId, int arg) {
        String[] texts;
        int index;
        switch(actionId) {
            case 0:
                // In options mode the option fields are sent, otherwise the single input field.
                // Without an input field, this returns without calling super.
                if (hasOptions) {
                    texts = new String[optionFields.length];

                    for(index = 0; index < optionFields.length; ++index) {
                        texts[index] = optionFields[index].getText();
                    }
                } else {
                    if (inputField == null) {
                        return;
                    }

                    texts = new String[1];
                    texts[0] = inputField.getText();
                }

                // In input mode actionCode keeps whatever value an earlier openOptions stored,
                // because openInput does not set it.
                PacketSender.getInstance().sendStringArray(actionCode, texts);
                GameScreen2.resetScene();
                GameScreen2.showInfo(GameTextResources.processingWaitMessage, true);
                break;
            // An open overlay is cleared first and the popup is left in place; only with no
            // overlay is the popup itself removed. Both action cases then continue to
            // super.onResize.
            case -1:
                if (GameScreen2.overlay != null) {
                    GameScreen2.overlay = null;
                    break;
                }

                GameScreen2.popup = null;
        }

        super.onResize(actionId, arg);
    }

    /**
     * Height is 10 + 15 per wrapped line + field height + footer + extraHeight + titleHeight. For
     * example, 3 lines with field height 20, footer 20 and extraHeight 30 give 10+45+20+20+30+15 =
     * 140.
     */
    public final void openInput(String message, MenuButton button, boolean numbersOnly, String title) {
        scrollbar = null;
        hasOptions = false;
        closing = false;
        this.leftButton = null;
        this.rightButton = null;
        this.middleButton = null;
        
        // A null button clears the overlay; in touch mode defaultCancelButton then takes its
        // place.
        if (button == null) {
            GameScreen2.overlay = null;
        }
        
        // Width is the screen width less 30, capped at 200: a 320-wide screen gives 200 and a
        // 180-wide one gives 150.
        width = GameCanvas.screenWidth - 30;
        if (width > 200) {
            width = 200;
        }
        // In input mode options holds the wrapped message lines rather than choices. Wrapping at
        // width - 20 matches the 10-pixel margins the field uses.
        options = font.wrapText(message, width - 20);
        this.title = title;
        height = 10 + options.length * 15 + MultiTapTextField.getDefaultHeight() + GameScreen2.footerHeight;
        height += extraHeight + titleHeight;
        x = GameCanvas.centerX - width / 2;
        // The bottom edge lands at screenHeight - 2*footer + 15, whatever the height.
        y = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - height + 15;
        // The field sits 8 pixels above the reserved button area, so the bottom button does not
        // overlap it.
        inputField = new MultiTapTextField(x + 10, y + height - extraHeight - (MultiTapTextField.getDefaultHeight() + 8), width - 20);
        inputField.setMaxLength(100);
        if (numbersOnly) {
            inputField.setInputMode(1);
        }

        inputField.setText("");
        // Touch layout puts close at the top right and the given button centred at the bottom. The
        // message also becomes the field's title.
        if (GameScreen2.touchEnabled) {
            if (button == null) {
                button = defaultCancelButton;
            }
            button.setFrame(x + width / 2, y + height - MenuButton.defaultHeight / 2 - 5, null, button.text);
            closeButton.setFrame(x + width - 3 - 10, y + 13, MenuPanel.fontLarge, "");
            this.rightButton = closeButton;
            this.leftButton = button;
            inputField.title = message;
            if (GameScreen2.canShowTouchUi()) {
                inputField.setFocused(true);
            }

            this.secondaryRightButton = this.rightButton;
            this.extraButton = this.leftButton;
        } else {
            // Key layout puts the given button in the middle, close on the left and the field's
            // key handler on the right soft key; onClose restores that handler if it changes.
            this.middleButton = button;
            this.leftButton = closeButton;
            inputField.setFocused(true);
            this.rightButton = inputField.keyHandler;
        }

    }

    /**
     * Each option gets a label row plus a field, 18 + field height apart. Height is 6 + that row
     * size per option + footer + extraHeight + titleHeight, plus lineHeight for each message line.
     */
    public final void openOptions(String[] options, String title, short actionCode, MenuButton button, String message) {
        if (button == null) {
            button = defaultCancelButton;
        }

        scrollbar = null;
        messageLines = null;
        this.actionCode = actionCode;
        hasOptions = true;
        closing = false;
        this.leftButton = null;
        this.rightButton = null;
        this.middleButton = null;
        width = GameCanvas.screenWidth - 30;
        if (width > 160) {
            width = 160;
        }

        // options now holds the option labels, which drawMenu pairs with optionFields by index.
        optionFields = new MultiTapTextField[options.length];
        this.options = options;
        this.title = title;
        height = 6 + MultiTapTextField.getDefaultHeight() * options.length + 18 * options.length + GameScreen2.footerHeight;
        height += extraHeight + titleHeight;
        if (message != null && message.length() > 0) {
            // Message lines wrap at width - 10 in wrapFont, while drawMenu paints them in
            // smallFont.
            messageLines = Fonts.wrapFont.wrapText(message, width - 10);
            height += GameScreen2.lineHeight * messageLines.length;
        }

        // Full content height when the dialog has to scroll, otherwise 0
        int fullHeight = 0;
        int oldHeight;
        // The cap is screenHeight less one footer in touch mode or two in key mode; the uncapped
        // height becomes fullHeight. For example, content 400 on a 320 screen with footer 20 in
        // touch mode gives height 300 and a scroll range of 100.
        if (GameScreen2.touchEnabled) {
            if (height > GameCanvas.screenHeight - GameScreen2.footerHeight) {
                oldHeight = height;
                height = GameCanvas.screenHeight - GameScreen2.footerHeight;
                fullHeight = oldHeight;
            }
        } else if (height > GameCanvas.screenHeight - (GameScreen2.footerHeight << 1)) {
            oldHeight = height;
            height = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1);
            fullHeight = oldHeight;
        }
        
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - height + 15;
        if (fullHeight > 0) {
            // A scrolling touch dialog sits one footer lower, filling the extra space its larger
            // cap allows; key mode keeps the same position.
            if (GameScreen2.touchEnabled) {
                y = GameCanvas.screenHeight - GameScreen2.footerHeight - height + 15;
            } else {
                y = GameCanvas.screenHeight - (GameScreen2.footerHeight << 1) - height + 15;
            }

            scrollbar = new SpringScroller(x, y, width, height, 0, 0, fullHeight - height, true);
        }

        int i;
        for(i = 0; i < optionFields.length; ++i) {
            // Fields are placed at their unscrolled positions; drawMenu translates the painter by
            // the scroll offset instead of moving them.
            optionFields[i] = new MultiTapTextField(x + 10, y + 8 + (MultiTapTextField.getDefaultHeight() + 18) * i + titleHeight + GameScreen2.footerHeight, width - 20);
            optionFields[i].setText("");
        }

        if (GameScreen2.touchEnabled) {
            closeButton.setFrame(x + width - 3 - 10, y + 13, MenuPanel.fontLarge, "");
            this.rightButton = closeButton;
            button.setFrame(x + width / 2, y + height - MenuButton.defaultHeight / 2 - 3, null, button.text);
            this.leftButton = button;
            // In touch mode the first field gets focus only when touch UI can be shown, while key
            // mode always focuses it below.
            if (GameScreen2.canShowTouchUi()) {
                optionFields[0].setFocused(true);
                this.secondaryRightButton = this.rightButton;
                this.extraButton = this.leftButton;
            }
        } else {
            this.middleButton = button;
            this.leftButton = closeButton;
        }

        if (!GameScreen2.touchEnabled) {
            optionFields[0].setFocused(true);
            this.rightButton = optionFields[0].keyHandler;
        }

    }

    /**
     * Fills fields in order. Extra texts are ignored, fields past the end of texts keep their
     * text, and nothing happens before openOptions has created the fields.
     */
    public final void setOptionTexts(String[] texts) {
        if (optionFields != null) {
            for(int i = 0; i < optionFields.length; ++i) {
                if (i < texts.length) {
                    optionFields[i].setText(texts[i]);
                }
            }

        }
    }

    /**
     * The title bar is drawn first. While scrolling, content is clipped and shifted up by the
     * offset, and the translation is reset before the buttons so they stay fixed.
     */
    public final void drawMenu(Painter painter) {
        GameScreen2.resetTranslation(painter);
        InterfaceRenderer.drawSlot(painter, x, y, width, height, (byte)2, 4);
        painter.setColor(-805042);
        painter.fillRoundRect(x + 15, y + 5, width - 25, 16, 4, 4);
        Fonts.titleFont.drawText(painter, title, x + width / 2, y + 7, 2);
        int top = y + titleHeight + GameScreen2.footerHeight;
        if (scrollbar != null) {
            if (GameScreen2.touchEnabled) {
                painter.setClip(x, top - GameScreen2.footerHeight / 2, width, height - (GameScreen2.footerHeight << 1) - GameScreen2.footerHeight / 2);
            } else {
                painter.setClip(x, top - GameScreen2.footerHeight / 2, width, height - GameScreen2.footerHeight - GameScreen2.footerHeight / 2);
            }

            painter.translate(0, -scrollbar.offset);
        }

        int i;
        if (hasOptions) {
            for(i = 0; i < optionFields.length; ++i) {
                // Labels are centred on the screen and drawn 5 pixels above each field row.
                font.drawText(painter, options[i], GameCanvas.screenWidth / 2, top - 5 + i * (MultiTapTextField.getDefaultHeight() + 18), 2);
                optionFields[i].paintText(painter);
            }

            if (messageLines != null) {
                // i is reused as the y of the first message line, just below the last field row.
                i = top - 5 + optionFields.length * (MultiTapTextField.getDefaultHeight() + 18);

                for(int line = 0; line < messageLines.length; ++line) {
                    Fonts.smallFont.drawText(painter, messageLines[line], x + 5, i + line * GameScreen2.lineHeight, 0);
                }
            }
        } else {
            for(i = 0; i < options.length; ++i) {
                font.drawText(painter, options[i], GameCanvas.screenWidth / 2, top + i * 15 - 5, 2);
            }

            inputField.drawMenu(painter);
        }

        if (scrollbar != null) {
            GameScreen2.resetTranslation(painter);
        }

        super.drawButtons(painter);
    }

    /**
     * A key goes only to the first focused field; with none focused in options mode it is dropped.
     */
    public final void onSelect(int key) {
        if (hasOptions) {
            for(int i = 0; i < optionFields.length; ++i) {
                if (optionFields[i].isFocused()) {
                    optionFields[i].handleKey(key);
                    return;
                }
            }
        } else {
            inputField.handleKey(key);
        }
    }

    /**
     * Runs hotkeys and clicks first, then advances the scroll animation and updates every field
     * before the superclass update.
     */
    public final void onClose() {
        handleHotkeys();
        handleClicks();
        int i;
        if (hasOptions) {
            if (scrollbar != null) {
                scrollbar.animate();
            }

            for(i = 0; i < optionFields.length; ++i) {
                optionFields[i].onClose();
            }
        } else if (inputField != null) {
            inputField.onClose();
            // In key mode this puts the input field's key handler back on the right soft key if
            // something replaced it.
            if (!GameScreen2.touchEnabled && this.rightButton != inputField.keyHandler) {
                this.rightButton = inputField.keyHandler;
            }
        }

        super.onClose();
    }

    public final void handleHotkeys() {
        int i;
        if (hasOptions) {
            int rowOffset;
            // Key 8 moves focus to the next field and wraps to the first; key 2 below moves to the
            // previous and wraps to the last. The pressed flag is cleared even when no field had
            // focus, so one press moves focus at most once.
            if (GameScreen2.keyPressed[8]) {
                for(i = 0; i < optionFields.length; ++i) {
                    if (optionFields[i].isFocused()) {
                        optionFields[i].setFocused(false);
                        if (i < optionFields.length - 1) {
                            optionFields[i + 1].setFocused(true);
                            if (!GameScreen2.touchEnabled) {
                                this.rightButton = optionFields[i + 1].keyHandler;
                            }

                            if (scrollbar != null) {
                                rowOffset = (i + 1) * (MultiTapTextField.getDefaultHeight() + 18);
                                // The scroll target puts the focused row a quarter of the dialog
                                // height below the top. Row 2 with field height 20 gives 76, and
                                // with height 200 a target of 26.
                                scrollbar.setTargetOffset(rowOffset - height / 4);
                            }
                        } else {
                            optionFields[0].setFocused(true);
                            if (!GameScreen2.touchEnabled) {
                                this.rightButton = optionFields[0].keyHandler;
                            }

                            if (scrollbar != null) {
                                scrollbar.setTargetOffset(0);
                            }
                        }
                        break;
                    }
                }

                GameScreen2.clearPressedKey(8);
            } else if (GameScreen2.keyPressed[2]) {
                for(i = 0; i < optionFields.length; ++i) {
                    if (optionFields[i].isFocused()) {
                        optionFields[i].setFocused(false);
                        if (i > 0) {
                            optionFields[i - 1].setFocused(true);
                            if (!GameScreen2.touchEnabled) {
                                this.rightButton = optionFields[i - 1].keyHandler;
                            }
                            if (scrollbar != null) {
                                rowOffset = (i - 1) * (MultiTapTextField.getDefaultHeight() + 18);
                                scrollbar.setTargetOffset(rowOffset - height / 4);
                            }
                        } else {
                            optionFields[optionFields.length - 1].setFocused(true);
                            if (!GameScreen2.touchEnabled) {
                                this.rightButton = optionFields[optionFields.length - 1].keyHandler;
                            }
                            if (scrollbar != null) {
                                // Wrapping to the last field scrolls to the end of the range.
                                scrollbar.setTargetOffset(scrollbar.maxOffset);
                            }
                        }
                        break;
                    }
                }

                GameScreen2.clearPressedKey(2);
            }
        }

        super.handleHotkeys();
        handleKeyShortcuts();
    }

    public final void handleClicks() {
        if (hasOptions) {
            // Without a scroller each field takes clicks directly. With one, the scroller tracks
            // the pointer, and fields get the scroll offset only when the touch is inside the
            // content area.
            if (scrollbar == null) {
                for (int i = 0; i < optionFields.length; ++i) {
                    optionFields[i].handleClicks();
                }
            } else {
                scrollbar.trackX();
                int top = y + titleHeight + GameScreen2.footerHeight / 2;
                if (GameScreen2.isPointInRect(x, top, width, height - (GameScreen2.footerHeight << 1))) {
                    for (int i = 0; i < optionFields.length; ++i)
                        optionFields[i].handleTouchAt(scrollbar.offset);
                }
            }
        } else if (inputField != null) {
            inputField.handleClicks();
        }

        super.handleClicks();
    }
}
