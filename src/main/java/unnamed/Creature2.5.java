package unnamed;

public class Creature2 extends InterfaceRenderer
{
    public int posX;
    public int posY;
    public String name = "";
    public String guildText = null;
    public short charId;
    public int bounceHeight;
    public int level;
    public int curMp;
    public int luck;
    public int maxHp;
    public int halfWidth;
    public int bodyHeight;
    public int critRate;
    public int critDamage;
    public int homeX;
    public int homeY;
    public int dropRate;
    public int currentFrame;
    public int facing;
    public int frameIndex;
    public int attackPower;
    public int burnTicks;
    public int freezeTicks;
    public byte colorId;
    public int energyValue;
    public byte bubbleCount = 0;
    public long stateTimer;
    public int aggroValue;
    public int animY;
    public int gravity;
    public int arcSpeedX;
    public int arcSpeedY;
    public boolean dead;
    public boolean attacking = false;
    public boolean done = false;
    public boolean exiting = false;
    public boolean autoEffect = false;
    public ObjectList skillFires = new ObjectList("Mainobject.vecSkillFires");
    public ObjectList buffEffects = new ObjectList("Mainobject.vecEffBuff");
    public ObjectList buffEffectsNew = new ObjectList("Mainobject.vecEffBuffNew");
    public ObjectList effSpec = new ObjectList("Mainobject.vecEffspec");
    public int bobOffset;
    public int bobStep;
    public int state;
    public int direction2;
    public Boat itemBag;
    public int drawCount;
    private int clickCount = 0;
    private int hitCounter = 0;
    public Tooltip questLog;
    public byte ageByte;
    public ObjectList actions = new ObjectList();
    public byte actionPhase = 0;
    private boolean dirtyFlag;
    private int bounceVelocity;
    private int barWidth = 60;
    public int buffCount = 0;
    public byte badge = -1;
    public byte beltByte;
    public short altSpriteId;
    public int direction;
    public int deathCount;
    public int manaPoints;
    public int maxManaPoints;

    /**
     * Runs only in state 4 until done. The horizontal speed grows by 2 each tick away from zero
     * (zero counts as negative). After 20 ticks it stops, so a start of 12 ends at 52 and moves
     * aggroValue 660 px. gravity rises here but is not added to animY.
     */
    public final void updateArc() {
        if (state == 4 && !done) {
            if (arcSpeedX > 0) {
                arcSpeedX += 2;
            } else {
                arcSpeedX -= 2;
            }

            aggroValue += arcSpeedX;
            animY += arcSpeedY;
            gravity += 10;
            stateTimer += 1;

            if (stateTimer >= 20) {
                done = true;
                stateTimer = 0;
            }
        }
    }

