package unnamed;

public class Creature2 extends InterfaceRenderer {
    public short effectId = -1;
    public short bodyId = -1;
    public short thirdPartId = -1;
    public short shieldId = -1;
    public int overrideFrame = -1;
    public int facing;
    public int iconId;
    public byte bodyOffsetY = 0;
    public byte kind;
    public byte bodyType;
    public byte faceMode = 0;
    public byte ownPartsFlag;
    private byte baseOffsetX;
    private byte offsetY;
    private byte hiddenByte3;
    public byte actionPhase = 0;
    private boolean isLinked = false;
    private static int[][][] LayerMapTable;
    private static byte[][] byteTables;
    private static TiledSprite[] effectSlots2;
    public int animFrame2;
    private int frameIndex2;
    private int auraFrameCount;
    private int actionIndex;
    private int frameCounter;
    public int barFrameCount;
    private int attackTick;
    private int haloRow;
    private int barCursor;
    private int effTimerB;
    private int cooldown2;
    private TiledSprite linkedEffect;
    private SizeTracker headSprite;
    private SizeTracker barImage;
    private SizeTracker auraImage;
    private SizeTracker effect2;
    private SizeTracker effect3;
    private int[][] animTable;
    private int pathIndex;
    private int pathLength;
    private int linkedArg;
    private int pathGoal;
    private int pathStart;
    public static short[] codesA;
    private short eff2Id;
    private short eff3Id;
    private int[] drawOrder;
    private int[] mirroredDrawOrder;
    private boolean flagA;
    private boolean flagB;
    private int counterD;

    private void drawEffectSlots(Graphics g, int x, int y) {
        if (this.actionPhase > 0) {
            // Frames 0 to 2, advancing every 5 ticks.
            int frameImg = GameScreen2.frameTick / 5 % 3;
            new StringBuffer("paintEffFullSet   indexFullSet = ").append(this.actionPhase).append("GameCanvas.gameTick  = ").append(GameScreen2.frameTick).append("  , framepaint = ").append(frameImg).toString();
            int plusUpY = 0;
            if (this.actionPhase == 5) {
                // Slot k holds sprite 371 + k in both effect methods. This set stacks slots 4, 3
                // and 2, so slot 2 is drawn last and ends up on top.
                for (int i = 2; i >= 0; i--) {
                    if (effectSlots2[(i + 2)] == null || effectSlots2[(i + 2)].image == null || effectSlots2[(i + 2)].image.pixels == null) {
                        // An unloaded slot is only requested here, and it is drawn from the next
                        // call on.
                        effectSlots2[(i + 2)] = new TiledSprite(373 + i, 3);
                    } else {
                        // The draw is skipped whenever nextBounded(10) returns 2, which makes the
                        // set flicker.
                        if (MathUtils.nextBounded(10) != 2) {
                            if (this.bodyOffsetY != 0) {
                                plusUpY = 6;

                                // With a body offset, the bottom 8 rows of the current frame stay
                                // at the original y while the full frame is lifted 6 pixels. For
                                // frameHeight 40 and frame 1, the strip is read from rows 72 to
                                // 79.
                                g.drawRegion(effectSlots2[(i + 2)].image, 0, effectSlots2[(i + 2)].frameHeight - 8 + frameImg * effectSlots2[(i + 2)].frameHeight, effectSlots2[(i + 2)].frameWidth, 8, this.facing, x, y, 33);
                            }
                            effectSlots2[(i + 2)].drawFrame(frameImg, x, y - plusUpY, this.facing, 33, g);
                        }
                    }
                }
            } else if (effectSlots2[(this.actionPhase - 1)] == null || effectSlots2[(this.actionPhase - 1)].image == null || effectSlots2[(this.actionPhase - 1)].image.pixels == null) {
                effectSlots2[(this.actionPhase - 1)] = new TiledSprite(370 + this.actionPhase, 3);
            } else {
                if (this.bodyOffsetY != 0) {
                    plusUpY = 6;

                    g.drawRegion(effectSlots2[(this.actionPhase - 1)].image, 0, effectSlots2[(this.actionPhase - 1)].frameHeight - 8 + frameImg * effectSlots2[(this.actionPhase - 1)].frameHeight, effectSlots2[(this.actionPhase - 1)].frameWidth, 8, this.facing, x, y, 33);
                }
                effectSlots2[(this.actionPhase - 1)].drawFrame(frameImg, x, y - plusUpY, this.facing, 33, g);
            }
        }
    }

