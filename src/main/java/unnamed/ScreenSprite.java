package unnamed;

/**
 * A thing placed on the map that is not a creature: a map object (GateTile) or a boat. As a map
 * object definition (GameMap.itemTable) it also holds what each placed copy is built from: the
 * sprite, its drawing offset, the tiles it blocks and the layer it goes to.
 */
public class ScreenSprite extends Creature2 {
    public short typeId;
    public short spriteId;
    /**
     * Drawing offset of the sprite from the object's tile corner.
     */
    public int spawnA;
    public int spawnB;
    /**
     * Tile offsets, {dx, dy} each, that the object makes unwalkable.
     */
    public int[][] pathPoints;
    /**
     * GameMap layer the object goes to; -1 waits for its definition, 6 is never drawn.
     */
    public byte targetId;
    /**
     * False while the definition has been asked of the server and not yet received.
     */
    public boolean active;
    /**
     * 0 for a map object, 1 for a boat.
     */
    public int kind2;

    public ScreenSprite() {
        this.pathPoints = new int[0][];
        this.targetId = 2;
        this.active = true;
    }

    /**
     * A placeholder definition for a type not known yet; it blocks nothing and waits on layer -1.
     */
    public ScreenSprite(short typeId) {
        this.typeId = typeId;
        this.spriteId = -1;
        this.pathPoints = new int[0][];
        this.targetId = -1;
        this.active = false;
    }

    public ScreenSprite(short typeId, short spriteId, int spawnA, int spawnB, int[][] pathPoints, byte targetId) {
        this.typeId = typeId;
        this.spriteId = spriteId;
        this.spawnA = spawnA;
        this.spawnB = spawnB;
        this.pathPoints = pathPoints == null ? new int[0][] : pathPoints;
        this.targetId = targetId;
        this.active = true;
        // A placed copy draws at its corner plus the definition's offset.
        this.gold = spawnA;
        this.bounceHeight = spawnB;
    }

    /**
     * Draws the object's sprite at its corner plus the drawing offset; nothing until the sprite
     * has loaded or when the object has none.
     */
    public void drawMenu(Painter g) {
        if (this.spriteId < 0) {
            return;
        }
        SizeTracker sprite = SpriteCache.get(this.spriteId, SpriteCache.defaultCache, (short) 0);
        if (sprite != null && sprite.info != null) {
            g.drawImage(sprite.info, this.posX + this.gold, this.posY + this.bounceHeight, 0);
        }
    }
}