    /**
     * One call in 40 picks a new bob direction. The offset swings between about 4 and -54 in steps
     * of 4, and effects spawn at the lower turn.
     */
    public void updateAi() {
        if (MathUtils.nextBounded(40) == 0) {
            if (MathUtils.nextBounded(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }

        if (bobOffset > 0 && bobStep > 0) {
            bobStep = -4;
        } else if (bobOffset < -50 && bobStep < 0) {
            bobStep = 4;

            if (state == 1) {
                itemBag.spawnEffect(posX, posY, 0, (byte)((facing != 0) ? 0 : 2), 0);
            } else {
                itemBag.spawnEffect(posX, posY, 1, (byte)0, 0);
            }
        }

        bobOffset += bobStep;

        // While in state 1, trail effects come every 8th and 6th frame tick, plus one random
        // chance in 8.
        if (state == 1) {
            if (GameScreen2.frameTick % 8 == 0) {
                itemBag.spawnEffect(posX, posY, -1, (byte)facing, 0);
            }

            if (MathUtils.nextBounded(8) == 0) {
                itemBag.spawnEffect(posX, posY, 0, (byte)((facing != 0) ? 0 : 2), 0);
            }

            if (GameScreen2.frameTick % 6 == 0) {
                itemBag.spawnEffect(posX, posY, 2, (byte)facing, 0);
            }
        } else if (MathUtils.nextBounded(20) == 0) {
            itemBag.spawnEffect(posX, posY, 1, (byte)0, 0);
        }

        // The bag moves vertically only while there is vertical speed.
        if (maxHp != 0) {
            itemBag.moveVertical();
        }
    }

    /**
     * Finished effects are dropped, and one in state 15 triggers a merge.
     */
    public final void updateSpecialEffects() {
        for (int i = 0; i < effSpec.size(); i++) {
            Particle p = (Particle)effSpec.get(i);
            Mover eff = (Mover) p;
            p.move();

            if (eff.active) {
                effSpec.remove(eff);
                if (eff.state == 15) {
                    mergeSpecialEffects();
                }
            }
        }
    }

    /**
     * Removing an expired buff shifts the list down, so i is stepped back to revisit the same
     * slot. Both lists follow the same rules.
     */
    public final void updateBuffs() {
        for (int i = 0; i < buffEffects.size(); i++) {
            MainBuff eb = (MainBuff) buffEffects.get(i);
            eb.update();

            // A hidden buff restores the worn look and shows effect 166 when it expires.
            if (eb.expired) {
                if (eb.hidden) {
                    restoreWearing();
                    showEffect((byte)3, (short)166, (short)0);
                }

                buffEffects.remove(eb);
                i--;
            }
        }

        for (int i = 0; i < buffEffectsNew.size(); i++) {
            MainBuff eb = (MainBuff) buffEffectsNew.get(i);
            eb.update();

            if (eb.expired) {
                if (eb.hidden) {
                    restoreWearing();
                    showEffect((byte)3, (short)166, (short)0);
                }

                buffEffectsNew.remove(eb);
                i--;
            }
        }
    }

    /**
     * guildText is shown once and then cleared. The tooltip follows the unit until it finishes, or
     * until a unit with ageByte 1 enters state 4.
     */
    public final void updateSpeechBubble(int yOffset) {
        if (guildText != null) {
            showText(guildText, true);
            guildText = null;
        }

        if (questLog != null) {
            questLog.setPosition(posX, posY - bodyHeight - yOffset);

            if (questLog.isFinished() || ((ageByte == 1) && (state == 4))) {
                questLog = null;
            }
        }
    }

    /**
     * Velocity changes only while the unit is in the air. A height below zero is mirrored up with
     * velocity reset, and anything under 3 snaps to the ground. From height 10 at rest: 8, 4, -2
     * mirrored to 2, then 0.
     */
    public final void updateBounce() {
        if (bounceHeight > 0) {
            bounceVelocity -= 2;
            bounceHeight += bounceVelocity;
        }

        if (bounceHeight < 0) {
            bounceHeight = -bounceHeight;
            bounceVelocity = 0;
        }

        if (bounceHeight < 3) {
            bounceHeight = 0;
        }
    }

    /**
     * Runs only while canAct() is true. The step is applied only while the new x stays strictly
     * between 0 and the map's pixel width; otherwise dropRate keeps its value and is tried again
     * next call. Halving truncates toward zero, so 20 moves 20+10+5+2+1 = 38 px and -1 ends at 0.
     */
    public final void applyKnockback() {
        if (!canAct() && dropRate != 0) {
            if (posX + dropRate > 0) {
                if (posX + dropRate < GameScreen2.gameMap.pixelWidth) {
                    posX += dropRate;
                    dropRate /= 2;

                    // Once the push has died out, home is set to where the unit came to rest, so
                    // movement does not pull it back.
                    if (dropRate == 0) {
                        homeX = posX;
                        homeY = posY;
                    }
                }
            }
        }
    }

    /**
     * Acts only when beltByte is 0. Each ±1 input stops the unit and flips the axis order used by
     * updateMovement. On the tenth flip the counter jumps to 25, so flipping is blocked until 14
     * other calls bring it back below 12.
     */
    public final void updateFacing(int si) {
        if (beltByte == 0) {
            if (((si == 1) || (si == -1)) && (clickCount < 12)) {
                luck = 0;
                maxHp = 0;
                dirtyFlag = !dirtyFlag;
                clickCount++;

                if (clickCount >= 10) {
                    clickCount = 25;
                }
            } else {
                if (clickCount > 0) {
                    clickCount--;
                }
            }
        }
    }

    /**
     * The horizontal margin is pw on both sides. Vertically it allows ph/2 above and 3*ph/2 below.
     * With the camera at y 0, a 240 px tall screen and ph 40, py may run from -20 to 300.
     */
    public static boolean isOnScreen(int px, int py, int pw, int ph) {
        if ((px >= (GameScreen3.sharedTimer.x - pw)) && (px <= (GameScreen3.sharedTimer.x + GameCanvas.screenWidth + pw))) {
            if ((py >= (GameScreen3.sharedTimer.y - (ph / 2))) && (py <= (GameScreen3.sharedTimer.y + GameCanvas.screenHeight + ((ph * 3) / 2)))) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Same test as isOnScreen, using halfWidth and the full bodyHeight above.
     */
    public static boolean isSameWearing(Creature2 p3) {
        if ((p3.posX >= (GameScreen3.sharedTimer.x - p3.halfWidth)) && (p3.posX <= (GameScreen3.sharedTimer.x + GameCanvas.screenWidth + p3.halfWidth))) {
            if ((p3.posY >= (GameScreen3.sharedTimer.y - p3.bodyHeight)) && (p3.posY <= (GameScreen3.sharedTimer.y + GameCanvas.screenHeight + ((p3.bodyHeight * 3) / 2)))) {
                return true;
            }

            return false;
        }

        return false;
    }

    public static int distanceBetween(int x1, int y1, int x2, int y2) {
        return distance(x1 - x2, y1 - y2);
    }

    /**
     * The squares are summed in int, so this stays in range while each delta is within ±32767.
     */
    public static int distance(int dx, int dy) {
        return MathUtils.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * Scans from the end of the list. For ageByte 10 altSpriteId is compared instead of charId. A
     * first match that is exiting gives null rather than a later match.
     */
    public static Creature2 findBySpriteId(int spriteId, byte ageByte) {
        Creature2 obj = null;
        short rawSpriteId;

        for (int i = GameScreen.players.size() - 1; i >= 0; i--) {
            if (i == GameScreen.players.size()) {
                continue;
            }

            obj = (Creature2)GameScreen.players.get(i);

            if (obj == null) {
                continue;
            }

            if (obj.ageByte == ageByte) {
                rawSpriteId = obj.charId;

                if (ageByte == 10) {
                    rawSpriteId = obj.altSpriteId;
                }

                if (rawSpriteId == spriteId) {
                    if (obj.exiting) {
                        return null;
                    } else {
                        return obj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The existing tooltip is reused. Text that resolves to an item id (not -1) shows that item
     * instead of the text.
     */
    public final void showText(String name, boolean b) {
        short itemId;

        if (questLog == null) {
            questLog = new Tooltip();
        }

        if ((itemId = PacketSender.findItemId(name)) != -1) {
            questLog.setItem(itemId);
        } else {
            questLog.setText(name, true);
        }

        questLog.setPosition(posX, posY - bodyHeight - 30);
    }

    public final void addSpecialEffect(short soucre, byte index, short size) {
        try {
            if (questLog == null) {
                questLog = new Tooltip();
            }

            questLog.setSprite(soucre, index, size);
            questLog.setPosition(posX, posY - bodyHeight - 30);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Closes the x gap before the y gap. Each step is capped at curMp, so a unit 10 px away with
     * curMp 4 steps 4, 4 and then stops within range.
     */
    public final void moveTowardTarget() {
        if (MathUtils.abs(posX - homeX) > curMp) {
            maxHp = 0;
            state = 1;

            if (MathUtils.abs(posX - homeX) > curMp) {
                if (posX > homeX) {
                    luck = -curMp;
                    direction2 = 0;
                } else {
                    luck = curMp;
                    direction2 = 2;
                }
            } else {
                luck = homeX - posX;
            }
        } else {
            if (MathUtils.abs(posY - homeY) > curMp) {
                luck = 0;
                state = 1;

                if (MathUtils.abs(posY - homeY) > curMp) {
                    if (posY > homeY) {
                        if (isPlayerControlled()) {
                            maxHp = -attackPower;
                        } else {
                            maxHp = -curMp;
                        }

                        direction2 = 1;
                    } else {
                        // Moving down uses attackPower in path mode 4, with a nonzero beltByte, or
                        // in the main scene; otherwise it uses curMp.
                        if ((GameMap.pathMode == 4) || (beltByte != 0) || (GameScreen2.scene == GameScreen2.mainScene)) {
                            maxHp = attackPower;
                        } else {
                            maxHp = curMp;
                        }

                        direction2 = 3;
                    }
                } else {
                    maxHp = homeY - posY;
                }
            } else {
                luck = 0;
                maxHp = 0;
            }
        }
    }

    /**
     * True when exiting, or for ageByte 0 without autoEffect.
     */
    public final boolean canAct() {
        if (exiting || ((ageByte == 0) && !autoEffect)) {
            return true;
        }

        return false;
    }

    /**
     * The bar rises with the bounce and drops 4 px while a bubble is shown. Level 100 and up uses
     * style 106.
     */
    public final void drawHealthBar(Painter g) {
        if (dead) {
            return;
        }

        int barOffset = 4;
        int yPos = posY - bounceHeight - bodyHeight - barOffset;

        if (bubbleCount > 0) {
            yPos += barOffset;
        }

        int xPos = posX - 15;
        int hp = 102;

        if (level >= 100) {
            hp = 106;
        }
        GameHud.drawBar(g, (byte)hp, direction, drawCount, xPos, yPos, 0, 4, 30, -1, false, 0, false, colorId);
    }

    /**
     * 0 is left, 1 is up (negative y), 2 is right and 3 is down. Any other value leaves the speeds
     * untouched.
     */
    public final void setSpeedForDirection(int speed) {
        switch (direction2) {
            case 0:
                maxHp = 0;
                luck = -speed;
            break;
            case 1:
                maxHp = -speed;
                luck = 0;
            break;
            case 2:
                maxHp = 0;
                luck = speed;
            break;
            case 3:
                maxHp = speed;
                luck = 0;
            break;
        }
    }

    /**
     * critRate and critDamage also take the current position.
     */
    public final void resetHome() {
        homeX = posX;
        homeY = posY;
        critRate = posX;
        critDamage = posY;
        luck = 0;
        maxHp = 0;
    }

    /**
     * Forces state 4 so updateArc drives the knock-away. The arc is set up only once per attacking
     * flag, which onDeath clears. With no attacker, or one on the left, the unit flies right.
     */
    public void startAttack(Creature2 attacker) {
        stopMoving();

        if (dead) {
            dead = false;
        }

        if (state != 4) {
            state = 4;
        }

        if (!attacking) {
            attacking = true;
            done = false;
            stateTimer = 0L;
            aggroValue = posX;
            animY = posY;
            arcSpeedY = -12;
            gravity = 0;

            if ((attacker == null) || (attacker.posX < posX)) {
                arcSpeedX = 12;
                GameScreen.spawnEffect((short)82, 0, posX + 10, posY, (byte)2, this);
            } else {
                arcSpeedX = -12;
                GameScreen.spawnEffect((short)82, 0, posX - 10, posY, (byte)0, this);
            }
        }
    }

    /**
     * States 2, 3 and 4 survive a stop; every other state becomes idle.
     */
    public void stopMoving() {
        frameIndex = 0;
        maxHp = 0;
        luck = 0;
        homeX = posX;
        homeY = posY;

        if ((state != 2) && (state != 4) && (state != 3)) {
            state = 0;
        }
    }

    public final void clearMovement() {
        maxHp = 0;
        luck = 0;
        homeX = posX;
        homeY = posY;
    }

    /**
     * Uses >=, so a gap of exactly curMp is taken as one full step. A smaller gap is closed in one
     * exact step.
     */
    private void moveHorizontal() {
        maxHp = 0;
        state = 1;

        if (MathUtils.abs(posX - homeX) >= curMp) {
            if (posX >= homeX) {
                luck = -curMp;
                direction2 = 0;
            } else {
                luck = curMp;
                direction2 = 2;
            }
        } else {
            luck = homeX - posX;
        }
    }

    private void moveVertical() {
        luck = 0;
        state = 1;

        if (MathUtils.abs(posY - homeY) >= curMp) {
            if (posY > homeY) {
                if (isPlayerControlled()) {
                    maxHp = -attackPower;
                } else {
                    maxHp = -curMp;
                }

                direction2 = 1;
            } else {
                if (isPlayerControlled()) {
                    maxHp = attackPower;
                } else {
                    maxHp = curMp;
                }

                direction2 = 3;
            }
        } else {
            maxHp = homeY - posY;
        }
    }

    /**
     * dirtyFlag picks horizontal-first, otherwise vertical-first.
     */
    public final void updateMovement() {
        int absX = MathUtils.abs(posX - homeX);
        int absY = MathUtils.abs(posY - homeY);

        if (dirtyFlag) {
            if (absX >= curMp) {
                moveHorizontal();
            } else {
                if (absY >= curMp) {
                    moveVertical();
                } else {
                    luck = 0;
                    maxHp = 0;
                }
            }
        } else {
            if (absY >= curMp) {
                moveVertical();
            } else {
                if (absX >= curMp) {
                    moveHorizontal();
                } else {
                    luck = 0;
                    maxHp = 0;
                }
            }
        }
    }

    /**
     * The effect lists are emptied before the worn look is restored. Only the unit that is
     * GameScreen.hud reports its position.
     */
    public void onDeath() {
        attacking = false;
        skillFires.clear();
        buffEffects.clear();
        buffEffectsNew.clear();
        effSpec.clear();
        restoreWearing();
        state = 0;
        buffCount = -1;
        manaPoints = maxManaPoints;
        direction = drawCount;
        GameScreen.broadcastEvent((short)83, 0, 0, 0, charId, ageByte, (byte)direction2, this);

        if (this == GameScreen.hud) {
            PacketSender.getInstance().sendPosition((short)posX, (short)posY);
        }
    }

    public void onRelease(Actor actor, ObjectList targets) {
    }

    public void onReceive(Actor actor, ObjectList targets) {
    }

    public void drawUnit(Painter g, int xPos, int yPos) {
        int d = 3;
        int rightMargin = 0;

        if (GameScreen2.taithoEnabled) {
            rightMargin = 5;
        }

        // Badges 11 to 13 get a taller header (45 instead of 36) showing burnTicks - freezeTicks.
        if ((badge >= 11) && (badge <= 13)) {
            drawHeaderBar(g, (GameCanvas.screenWidth - barWidth - 4) - rightMargin, yPos - 1, barWidth, 45);
            Fonts.fontLarge.draw(g, new StringBuffer().append(burnTicks).toString(), ((GameCanvas.screenWidth - (barWidth / 2)) - 3 - 4) - rightMargin, yPos + 32, 1);
            Fonts.fontMedium.draw(g, new StringBuffer().append(freezeTicks).toString(), ((GameCanvas.screenWidth - (barWidth / 2)) - 3 + 4) - rightMargin, yPos + 32, 0);
            Fonts.fontSmall.draw(g, "-", (GameCanvas.screenWidth - (barWidth / 2)) - 3 - rightMargin, yPos + 32, 2);
        } else {
            drawHeaderBar(g, (GameCanvas.screenWidth - barWidth - 4) - rightMargin, yPos - 1, barWidth, 36);
        }

        int hpGray = 102;
        boolean usOfSize = GameScreen2.smallScreen;
        String nameLevel = null;
        int name2 = 0;

        // On small screens, units other than ageByte 2 get a single name line with the level in
        // brackets.
        if (usOfSize && (ageByte != 2)) {
            drawShadowedText(g, new StringBuffer().append(name).append(" (").append(level).append(")").toString(), xPos + 48, yPos, 1);
            yPos += 13;
        } else {
            nameLevel = name;

            if (getSpan() == 99) {
                nameLevel = new StringBuffer().append(GameTextResources.unitLabel).append(" ").append(GameMap.getNextLevel()).toString();
            }

            if (ageByte != 2) {
                int alignFlags = 0;

                // A unit with ageByte 1 that is above the player's level is styled by the gap: 1–2
                // gives 5, 3–4 gives 3, 5 or more gives 6.
                if (ageByte == 1) {
                    int levelDiff = level - GameScreen.hud.level;

                    if (levelDiff > 0) {
                        if (levelDiff <= 2) {
                            alignFlags = 5;
                        } else {
                            if (levelDiff <= 4) {
                                alignFlags = 3;
                            } else {
                                alignFlags = 6;
                            }
                        }
                    }
                }

                d = 2;
                drawShadowedTextStyled(g, nameLevel, ((GameCanvas.screenWidth - (barWidth / 2)) - 3) - rightMargin, yPos + 1, 2, (byte)alignFlags);
                yPos += GameScreen2.lineHeight;

                if (level >= 100) {
                    g.drawRegion(GameHud.rankIcon, 0, 22, 10, 11, 0, xPos - 14, yPos + 5, 3);
                    drawShadowedTextStyled(g, new StringBuffer().append(energyValue).toString(), xPos - 1, yPos - 3, 2, (byte)1);
                    hpGray = 106;
                } else {
                    drawShadowedText(g, new StringBuffer().append(GameTextResources.levelLabel).append(level).toString(), xPos - 6, yPos - 3, 2);
                }
            } else {
                // With ageByte 2 the bar is shifted 14 px left.
                name2 = 14;
                drawShadowedText(g, nameLevel, ((GameCanvas.screenWidth - (barWidth / 2)) - 3) - rightMargin, yPos + 1, 2);
                yPos += GameScreen2.lineHeight;
            }
        }

        if (getSpan() == 99) {
            g.setColor(-3426402);
            g.fillRect((xPos + 8 - name2) - 2, yPos - 1, 46, 8);
            GameHud.drawBar(g, (byte)102, GameMap.unusedByteA, GameMap.unusedByteB, (xPos + 8 - name2) - 1, yPos, 10, 6, 44, d, false, deathCount, false, (byte)0);
        } else if ((getSpan() != 0) && (getSpan() != 2)) {
            g.setColor(-3426402);
            g.fillRect((xPos + 9 - name2) - 2, yPos - 2, 46, 8);
            GameHud.drawBar(g, GameScreen2.lowGraphics ? (byte)104 : (byte)hpGray, direction, drawCount, (xPos + 9 - name2) - 1, yPos - 1, 10, 6, 44, d, false, deathCount, false, colorId);
        } else if (GameMap.stringTable != null) {
            int offsetY = 0;

            // With two or more lines, the block moves up 3 px and the line spacing shrinks by 3.
            if (GameMap.stringTable.length >= 2) {
                offsetY = 3;
            }

            for (int i = 0; i < GameMap.stringTable.length; i++) {
                drawOutlinedText(g, GameMap.stringTable[i], xPos + 17, (yPos - offsetY) + ((GameScreen2.lineHeight - offsetY) * i), 2, (byte) 0);
            }
        }
    }

    public final void drawBody(Painter g, int xPos, int yPos) {
        boolean flipped = false;
        int shaking = 0;

        // The body shakes when actionPhase is 4 or more, when hitCounter is 40 or more, or at
        // hitCounter 36, 37 and 39; 35 and 38 stay still because they leave remainder 2 mod 3.
        if ((hitCounter < 40) && (hitCounter <= 34 || hitCounter % 3 == 2) && actionPhase < 4) {
            flipped = false;
        } else {
            shaking = 1;

            if (facing == 2) {
                flipped = true;
            }
        }

        if (shaking != 0) {
            // The effect slots are nudged 1 px away from the flip side while shaking.
            drawEffectSlots(g, !flipped ? xPos + 1 : xPos - 1, yPos);
        }

        // Attachments of layer 1 are drawn before the body and layer 0 after it.
        drawAttachments(g, xPos, yPos, 1);
        // the body is not drawn while a type-2 action is attached
        int bodyHidden = 0;

        if (actions.size() != 0) {
            for (int j = 0; j < actions.size(); j++) {
                ResourceDecoder action = (ResourceDecoder)actions.get(j);

                if ((action != null) && (action.type == 2)) {
                    bodyHidden = 1;
                    break;
                }
            }
        }

        if (bodyHidden == 0) {
            drawParts(g, xPos, yPos, currentFrame, facing, true);
        }

        if (shaking != 0) {
            drawLastEffect(g, !flipped ? xPos + 1 : xPos - 1, yPos + 1);
        }

        drawAttachments(g, xPos, yPos, 0);
    }

}
