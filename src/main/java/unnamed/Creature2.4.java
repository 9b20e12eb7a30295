package unnamed;

public class Creature2 extends InterfaceRenderer {
    public String name = "";
    public short actorId;
    public short templateId;
    public int posX;
    public int posY;
    public int z;
    public int zv;
    public int xv;
    public int yv;
    public int bodyHeight;
    public int currentFrame;
    public int queuedAction = -1;
    public int homeX;
    public int homeY;
    public int facing;
    public int direction = 0;
    private int eventTimer;
    public int displayNumber;
    public int statusTimer;
    public int hp;
    public int shownHp;
    public int level;
    public int mood = -1;
    public int state;
    public int facing2;
    public int heading;
    public int emotion;
    public int frameIndex;
    public int maxFrameIndex = 30;
    private int jumpTimer = 0;
    public int safeSeconds;
    public long safeStartTime = 0L;
    public int countdown = -1;
    public ActionState dialog;
    public byte nameColor;
    public byte bubbleCount = 0;
    public byte gender;
    public byte kind;
    public byte pkIcon = -1;
    public byte magicType = -1;
    public byte leftIcon;
    public byte waitFlag;
    public byte rightIcon;
    public byte nameStyle = 0;
    public byte rhand = -1;
    public byte lhand = -1;
    public byte trailEffect = -1;
    public boolean jumping;
    public boolean dead = false;
    public short[] path;
    private ObjectList effects = new ObjectList("Mainobject.veceffFas");
    public ClanMember clan;
    public Boat icon;
    public ObjectList attachments = new ObjectList();
    private int lastFrameSwitch = 0;
    private int emblemFrame = 0;
    private int placedHeading = 0;
    public int idleTicks = 0;
    public long countdownTime;
    private int effectDelay = 0;
    public int[] frameTable;
    public int[] effectSlots;
    private int hpDropStep;
    private int hpDropDelay;

    public void render(Painter painter, byte style, int mode) {
        if (GameScreen.isBusy((byte) 0))
            return;

        // A negative mode always draws the label but skips bubbles and the status row.
        if (GameScreen.showAllNames || (GameScreen.hud != null && this == GameScreen.hud) ||
                (GameScreen.interactionPlayer != null && this == GameScreen.interactionPlayer) || mode < 0) {
            int yShift = 0;
            if (state == 4)
                yShift = 5;

            int nameY = posY - z - bodyHeight - 18 + yShift;
            String name = this.name;
            if (GameScreen.showDebugIds)
                name = this.name + " " + actorId + " f=" + currentFrame;
            if (GameScreen.showNumbers && kind == 0 && mode >= 0)
                name = "" + displayNumber;

            int labelShift = 0;

            if (GameScreen.showIcons || mode < 0) {
                int iconFlags = 0;
                // iconFlags bit 1 is the clan emblem and bit 2 the mood icon. When both show, each
                // is pushed 10 px further out.
                if (clan != null && (GameScreen2.foc == GameScreen2.clanFocus || GameMap.mapType != 4))
                    iconFlags = 1;
                if (mood < 100 && mood >= 0 && mode >= 0)
                    iconFlags += 2;

                if (iconFlags > 0) {
                    // The width comes from the real name, even when a debug or number label is
                    // drawn instead.
                    int halfWidth = BitmapFont.font2.stringWidth(this.name) / 2;
                    if (!isLabelVisible() && mode >= 0)
                        halfWidth = 0;

                    if (iconFlags == 1) {
                        labelShift = 10;
                        drawClanEmblem(painter, posX - halfWidth, nameY + 5);
                    } else if (iconFlags == 2) {
                        labelShift = -10;
                        drawMoodIcon(painter, posX + halfWidth, nameY + 6);
                    } else if (iconFlags == 3) {
                        drawMoodIcon(painter, posX + halfWidth + 10, nameY + 6);
                        drawClanEmblem(painter, posX - halfWidth - 10, nameY + 5);
                    }
                }

                if (isLabelVisible() || mode < 0) {
                    if (mode >= 0 && !GameScreen.showNumbers && this != GameScreen.hud) {
                        if (AutoPlayer.friendList.size() > 0) {
                            for (int k = 0; k < AutoPlayer.friendList.size(); k++) {
                                ChatNotice notice;
                                if ((notice = (ChatNotice) AutoPlayer.friendList.elementAt(k)).name.compareTo(this.name) == 0) {
                                    style = 4;
                                    break;
                                }
                            }
                        }

                        // This runs after the friend check, so a marked id overrides the friend
                        // style.
                        if (AutoPlayer.markedIds.length > 0) {
                            for (int k = 0; k < AutoPlayer.markedIds.length; k++) {
                                if (actorId == AutoPlayer.markedIds[k]) {
                                    style = 6;
                                    break;
                                }
                            }
                        }
                    }
                    if (GameScreen.showNumbers && kind == 0 && mode >= 0)
                        style = nameColor;

                    if (GameScreen.pkMode && kind == 0 && mode >= 0 && statusTimer <= 0 && pkIcon >= 11 && pkIcon <= 13)
                        BitmapFont.font2.drawString(painter, name, posX + labelShift, nameY, 2);
                    else if (mode == 1)
                        InterfaceRenderer.drawLabel(painter, name, posX + labelShift, nameY, 2, style, 7);
                    else if (nameStyle == 1 && mode == 0)
                        InterfaceRenderer.drawLabel(painter, name, posX + labelShift, nameY, 2, -1);
                    else if (GameScreen2.lowGraphics)
                        InterfaceRenderer.getFont(style).drawString(painter, name, posX + labelShift, nameY, 2);
                    else
                        InterfaceRenderer.drawLabel(painter, name, posX + labelShift, nameY, 2, style);

                    if (mode >= 0)
                        drawBubbles(painter, posX + labelShift, nameY + 14);

                    if (countdown > 0) {
                        InterfaceRenderer.drawLabel(painter,
                                GameHud.formatTime(countdown),
                                posX + labelShift,
                                nameY - 15, 2, (byte) 5);
                    }
                }
            }
        }
        if (mode >= 0)
            drawStatus(painter);
    }