    private void drawLastEffect(Graphics g, int x, int y) {
        if (this.actionPhase > 0) {
            // This uses the slower tick and, unlike drawEffectSlots, keeps the full frame at y
            // even when the strip is drawn.
            int frameImg = GameScreen2.slowTick % 3;
            new StringBuffer("LASTTT indexFullSet = ").append(this.actionPhase).append("  , GameCanvas.gameTickChia4  = ").append(GameScreen2.slowTick).append("  , framepaint = ").append(frameImg).toString();

            // Phase p uses slot 4 + p with sprite 375 + p, so phase 5 needs an array of at least
            // 10 entries.
            if (effectSlots2[(5 + this.actionPhase - 1)] == null || effectSlots2[(5 + this.actionPhase - 1)].image == null || effectSlots2[(5 + this.actionPhase - 1)].image.pixels == null) {
                effectSlots2[(5 + this.actionPhase - 1)] = new TiledSprite(375 + this.actionPhase, 3);

            } else {

                if (this.bodyOffsetY != 0) {
                    g.drawRegion(effectSlots2[(5 + this.actionPhase - 1)].image, 0, effectSlots2[(5 + this.actionPhase - 1)].frameHeight - 8 + frameImg * effectSlots2[(5 + this.actionPhase - 1)].frameHeight, effectSlots2[(5 + this.actionPhase - 1)].frameWidth, 8, this.facing, x, y, 33);
                }
                effectSlots2[(5 + this.actionPhase - 1)].drawFrame(frameImg, x, y, this.facing, 33, g);
            }
        }
    }

