package unnamed;

public class Creature2 extends InterfaceRenderer{


    public String name = "";
    public short charId;
    public short altSpriteId;
    public int[][] animFrames;
    public int[] intList;
    public int posX, posY, bounceHeight, agility, luck, maxHp, curMp, currentFrame, homeX, homeY, critRate, critDamage, labelWidth, buffCount = 0;
    private int expNext, expBase, barWidth = 60;
    public int direction, state, direction2, facing, animValue, cooldown, hitTimer, frameIndex;
    private int hitCounter = 0;
    public ActionState dialog;
    private byte classByte;
    public byte elementByte = -1, kind, ageByte, helmByte, glovesByte, beltByte, actionPhase = 0;
    public boolean dead, aliveFlag = true, activeFlag = true, hasSeqFrames = false, autoEffect = false, bannedFlag;
    public short[] path, effectIds;
    public ObjectList buffEffects = new ObjectList("Mainobject.vecEffBuff"), buffEffectsNew = new ObjectList("Mainobject.vecEffBuffNew"),
            effSpec = new ObjectList("Mainobject.vecEffspec");
    public static int[][] jitterOffsets = {{5, 10}, {18, 9}, {24, 12}};
    public Boat itemBag;
    public ObjectList actions = new ObjectList();
    public int[] frameTable, effectSlots;
    private int frameCounter, effTimerB, cooldown2;
    private SizeTracker headSprite, auraImage, effect2, effect3;
    private short defaultWeapon, defaultSlot, eff2Id, eff3Id;
    private int counterA, counterB, counterC, counterD, counterE;

    public final void tick() {
        this.frameIndex++;

        // hitCounter counts consecutive idle ticks, capped at 100, and resets whenever state
        // leaves 0.
        if (this.state != 0) {
            this.hitCounter = 0;
        } else if (this.hitCounter < 100) {
            this.hitCounter++;
        }
        switch (state) {
            case 0:

                stepFrame();

                break;
            case 1: {
                int[] slots = this.effectSlots;
                if (isPlayerControlled() && this.itemBag != null) {
                    slots = frameTable;
                } else if (GameScreen2.frameTick % 3 == 0) {
                    if (GameScreen2.collision.getTileType(this.posX, this.posY) == 0 && this.autoEffect) {
                        GameScreen.spawnFootprint((byte) 0, this.posX, this.posY, this.facing, this.classByte++);
                    }
                    if (this.actionPhase == 5) {
                        int x = this.posX;
                        int y = this.posY + 4;
                        int f = this.facing;
                        this.classByte++;
                        GameScreen.spawnEffectAt((short) 157, x, y, f);
                    }
                    // classByte is a byte and can be bumped twice in one pass, so it is reset once
                    // past 100 to stay well below 127, where it would wrap negative.
                    if (this.classByte > 100) {
                        this.classByte = 0;
                    }
                }
                // slots must be non-empty; an index past the end wraps to 0.
                if (this.frameIndex > slots.length - 1) {
                    this.frameIndex = 0;
                }
                // With nothing left to move by (luck and maxHp zero, no path, not banned), the
                // creature drops back to idle on this tick.
                if (this.luck == 0 && this.maxHp == 0 && this.path == null && !this.bannedFlag) {
                    this.state = 0;
                    this.frameIndex = 0;
                }

                currentFrame = slots[frameIndex];


                break;
            }
            case 2:
                this.updatePath();
                break;
            case 3:
                resetState();

                break;
            case 4:
                currentFrame = 38;
                this.updateBounce();
                // State 4 returns here, skipping facing, flag recovery and the hit timer.
                return;
            case 5: {
                currentFrame = 60;
                break;
            }
        }
        this.updateFacing();
        // State 2 skips bounce, flag recovery and the hit timer.
        if (this.state != 2) {
            this.updateBounce();
            if (!this.aliveFlag) {
                this.aliveFlag = true;
            }
            if (!this.activeFlag) {
                this.activeFlag = true;
            }
            if (this.dead) {
                // dead holds while hitTimer counts down. For example, hitTimer 3 keeps it set for
                // three more ticks and clears it on the fourth.
                if (this.hitTimer > 0) {
                    --this.hitTimer;
                    return;
                }
                this.dead = false;
            }
        }
    }

