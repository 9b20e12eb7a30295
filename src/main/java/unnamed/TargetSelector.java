/*
 * Chooses another player for the local hero to attack and switches the fast and auto-targeting
 * flags. The two search methods scan GameScreen.players in list order and return the first hostile
 * player inside maxRange, or at or beyond it. moveVertical tries the near search first, then the
 * far one, stores the result as targetPlayer and triggers action 2. moveHorizontal turns fast mode
 * on with a blocked notice on five map ids, and otherwise clears both flags through
 * findLinkedItem.
 */
package unnamed;

public final class TargetSelector extends Creature2 {
    private static int maxRange;
    public static boolean autoTargeting;

    static {
        // Distance limit, in the units returned by distanceBetween, that splits near targets from
        // far ones.
        maxRange = 140;
        autoTargeting = false;
    }

    private static Creature2 getHairId() {
        try {
            Creature2 n = null;
            final byte badge = GameScreen.hud.badge;
            final short id = (GameScreen.hud.clan == null) ? -1 : GameScreen.hud.clan.id;
            for (int i = 0; i < GameScreen.players.size(); ++i) {
                Creature2 obj;
                if ((obj = (Creature2)GameScreen.players.get(i)) != null && obj.charId != GameScreen.hud.charId) {
                    final byte badge2 = obj.badge;
                    final int distance = Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, obj.posX, obj.posY);
                    short id2;
                    if (obj.clan != null) {
                        id2 = obj.clan.id;
                    }
                    else {
                        id2 = -1;
                    }
                    // A player counts as hostile when the hero's badge is positive and the badges
                    // differ, or both are 3 with different clan ids (no clan counts as -1). Badge
                    // -1 is excluded, ageByte must be 0, and the player must be not done or have a
                    // positive direction. Badge 3 with clan 7 against badge 3 with clan 9
                    // qualifies; the same clan does not.
                    if (badge > 0 && (badge2 != badge || (badge2 == 3 && id != id2)) && badge2 != -1 && obj.ageByte == 0 && (!obj.done || obj.direction > 0)  && distance < TargetSelector.maxRange) {
                        return obj;
                    }
                }
            }
            return n;
        }
        catch (Exception ex) {
            return null;
        }
    }

    private static Creature2 getEff1Id() {
        try {
            Creature2 n = null;
            final byte badge = GameScreen.hud.badge;
            final short id = (GameScreen.hud.clan == null) ? -1 : GameScreen.hud.clan.id;
            for (int i = 0; i < GameScreen.players.size(); ++i) {
                Creature2 obj;
                if ((obj = (Creature2)GameScreen.players.get(i)) != null && obj.charId != GameScreen.hud.charId) {
                    final byte badge2 = obj.badge;
                    final int distance = Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, obj.posX, obj.posY);
                    short id2;
                    if (obj.clan != null) {
                        id2 = obj.clan.id;
                    }
                    else {
                        id2 = -1;
                    }
                    // Same test as the near search with the range reversed, so together the two
                    // calls cover every qualifying player whatever the distance.
                    if (badge > 0 && (badge2 != badge || (badge2 == 3 && id != id2)) && badge2 != -1 && obj.ageByte == 0 && (!obj.done || obj.direction > 0)  && distance >= TargetSelector.maxRange) {
                        return obj;
                    }
                }
            }
            return n;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static boolean isFriendly() {
        final int sceneId;
        // True only for map ids 157, 159, 161, 163 and 165.
        if ((sceneId = GameScreen2.currentMap.currentId) != 157 && sceneId != 159 && sceneId != 161 && sceneId != 163 && sceneId != 165) {
            return false;
        }
        return true;
    }

    public static void moveHorizontal() {
        if (isFriendly()) {
            GameScreen.fastMode = true;
            GameScreen2.showNotice(GameTextResources.blockedMessage);
            return;
        }
        findLinkedItem();
        GameScreen2.showNotice(GameTextResources.clearedMessage);
    }

    public static void moveVertical() {
        // Runs only while both flags are set. The target is stored before the hero's state is
        // checked; if the hero cannot act, auto mode is reset and the flags stay set.
        if (GameScreen.fastMode && TargetSelector.autoTargeting) {
            Creature2 n;
            if ((n = getHairId()) == null) {
                n = getEff1Id();
            }
            if (n != null) {
                GameScreen.targetPlayer = n;
                if (GameScreen.hud.direction <= 0 || GameScreen.hud.state == 4) {
                    AutoPlayer.autoMode = 0;
                    return;
                }
                GameScreen.hud.performAction(2);
                // Clearing the flag after the action limits each enabling to one attack.
                TargetSelector.autoTargeting = false;
            }
        }
    }

    public static void findLinkedItem() {
        GameScreen.fastMode = false;
        TargetSelector.autoTargeting = false;
    }
}