    public final void drawParts(Graphics g, int x, int y, int direction, int frame, boolean createHair) {
        // Frame 2 selects the mirrored pass, and t is then passed as the transform to every part
        // draw.
        int t = frame == 2 ? 2 : 0;

        // overrideFrame replaces direction for two calls, and the second call clears it. It must
        // be a valid first index of LayerMapTable.
        if (this.overrideFrame != -1) {
            direction = this.overrideFrame;

            this.frameIndex2++;
            if (this.frameIndex2 >= 2) {
                this.frameIndex2 = 0;

                this.overrideFrame = -1;
            }
        }

        int animType = 0;
        int mirrorFlag = 0;
        int xOffset = 0;

        int[] depthOrder = null;

        // The mirrored pass uses its own layer order and places the small icon on the other side
        // of the part.
        if (t == 0) {
            depthOrder = this.drawOrder;
            xOffset = 3 + this.baseOffsetX;
        } else {
            depthOrder = this.mirroredDrawOrder;
            animType = 24;
            mirrorFlag = 2;
            xOffset = -8 - this.baseOffsetX;
        }

        for (int d = 0; d < depthOrder.length; d++) {
            // Later entries are drawn over earlier ones.
            int Eff6 = depthOrder[d];

            int bodyPartCode = Eff6;

            SlotGroup qc = null;
            // Other characters are drawn with stock parts while the special view is shown
            if (this != GameScreen.player && GameScreen2.isSpecialView() && GameScreen2.specialView != null
                    && GameScreen2.currentView == GameScreen2.specialView) {
                if (this.bodyType == 1 && this.ownPartsFlag != 0) {
                    qc = getPartSprite(bodyPartCode);
                } else {
                    // Any code without a stock mapping keeps -1 and the part is left out. For
                    // bodyType 1 that includes code 5.
                    short partId = -1;
                    if (this.bodyType == 1) {
                        if (bodyPartCode == 0) {
                            partId = 8;
                        } else if (bodyPartCode == 1) {
                            partId = 10;
                        } else if (bodyPartCode == 2) {
                            partId = 9;
                        } else if (bodyPartCode == 3) {
                            partId = this.thirdPartId;
                        }
                    } else if (bodyPartCode == 0) {
                        partId = 0;
                    } else {
                        // Kinds 2 to 5 each use ids four above the previous kind. Kind 0 and
                        // unknown kinds fall back to the kind 1 set.
                        switch (this.kind) {
                        case 2:
                            if (bodyPartCode == 1) {
                                partId = 27;
                            } else if (bodyPartCode == 2) {
                                partId = 26;
                            } else if (bodyPartCode == 5) {
                                partId = 24;
                            } else if (bodyPartCode == 3) {
                                partId = this.thirdPartId;
                            }
                            break;
                        case 3:
                            if (bodyPartCode == 1) {
                                partId = 31;
                            } else if (bodyPartCode == 2) {
                                partId = 30;
                            } else if (bodyPartCode == 5) {
                                partId = 28;
                            } else if (bodyPartCode == 3) {
                                partId = this.thirdPartId;
                            }
                            break;
                        case 4:
                            if (bodyPartCode == 1) {
                                partId = 35;
                            } else if (bodyPartCode == 2) {
                                partId = 34;
                            } else if (bodyPartCode == 5) {
                                partId = 32;
                            } else if (bodyPartCode == 3) {
                                partId = this.thirdPartId;
                            }
                            break;
                        case 5:
                            if (bodyPartCode == 1) {
                                partId = 39;
                            } else if (bodyPartCode == 2) {
                                partId = 38;
                            } else if (bodyPartCode == 5) {
                                partId = 36;
                            } else if (bodyPartCode == 3) {
                                partId = this.thirdPartId;
                            }
                            break;
                        case 1:
                        default:
                            if (bodyPartCode == 1) {
                                partId = 4;
                            } else if (bodyPartCode == 2) {
                                partId = 3;
                            } else if (bodyPartCode == 5) {
                                partId = 1;
                            } else if (bodyPartCode == 3) {
                                partId = this.thirdPartId;
                            }
                            break;
                        }
                    }
                    if (partId >= 0) {
                        qc = DefaultParts.get(partId);
                    }
                }
            } else {
                qc = getPartSprite(bodyPartCode);
            }

            // Code 6 takes its position from the layer-map row of code 3 while still using its own
            // part sprite.
            int drawPartType = Eff6;
            if (Eff6 == 6) {
                drawPartType = 3;
            }

            // With faceMode 0 and a link, exactly one of layers 4 and 5 is hidden: layer 5 when
            // iconId is 0 or less, layer 4 otherwise.
            if ((this.faceMode == 0) && (this.isLinked) && (((this.iconId <= 0) && (drawPartType == 5)) || ((this.iconId > 0) && (drawPartType == 4)))) {
                continue;
            }

            if (qc == null) {
                continue;
            }
            if (qc.slots == null) {
                continue;
            }

            // Each LayerMapTable entry is {slot index, x, y}. The mirrored pass subtracts both the
            // table x and the slot offset.
            int bpY = y + LayerMapTable[direction][drawPartType][2] + qc.slots[LayerMapTable[direction][drawPartType][0]].offsetY;

            int bpX = 0;
            if (t == 0) {
                bpX = x + LayerMapTable[direction][drawPartType][1] + qc.slots[LayerMapTable[direction][drawPartType][0]].offsetX;
            } else {
                bpX = x - LayerMapTable[direction][drawPartType][1] - qc.slots[LayerMapTable[direction][drawPartType][0]].offsetX;
            }

            if ((bodyPartCode == 3) && (this.bodyOffsetY != 0) && (this.kind != 1) && (this.kind != 0)) {
                if (t == 0) {
                    // byteTables has one row per kind from 2 up, holding x,y pairs per direction.
                    // Direction 3 reads entries 6 and 7.
                    bpX += byteTables[(this.kind - 2)][(direction << 1)];
                } else {
                    bpX -= byteTables[(this.kind - 2)][(direction << 1)];
                }
                bpY += byteTables[(this.kind - 2)][((direction << 1) + 1)];
            }

            // Layers 4 and 5 always take the body offset. Layer 0 takes it only while flagA is
            // false.
            if (((drawPartType == 0) || (drawPartType == 5) || (drawPartType == 4)) && ((drawPartType != 0) || (!this.flagA))) {
                bpY += this.bodyOffsetY;
            }

            // These bodies lift layer 5 by 20 pixels and move it 5 pixels left in the normal pass
            // and right in the mirrored one.
            if ((drawPartType == 5) && ((this.bodyId == 950) || (this.bodyId == 963) || (this.bodyId == 972))) {
                bpY -= 20;

                if (t == 0) {
                    bpX -= 5;
                } else {
                    bpX += 5;
                }
            }

            short hair = getHairId();
            short eff1 = getEff1Id();
            short eff2 = this.eff2Id;
            short eff3 = this.eff3Id;

            // This is called for every layer that reaches this point, even when its result is not
            // used.
            short eff0blink = advanceBlink();

            // This stays 1 unless an overlay frame was drawn, so the stock part image covers
            // unloaded overlays, measuring passes and gap frames.
            byte bGraphic = 1;

            if ((bodyPartCode == 5) && (hair >= 0) && (isPartVisible(direction))) {
                if (this.headSprite == null || this.headSprite.info == null) {
                    this.headSprite = SpriteCache.loadSprite(hair, SpriteCache.largeSet, (short) 23000);
                }
                SizeTracker t2;
                if (this.headSprite.info != null
                        && (t2 = SpriteCache.loadSprite(qc.slots[LayerMapTable[direction][drawPartType][0]].imageId, SpriteCache.smallSet, (short) 10000)).info != null) {
                    SizeTracker t1 = this.headSprite;
                    // The first pass only measures. The overlay frame takes the stock part image's
                    // size, and the frame count is the sheet height divided by that height, so
                    // nothing is drawn from it yet and the stock image shows. A 60 pixel sheet
                    // over a 20 pixel part gives 3 frames.
                    if (this.animFrame2 == 0) {
                        t1.info.width = ImageUtil.getWidth(t2.info.pixels);
                        t1.info.height = ImageUtil.getHeight(t2.info.pixels);
                        this.animFrame2 = (ImageUtil.getHeight(t1.info.pixels) / t1.info.height);
                    } else if (GameScreen2.slowTick % (this.animFrame2 + 1) < this.animFrame2) {
                        g.drawRegion(t1.info, 0, t1.info.height * (GameScreen2.slowTick % (this.animFrame2 + 1)), t1.info.width, t1.info.height, t, bpX, bpY, animType);

                        bGraphic = 0;
                    }
                }

            } else {

                // The cursor only advances while a part-2 layer with an eff1 overlay is drawn. The
                // part-1 overlay reads the same cursor, so it holds still otherwise.
                if ((bodyPartCode == 2) && (eff1 >= 0)) {
                    // Advance the shared animation cursor every 4 ticks
                    if (GameScreen2.frameTick % 4 == 0) {
                        this.frameCounter++;
                    }
                    // Each row of animTable lists frame indexes. When a row runs out, a random row
                    // is chosen next.
                    if (this.frameCounter >= this.animTable[this.actionIndex].length) {
                        this.frameCounter = 0;
                        this.actionIndex = MathUtils.nextBounded(this.animTable.length);
                    }

                    if ((direction == 0 || direction == 1) && !this.flagB) {
                        if (this.auraImage == null || this.auraImage.info == null) {
                            this.auraImage = SpriteCache.loadSprite(eff1, SpriteCache.largeSet, (short) 23000);
                        }
                        SizeTracker t2;
                        if (this.auraImage.info != null
                                && (t2 = SpriteCache.loadSprite(qc.slots[LayerMapTable[direction][drawPartType][0]].imageId, SpriteCache.smallSet, (short) 10000)).info != null) {
                            SizeTracker t1 = this.auraImage;
                            if (this.auraFrameCount == 0) {
                                // The aura width comes from its own sheet, but its height comes
                                // from the stock part.
                                t1.info.width = ImageUtil.getWidth(t1.info.pixels);
                                t1.info.height = ImageUtil.getHeight(t2.info.pixels);
                                this.auraFrameCount = (ImageUtil.getHeight(t1.info.pixels) / t1.info.height);
                            } else if (this.animTable[this.actionIndex][this.frameCounter] < this.auraFrameCount) {
                                g.drawRegion(t1.info, 0, t1.info.height * this.animTable[this.actionIndex][this.frameCounter], t1.info.width, t1.info.height, t, bpX, bpY, animType);

                                bGraphic = 0;
                            }
                        }
                    }

                } else if ((bodyPartCode == 1) && (eff2 >= 0) && (direction == 0 || direction == 1)) {
                    if (this.effect2 == null || this.effect2.info == null) {
                        this.effect2 = SpriteCache.loadSprite(eff2, SpriteCache.largeSet, (short) 23000);
                    }
                    SizeTracker t2;
                    if (this.effect2.info != null
                            && (t2 = SpriteCache.loadSprite(qc.slots[LayerMapTable[direction][drawPartType][0]].imageId, SpriteCache.smallSet, (short) 10000)).info != null) {
                        SizeTracker t1 = this.effect2;
                        if (this.effTimerB == 0) {
                            t1.info.width = ImageUtil.getWidth(t1.info.pixels);
                            t1.info.height = ImageUtil.getHeight(t2.info.pixels);
                            this.effTimerB = (ImageUtil.getHeight(t1.info.pixels) / t1.info.height);
                        } else if (this.animTable[this.actionIndex][this.frameCounter] < this.effTimerB) {
                            g.drawRegion(t1.info, 0, t1.info.height * this.animTable[this.actionIndex][this.frameCounter], t1.info.width, t1.info.height, t, bpX, bpY, animType);

                            bGraphic = 0;
                        }
                    }

                } else if ((bodyPartCode == 0) && (eff0blink >= 0) && (direction <= 7)) {

                    if ((this.barImage == null) || (this.barImage.info == null)) {
                        this.barImage = SpriteCache.loadSprite(eff0blink, SpriteCache.largeSet, (short) 23000);
                    }
                    SizeTracker t2;
                    if (this.barImage.info != null
                            && (t2 = SpriteCache.loadSprite(qc.slots[LayerMapTable[direction][drawPartType][0]].imageId, SpriteCache.smallSet, (short) 10000)).info != null) {
                        SizeTracker t1 = this.barImage;
                        if (this.barFrameCount == 0) {
                            t1.info.width = ImageUtil.getWidth(t2.info.pixels);
                            t1.info.height = ImageUtil.getHeight(t2.info.pixels);
                            this.barFrameCount = (ImageUtil.getHeight(t1.info.pixels) / t1.info.height);
                        } else if (this.barCursor > 0) {
                            g.drawRegion(t1.info, 0, t1.info.height * (this.barCursor - 1), t1.info.width, t1.info.height, t, bpX, bpY, animType);

                            bGraphic = 0;
                        }
                    }

                } else if ((((bodyPartCode == 3) && (this.shieldId == -1)) || ((bodyPartCode == 6) && (this.shieldId != -1))) && (eff3 >= 0)) {
                    // Advance the attack animation cursor every 4 ticks
                    if (GameScreen2.frameTick % 4 == 0) {
                        this.attackTick++;
                    }
                    // The weapon overlay keeps its own cursor and row, on the same 4-tick cadence
                    // as the part-2 cursor.
                    if (this.attackTick >= this.animTable[this.haloRow].length) {
                        this.attackTick = 0;
                        this.haloRow = MathUtils.nextBounded(this.animTable.length);
                    }

                    // The overlay goes on code 3 when there is no shield and on code 6 when there
                    // is one.
                    if (direction == 0 || direction == 1) {
                        if (this.effect3 == null || this.effect3.info == null) {
                            this.effect3 = SpriteCache.loadSprite(eff3, SpriteCache.largeSet, (short) 23000);
                        }
                        SizeTracker t2;
                        if (this.effect3.info != null
                                && (t2 = SpriteCache.loadSprite(qc.slots[LayerMapTable[direction][drawPartType][0]].imageId, SpriteCache.smallSet, (short) 10000)).info != null) {
                            SizeTracker t1 = this.effect3;
                            // The sheet is always cut into three rows. A 90 pixel sheet gives
                            // three 30 pixel frames and a count of 3.
                            if (this.cooldown2 == 0) {
                                t1.info.width = ImageUtil.getWidth(t1.info.pixels);
                                t1.info.height = (ImageUtil.getHeight(t1.info.pixels) / 3);
                                this.cooldown2 = (ImageUtil.getHeight(t1.info.pixels) / t1.info.height);
                            } else if (this.animTable[this.haloRow][this.attackTick] < this.cooldown2) {
                                g.drawRegion(t1.info, 0, t1.info.height * this.animTable[this.haloRow][this.attackTick], t1.info.width, t1.info.height, t, bpX, bpY, animType);

                                bGraphic = 0;
                            }
                        }
                    }

                }

            }

            if (bGraphic != 0) {
                ItemRenderer.drawItemImage(g, qc.slots[LayerMapTable[direction][drawPartType][0]].imageId, bpX, bpY, t, animType);
            }

            // The small icon is drawn only on layer 0, at full graphics, in visible directions,
            // for hiddenByte3 of 0 or more and counterD of 0 or 1. It is the 5 by 5 cell at column
            // hiddenByte3, row counterD.
            if ((GameScreen2.lowGraphics) || (!createHair) || (!isPartVisible(direction))
                    || (drawPartType != 0) || (this.hiddenByte3 < 0) || (this.counterD >= 2)) {
                continue;
            }
            g.drawRegion(skillsIcon, this.hiddenByte3 * 5, this.counterD * 5, 5, 5, mirrorFlag, bpX + xOffset, bpY + 6 + this.offsetY, 0);
            if (this.effectId == 770) {
                // Effect 770 adds a 2 pixel strip from the middle of the cell beside it, 3 pixels
                // left when facing is 0 and 6 right otherwise.
                g.drawRegion(skillsIcon, this.hiddenByte3 * 5 + 2, this.counterD * 5, 2, 5, mirrorFlag, bpX + xOffset + (this.facing == 0 ? -3 : 6), bpY + 6 + this.offsetY, 0);

                continue;
            }
            // Effect 769 adds the same strip only when Graphics.scale is above 1.
            if ((this.effectId != 769) || (Graphics.scale <= 1)) {
                continue;
            }
            g.drawRegion(skillsIcon, this.hiddenByte3 * 5 + 2, this.counterD * 5, 2, 5, mirrorFlag, bpX + xOffset + (this.facing == 0 ? -2 : 5), bpY + 6 + this.offsetY, 0);
        }
        int id;
        if ((id = findLinkedItem()) >= 0) {
            // The effect sprite is created on the first matching call, and that call returns
            // without drawing it.
            if (this.linkedEffect == null) {
                this.linkedEffect = new TiledSprite(id, this.linkedArg);
                return;
            }

            if (this.pathGoal != 0) {
                return;
            }

            int xx = x + this.pathIndex;
            // Here facing 2 mirrors the x offset.
            if (this.facing == 2) {
                xx = x - this.pathIndex;
            }

            this.linkedEffect.drawFrame(this.pathStart, xx, y + this.pathLength, this.facing, 3, g);
        }
    }

    /**
     * Directions 17, 18, 53, 58 and 59 get neither the head overlay nor the small icon.
     */
    private static boolean isPartVisible(int frame) {
        return (frame != 17) && (frame != 18) && (frame != 53) && (frame != 58) && (frame != 59);
    }

    // Returns the sprite id of the effect attached to matching bodies, or -1
    private short findLinkedItem() {
        // A match also resets the effect position to 3 pixels across and 47 up, so these fields
        // hold fixed values while the body matches.
        for (int i = 0; i < codesA.length; i++) {
            if (this.bodyId == codesA[i]) {
                this.pathIndex = 3;
                this.pathLength = -47;
                this.linkedArg = 4;
                this.pathGoal = 0;

                // The frame advances through 0 to 3 at most once every 5 ticks, and the step is
                // skipped whenever nextBounded(6) returns 0.
                if ((GameScreen2.frameTick % 5 == 0) && (MathUtils.nextBounded(6) != 0)) {
                    this.pathStart += 1;
                    if (this.pathStart >= 4) {
                        this.pathStart = 0;
                    }
                }
                return 384;
            }
        }
        return -1;
    }

}