    public final void drawStatusIcons(Painter painter, int y, int x) {
        int usedHeight = 0;
        if (rhand >= 0) {
            // 0 cycles rows 0..2 using fc; 1..3 show the fixed rows 3..5. Each row is 15 px high.
            if (rhand == 0) {
                painter.drawRegion(InterfaceRenderer.statusIcons[0],
                        0,
                        (GameScreen2.fc % 3) * 15,
                        63, 15, 0, x,
                        y, 3);
                usedHeight += 14;
            } else if (rhand > 0 && rhand <= 3) {
                painter.drawRegion(InterfaceRenderer.statusIcons[0],
                        0,
                        (rhand + 2) * 15,
                        63, 15, 0, x,
                        y, 3);
                usedHeight += 12;
            }
        }
        // The left-hand icon is stacked above the right-hand one by the height the right one used.
        if (lhand >= 0) {
            if (lhand == 0) {
                painter.drawRegion(InterfaceRenderer.statusIcons[1],
                        0,
                        (GameScreen2.fc % 3) * 15,
                        52, 15, 0, x,
                        y - usedHeight, 3);
                return;
            }
            if (lhand > 0 && lhand <= 3)
                painter.drawRegion(InterfaceRenderer.statusIcons[1],
                        0,
                        (lhand + 2) * 15,
                        52, 15, 0, x,
                        y - usedHeight, 3);
        }
    }