    public void stepFrame() {
        if (this.frameIndex > frameTable.length - 1) {
            this.frameIndex = 0;
        }
        currentFrame = frameTable[this.frameIndex];

    }


    public final void advanceFrame(boolean loop) {
        // frameIndex advances even when there are no animFrames.
        this.frameIndex++;
        if (this.animFrames == null) {
            return;
        }
        // The player override to state 0 applies only to the non-loop check; the loop branch reads
        // this.state.
        int state = this.state;
        if (isPlayerControlled() && this.itemBag != null && this.state == 1) {
            state = 0;
        }
        boolean next = false;
        if (loop) {
            if (this.hasSeqFrames && this.state == 0) {
                if (this.frameIndex > this.intList.length - 1) {
                    next = true;
                }
            } else if (this.frameIndex > this.animFrames[this.state].length - 1) {
                next = true;
            }
        } else if (this.frameIndex > this.animFrames[state].length - 1) {
            next = true;
        }
        if (next) {
            this.frameIndex = 0;
            // Finished states 2 and 3 return to idle and clear the move values.
            if (this.state == 3 || this.state == 2) {
                this.state = 0;
                this.luck = 0;
                this.maxHp = 0;
            }
        }
        if (this.state == 1 && this.luck == 0 && this.maxHp == 0) {
            this.state = 0;
            this.frameIndex = 0;
            if (loop) {
                applyScale(5, 5);
                this.elementByte = 1;
                this.agility = 0;
            }
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }


    public void updatePath() {
        if (this.dialog != null) {
            this.counterB++;
            final int frame;
            // counterB caps a dialog at 200 updates even if nextFrame never returns -1.
            if ((frame = this.dialog.nextFrame()) == -1 || this.counterB >= 200) {
                // For the HUD creature, only every third finished dialog sends its position.
                if (GameScreen.hud != null && this == GameScreen.hud) {
                    this.counterA++;
                    if (this.counterA >= 3) {
                        PacketSender.getInstance().sendPosition((short) this.posX, (short) this.posY);
                        this.counterA = 0;
                    }
                }
                this.dialog = null;
                this.state = 0;
                this.stopMoving();
                this.counterB = 0;
                return;
            }
            currentFrame = frame;
        }

    }

    public final void updateFacing() {
        if (this.direction2 == 1 || this.direction2 == 2) {
            if (this.homeX > this.posX) {
                this.facing = 2;
            } else if (this.homeX < this.posX) {
                this.facing = 0;
            }
        }
        // These forced turns run after the home-based turn, so direction2 0 never ends facing 2
        // and direction2 2 never ends facing 0.
        if (this.direction2 == 0 && this.facing == 2) {
            this.facing = 0;
            return;
        }
        if (this.direction2 == 2 && this.facing == 0) {
            this.facing = 2;
            return;
        }
    }


    public void resetState() {
        this.state = 0;
    }


    /**
     * Sets helmByte from every quest tied to this charId. Priority runs 3 (a quest in state 2)
     * over 1 (state 0) over 2 (state 1, or a quest whose next chapter is this one) over 0, and
     * reaching 3 ends the scan.
     */
    public final void updateThreat() {
        helmByte = 0;
        for (int i = 0; i < AutoPlayer.questList.size(); ++i) {
            final QuestStage quest;
            if ((quest = (QuestStage) AutoPlayer.questList.get(i)).chapterId == this.charId) {
                if (this.helmByte == 0) {
                    if (quest.state == 0) {
                        this.helmByte = 1;
                    }
                    if (quest.state == 1) {
                        this.helmByte = 2;
                    }
                    if (quest.state == 2) {
                        this.helmByte = 3;
                    }
                } else if (this.helmByte == 1) {
                    if (quest.state == 2) {
                        this.helmByte = 3;
                    }
                } else if (this.helmByte == 2) {
                    if (quest.state == 0) {
                        this.helmByte = 1;
                    }
                    if (quest.state == 2) {
                        this.helmByte = 3;
                    }
                }
            } else if (quest.nextChapterId == this.charId && this.helmByte == 0) {
                this.helmByte = 2;
            }
            if (this.helmByte == 3) {
                break;
            }
        }
    }

    /**
     * counterE cycles through three values. It is 0 at counterD 0-1 and 6-7 and 1 at 2-5. At 8 it
     * becomes 2 for a random span (50-100 ticks, or 20-70 for kind 4), then starts over. While the
     * HUD creature is paused it is held at 1 and the counters do not advance.
     */
    public final void updateIdleMode() {
        if (this == GameScreen.hud && AutoPlayer.paused) {
            this.counterE = 1;
            return;
        }
        if (this.counterE < 2) {
            ++this.counterD;
            if (this.counterD > 1 && this.counterD < 6) {
                this.counterE = 1;
            } else {
                this.counterE = 0;
            }
            if (this.counterD >= 8) {
                this.counterD = 0;
                this.counterE = 2;
                if (this.kind != 4) {
                    this.counterC = MathUtils.randomRange(50, 100);
                } else {
                    this.counterC = MathUtils.randomRange(20, 70);
                }
            }
        } else {
            ++this.counterD;
            if (this.counterD >= this.counterC) {
                this.counterD = 0;
                this.counterE = 0;
            }
        }
    }

    /**
     * Any buff with the same buffId is dropped first, so at most one per id remains. The index
     * steps back after each removal so the next element is not skipped.
     */
    public void addEffBuff(MainBuff t) {
        for (int i = 0; i < this.buffEffects.size(); ++i) {
            MainBuff buff;
            if ((buff = (MainBuff) this.buffEffects.get(i)).buffId == t.buffId) {
                this.buffEffects.removeAt(i);
                --i;
            }
        }
        t.centerOffset(this);
        this.buffEffects.add(t);

    }

    /**
     * Same one-per-buffId rule as addEffBuff, applied to the pending list.
     */
    public void addPendingEffect(MainBuff t) {
        for (int i = 0; i < this.buffEffectsNew.size(); ++i) {
            MainBuff buff;
            if ((buff = (MainBuff) this.buffEffectsNew.get(i)).buffId == t.buffId) {
                this.buffEffectsNew.removeAt(i);
                --i;
            }
        }
        t.centerOffset(this);
        this.buffEffectsNew.add(t);

    }

    /**
     * jitterOffsets is static, so this rebuilds it for every creature. It has 3 rows of 2, so
     * presetTable[0] may hold at most 3 rows of at most 2 values.
     */
    public final void initJitter() {
        this.effectIds = new short[]{21, 34, 38};
        Creature2.jitterOffsets = new int[3][];
        this.animValue = MathUtils.nextBounded(70);
        for (int i = 0; i < EntityDef.presetTable[0].length; ++i) {
            Creature2.jitterOffsets[i] = new int[2];
            for (int j = 0; j < EntityDef.presetTable[0][i].length; ++j) {
                Creature2.jitterOffsets[i][j] = EntityDef.presetTable[0][i][j] + MathUtils.nextNonZeroSigned(2);
            }
        }
    }

    public int getSpan() {
        return 1;
    }

    /**
     * Only the first effect of the same type is checked. If it has more time left than the new
     * one, it is kept and nothing is added; with equal or less time it is replaced.
     */
    public final void addTimedEffect(final short type, final short time) {
        int i = 0;
        while (i < this.effSpec.size()) {
            final Particle eff;
            new StringBuffer(">>>>>>>eff type = ").append((eff = (Particle) this.effSpec.get(i)).type).append("  eff.getTimeEff() = ").append(eff.getTimeEff()).toString();
            if (eff.type == type) {
                new StringBuffer("eff type = ").append(eff.type).append("  eff.getTimeEff() = ").append(eff.getTimeEff()).toString();
                if (eff.getTimeEff() > time) {
                    return;
                }
                new StringBuffer("remove eff type = ").append(eff.type).append("  eff.getTimeEff() = ").append(eff.getTimeEff()).toString();
                this.effSpec.remove(eff);
                break;
            }
            else {
                ++i;
            }
        }
        final Mover created;
        new StringBuffer("effUni = ").append((created = new Particle(this, type, time)).type).toString();
        this.effSpec.add(created);
        if (created.type == 15) {
            this.mergeSpecialEffects();
        }
    }

    private void mergeSpecialEffects() {
        if (this.effSpec.size() == 0) {
            return;
        }
        final ObjectList merged = new ObjectList();
        for (int i = 0; i < this.effSpec.size(); ++i) {
            final Particle eff;
            if ((eff = (Particle) this.effSpec.get(i)).type == 15) {
                merged.add(eff);
            }
        }
        // Spread stacked type-15 effects apart, or reset a single one
        if (merged.size() >= 2) {
            // Only the first two matches are shifted; any further type-15 effects keep their
            // timing.
            final Particle first;
            (first = (Particle) merged.get(0)).shiftTime(-7);
            final Particle second;
            (second = (Particle) merged.get(1)).shiftTime(7);
            return;
        }
        if (merged.size() > 0) {
            final Particle only;
            (only = (Particle) merged.get(0)).shiftTime(0);
        }
    }

    public final void updateHome() {
        // With no buffs, home follows critRate and critDamage on every call.
        if (this.buffCount == 0) {
            this.homeX = this.critRate;
            this.homeY = this.critDamage;
        }
        if (this.posX == this.homeX && this.posY == this.homeY) {
            return;
        }
        // Arrival uses a square window of half-width curMp. For example, with curMp 4, position
        // (10,10) and home (13,7) count as arrived. States 2, 3 and 4 keep running, but
        // updateMovement is still skipped.
        if (MathUtils.abs(this.posX - this.homeX) <= this.curMp && MathUtils.abs(this.posY - this.homeY) <= this.curMp) {
            if (this.state != 2 && this.state != 3 && this.state != 4) {
                this.homeX = this.posX;
                this.homeY = this.posY;
                this.luck = 0;
                this.maxHp = 0;
                this.state = 0;
            }
            return;
        }
        this.updateMovement();
    }


    public void onIdle() {
    }


    public void onMove(final byte action, final int x, final int y) {
    }


    public final boolean isActive() {
        return this.glovesByte != 2 && this.glovesByte != 3;
    }

    public int getSubtype() {
        return -1;
    }

    /**
     * A text 51 wide gives 59, rounded up to even 60, and a bar of 66 that is raised to the
     * minimum of 74. A text 70 wide gives 78 and a bar of 84.
     */
    public final void measureLabel() {
        this.labelWidth = Fonts.regular.stringWidth(this.name) + 8;
        this.labelWidth += this.labelWidth % 2;
        if ((this.barWidth = this.labelWidth + 6) < 74) {
            this.barWidth = 74;
        }
    }

    private boolean isPlayerControlled() {
        if (GameMap.pathMode == 4 || this.beltByte != 0 || GameScreen2.scene == GameScreen2.sceneDefault || !GameMap.loaded && (GameMap.pathMode == 5 || GameMap.pathMode == 8 || GameMap.pathMode == 12)) {
            return true;
        }
        return false;
    }

    public void addSpecialEffect(final byte type, final short id, final short extra) {
        final ObjectList models = new ObjectList();
        final ModelRecord model;
        (model = new ModelRecord(this.charId, this.ageByte)).setAnchor(0, this.direction, 0);
        models.add(model);
        final Actor actor;
        (actor = new Actor((short) -1, id)).setup(type, id, extra);

        this.onReceive(actor, models);
    }

    public static Creature2 findByUid(final short uid) {
        for (int i = 0; i < GameScreen.players.size(); ++i) {
            final Creature2 creature;
            // Only creatures with ageByte 10 are matched; null when none is found.
            if ((creature = (Creature2) GameScreen.players.get(i)).ageByte == 10 && creature.altSpriteId == uid) {
                return creature;
            }
        }
        return null;
    }


    /**
     * Home moves too, so updateHome does not walk the creature back to its old spot.
     */
    public final void setPosition(final int posX, final int posY) {
        this.posX = posX;
        this.posY = posY;
        this.homeX = posX;
        this.homeY = posY;
        this.bounceHeight = 0;
        this.state = 0;
        this.frameIndex = 0;
    }

    public final void loadTargetPos() {
        final StatusEffect status;
        if ((status = GameScreen.findStatusEffect(this.charId, this.ageByte)) != null) {
            this.expNext = status.mp;
            this.expBase = status.cost;
        }
    }

    public final void moveToTarget() {
        // expNext and expBase start at 0, not -1, so a call before any load treats (0,0) as a
        // pending target. The target is cleared to -1 either way.
        if (this.expNext >= 0 && this.expBase >= 0) {
            // Only a target more than 48 away teleports the creature with effect 56; a nearer one
            // is dropped without moving.
            if (distanceBetween(this.posX, this.posY, this.expNext, this.expBase) > 48) {
                GameScreen.spawnObjectEffect((short) 56, 0, this.posX, this.posY, this.charId, this.ageByte, (byte) this.direction2, this);
                this.homeX = this.expNext;
                this.homeY = this.expBase;
                this.posX = this.expNext;
                this.posY = this.expBase;
            }
            this.expNext = -1;
            this.expBase = -1;
        }
    }

    public final void setWaitAction(final short id, final int time) {
        for (int i = 0; i < this.actions.size(); ++i) {
            final ResourceDecoder action;
            if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == 3) {
                this.actions.removeAt(i);
            }
        }
        final ResourceDecoder waitAction = new ResourceDecoder((short) 3, time);
        this.actions.add(waitAction);
    }

