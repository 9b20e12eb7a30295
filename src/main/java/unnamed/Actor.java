package unnamed;

/**
 * One use of a skill: which skill, at what level, and what the use does once it lands. The caster
 * keeps it while walking into range (PathFollower) and while the cast plays (ActionState); the
 * skill bar keeps one per slot (TileSelection.unit).
 */
public final class Actor {
    public short skillId;
    public short level;
    /**
     * Icon of the skill; -1 takes it from the learned skill.
     */
    public short itemId;
    /**
     * Cooldown slot: CacheEntry.get(grade) holds this skill's timer.
     */
    public int grade;
    public int manaCost;
    public int castDelay;
    public int animationId;
    public int effectValue;
    public int effectDuration;
    public short effectType;
    /**
     * 0 walks into range of the target and strikes, 1 strikes where it stands, 2 walks to
     * targetX/targetY first, 3 is released at once without moving.
     */
    public byte actionType;
    public short effectId;
    public short effectA;
    public short effectB;
    public short effectC;
    public int range;
    public int targetX;
    public int targetY;
    /**
     * 0 advances the shared combo sequence when the strike is sent.
     */
    public byte sequenceFlag;
    // Timing copied into the attack effect this use starts (BossAttackPattern).
    public byte side;
    public int state;
    public int delay;
    public long startTime;
    public short stepCount;
    // Skill bar slot data.
    public short iconIndex;
    public short index;
    public byte flagD;
    public boolean supportSkill;
    public int cooldown;
    public boolean locked;

    public Actor(short skillId, short level) {
        this.skillId = skillId;
        this.level = level;
        this.itemId = -1;
        this.grade = -1;
        this.effectType = -1;
        this.effectId = -1;
        this.effectA = -1;
        this.effectB = -1;
        this.effectC = -1;
        this.range = 60;
        this.state = skillId;
        this.startTime = GameScreen2.lastFrameTime;
    }

    /**
     * Turns the use into an action of the given kind that applies effect id with value when it
     * lands.
     */
    public final void setUnitAction(byte kind, short id, short value) {
        this.actionType = kind;
        this.effectId = id;
        this.effectValue = value;
        this.effectType = id;
    }

    /**
     * Forgets the target and the effects to apply, so a creature other than the hero only plays
     * the strike.
     */
    public final void reset() {
        this.targetX = 0;
        this.targetY = 0;
        this.effectId = -1;
        this.effectA = -1;
        this.effectB = -1;
        this.effectC = -1;
        this.sequenceFlag = 1;
    }

    /**
     * Draws the skill icon centred on x, y. While cooling down (time above 0) a dark band covers
     * the part of the icon still waiting.
     */
    public final void drawUnitIcon(Painter g, int x, int y, int time) {
        short icon = this.itemId;
        GiftInfo skill;
        if (icon < 0 && (skill = GiftInfo.findById(this.skillId)) != null) {
            icon = skill.itemId;
        }
        GiftInfo.drawGift(g, x, y, icon, (byte) 0);
        if (time > 0 && this.castDelay > 0) {
            int h = 20 * time / this.castDelay;
            if (h > 20) {
                h = 20;
            }
            g.setColor(0);
            g.fillRect(x - 10, y + 10 - h, 20, h);
        }
    }
}