    // Outside map type 11 every label shows; there only the own player's and clan mates' labels do.
    private boolean isLabelVisible() {
        if (GameMap.mapType != 11)
            return true;

        if (GameScreen.hud != null && GameScreen.hud != this) {
            if (clan != null && GameScreen.hud.clan != null) {
                if (GameScreen.hud.clan.typeId == clan.typeId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    private void drawBubbles(Painter painter, int x, int y) {
        if (bubbleCount > 0) {
            byte frame = (byte) (GameScreen2.frameTick % 40 / 4);
            // Sprites come in pairs, plain then highlighted. phase picks a pair every 20 ticks,
            // and frame (0..9 over 40 ticks) highlights bubble n in turn. bubbleSet needs at least
            // 2 frames, or the modulo divides by zero.
            byte phase = (byte) (GameScreen2.frameTick / 20 % (InterfaceRenderer.bubbleSet.frameCount / 2));
            // Bubbles sit 6 px apart, centred on x. With 3 bubbles they land at x-6, x and x+6.
            for (int n = 0; n < bubbleCount; n++)
                InterfaceRenderer.bubbleSet.drawFrame((phase << 1) + (frame == n ? 1 : 0),
                        x - (bubbleCount - 1) * 3 + n * 6, y,
                        0,
                        3, painter);
        }
    }

    public final void drawRank(Painter painter, byte style) {
        InterfaceRenderer.drawLabel(painter, Fonts.rankPrefix + " " + level,
                posX, posY - z - bodyHeight - 28, 2, style);
    }

    public final void drawLeftIcon(Painter painter, int x) {
        InterfaceRenderer.foodSet.drawFrame(leftIcon, x,
                posY - bodyHeight - 31, 0, 3, painter);
    }

    public final void drawRightIcon(Painter painter, int x) {
        InterfaceRenderer.firemakingSet.drawFrame(rightIcon, x,
                posY - bodyHeight - 30, 0, 3, painter);
    }

    public final void drawStatus(Painter painter) {
        // Each icon moves the row start left by about half its width, so the row stays centred on
        // posX. Example: a magic icon plus a gem gives 8-8-8 = -8, which puts them at posX-8 and
        // posX+8.
        int offset = 8;
        int y = posY - bodyHeight - z - 25;
        int reserved = 0;

        if (GameMap.mapType == 11)
            y -= 3;

        if (magicType >= 0 && magicType <= 2)
            offset -= 8;

        if (pkIcon >= 0) {
            if (pkIcon > 10)
                offset -= 9;
            else
                offset -= 8;
        }

        if (safeSeconds > 0)
            offset -= 8;

        if (!GameScreen.showIcons && clan != null) {
            offset -= 10;
            y = y + 10;
            drawClanEmblem(painter, posX + offset, y);
            offset = offset + 16;
        }
        if (magicType >= 0 && magicType <= 2) {
            InterfaceRenderer.potionSet.drawFrame(magicType, posX + offset,
                    y,
                    0,
                    3, painter);
            offset = offset + 16;
            // reserved lifts the hand icons above the row when any row icon is present.
            reserved = 14;
        }

        if (pkIcon >= 0) {
            if (pkIcon > 10) {
                // The sheet is loaded on first use, and that frame draws nothing. offset still
                // advances, so the layout does not jump on the next frame.
                if (InterfaceRenderer.runeSet == null)
                    InterfaceRenderer.runeSet = ImageLoader.loadSheet("/interface/iconpk2.png", 16, 16);
                else {
                    // pkIcon 11 uses frames 0..2, 12 uses 3..5, and so on, stepping every 6 ticks.
                    InterfaceRenderer.runeSet.drawFrame((pkIcon - 11) * 3 + GameScreen2.frameTick / 6 % 3, posX + offset, y - 1, 0,
                            3, painter);
                }
                offset += 18;
            } else {
                InterfaceRenderer.gemSet.drawFrame(pkIcon * 3 + GameScreen2.frameTick / 4 % 3, posX + offset, y + 1, 0,
                        3, painter);
                offset += 16;
            }
            reserved = 14;
        }
        if (safeSeconds > 0) {
            // Like the pk sheet, the image is loaded on first use and shown from the next frame.
            if (InterfaceRenderer.scrollDown == null)
                InterfaceRenderer.scrollDown = ImageLoader2.loadImage("/interface/safe.png");
            else
                painter.drawImage(InterfaceRenderer.scrollDown, posX + offset, y, 3);
            reserved = 14;
        }
        drawStatusIcons(painter, y - reserved - 2, posX);
    }

    private void drawClanEmblem(Painter painter, int x, int y) {
        SizeTracker tracker;
        if ((tracker = Gem.getEmblem(clan.classId)) != null && tracker.info != null) {
            // Each flag has frameWidth frames, so flagC 2 cycles frames
            // frameWidth..2*frameWidth-1, one frame every 3 ticks. flagC 0 or below draws no flag.
            if (clan.flagC > 0)
                InterfaceRenderer.farmingSet.drawFrameOverlay((clan.flagC - 1) * InterfaceRenderer.farmingSet.frameWidth + GameScreen2.frameTick / 3 % InterfaceRenderer.farmingSet.frameWidth, x, y, 0,
                        3, painter);
            int color = -1;
            if (clan.role == 0)
                color = 10;
            else if (clan.role == 1)
                color = 2;

            tracker.refresh();
            if (color != -1)
                InventoryItem.countDigits.drawBox(x - 1, y, color, tracker.width <= 15 ? 15 : tracker.width + 2, painter, 0, true);

            // ratio -1 means the frame count of the emblem strip is not yet known. Frames are
            // square, width by width, stacked vertically.
            if (tracker.ratio == -1)
                tracker.refreshRatio();

            if (tracker.ratio <= 1) {
                painter.drawImage(tracker.info, x, y + 1, 3);
            } else {
                // The last frame is held longer than the others.
                int interval;
                if (emblemFrame >= tracker.ratio - 1)
                    interval = 15;
                else
                    interval = 3;

                // abs lets the switch still happen if frameTick goes backwards. emblemFrame and
                // lastFrameSwitch belong to this creature, so each emblem animates on its own.
                if (MathUtils.abs(GameScreen2.frameTick - lastFrameSwitch) > interval) {
                    emblemFrame++;
                    if (emblemFrame >= tracker.ratio)
                        emblemFrame = 0;
                    lastFrameSwitch = GameScreen2.frameTick;
                }
                painter.drawRegion(tracker.info, 0, emblemFrame * tracker.width, tracker.width, tracker.width,
                        0, x, y + 1, 3);
            }
        }
    }

    private void drawMoodIcon(Painter painter, int x, int y) {
        if (mood == 0) {
            int frame;
            // frameTick / 6 % 10 runs 0..9. Mood 0 plays frames 0..3 and then rests on frame 0 for
            // the rest of the cycle.
            if ((frame = GameScreen2.frameTick / 6 % 10) > 3)
                frame = 0;

            InterfaceRenderer.hitpointsSet.drawFrame(frame, x,
                    y,
                    0,
                    3, painter);
            return;
        }
        if (mood == 1) {
            int frame;
            if ((frame = GameScreen2.frameTick / 6 % 10) > 2)
                frame = 0;

            InterfaceRenderer.hitpointsSet.drawFrame(frame + 4, x,
                    y,
                    0,
                    3, painter);
            return;
        }
        if (mood == 2) {
            InterfaceRenderer.hitpointsSet.drawFrame(7, x,
                    y, 0,
                    3, painter);
            return;
        }
        // Moods 3..9 share frame 8, and 10 or more use frame 9. render calls this only for moods
        // 0..99.
        if (mood < 10) {
            InterfaceRenderer.hitpointsSet.drawFrame(8, x,
                    y, 0,
                    3, painter);
            return;
        }
        InterfaceRenderer.hitpointsSet.drawFrame(9, x,
                y, 0,
                3, painter);
    }

    public final void drawSprite(Painter painter, int x, int y, boolean moving) {
        // Attachment pass 1 draws behind the body and pass 0 in front, so the order of these calls
        // sets the layering.
        drawAttachments(painter, x, y, 1);
        drawEffectSlots(painter, x + 1, y);
        // frameTable must hold at least one entry.
        int frame = frameTable[0];
        if (moving)
            frame = frameTable[GameScreen2.frameTick % frameTable.length];

        updateFacing();
        drawParts(painter, x, y, frame, 0, moving);
        drawLastEffect(painter, x + 1, y + 1);
        drawAttachments(painter, x, y, 0);
    }

    public final void drawSpriteFrame(Painter painter, int x, int y, int variant, int frame) {
        updateFacing();
        drawParts(painter, x, y, frame, variant, true);
    }

    public void onClose() {
        if (waitFlag != 0) {
            idleTicks++;
            if (idleTicks >= 250) {
                onExit();
                idleTicks = 0;
            }
        }
        if (emotion > 0) {
            emotion--;
            if (emotion == 0)
                queuedAction = 7;
        }
        // direction counts down to -1 and stays there.
        if (direction >= 0)
            direction--;

        posX += xv;
        posY += yv;

        updateSpeechBubble(maxFrameIndex);
        // On tick 1 the position snaps back home; on tick 0 the jump ends. The snap happens one
        // tick before jumping is cleared.
        if (jumpTimer > 0) {
            jumpTimer--;
            if (jumpTimer == 1) {
                posX = homeX;
                posY = homeY;
            }
            if (jumpTimer == 0)
                jumping = false;
        }
        updateBuffs();
        updateFacing();
        updateArc();

        if (isPlayerControlled() && icon != null && icon.actorId == actorId) {
            icon.moveHorizontal();
            updateAi();
            // The heading is frozen in states 2 and 4, so the placed icon keeps its last facing.
            if (state != 2 && state != 4)
                placedHeading = heading;

            if (state != 2)
                icon.place(posX, posY, zv / 10, (byte) placedHeading);

            if (waitFlag != 0) {
                int tile;
                if ((tile = GameScreen2.tileMap.checkFlag(posX, posY)) == 0) {
                    playAction(7, 7);
                    waitFlag = 0;
                }
            }
        }

        // The shown health falls towards the real value after a short delay.
        if (shownHp > hp) {
            // Example: with shownHp 500 and hp 100 the step starts at 20 and is raised to 400 / 10
            // = 40. After more than 10 ticks the bar drops 40 per tick. The step never shrinks
            // during a drop, so shownHp can pass below hp; the next tick then snaps it to hp.
            hpDropDelay++;
            if (hpDropStep <= 0)
                hpDropStep = 20;
            if (hpDropStep < (shownHp - hp) / 10)
                hpDropStep = (shownHp - hp) / 10;
            if (hpDropDelay > 10)
                shownHp -= hpDropStep;
        } else {
            shownHp = hp;
            hpDropStep = 0;
            hpDropDelay = 0;
        }

        updateTailMovement();
        if (state == 1) {
            eventTimer++;
            if (eventTimer >= 20) {
                eventTimer = 0;
                if (this != GameScreen.hud)
                    MathUtils.nextBounded(5);
            }
        }

        // The check runs only every 10 ticks. It uses whole seconds and a strict compare, so
        // protection lasts a little past safeSeconds.
        if (GameScreen2.frameTick % 10 == 0)
            updateSafeTimer();

        // index-- after removal keeps the next entry from being skipped. A mover is dropped once
        // visible is set.
        for (int index = 0; index < effects.size(); index++) {
            Mover mover;
            (mover = (Mover) effects.elementAt(index)).move();

            if (mover.visible) {
                effects.removeAt(index);
                index--;
            }
        }
        switch (trailEffect) {
            case 1:
                // Standing spawns effect 161 after a random delay of at least 10 ticks; walking
                // spawns 160 every other tick.
                if (state == 0) {
                    effectDelay--;
                    if (effectDelay < 0) {
                        effectDelay = 10 + MathUtils.nextBounded(25);
                        effects.add(GameScreen.createEffect((short) 161,
                                (byte) (gender == 4 ? 1 : 0),
                                posX, posY, actorId, kind,
                                (byte) facing2, this));
                    }
                    break;
                }
                if (state == 1 && GameScreen2.frameTick % 2 == 0)
                    effects.add(GameScreen.createEffect((short) 160,
                            (byte) (gender == 4 ? 1 : 0),
                            posX, posY, actorId,
                            kind, (byte) facing2, this));
                break;
            default:
                break;
        }
        // Same removal pattern; null entries are kept and skipped.
        for (int index = 0; index < attachments.size(); index++) {
            ResourceDecoder resource;
            if ((resource = (ResourceDecoder) attachments.elementAt(index)) != null) {
                resource.update();
                if (resource.finished) {
                    attachments.removeAt(index);
                    index--;
                }
            }
        }

        // Adding 1000 to countdownTime, instead of setting it to the current time, keeps the count
        // from drifting. After a stall it catches up by one second per tick. The countdown stops
        // at -1; only values above 0 are drawn.
        if (countdown >= 0 && GameScreen2.lastFrameTime - countdownTime >= 1000L) {
            countdownTime += 1000L;
            countdown--;
        }
    }

    private void drawAttachments(Painter painter, int x, int y, int pass) {
        for (int index = 0; index < attachments.size(); index++) {
            ResourceDecoder resource;
            if ((resource = (ResourceDecoder) attachments.elementAt(index)) != null) {
                if (pass == 0)
                    resource.drawFront(painter, x, y, bodyHeight);

                if (pass == 1)
                    resource.drawBack(painter, x, y, bodyHeight);
            }
        }
    }

    private void drawEffectsAt(Painter painter, int time) {
        for (int index = 0; index < effects.size(); index++) {
            Mover mover;
            if ((mover = (Mover) effects.elementAt(index)).timeLeft == time)
                mover.paint(painter);
        }
    }

    public void updateSafeTimer() {
        // The integer division counts only whole seconds.
        if (safeSeconds > 0 && (GameScreen2.lastFrameTime - safeStartTime) / 1000L > safeSeconds)
            safeSeconds = 0;
    }

    public final void think() {
        posX += xv;
        posY += yv;
        updateMovement();
        frameIndex++;
        switch (state) {
            case 0:
                stepFrame();
                break;
            case 1:
                int[] slots = effectSlots;
                if (isPlayerControlled() && icon != null)
                    slots = frameTable;

                // frameIndex wraps before the lookup, so the array index stays in range. The
                // player-controlled walker with an icon uses frameTable instead of effectSlots.
                if (frameIndex > slots.length - 1)
                    frameIndex = 0;
                // Walking stops once there is no velocity and no path left.
                if (xv == 0 && yv == 0 && path == null) {
                    state = 0;
                    frameIndex = 0;
                }
                currentFrame = slots[frameIndex];
                break;
            case 2:
                updatePath();
                break;
            default:
                break;
        }
        updateDirection();
        // updateDirection may clear the velocity, so the walk state is checked again.
        if (xv == 0 && yv == 0 && state == 1) {
            state = 0;
            frameIndex = 0;
        }

        if (icon != null) {
            if (state == 0 && MathUtils.nextBounded(20) == 0) {
                int distance = MathUtils.nextInRange(40, 120);
                homeX = posX + (facing < 0 ? distance : -distance);
                homeY = posY + MathUtils.nextSignedInRange(24, 48);
                // With an icon the target row is kept between screenHeight-170 and
                // screenHeight-100.
                if (homeY < GameCanvas.screenHeight - 170)
                    homeY = GameCanvas.screenHeight - 170;

                if (homeY > GameCanvas.screenHeight - 100)
                    homeY = GameCanvas.screenHeight - 100;

                state = 1;
            }
        } else if (state == 0 && MathUtils.nextBounded(40) == 0) {
            if (MathUtils.nextBounded(2) == 0) {
                Actor actor = new Actor((short) 0, templateId);
                dialog = new ActionState(actor, this, null, true);

                clearMovement();
                state = 2;
            } else {
                int distance = MathUtils.nextInRange(40, 120);
                homeX = posX + (facing < 0 ? distance : -distance);
                homeY = posY + MathUtils.nextSignedInRange(24, 48);
                // Without an icon it is kept between screenHeight-70 and the bottom edge.
                if (homeY < GameCanvas.screenHeight - 70)
                    homeY = GameCanvas.screenHeight - 70;

                if (homeY > GameCanvas.screenHeight)
                    homeY = GameCanvas.screenHeight;

                state = 1;
            }
        }

        // A creature is marked dead only after passing 30 px beyond the edge it walks towards.
        if (facing < 0 && posX > GameCanvas.screenWidth + 30) {
            dead = true;
            return;
        }
        if (facing > 0 && posX < -30)
            dead = true;
    }
}