    /**
     * An existing action with the same id is replaced by the new one.
     */
    public final void addAction(final short id, final int time, final byte typeMove, final byte loop) {
        new StringBuffer("<<<<<idd = ").append(id).append(" , time = ").append(time).append(" , typemove = ").append(typeMove).append(" , loop = ").append(loop).toString();
        for (int i = 0; i < this.actions.size(); ++i) {
            final ResourceDecoder action;
            if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == id) {
                this.actions.removeAt(i);
            }
        }
        final ResourceDecoder newAction = new ResourceDecoder(id, time, typeMove, loop);
        this.actions.add(newAction);
    }

    public final void removeActions(final short id) {
        for (int i = 0; i < this.actions.size(); ++i) {
            final ResourceDecoder action;
            if ((action = (ResourceDecoder) this.actions.get(i)) != null && action.typeId == id) {
                this.actions.removeAt(i);
            }
        }
    }


    public void onAction(final short id, final short value, final byte type) {
    }


    public void onEnter() {
    }


    public void onExit() {
    }


    public void onSpawn() {
    }


    public void onInteract(final InteractTarget target) {
    }

    public final void setEff1Id(short id) {
        // Only -1 or ids of 300 and up are stored. Any other id is ignored, but the timer is still
        // reset.
        if (id == -1 || id >= 300) {
            this.defaultSlot = id;
        }

        this.frameCounter = 0;
        short effectId;
        // The aura is loaded from getAuraId, not from the id passed in.
        if ((effectId = this.getAuraId()) != -1) {
            this.auraImage = EffectCache.load(effectId, EffectCache.store, (short) 23000);
        }
    }

    public final void setEff2Id(short id) {
        if (id == -1 || id >= 300) {
            this.eff2Id = id;
        }

        this.effTimerB = 0;
        short effectId;
        // With -1 no load happens, so any earlier effect2 stays loaded.
        if ((effectId = this.eff2Id) != -1) {
            this.effect2 = EffectCache.load(effectId, EffectCache.store, (short) 23000);
        }
    }

    public final void setEff3Id(short id) {
        if (id == -1 || id >= 300) {
            this.eff3Id = id;
        }

        this.cooldown2 = 0;
        short effectId;
        if ((effectId = this.eff3Id) != -1) {
            this.effect3 = EffectCache.load(effectId, EffectCache.store, (short) 23000);
        }
    }

    public final void setHairId(short id) {
        this.defaultWeapon = id;

        short hairId = this.getHairEffectId();
        // Cleared first so that a negative hair id leaves no head sprite.
        this.headSprite = null;
        if (hairId >= 0) {
            new StringBuffer("checkEffHair ").append(hairId).toString();
            this.headSprite = EffectCache.load(hairId, EffectCache.store, (short) 23000);
        }
    }

    public boolean isBlocked() {
        return false;
    }


}
