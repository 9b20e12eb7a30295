package unnamed;

final class RepeatRunnable implements Runnable {
	private ClanBadgeScreen owner;

	RepeatRunnable(ClanBadgeScreen gameMateScreen) {
		this.owner = gameMateScreen;
	}

	/**
	 * One step of repeated potion use. An empty stock stops the run and shows a notice. Otherwise
	 * one request is sent per positive count, with a pause while more than one remain.
	 */
	public final void run() {
		if (ClanBadgeScreen.potionRunning) {

			// Can't continue if the stock is empty
			if (this.owner.potionStock.stackCount <= 0) {
				this.owner.potionActive = false;
				ClanBadgeScreen.potionRunning = false; // Stop the repeated usage
				ClanBadgeScreen.potionCount = 0;

				GameScreen2.showNotice(GameTextResources.noStockMessage);
				return;
			}

			if (ClanBadgeScreen.potionCount == 0) {
				this.owner.potionActive = false;
				ClanBadgeScreen.potionRunning = false; // Stop the repeated usage
			}

			if (ClanBadgeScreen.potionCount > 0) {
				ClanBadgeScreen.potionCount--;
				PacketSender.getInstance().sendSlotAction((byte) 3, (byte) 1,
						this.owner.potionStock.itemId);
				if (ClanBadgeScreen.potionCount > 1 && this.owner.potionActive)
					// Wait before the next repeat, shorter at higher speed settings
					try {
						// Pause falls with speed: 800 ms at setting 0 and 400 ms at 100.
						Thread.sleep((int) (800.0D / (1.0D + GameScreen2.luckBonus / 100.0D)));
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
			} else {
				this.owner.resetPotion();
			}
		}
	}
}
