/*
 * Shows a dialog of page sprites described by rows of shorts, together with per-row counts sent
 * from the server. Once every row reaches its required count, the dialog switches to a completed
 * look with animated rows and sparks. Column 0 of a row is the sprite id, 1 the frame count, 2–3
 * the offset from centre, 4 the anchor and 5 the required count; a negative count marks a row
 * shown only when complete. Columns 6–7 hold the offset of the count text. initPages must run
 * before drawMenu or applyCounts because it allocates pageCounts and the buttons.
 */
package unnamed;

public final class PageBookPanel extends MsgDialog {
    /**
     * Type that gets the scroll-style background instead of the styled one.
     */
    private static byte BOOK_TYPE = 4;

    /**
     * Page set id, sent with every prev/next request.
     */
    private byte type = 0;
    private short[][] pages;
    /**
     * Collected count per row, parallel to pages and capped at the row's requirement.
     */
    private byte[] pageCounts;
    private MenuButton prevButton;
    private MenuButton nextButton;
    private boolean complete = false;
    /**
     * Spark objects, drawn only when complete and advanced in onClose.
     */
    private ObjectList sparks = new ObjectList();

    public PageBookPanel() {
    }

    public PageBookPanel(byte pageSet) {
        type = pageSet;
    }

    public final void initPages(short[][] pages) {
        // Here x and y hold the box size, and width and height hold its top-left corner on the
        // centred canvas.
        x = 220;
        y = 200;
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2;
        this.pages = pages;
        items.clear();
        this.pageCounts = new byte[this.pages.length];
        prevButton = new MenuButton(GameTextResources.PREV_LABEL, 0, this);
        nextButton = new MenuButton(GameTextResources.labelNext, 1, this);
        button = new MenuButton(GameTextResources.closeLabel, -1, this);
        // In touch mode Close sits at the top-right of the box, and next and prev sit at the
        // bottom-left and bottom-right of the screen. Otherwise the three map to soft-key slots.
        if (GameScreen2.touchEnabled) {
            button.setFrame(width + x - 13, height + 11, MenuPanel.fontLarge, "");
            items.add(button);
            if (nextButton != null) {
                nextButton.setFrame(
                        GameScreen2.rowHeight - 3,
                        GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2,
                        null,
                        nextButton.text);
                items.add(nextButton);
            }
            if (prevButton != null) {
                prevButton.setFrame(
                        GameCanvas.screenWidth - GameScreen2.rowHeight + 3,
                        GameCanvas.screenHeight - MenuButton.defaultHeight / 2 + 2,
                        null,
                        prevButton.text);
                items.add(prevButton);
            }
            secondaryRightButton = button;
            extraButton = nextButton;
            secondaryMiddleButton = prevButton;
        } else {
            leftButton = prevButton;
            middleButton = nextButton;
            rightButton = button;
        }
        // Reopening starts with no sparks and not complete, until applyCounts runs again.
        sparks.clear();
        complete = false;
    }

    public final void onMouseMove(int value, int unused) {
        switch (value) {
            case -1:
                GameScreen2.resetScene();
                return;
            case 0:
                PacketSender.getInstance().sendPageAction(this.type, (byte) 0);
                return;
            case 1:
                PacketSender.getInstance().sendPageAction(this.type, (byte) 1);
                return;
            default:
        }
    }

