/*
 * Tracks one cooldown per numeric id, stored in the shared AutoPlayer.cooldowns map under the id's
 * decimal string. get returns the stored entry, or creates and stores one with timer -150 and
 * duration 0. drawIcon reads timer and duration to draw either a countdown animation frame plus
 * the remaining time, or a plain filled square.
 */
package unnamed;

public final class CacheEntry {
    
    public byte flag;
    
    public long timestamp;
    
    public int timer = 0;
    
    public int duration;
    
    /**
     * Idle whenever timer is zero or negative, so the -150 that get gives new entries counts as
     * idle.
     */
    public final boolean isIdle() {
        if (timer > 0)
            return false;
        return true;
    }
    
    public final void drawIcon(Painter g, int a, int b, int size) {
        TiledSprite axePickaxeSprite = InterfaceRenderer.axeSet;
        // Icons larger than 32 are drawn at 32, and sizes of 24 or less switch to the pickaxe
        // sprite set.
        if (size > 32) size = 32;
        if (size <= 24) axePickaxeSprite = InterfaceRenderer.pickaxeSet;
        if (duration > 0)
            if (timer > 0) {
                // frame of the countdown animation, 0..5
                int frame = 4 - timer / (duration / 5);
                if (frame >= 0 && frame <= 5) {
                    // The source square of side size is centred horizontally in the frame, and
                    // frame * frameHeight moves it down to that frame's row.
                    g.drawRegion(axePickaxeSprite.image, axePickaxeSprite.frameWidth / 2
                        - size / 2, axePickaxeSprite.frameWidth / 2 - size / 2 + frame * axePickaxeSprite.frameHeight, size,
                            size, 0, a, b, 0);
                }
                String s;
                int cd;
                // Under one second a single tenth digit is shown: timer 750 gives "0.7". Otherwise
                // whole seconds are shown: timer 1500 gives "1".
                if ((cd = timer / 1000) == 0) {
                    s = new StringBuffer("0.").append(""
                            + timer % 1000 / 100).toString();
                } else
                    s = "" + cd;
                Fonts.shadowFont.drawShadowedText(g, s, a + size / 2, b + size / 2 - 5, 2);
            } else if (timer > -150) {
                g.setColor(0xffeeeecc);
                g.fillRoundRect(a + 1, b + 1, size - 2, size - 2, 4, 4);
            }
    }
    
    public static CacheEntry get(int uid) {
        CacheEntry entry;
        if ((entry = (CacheEntry) AutoPlayer.cooldowns.get(uid + "")) == null) {
            entry = new CacheEntry();
            entry.timer = -150;
            entry.duration = 0;
            entry.timestamp = GameScreen2.lastFrameTime;
            AutoPlayer.cooldowns.put(uid + "", entry);
        }
        return entry;
    }
    
}
