package unnamed;

/**
 * Scene actor with a wearable part set (effect, body, legs, hair, face, hand
 * and shield), the sprites derived from it, and its menus.
 */
public class Creature2 extends InterfaceRenderer {

    /** Key passed to the player menu opened by {@link #showNameplate}. */
    public String itemKey = "";

    /** Name of this actor. */
    public String name = "";

    /** Text of the first entry of the player menu. */
    public String descText = "";

    public short charId;

    /** Wearing-set ids; a negative id means the part is not drawn. */
    public short effectId = -1;
    public short bodyId = -1;
    public short legId = -1;
    public short hairId = -1;
    public short handId = -1;
    public short faceId = -1;
    public short shieldId = -1;
    /** Wearing set saved by {@link #setWearing}, put back by {@link #restoreWearing}. */
    private short savedHeadId = -1;
    private short savedBodyId = -1;
    private short savedLegId = -1;
    private short savedHandId = -1;

    public int posX;
    public int posY;
    public int bodyHeight;
    public int curMp;
    public int attackPower;

    /** X position saved before the actor is snapped to a map edge. */
    public int homeX;
    /** Animation tick counter (blink cycle). */
    private int blinkTimer;
    public int facing;
    public int hitTimer;

    /** Head Y offset set by {@link #refreshBody}. */
    public byte bodyOffsetY = 0;

    public byte kind;
    public byte ageByte;
    public byte faceMode = 0;
    public byte badgeByte = 0;
    public byte emblemByte = 0;
    /** Offsets set by {@link #setHeadId} for the current head id and scale. */
    private byte baseOffsetX;
    private byte offsetY;
    private byte hiddenByte3;
    /** -1 by default, 1 for bodies 810 and 813. */
    public byte effectKind = -1;
    public boolean dead;
    public boolean aliveFlag = true;
    public boolean activeFlag = true;
    private boolean isLinked = false;
    /** Active buffs; see {@link #applyHiddenBuff}. */
    public ObjectList buffEffects = new ObjectList("Mainobject.vecEffBuff");

    public static LabeledPoint[] skillDefs;
    public ClanMember clan;
    private static int[][][] mapGrid;

    public int animFrame2;
    private int frameCounter;
    public int barFrameCount;
    private int barCursor;
    private TiledSprite linkedEffect;
    private SizeTracker headSprite;
    private SizeTracker barImage;
    private SizeTracker auraImage;
    private int linkedArg;
    private short defaultWeapon;
    private short defaultSlot;
    public static short[] blinkIds;
    public static short[] codesC;
    private static int[] offsets;
    public static short[] bodyExcludeIds;
    public static short[] blinkExcludeIds;
    private boolean flagA;
    private boolean flagB;

