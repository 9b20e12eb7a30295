package unnamed;

/**
 * What the hero's strike does locally once its hit list is known.
 */
public final class SkillEffects {
    /**
     * Shows each hit (anchorX damage) on its target and, when no running attack took the list
     * (noEffect), plays the plain hit mark there. Targets left with no hp (anchorY) get the kill
     * burst.
     */
    public static void applyHits(ObjectList targets, AutoPlayer self, boolean noEffect) {
        if (targets == null) {
            return;
        }
        for (int i = 0; i < targets.size(); i++) {
            ModelRecord record = (ModelRecord) targets.get(i);
            Creature2 target;
            if (record == null || (target = Creature2.findBySpriteId(record.typeCode, record.flags)) == null) {
                continue;
            }
            int y = target.posY - target.bodyHeight / 2;
            if (noEffect) {
                GameScreen.spawnEffect((short) 16, 0, target.posX, y, self.facing == 2 ? (byte) 2 : (byte) 0, self);
            }
            if (record.anchorX > 0) {
                GameScreen.spawnEffect(record.anchorX, 0, target.posX, target.posY - target.bodyHeight, (byte) 13);
            }
            if (record.anchorY <= 0) {
                GameScreen.spawnEffect((short) 112, 0, target.posX, target.posY, (byte) 0, self);
            }
        }
    }
}
