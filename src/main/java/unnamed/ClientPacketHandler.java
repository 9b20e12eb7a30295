/*
 * Routes each incoming packet to a reader chosen by its numeric type, and shows a dialog when the
 * connection callbacks fire. getInstance supplies the one shared instance. handleEvent switches on
 * cmd.type and passes the whole packet to one handler: either a static method of
 * ServerPacketHandler or an instance method of the object held in GameScreen2.serverHandler. The
 * dispatcher reads nothing from the packet itself, so each handler must consume its own payload.
 * onOpen and onClose never touch packets; they only decide which dialog GameScreen2 shows.
 */
package unnamed;

public final class ClientPacketHandler extends FrameHolder implements
		EventListener {

	private EmptyHolder handlers = new EmptyHolder();
	/**
	 * Created on the first getInstance call and kept for the rest of the run, since nothing in
	 * this class resets it.
	 */
	private static ClientPacketHandler instance;

	/**
	 * The first call builds the object, and every later call returns that same object.
	 */
	public static ClientPacketHandler getInstance() {
		if (instance == null) {
			instance = new ClientPacketHandler();
		}
		return instance;
	}

	public final void onOpen() {
		// A failed connect shows a message with a retry button, except on the loading screen,
		// which shows its own retry text.
		if (GameScreen2.scene != GameScreen2.loadingScreen) {
			// The default text is used unless a long enough pending address string is waiting.
			String s = GameTextResources.defaultMessage;
			// Only a value longer than 10 characters replaces the text, and it is then emptied so
			// the next call falls back to the default. Example: a 5-character value is neither
			// shown nor cleared, while a 15-character one is shown once and then set to "".
			if (GameScreen2.pendingServerAddress != null
					&& GameScreen2.pendingServerAddress.length() > 10) {
				s = GameScreen2.pendingServerAddress;
				GameScreen2.pendingServerAddress = "";
			}
			// The button is stored in the shared GameScreen.dialogButton field before the dialog
			// opens, so code outside this class can reach it. It is built with the retry label,
			// the number 46 and GameScreen2.mainView.
			GameScreen.dialogButton = new MenuButton(
					GameTextResources.retryLabel, 46, GameScreen2.mainView);
			GameScreen2.showDialogWithButton(s, GameScreen.dialogButton, true);
		}
	}

	/**
	 * Unlike onOpen, this shows the retry dialog on every scene, including the loading screen.
	 */
	public final void onClose() {
		GameScreen2.showRetryDialog();
	}

	/**
	 * Exactly one handler runs per packet, and cmd.type alone decides which. Several codes share a
	 * handler. Codes with no case, such as -106, -102, 8 or 34, reach default and are dropped
	 * without any error. Handlers on GameScreen2.serverHandler are reached through a static field,
	 * so that field must be non-null before such a packet arrives; otherwise the call throws
	 * NullPointerException.
	 */
	public final void handleEvent(Packet cmd) {
		int[] args = new int[] { 1, -51, 4, 48, -82, 100, -80, '\30', -83, 10 };
		// Handled codes run from -108 to 101, and negative and positive codes are treated alike.
		// Every case ends in break, so the order of the cases has no effect on which handler runs.
		switch (cmd.type) {
		case -108: {
			GameScreen2.serverHandler.readSudoPacket(cmd);
			break;
		}
		case -107: {
			ServerPacketHandler.readIdListPacket(cmd);
			break;
		}
		case -105: {
			ServerPacketHandler.handleIdName(cmd);
			break;
		}
		case -104: {
			ServerPacketHandler.handleItemUse(cmd);
			break;
		}
		case -103: {
			ServerPacketHandler.openShopWindow(cmd);
			break;
		}
		// -101 and -51 reach the same chat handler. The packet keeps its type, so the handler can
		// still tell the two apart.
		case -101:
		case -51: {
			GameScreen2.serverHandler.handleChatPacket(cmd);
			break;
		}

		case -100: {
			ServerPacketHandler.readPendingBytes(cmd);
			break;
		}

		case -97: {
			ServerPacketHandler.readRubyPacket(cmd);
			break;
		}
		case -96: {
			ServerPacketHandler.readSkillPacket(cmd);
			break;
		}
		case -95: {
			ServerPacketHandler.loadPlayerList(cmd);
			break;
		}
		case -94: {
			GameScreen2.serverHandler.handleUpgradeUpdate(cmd);
			break;
		}
		// -93 and -92 share one handler, which receives the packet with its type unchanged.
		case -93:
		case -92: {
			GameScreen2.serverHandler.handleTypedPacket(cmd);
			break;
		}
		case -91: {
			ServerPacketHandler.handleBagItemList(cmd);
			break;
		}
		case -90: {
			ServerPacketHandler.handleSkillPackList(cmd);
			break;
		}

		case -89: {
			GameScreen2.serverHandler.readItemPacket(cmd);
			break;
		}
		// This case and the cases for -40, -2, 30, 50 and 61 call a handler without passing the
		// packet, so any payload those types carry is never read on this path.
		case -88: {
			ServerPacketHandler.enterMenuState();
			break;
		}
		case -86: {
			ServerPacketHandler.handleBuffUpdate(cmd);
			break;
		}

		case -85: {
			ServerPacketHandler.handleCounterUpdate(cmd);
			break;
		}
		case -84: {
			ServerPacketHandler.handleTextNotice(cmd);
			break;
		}

		case -83: {
			GameScreen2.serverHandler.updateStats(cmd);
			break;
		}
		case -82: {
			ServerPacketHandler.handleStatBoosts(cmd);
			break;
		}
		case -81: {
			ServerPacketHandler.handleDialogOptions(cmd);
			break;
		}
		case -80: {
			ServerPacketHandler.handleIconUpdate(cmd);
			break;
		}
		case -79: {
			ServerPacketHandler.handleEffectUpdate(cmd);
			break;
		}
		case -78: {
			ServerPacketHandler.readSkillGroups(cmd);
			break;
		}
		case -77: {

			GameScreen2.serverHandler.handleConfirmDialog(cmd);
			break;
		}
		case -75: {
			ServerPacketHandler.handleTimerSync(cmd);
			break;
		}
		case -74: {
			ServerPacketHandler.handleRoomUpdate(cmd);
			break;
		}
		case -73: {
			ServerPacketHandler.handleRankInfo(cmd);
			break;
		}
		case -72: {
			ServerPacketHandler.handleMapData(cmd);
			break;
		}

		case -71: {
			ServerPacketHandler.updateEntityStat(cmd);
			break;
		}

		case -70: {
			ServerPacketHandler.handleSettings(cmd);
			break;
		}
		case -69: {
			ServerPacketHandler.handleSystemMessage(cmd);
			break;
		}
		case -67: {
			ServerPacketHandler.handleQuestUpdate(cmd);
			break;
		}
		case -66: {
			ServerPacketHandler.handleStatsUpdate(cmd);
			break;
		}

		case -64: {
			ServerPacketHandler.handleAddMessage(cmd);
			break;
		}
		case -63: {
			ServerPacketHandler.handleTutorialStep(cmd);
			break;
		}
		case -62: {
			ServerPacketHandler.handleEntityEquip(cmd);
			break;
		}
		case -61: {
			ServerPacketHandler.handleStatAdd(cmd);
			break;
		}
		case -60: {
			ServerPacketHandler.handleMonsterState(cmd);
			break;
		}
		case -59: {
			ServerPacketHandler.handleLoginFailed(cmd);
			break;
		}
		case -58: {
			ServerPacketHandler.handleServerList(cmd);
			break;
		}
		case -57: {
			ServerPacketHandler.saveLoginName(cmd);
			break;
		}

		case -56: {
			ServerPacketHandler.handleEntityList(cmd);
			break;
		}
		case -55: {
			ServerPacketHandler.handleMenuState(cmd);
			break;
		}
		case -54: {
			GameScreen2.serverHandler.handleNpcTalk(cmd);
			break;
		}
		case -53: {
			ServerPacketHandler.handleConnectResult(cmd);
			break;
		}
		case -52: {
			GameScreen2.serverHandler.handleGuildUpdate(cmd);
			break;
		}

		case -50: {
			GameScreen2.serverHandler.handleItemUpdate(cmd);
			break;
		}
		case -49: {
			GameScreen2.serverHandler.handleBattleUpdate(cmd);

			break;
		}

		case -48: {
			GameScreen2.serverHandler.handleDialog(cmd);
			break;
		}
		case -47: {
			ServerPacketHandler.handleMapEvent(cmd);
			break;
		}

		case -45: {
			ServerPacketHandler.handleGoldUpdate(cmd);
			break;
		}
		case -44: {
			ServerPacketHandler.handleBlobData(cmd);
			break;
		}
		case -42: {
			GameScreen2.serverHandler.handleInventoryLoad(cmd);
			break;
		}
		case -41: {
			ServerPacketHandler.handleTextMessage(cmd);
			break;
		}
		case -40: {
			ServerPacketHandler.handleLoginSuccess();
			break;
		}
		case -39: {
			ServerPacketHandler.handleDataPacket(cmd);
			break;
		}
		case -37: {
			ServerPacketHandler.handleFlagUpdate(cmd);
			break;
		}
		case -35: {
			ServerPacketHandler.handleServerNotice(cmd);
			break;
		}
		case -34: {
			ServerPacketHandler.handleMenuData(cmd);
			break;
		}
		case -33: {
			ServerPacketHandler.receiveRawData(cmd);
			break;
		}
		case -32: {
			GameScreen2.serverHandler.onUpdateChest(cmd);
			break;
		}
		case -31: {
			ServerPacketHandler.receiveSystemMessage(cmd);
			break;
		}

		case -30: {
			GameScreen2.serverHandler.handleSpecialPacket(cmd);

			break;
		}
		case -29: {

			GameScreen2.serverHandler.updateNearbyObjects(cmd);

			break;
		}

		case -28: {

			GameScreen2.serverHandler.updateItemSlots(cmd);
			break;
		}
		case -26: {
			ServerPacketHandler.handleStringSetting(cmd);
			break;
		}
		case -25: {
			ServerPacketHandler.updateMapObjects(cmd);
			break;
		}
		case -24:
			ServerPacketHandler.updateCharacterState(cmd);
			break;

		case -23: {
			GameScreen2.serverHandler.handleTaskUpdate(cmd);
			break;
		}
		case -20: {
			GameScreen2.serverHandler.handleMenuItems(cmd);
			break;
		}
		case -19: {
			GameScreen2.serverHandler.handleObjectList(cmd);
			break;
		}
		case -15: {
			GameScreen2.serverHandler.handleAction(cmd);
			break;
		}
		case -13: {
			ServerPacketHandler.removeEntity(cmd);
			break;
		}
		case -12: {
			GameScreen2.serverHandler.onUpdateShop(cmd);
			break;
		}
		case -11: {
			GameScreen2.serverHandler.handleDialogResponse(cmd);
			break;
		}
		case -10: {
			GameScreen2.serverHandler.loadMainCharacter(cmd);
			break;
		}
		case -7: {

			GameScreen2.serverHandler.handleDataUpdate(cmd);
			break;
		}

		case -6: {
			ServerPacketHandler.checkDataVersions(cmd);
			break;
		}
		case -5:
			GameScreen2.serverHandler.readCharInfo(cmd);
			break;
		case -4: {
			ServerPacketHandler.loadSnapshot(cmd);
			break;
		}
		case -2: {
			ServerPacketHandler.resetConnection();
			break;
		}
		// Code 0 is the only non-negative type below 19 sent to GameScreen2.serverHandler; codes 1
		// to 18 all go to ServerPacketHandler statics.
		case 0: {

			GameScreen2.serverHandler.handleReply(cmd);
			break;
		}
		case 1: {
			ServerPacketHandler.readEffects(cmd);
			break;
		}
		case 2: {
			ServerPacketHandler.queueCommand(cmd);
			break;
		}
		case 3: {
			ServerPacketHandler.handleCharAction(cmd);
			break;
		}

		case 4: {
			ServerPacketHandler.updateObject(cmd);
			break;
		}
		case 5: {
			ServerPacketHandler.resetObject(cmd);
			break;
		}
		case 6: {
			ServerPacketHandler.updatePosition(cmd);
			break;
		}
		case 7: {
			ServerPacketHandler.updateTarget(cmd);
			break;
		}

		case 9: {
			ServerPacketHandler.setMapBounds(cmd);
			break;
		}
		case 10: {
			ServerPacketHandler.updateXp(cmd);
			break;
		}
		case 11: {
			ServerPacketHandler.spawnMonsters(cmd);
			break;
		}
		case 12: {
			ServerPacketHandler.applyItemEffect(cmd);
			break;
		}
		case 13: {
			ServerPacketHandler.cancelItemUse(cmd);
			break;
		}
		case 14: {
			ServerPacketHandler.updatePlayerState(cmd);
			break;
		}

		case 15: {
			ServerPacketHandler.readShortList(cmd);
			break;
		}
		case 16: {
			ServerPacketHandler.loadCharacterList(cmd);
			break;
		}
		case 17: {
			ServerPacketHandler.showCharacterChat(cmd);
			break;
		}
		case 18: {
			ServerPacketHandler.receiveChatMessage(cmd);
			break;
		}
		case 19: {
			GameScreen2.serverHandler.updateCharWearing(cmd);
			break;
		}
		case 20: {
			ServerPacketHandler.handleCharacterState(cmd);
			break;
		}
		case 21: {
			ServerPacketHandler.handleSessionReset(cmd);
			break;
		}
		case 22: {
			ServerPacketHandler.handleEquipmentSlots(cmd);
			break;
		}
		case 23: {
			ServerPacketHandler.handleRawData(cmd);
			break;
		}
		case 24: {
			ServerPacketHandler.handleUnitRemove(cmd);
			break;
		}
		case 25: {
			ServerPacketHandler.handleProgressBar(cmd);
			break;
		}
		case 26: {
			ServerPacketHandler.handleUnitEffect(cmd);
			break;
		}
		case 27: {
			ServerPacketHandler.handleSkillCast(cmd);
			break;
		}
		case 28: {
			ServerPacketHandler.handleHpChange(cmd);
			break;
		}
		case 29: {
			ServerPacketHandler.handleSpecialList(cmd);
			break;
		}

		case 30: {
			ServerPacketHandler.tickAutoSave();
			break;
		}

		case 31: {
			ServerPacketHandler.handleEntityName(cmd);
			break;
		}
		case 32: {
			ServerPacketHandler.loadInventoryItems(cmd);
			break;
		}
		case 33:
			ServerPacketHandler.setEquipSlot(cmd);

			break;
		case 35: {

			GameScreen2.serverHandler.handleMove(cmd);
			break;
		}

		case 36: {
			ServerPacketHandler.handleSetting(cmd);
			break;
		}
		case 37: {
			ServerPacketHandler.handleNpcMenu(cmd);
			break;
		}

		case 38: {
			ServerPacketHandler.handleRecipes(cmd);
			break;
		}
		case 39: {
			ServerPacketHandler.handleItemCategory(cmd);
			break;
		}
		case 40: {
			ServerPacketHandler.handleDialog2(cmd);
			break;
		}
		case 41: {
			ServerPacketHandler.handleItemState(cmd);
			break;
		}
		case 42: {
			ServerPacketHandler.handleItemDrop(cmd);
			break;
		}
		case 44: {

			GameScreen2.serverHandler.handleMapObjects(cmd);
			break;
		}

		case 45: {
			GameScreen2.serverHandler.readItemPacket2(cmd);
			break;
		}

		case 47: {
			ServerPacketHandler.handleCmdEvent(cmd);
			break;
		}
		case 48: {
			ServerPacketHandler.handleDataBlock(cmd);
			break;
		}
		case 49: {
			ServerPacketHandler.handleListUpdate(cmd);
			break;
		}
		case 50: {
			ServerPacketHandler.resetWindow();
			break;
		}
		case 51: {
			ServerPacketHandler.handleMiscUpdate(cmd);
			break;
		}
		case 52: {
			ServerPacketHandler.handleNameMessage(cmd);
			break;
		}
		case 53:
			ServerPacketHandler.handleCharStats(cmd);
			break;
		case 54: {
			ServerPacketHandler.handleInventoryUpdate(cmd);
			break;
		}
		case 55: {

			GameScreen2.serverHandler.handleDamageEvent(cmd);
			break;
		}
		case 57: {
			ServerPacketHandler.handleSkillEffect(cmd);
			break;
		}
		case 58: {
			ServerPacketHandler.handleBuffSlot(cmd);
			break;
		}
		case 59: {
			ServerPacketHandler.readPendingHeader(cmd);
			break;
		}
		case 60: {
			ServerPacketHandler.handleMenuDialog(cmd);
			break;
		}
		case 61: {
			ServerPacketHandler.shutdown();
			break;
		}
		case 62: {
			ServerPacketHandler.handleFriendListUpdate(cmd);
			break;
		}
		case 63: {
			ServerPacketHandler.handleCharacterInfo(cmd);
			break;
		}
		case 64: {
			ServerPacketHandler.handleEntityAttributes(cmd);
			break;
		}

		case 65: {
			ServerPacketHandler.handleEntityStatus(cmd);
			break;
		}
		case 66: {
			GameScreen2.serverHandler.handleEquipUpdate(cmd);
			break;
		}
		case 67: {
			ServerPacketHandler.skipByte(cmd);

			break;
		}
		case 69: {
			ServerPacketHandler.handleMenuDialogWithItem(cmd);
			break;
		}
		case 70: {
			ServerPacketHandler.updateSkillXp(cmd);
			break;
		}
		case 71: {
			ServerPacketHandler.handleStateUpdate(cmd);
			break;
		}
		case 72: {
			ServerPacketHandler.readTableData(cmd);
			break;
		}
		case 73: {
			ServerPacketHandler.readStatPacket(cmd);
			break;
		}
		// 74 and 76 share one reader, while 75, which lies between them, has its own.
		case 74:
		case 76: {
			ServerPacketHandler.readResourcePacket(cmd);
			break;
		}
		case 75: {
			ServerPacketHandler.handleTileEvent(cmd);

			break;
		}
		case 77: {
			ServerPacketHandler.handleShopUpdate(cmd);
			break;
		}
		case 79: {
			ServerPacketHandler.handleJourneyMapUpdate(cmd);

			break;
		}
		case 80: {
			GameScreen2.serverHandler.handleZoneUpdate(cmd);

			break;
		}
		case 81: {
			GameScreen2.serverHandler.handleGemUpdate(cmd);
			break;
		}
		case 82: {
			ServerPacketHandler.handleEntryPlaceUpdate(cmd);
			break;
		}

		// Types 83 to 98 have no case and fall to default; 99 to 101 are the highest codes
		// handled.
		case 99: {
			ServerPacketHandler.skipText(cmd);
			break;
		}
		case 100: {
			ServerPacketHandler.handleMessageQueue(cmd);
			break;
		}
		case 101: {
			GameScreen2.serverHandler.handleNotificationList(cmd);
			break;
		}

		// Nothing is thrown or sent back for an unknown type; handleEvent simply returns.
		default: {
			// unhandled command type: the message is built but not used
			new StringBuffer(">>>>>>>>client k co cmd=").append(cmd.type).toString();
			break;
		}
		}
	}
}
