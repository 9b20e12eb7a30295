/*
 * Holds a clan's rank and three named lists for members, chat members and achievements; both
 * constructors leave these defaults as they are.
 */
package unnamed;

/**
 * Clan Data
 */
public final class ClanData {
    public int rank = 0;
    public ObjectList members = new ObjectList("MainClan.vecMem");
    public ObjectList chatMembers = new ObjectList("MainClan.vecChatClan");
    public ObjectList achievements = new ObjectList("MainClan.vecAchi");

    public ClanData() {}

    public ClanData(short s, byte b) {}
}
