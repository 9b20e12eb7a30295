/*
 * Runs on its own thread and sends one item-use request per pass for the owner's sellItemId,
 * counting sellCountDone down to zero. It reads and writes the owner's fields directly, so the
 * owner can stop it by zeroing the count or setting the id to -1. It stops itself with a notice
 * when the inventory is full.
 */
package unnamed;

/**
 * Item countdown Runnable: repeats the sell request while the countdown lasts.
 */
final class CountdownRunnable implements Runnable {
    private InventoryTab owner;
    
    CountdownRunnable(InventoryTab owner) {
        this.owner = owner;
    }
    
    public final void run() {
        while (((InventoryTab)(this.owner)).sellCountDone > 0) {
            if (((InventoryTab)(this.owner)).isInventoryFull()) {
                ((InventoryTab)(this.owner)).sellCountDone = 0;
                GameScreen2.showNotice(GameTextResources.msgInventoryFull);
                return;
            }

            if (((InventoryTab)(this.owner)).sellItemId == -1) {
                return;
            }

            if (!((InventoryTab)(this.owner)).isInventoryFull()) {
                PacketSender.getInstance().sendItemUse(((InventoryTab)(this.owner)).sellItemId);
            }

            --((InventoryTab)(this.owner)).sellCountDone;
            // Pauses 50 ms between sends only once the count is below the requested count; an
            // interrupt during the sleep is ignored.
            if (((InventoryTab)(this.owner)).sellCountDone < ((InventoryTab)(this.owner)).sellCountRequested) {
                try {
                    Thread.sleep(50L);
                } catch (Exception e) {
                }
            }
        }

    }
}