    /** Sprite id matching the current hand id, looked up in {@link #skillDefs}. */
    private short getHairId() {
        // Without skillDefs, or with no entry whose posX equals handId, defaultWeapon is used. The
        // first matching entry wins.
        if (skillDefs == null) return defaultWeapon;
        try {
            for (int i = 0; i < skillDefs.length; i++)
                if (handId == skillDefs[i].posX)
                    return (short) skillDefs[i].posY;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return defaultWeapon;
    }

    /**
     * Three body ids map to fixed aura sprites; every other body gets defaultSlot.
     */
    private short getEff1Id() {
        switch (bodyId) {
            case 719: return 301;
            case 748: return 300;
            case 756: return 302;
            default:  return defaultSlot;
        }
    }

    /**
     * Blink state machine keyed on barCursor, and it runs only when effectId is in blinkIds;
     * otherwise it returns -1 and leaves the state alone. State 0 waits more than 400 calls, then
     * moves to 1 on any call where nextBounded(60) returns 0. State 1 lasts 5 calls. State 2 waits
     * more than 120 calls, then returns to 0 when nextBounded(30) returns 0. Any other cursor
     * value resets to 0.
     */
    private short advanceBlink() {
        for (int i = 0; i < blinkIds.length; i++) {
            if (effectId != blinkIds[i]) continue;
            blinkTimer++;
            if (barCursor == 0) {
                if (blinkTimer > 400 && MathUtils.nextBounded(60) == 0) {
                    barCursor = 1;
                    blinkTimer = 0;
                }
            } else if (barCursor == 1) {
                if (blinkTimer > 4) { barCursor = 2; blinkTimer = 0; }
            } else if (barCursor == 2) {
                if (blinkTimer > 120 && MathUtils.nextBounded(30) == 0) {
                    barCursor = 0;
                    blinkTimer = 0;
                }
            } else {
                barCursor = 0;
                blinkTimer = 0;
            }
            // 303 is the blink sprite id for every matching effect, whatever the cursor state.
            return 303;
        }
        return -1;
    }

    /**
     * Snapshot the master-character wearing set and refresh body geometry.
     */
    public final void copyFromMaster() {
        // Without a HUD character the current set is kept.
        if (GameScreen.hud == null) return;
        // effectId is assigned directly, so the blink overlay and head offsets are not recomputed
        // here.
        effectId = GameScreen.hud.effectId;
        legId  = GameScreen.hud.legId;
        bodyId = GameScreen.hud.bodyId;
        hairId = GameScreen.hud.hairId;
        faceId = GameScreen.hud.faceId;
        handId = GameScreen.hud.handId;
        shieldId = GameScreen.hud.shieldId;
        kind = GameScreen.hud.kind;
        animFrame2 = 0;
        barFrameCount = 0;
        refreshBody();
    }

    /**
     * Slot index is 0 effect, 1 leg, 2 body, 3 hair, 4 face, 5 hand, 6 shield; any other index
     * yields null.
     */
    private SlotGroup getPartSprite(int i) {
        SlotGroup sprite = null;
        short id = -1;
        switch (i) {
            case 0: id = effectId; break;
            case 1: if (activeFlag) id = legId; break;
            case 2: id = bodyId; break;
            // Hair needs aliveFlag, plus either badgeByte 1 or a shield outside codesC.
            case 3: if (aliveFlag && (badgeByte == 1 || isShoeHidden())) id = hairId; break;
            // Face shows when faceMode is 0, or when faceMode is neither 0 nor 1 and isLinked is
            // set.
            case 4: id = (faceMode != 1 && (faceMode == 0 || isLinked)) ? faceId : (short) -1; break;
            case 5: id = handId; break;
            // A shield outside codesC ignores aliveFlag; both branches require badgeByte 0.
            case 6:
                if (isShoeHidden()) { if (badgeByte == 0) id = shieldId; }
                else if (aliveFlag && badgeByte == 0) id = shieldId;
                break;
            default: break;
        }
        // A negative id always yields null, with no cache lookup.
        if (id >= 0) sprite = ResourceCache.getEntry(id);
        return sprite;
    }

    private boolean isShoeHidden() {
        // With an empty codesC this always returns true.
        for (int i = 0; i < codesC.length; i++) {
            if (shieldId == codesC[i]) return false;
        }
        return true;
    }

    /**
     * Draw a single framed panel layer for the given wearing code.
     */
    public static void drawFramedPanel(Painter painter, int itemId, int slot,
            int x, int y, int unused) {
        SlotGroup sprite = null;
        // A negative itemId draws nothing.
        if (itemId >= 0) sprite = ResourceCache.getEntry((short) itemId);
        if (sprite != null && sprite.slots != null) {
            int index = mapGrid[0][slot][0];
            int frameY = mapGrid[0][slot][1];
            ItemRecord.drawPart(painter,
                    sprite.slots[index].spriteX,
                    x + mapGrid[0][slot][1] + sprite.slots[index].spriteY,
                    y + frameY + sprite.slots[index].spriteZ,
                    0, 0);
        }
    }

    /**
     * Draw the actor as a compact equipped-avatar stack.
     */
    public void drawAt(Painter painter, int x, int y, int z) {
        short faceSprite = -1;
        // The face layer is drawn only when faceMode is 0.
        if (faceMode == 0) faceSprite = faceId;
        // The last argument becomes drawWearing's facing, so any non-zero z mirrors the stack.
        drawWearing(painter, effectId, handId, faceSprite, x, y + 38, z);
    }

    /**
     * Draw the three-part wearing-set stack; a non-zero {@code facing} mirrors it.
     */
    public static void drawWearing(Painter painter, short codeA, short codeB,
            short codeC, int x, int y, int facing) {
        // offsets maps stack slots 0 to 2 onto rows of mapGrid[0]. Each row's column 0 selects the
        // sprite slot, and columns 1 and 2 hold x and y offsets.
        for (int slot = 0; slot < 3; slot++) {
            int entry = offsets[slot];
            SlotGroup sprite = null;
            if (slot == 0 && codeA >= 0) sprite = ResourceCache.getEntry(codeA);
            else if (slot == 1 && codeB >= 0) sprite = ResourceCache.getEntry(codeB);
            else if (slot == 2 && codeC >= 0) sprite = ResourceCache.getEntry(codeC);
            if (sprite == null || sprite.slots == null) continue;
            if (facing == 0) {
                ItemRecord.drawPart(painter,
                        sprite.slots[mapGrid[0][entry][0]].spriteX,
                        x + mapGrid[0][entry][1] + sprite.slots[mapGrid[0][entry][0]].spriteY,
                        y + mapGrid[0][entry][2] + sprite.slots[mapGrid[0][entry][0]].spriteZ,
                        facing, 0);
            } else {
                // Mirroring subtracts the x offsets instead of adding them.
                ItemRecord.drawPart(painter,
                        sprite.slots[mapGrid[0][entry][0]].spriteX,
                        x - mapGrid[0][entry][1] - sprite.slots[mapGrid[0][entry][0]].spriteY,
                        y + mapGrid[0][entry][2] + sprite.slots[mapGrid[0][entry][0]].spriteZ,
                        facing, 24);
            }
        }
    }

    /**
     * Same as {@link #drawWearing}, unmirrored, with large negative Y offsets
     * shrunk to a quarter.
     */
    public static void drawWearingScaled(Painter painter, short codeA, short codeB,
            short codeC, int x, int y, int facing) {
        for (int slot = 0; slot < 3; slot++) {
            int entry = offsets[slot];
            SlotGroup sprite = null;
            if (slot == 0 && codeA >= 0) sprite = ResourceCache.getEntry(codeA);
            else if (slot == 1 && codeB >= 0) sprite = ResourceCache.getEntry(codeB);
            else if (slot == 2 && codeC >= 0) sprite = ResourceCache.getEntry(codeC);
            if (sprite == null || sprite.slots == null) continue;
            ItemRecord.drawPart(painter,
                    sprite.slots[mapGrid[0][entry][0]].spriteX,
                    x + mapGrid[0][entry][1] + sprite.slots[mapGrid[0][entry][0]].spriteY,
                    y + mapGrid[0][entry][2]
                            + (sprite.slots[mapGrid[0][entry][0]].spriteZ < -10
                                    ? sprite.slots[mapGrid[0][entry][0]].spriteZ / 4
                                    : (int) sprite.slots[mapGrid[0][entry][0]].spriteZ),
                    0, 0);
        }
    }

    /**
     * Per-frame hook; empty here.
     */
    public void onFrame() {
    }

    /**
     * Open the player menu for this actor.
     */
    public final void showNameplate() {
        ObjectList menu = new ObjectList();
        menu.add(new MenuButton(descText, 2, this));
        // The details entry appears only when some quest stage refers to charId.
        if (collectMatchingItems().size() > 0)
            menu.add(new MenuButton(GameTextResources.detailsLabel, 0, this));
        GameScreen2.dialogs.showPlayerMenu(menu, itemKey,
                charId, ageByte, false, 0, false);
    }

    /**
     * Build and show the main menu.
     */
    public final void buildMenuButtons() {
        GameScreen.selectedPlayer = GameScreen.targetPlayer;
        ObjectList menu = new ObjectList();
        if (ServerPacketHandler.pendingType >= 0) {
            GameScreen2.menuButtons.chatButton.text = ServerPacketHandler.pendingText;
            menu.add(GameScreen2.menuButtons.chatButton);
        }
        menu.add(GameScreen2.menuButtons.inventoryButton);
        if (GameScreen2.worldMode == 0)
            menu.add(GameScreen2.menuButtons.questButton);
        menu.add(GameScreen2.menuButtons.mapButton);
        menu.add(GameScreen2.menuButtons.skillButton);
        menu.add(GameScreen2.menuButtons.settingsButton);
        if (GameScreen.layoutMode == 1)
            menu.add(GameScreen2.menuButtons.debugButton);
        menu.add(GameScreen2.menuButtons.friendsButton);
        menu.add(GameScreen2.menuButtons.clanButton);
        // Leave and join are offered only when this actor's clan state differs from the HUD
        // character's.
        if (clan == null && GameScreen.hud.clan != null)
            menu.add(GameScreen2.menuButtons.leaveClanButton);
        if (clan != null && GameScreen.hud.clan == null)
            menu.add(GameScreen2.menuButtons.joinClanButton);
        menu.add(GameScreen2.menuButtons.closeButton);
        GameScreen2.dialogs.showMenu(menu, 2, GameTextResources.menuTitle);
    }

    /**
     * Find quest entries associated with this creature's character id.
     */
    private ObjectList collectMatchingItems() {
        ObjectList items = new ObjectList();
        for (int i = 0; i < AutoPlayer.questList.size(); i++) {
            QuestStage item = (QuestStage) AutoPlayer.questList.get(i);
            // A stage is added once even when both chapter ids match.
            if (item.chapterId == charId || item.nextChapterId == charId)
                items.add(item);
        }
        return items;
    }

    /** Button for this actor's default action; none here. */
    public MenuButton getActionButton() {
        return null;
    }

    /**
     * Restore the wearing set saved by {@link #setWearing}.
     */
    public final void restoreWearing() {
        // The saved head and hand go through their setters so the blink and hand overlays are
        // reloaded. hairId and faceId are not restored.
        setHeadId(savedHeadId);
        bodyId = savedBodyId;
        legId = savedLegId;
        setHandId(savedHandId);
        // flagB must be cleared before refreshBody, otherwise the body height stays at the buff
        // default of 52.
        flagB = false;
        refreshBody();
    }

    /**
     * Apply a full wearing set and rebuild derived sprite/body geometry.
     */
    public final void setWearing(short[] set) {
        // Only indexes 0, 1, 3 and 5 are read here, so set must hold at least 6 entries.
        hairId = set[0];
        faceId = set[1];
        // A face id of 0 is treated the same as no face.
        if (faceId == 0) faceId = -1;
        bodyId = set[3];
        legId = set[5];
        // The saved set is taken before applyHiddenBuff runs, so restoreWearing returns to the
        // worn set rather than a buff's override. The head slot is saved from effectId, not from
        // set[0].
        savedHeadId = effectId;
        savedBodyId = bodyId;
        savedLegId = legId;
        savedHandId = handId;
        new StringBuffer("setWearing name=").append(name).append(" ")
                .append(hairId).append("  ").append(faceId).append("  ")
                .append(bodyId).append("  ").append(legId).append("  ")
                .append(handId).append("  ").append(effectId).toString();
        applyHiddenBuff();
        Creature2 creature = this;
        // emblemByte is derived from hairId only for kinds 4 and 2. For kind 2 an unlisted hair id
        // leaves the previous emblemByte in place, and other kinds never change it.
        if (kind == 4) {
            switch (creature.hairId) {
                case 6:
                case 227:
                case 463:
                    creature.emblemByte = 0;
                    break;
                case 177:
                case 246:
                    creature.emblemByte = 2;
                    break;
                case 182:
                    creature.emblemByte = 1;
                    break;
                case 262:
                    creature.emblemByte = 3;
                    break;
                case 467:
                    creature.emblemByte = 4;
                    break;
                default:
                    creature.emblemByte = 0;
                    break;
            }
        } else if (creature.kind == 2) {
            switch (creature.hairId) {
                case 5:
                case 225:
                case 244:
                case 260:
                case 461:
                    creature.emblemByte = 0;
                    break;
                case 183:
                    creature.emblemByte = 1;
                    break;
                case 465:
                    creature.emblemByte = 2;
                    break;
                default:
                    break;
            }
        }
        // This runs again even if applyHiddenBuff already refreshed. With flagB set, the height
        // falls back to 52.
        refreshBody();
    }

    /**
     * Apply a head id, load its blink overlay and set the head offsets
     * for the ids that need them.
     */
    public final void setHeadId(short value) {
        effectId = value;
        barFrameCount = 0;
        short spriteId = advanceBlink();
        // headSprite is dropped on every head change. barImage is only replaced when a blink id
        // exists, so an earlier blink image is otherwise kept.
        headSprite = null;
        if (spriteId >= 0) barImage =
                SpriteCache.load(spriteId, SpriteCache.sourceTable, (short) 23000);
        Creature2 creature = this;
        // Face 460 disables all head offsets. Ids outside the list set hiddenByte3 to -1 and leave
        // baseOffsetX and offsetY unchanged.
        if (faceId != 460 && (creature.effectId == 0
                || creature.effectId == 487 || creature.effectId == 488
                || creature.effectId == 489 || creature.effectId == 573
                || creature.effectId == 574 || creature.effectId == 575
                || creature.effectId == 614 || creature.effectId == 769
                || creature.effectId == 770 || creature.effectId == 768
                || creature.effectId == 731)) {
            // There are two offset tables: one for Painter.scale up to 1, one for larger scales.
            // Id 0 is in the list but falls through to all zeros in both.
            if (Painter.scale <= 1) {
                if (creature.effectId == 573) {
                    creature.baseOffsetX = 3;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                } else if (creature.effectId == 574) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = -1;
                    creature.hiddenByte3 = 1;
                } else if (creature.effectId == 575) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                } else if (creature.effectId == 731 || creature.effectId == 614) {
                    creature.baseOffsetX = 2;
                    creature.offsetY = -1;
                    creature.hiddenByte3 = 2;
                } else if (creature.effectId == 768) {
                    creature.baseOffsetX = 5;
                    creature.offsetY = -2;
                    creature.hiddenByte3 = 3;
                } else if (creature.effectId == 769) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = -1;
                    creature.hiddenByte3 = 4;
                } else if (creature.effectId == 770) {
                    creature.baseOffsetX = 1;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                } else {
                    creature.baseOffsetX = 0;
                    creature.offsetY = 0;
                    creature.hiddenByte3 = 0;
                }
            } else if (creature.effectId == 573) {
                creature.baseOffsetX = 2;
                creature.offsetY = 0;
                creature.hiddenByte3 = 0;
            } else if (creature.effectId == 574) {
                creature.baseOffsetX = 0;
                creature.offsetY = 0;
                creature.hiddenByte3 = 1;
            } else if (creature.effectId == 575) {
                creature.baseOffsetX = 0;
                creature.offsetY = -1;
                creature.hiddenByte3 = 0;
            } else if (creature.effectId == 731 || creature.effectId == 614) {
                creature.baseOffsetX = 0;
                creature.offsetY = -1;
                creature.hiddenByte3 = 2;
            } else if (creature.effectId == 768) {
                creature.baseOffsetX = 4;
                creature.offsetY = -2;
                creature.hiddenByte3 = 3;
            } else if (creature.effectId == 769) {
                creature.baseOffsetX = 1;
                creature.offsetY = -1;
                creature.hiddenByte3 = 4;
            } else if (creature.effectId == 770) {
                creature.baseOffsetX = 1;
                creature.offsetY = -1;
                creature.hiddenByte3 = 0;
            } else {
                creature.baseOffsetX = 0;
                creature.offsetY = 0;
                creature.hiddenByte3 = 0;
            }
        } else {
            creature.hiddenByte3 = -1;
        }
    }

    /**
     * Apply the hand/weapon field and resolve the matching hair overlay.
     */
    public final void setHandId(short value) {
        animFrame2 = 0;
        handId = value;
        short spriteId = getHairId();
        // This is cleared before the lookup so a hand with no matching sprite shows no stale
        // overlay.
        headSprite = null;
        if (spriteId >= 0) headSprite =
                SpriteCache.load(spriteId, SpriteCache.sourceTable, (short) 23000);
    }

    /**
     * Rebuild body-height, overlay and special-track state from current ids.
     */
    public final void refreshBody() {
        int effectFamily = 0;
        linkedEffect = null;
        effectKind = -1;
        frameCounter = 0;
        auraImage = null;
        Creature2 creature = this;
        for (int i = 0; i < bodyExcludeIds.length; i++) {
            if (creature.bodyId == bodyExcludeIds[i]) effectFamily = 1;
        }
        flagA = false;
        for (int i = 0; i < blinkExcludeIds.length; i++) {
            if (creature.effectId == blinkExcludeIds[i]) flagA = true;
        }
        // Height, offset and overlays are recomputed only for ageByte 0. Otherwise bodyHeight and
        // bodyOffsetY keep their previous values, while the overlays, effectKind and frameCounter
        // are still cleared above.
        if (creature.ageByte == 0) {
            isLinked = false;
            if (!flagB) {
                // These bodies set the height to 72 but leave bodyOffsetY as it was.
                if (creature.bodyId == 950 || creature.bodyId == 963
                        || creature.bodyId == 972) {
                    creature.bodyHeight = 72;
                } else if (effectFamily != 0) {
                    creature.bodyOffsetY = -6;
                    creature.bodyHeight = 62;
                    if (creature.bodyId == 748)
                        isLinked = true;
                    short effectId;
                    // The linked effect exists only for body 798 and only when findLinkedItem
                    // returns a non-negative id.
                    if (creature.bodyId == 798
                            && (effectId = findLinkedItem()) >= 0) {
                        linkedEffect = new TiledSprite(effectId, linkedArg);
                    }
                } else {
                    creature.bodyOffsetY = 0;
                    creature.bodyHeight = 52;
                }
            } else {
                creature.bodyOffsetY = 0;
                creature.bodyHeight = 52;
            }
            if (creature.bodyId == 810 || creature.bodyId == 813)
                creature.effectKind = 1;
            short aura;
            if ((aura = getEff1Id()) != -1)
                auraImage = SpriteCache.load(aura, SpriteCache.sourceTable, (short) 23000);
        }
        new StringBuffer("body ").append(creature.bodyId).append(" lechYHead = ")
                .append(creature.bodyOffsetY).append(" hone = ")
                .append(creature.bodyHeight).toString();
    }

    /**
     * Apply a {@code {effectId, bodyId, legId, hairId}} wearing array.
     */
    public final void setHeadAndBody(short[] set) {
        // Body, leg and hair are assigned without refreshBody, so body height and overlays keep
        // their previous values until it is called.
        setHeadId(set[0]);
        bodyId = set[1];
        legId = set[2];
        hairId = set[3];
    }

    /**
     * Apply the wearing ids of the first buff that is hidden and not expired.
     */
    public final void applyHiddenBuff() {
        // Only the first buff that is hidden and not expired applies. If none qualifies, nothing
        // changes, including flagB.
        for (int index = 0; index < buffEffects.size(); index++) {
            MainBuff timedEffect = (MainBuff) buffEffects.get(index);
            if (!timedEffect.hidden || timedEffect.expired) continue;
            setHeadId(timedEffect.width);
            bodyId = timedEffect.height;
            legId = timedEffect.speed;
            // A hidden buff always clears the hand part.
            setHandId((short) -1);
            flagB = true;
            refreshBody();
            return;
        }
    }

    /**
     * Apply only the provided field groups from a wearing set.
     *
     * <p>Non-negative ids replace the matching part. {@code -2} in the face
     * slot clears the face and the hand. Head overrides still flow through
     * {@link #setHeadId} so the blink sprite remains in sync.
     */
    public final void updateWearing(short[] set) {
        // Negative entries leave a part unchanged. Indexes 0, 1, 3, 5, 6 and 7 are read, so set
        // needs at least 8 entries.
        if (set[0] >= 0)
            hairId = set[0];
        if (set[1] == -2)
            faceId = -1;
        else if (set[1] >= 0) {
            faceId = set[1];
            if (faceId == 0)
                faceId = -1;
        }
        if (set[3] >= 0) {
            bodyId = set[3];
            System.out.println(new StringBuffer("body zzzzz:").append(bodyId).toString());
        }
        if (set[5] >= 0)
            legId = set[5];
        // -2 in the face slot clears the hand, and set[7] is then ignored.
        if (set[1] == -2)
            setHandId((short) -1);
        else if (set[7] >= 0)
            setHandId(set[7]);
        if (set[6] >= 0)
            setHeadId(set[6]);
    }

    /** Hook for subclasses; empty here. */
    public void onReset() {
    }

    /** Hook for subclasses; empty here. */
    public void onTick(int mode) {
    }

    /** Hook for subclasses; empty here. */
    public void onEvent(byte action) {
    }

    /**
     * Apply the UI-scale factor to the given values.
     */
    public final void applyScale(int extraScale, int baseScale) {
        // Integer arithmetic truncates the result. For example, with uiScale 20 and extraScale 50,
        // curMp is 50*120/100 = 60.
        curMp = extraScale * (100 + GameScreen2.uiScale) / 100;
        attackPower = baseScale * (100 + GameScreen2.uiScale) / 100;
    }

    public final void handleCommand(byte action) {
        if (action == 2) {
            // Only positions within 100 px of either edge snap, and homeX keeps the pre-snap x.
            // For example, with pixelWidth 1000, x=950 becomes 1000 with homeX 950, and x=500 is
            // left alone.
            if (posX < 100) {
                homeX = posX;
                posX = 0;
            } else if (posX > GameScreen2.map.pixelWidth - 100) {
                homeX = posX;
                posX = GameScreen2.map.pixelWidth;
            }
        } else if (action == 1) {
            dead = true;
            // Marking dead and setting hitTimer happen even when effects are disabled; only the
            // spawned effect is optional.
            hitTimer = 6;
            if (GameScreen.effectsEnabled)
                GameScreen.spawnEffect((short) 32, 0, posX, posY, charId,
                        ageByte, (byte) facing, null);
        } else if (action == 3) {
            int xAnchor = 0;
            int tileIndex = -1;
            // The first tileTable row whose column 0 equals the current map id wins. Columns 2, 3,
            // 4 and 5 then give the move byte, the default x, the move's third argument and the
            // spacing multiplier.
            for (int index = 0; index < GameMap.tileTable.length; index++) {
                if (GameMap.tileTable[index][0] != GameScreen2.map.currentId) continue;
                xAnchor = GameMap.tileTable[index][3];
                tileIndex = index;
                break;
            }
            // No row for this map means no move at all.
            if (tileIndex == -1) return;
            if (GameScreen.boats.size() > 0) {
                // Spacing shrinks as the convoy grows: 40 px, 20 px above 6 boats, 5 px above 10.
                // For example, with 8 boats, the last at x=300 and row[5]=1, xAnchor is
                // 300+1*20=320.
                int offset = 40;
                if (GameScreen.boats.size() > 6) offset = 20;
                if (GameScreen.boats.size() > 10) offset = 5;
                if (GameScreen.boats.size() > 0) {
                    Creature2 head = (Boat)
                            GameScreen.boats.get(GameScreen.boats.size() - 1);
                    if (tileIndex != -1)
                        xAnchor = head.posX
                                + GameMap.tileTable[tileIndex][5] * offset;
                }
            }
            onMove((byte) GameMap.tileTable[tileIndex][2],
                    xAnchor, GameMap.tileTable[tileIndex][4]);
        }
    }

}
