package unnamed;

public final class FriendEntry {
	public String displayName;
	
	public String note = "";
	
	/** Last seen time formatted as string */
	public String lastSeenText = "";
	
	public String tag;
	
	public byte kind;
	
	public byte flags = -1;
	
	public byte rank;
	
	public byte status;
	
	public byte mode = 0;
	
	/** Time when last seen, in milliseconds */
	public long lastSeenTime = -1L;
	
	public short worldId = -1;
	
	public short iconId;
	
	/**
	 * Creates a new FriendEntry with the given name and kind
	 */
	public FriendEntry(String displayName, byte kind) {
		this.displayName = displayName;
		this.kind = kind;
	}
	
	/**
	 * Updates the lastSeenText based on how long ago lastSeenTime was
	 */
	public final void updateLastSeenText() {
		// Both times are in milliseconds; elapsed is in whole seconds.
		long elapsed = (GameScreen2.lastFrameTime - this.lastSeenTime) / 1000L;
		
		// Anything under a minute still shows one minute. Example: 5400 seconds show 1 hour and 30
		// minutes, and a week or more shows the long-ago text.
		if (elapsed < 60L) {
			this.lastSeenText = 1 + GameTextResources.minuteText;
		} else if (elapsed < 3600L) {
			this.lastSeenText = elapsed / 60L + GameTextResources.minuteText;
		} else if (elapsed < 86400L) {
			this.lastSeenText = elapsed / 3600L + GameTextResources.hourText + " " + elapsed % 3600L / 60L + GameTextResources.minuteText;
		} else if (elapsed < 604800L) {
			this.lastSeenText = elapsed / 86400L + " " + GameTextResources.dayText;
		} else {
			this.lastSeenText = GameTextResources.longAgoText;
		}
	}
}