    public final void drawMenu(Painter painter) {
        int centerY;
        SizeTracker sprite;
        GameScreen2.resetTranslation(painter);
        // Centre of the box: left edge plus half its width, and top plus half its height.
        centerY = this.height + this.y / 2;
        int centerX = this.width + this.x / 2;
        if (this.type == BOOK_TYPE) {
            drawScrollPanelAlt(painter, this.width, this.height, this.x, this.y, this.x);
        } else {
            InterfaceRenderer.drawStyledBackground(painter, this.width, this.height, this.x, this.y);
        }
        if (this.complete) {
            for (int i = 0; i < this.sparks.size(); i++) {
                ((BossEnemy) this.sparks.get(i)).paint(painter);
            }
        }
        // Rows are drawn from last to first, so earlier rows end up on top. A row is skipped while
        // its sprite is not cached.
        for (int i = this.pages.length - 1; i >= 0; i--) {
            if ((sprite = SpriteCache.get(this.pages[i][0], SpriteCache.PAGE_SET, (short) 9000)) != null && sprite.info != null) {
                // When complete, only negative-count rows are drawn, animated by slowTick.
                // Example: 4 frames in a 64-pixel sheet gives 16-pixel frames, and slowTick 6
                // shows frame 2 at y 32.
                if (this.complete && this.pages[i][5] < 0) {
                    int frameHeight = sprite.height / this.pages[i][1];
                    painter.drawRegion(
                            sprite.info, 0, GameScreen2.slowTick % this.pages[i][1] * frameHeight, sprite.width, frameHeight, 0,
                            centerX + this.pages[i][2], centerY + this.pages[i][3], this.pages[i][4]
                    );
                } else {
                    // Before completion, only rows with a count of zero or more are drawn. Rows
                    // with more than 2 frames animate. A 2-frame row shows frame 1 once its count
                    // equals the requirement.
                    if (!this.complete && this.pages[i][5] >= 0) {
                        if (this.pages[i][1] > 2) {
                            int frameHeight = sprite.height / this.pages[i][1];
                            painter.drawRegion(
                                    sprite.info, 0, GameScreen2.slowTick % this.pages[i][1] * frameHeight, sprite.width, frameHeight, 0,
                                    centerX + this.pages[i][2], centerY + this.pages[i][3], this.pages[i][4]
                            );
                        } else {
                            int frameHeight = sprite.height / this.pages[i][1];
                            int frame = 0;

                            if (this.pages[i][1] == 2 && this.pageCounts[i] == this.pages[i][5]) {
                                frame = 1;
                            }

                            painter.drawRegion(
                                    sprite.info, 0, frame * frameHeight, sprite.width, frameHeight, 0,
                                    centerX + this.pages[i][2], centerY + this.pages[i][3], this.pages[i][4]
                            );

                            // Progress such as "2/5" appears only for requirements above 1 that
                            // are not yet met.
                            if (this.pages[i][5] > 1 && this.pageCounts[i] < this.pages[i][5]) {
                                Fonts.countFont.drawText(
                                        painter,
                                        new StringBuffer(String.valueOf(this.pageCounts[i])).append("/").append(this.pages[i][5]).toString(),
                                        centerX + this.pages[i][2] + this.pages[i][6],
                                        centerY + this.pages[i][3] + this.pages[i][7],
                                        2
                                );
                            }
                        }
                    }
                }
            }
        }

        // When complete, sprite 192 alternates between its two frames every 2 slowTicks and is
        // drawn at two mirrored positions.
        if (this.complete && (sprite = SpriteCache.get((short) 192, SpriteCache.defaultGroup, (short) 24000)) != null && sprite.info != null) {
            int frameHeight = sprite.height / 2;
            painter.drawRegion(sprite.info, 0, GameScreen2.slowTick / 2 % 2 * frameHeight, sprite.width, frameHeight, 0, centerX - 71, centerY - 58, 3);
            painter.drawRegion(sprite.info, 0, GameScreen2.slowTick / 2 % 2 * frameHeight, sprite.width, frameHeight, 0, centerX + 70, centerY - 58, 3);
        }

        GameScreen2.resetTranslation(painter);
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                MenuButton item;
                (item = (MenuButton) this.items.get(i)).drawAt(painter, item.anchorX, item.anchorY);
            }
        }

        super.drawButtons(painter);
    }

    public final void onClose() {
        super.onClose();

        // When complete, every sixth frameTick adds MathUtils.nextBounded(5) sparks, each placed
        // at least 50 pixels inside the box edges.
        if (this.complete && GameScreen2.frameTick % 6 == 0) {

            int count = MathUtils.nextBounded(5);

            for (int n = 0; n < count; n++) {
                int sparkX = MathUtils.nextInRange(this.width + 50, this.width + this.x - 50);
                int sparkY = MathUtils.nextInRange(this.height + 50, this.height + this.y - 50);
                this.sparks.add(new BossEnemy((short) 169, (byte) 0, sparkX, sparkY, (byte) 0));
            }
        }

        // A spark whose visible flag is set after moving is removed, and i steps back so the next
        // spark is not skipped.
        for (int i = 0; i < this.sparks.size(); i++) {
            BossEnemy spark = (BossEnemy) this.sparks.get(i);
            Mover mover = spark;
            spark.move();

            if (mover.visible) {
                this.sparks.remove(mover);
                i--;
            }
        }
    }

    /**
     * Null or empty ids clear complete but leave pageCounts as they were. A count is spread over
     * rows sharing its id: each row takes up to its requirement and the rest moves on. Example:
     * rows needing 3 and 2 with count 4 get 3 and 1. The caller's counts array is reduced in
     * place, and it must be at least as long as pageIds.
     */
    public final void applyCounts(short[] pageIds, byte[] counts) {
        if (pageIds == null || pageIds.length == 0) {
            this.complete = false;
            return;
        }

        for (int i = 0; i < pageIds.length; i++) {
            for (int j = 0; j < pages.length; j++) {
                if (pages[j][0] == pageIds[i]) {
                    if (counts[i] > pages[j][5]) {
                        pageCounts[j] = (byte) pages[j][5];
                    } else {
                        pageCounts[j] = counts[i];
                    }

                    counts[i] = (byte) (counts[i] - pageCounts[j]);

                    if (counts[i] == 0) {
                        break;
                    }
                }
            }
        }

        // Complete only if every row meets its requirement. A negative requirement never blocks
        // completion while its count is zero or more.
        boolean complete = true;
        for (int i = 0; i < pages.length; i++) {
            if (pageCounts[i] < pages[i][5]) {
                complete = false;
                break;
            }
        }
        this.complete = complete;
    }
}
