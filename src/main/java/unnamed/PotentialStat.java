package unnamed;

/**
 * One of the hero's potential stats (AutoPlayer.shopItems, shown on the second page of
 * ShopPanel): its name, the level reached with potential points (at most 80), a bonus added on
 * top of it and the stat lines it grants.
 */
public final class PotentialStat {
    public String name;
    public short level;
    public short bonus;
    public ItemType[] options;

    public PotentialStat(String name, short level, short bonus, ItemType[] options) {
        this.name = name;
        this.level = level;
        this.bonus = bonus;
        this.options = options;
    }
}
