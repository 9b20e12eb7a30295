package unnamed;

/**
 * A crew as one player sees it (Creature2.clan), the crew info page (ClanInfoPanel, MsgDialog's
 * stats) and a row of the crew member list (GameHud). Creatures with equal id are in the same
 * crew.
 */
public final class ClanMember {
    public short id = -1;
    /** Crew name, or the member's name in the member list. */
    public String name = "";
    /** Captain's name. */
    public String guild = "";
    /** Announcement text. */
    public String title = "";
    /** Emblem sprite id. */
    public short classId = -1;
    /** Rank in the crew: 0 captain, 1 officer, others plain members. */
    public byte role = 2;
    public short level;
    public int exp;
    public int hp;
    public int maxHp;
    public int attack;
    public int defense;
    /** Crew funds. */
    public int emblemCode;
    public int iconCode;
    public int rank;
    /** Above 0 the crew can level up; 2 shows the active label. */
    public byte flagA;
    public int flagB;
    /** Above 0 picks the emblem's frame overlay, counted from 1. */
    public byte flagC;
    /** Donations still open; each item slot's progress is itemIds[i] of maxSlots. */
    public byte slot;
    public int maxSlots;
    public int[] itemIds;
    /** Member list: score and portrait icon. */
    public int score;
    public short iconId = -1;

    /**
     * Crew requests in chat can be answered only by a captain or officer.
     */
    public static boolean isValidState() {
        return GameScreen.hud.clan != null && GameScreen.hud.clan.role <= 1;
    }
}
