package unnamed;

/**
 * The world scene and the world's shared state. Each frame onClose runs every creature, boat,
 * effect and attack of the map, the camera, the tutorial hints and the HUD timers; drawMenu paints
 * the map, the map objects and creatures in depth order, the effects, the name plates, then the
 * HUD, overlays and hints on top. The server side fills it through changeMap, placeHero,
 * addCreature/removeCreature, addBoat/removeBoat and the effect spawners.
 */
public final class GameScreen extends GameScreen3 {
    // Button ids handled by onMouseMove.
    private static final int CMD_MENU = 0;
    private static final int CMD_CHAT = 1;
    private static final int CMD_REVIVE = 2;
    private static final int CMD_INTERACT = 3;
    private static final int CMD_CLOSE_MAP = 4;
    private static final int CMD_MAP = 5;
    private static final int CMD_MESSAGES = 6;
    private static final int CMD_EVENTS = 7;
    private static final int CMD_STATUS = 8;
    private static final int CMD_INVENTORY = 9;
    private static final int CMD_EQUIPMENT = 10;
    private static final int CMD_SKILLS = 11;
    private static final int CMD_QUESTS = 12;
    private static final int CMD_SETTINGS = 13;
    private static final int CMD_SIDE_MENU = 14;
    private static final int CMD_CLAN = 15;
    private static final int CMD_FRIENDS = 16;
    private static final int CMD_PARTY = 17;
    private static final int CMD_SHOP = 18;
    private static final int CMD_HELP = 19;
    private static final int CMD_LOGOUT = 20;
    private static final int CMD_LOGOUT_CONFIRM = 21;
    private static final int CMD_CLOSE = 22;
    private static final int CMD_BACK_TO_GAME = 23;
    private static final int CMD_AUTO_OPTIONS = 24;
    private static final int CMD_AUTO_POTION = 25;
    private static final int CMD_SPAM_FILTER = 26;
    private static final int CMD_SHOW_NAMES = 27;
    private static final int CMD_EFFECTS = 28;
    private static final int CMD_RETRY = 29;
    private static final int CMD_LOW_GRAPHICS = 30;
    private static final int CMD_TOUCH_STYLE = 31;
    private static final int CMD_AUTO_LOOT = 32;
    private static final int CMD_SERVER_MENU = 33;
    private static final int CMD_DEBUG = 34;
    private static final int CMD_INVITE_CLAN = 35;
    private static final int CMD_JOIN_CLAN = 37;
    private static final int CMD_PK = 38;
    private static final int CMD_FLAG = 65;
    /** The storage chest's menu (its middle button) and taking all of one kind out of it. */
    public static final int CMD_CHEST_MENU = 60;
    private static final int CMD_CHEST_TAKE = 61;
    // The other player's menu (Creature2.buildMenuButtons): its entries act on selectedPlayer.
    private static final int CMD_PLAYER_MENU = 70;
    private static final int CMD_WHISPER = 71;
    private static final int CMD_PLAYER_INFO = 72;
    private static final int CMD_TRADE = 73;
    private static final int CMD_PARTY_INVITE = 74;
    private static final int CMD_CHALLENGE = 75;
    private static final int CMD_ADD_FRIEND = 76;
    private static final int CMD_MASTER = 77;
    // Quick chat: the list of phrases, and one picked (arg: its index).
    private static final int CMD_QUICK_CHAT = 78;
    private static final int CMD_QUICK_PHRASE = 79;
    // The auto repeat quest (QuestBot): its question (arg 0), switched on (1) or off (2).
    private static final int CMD_QUEST_BOT = 80;

    /**
     * The local player; null outside the world.
     */
    public static AutoPlayer hud;
    public static Creature2 targetPlayer;
    /**
     * The player whose menu (Creature2.buildMenuButtons) was last opened.
     */
    public static Creature2 selectedPlayer;
    /**
     * Every creature on the map: players (ageByte 0), monsters (1), ground items, NPCs and pets.
     * The hero is one of them.
     */
    public static ObjectList players = new ObjectList("GameScr.vecPlayers");
    public static ObjectList boats = new ObjectList("GameScr.vecBoats");
    /**
     * Running skill attacks (BossAttackPattern). enabled marks one whose isDone has set it up.
     */
    public static ObjectList activeEffects = new ObjectList("GameScr.vecSkillFires");
    /**
     * Effects and floating numbers; a mover is dropped once it sets visible.
     */
    public static ObjectList effects = new ObjectList("GameScr.vecEffects");
    public static ObjectList overlays = new ObjectList("GameScr.vecOverlays");
    public static ObjectList tutorialSteps = new ObjectList("GameScr.vecTutorial");
    public static ObjectList quickOpenPotions = new ObjectList("GameScr.vecQuickPotions");
    /**
     * Where the server says each creature stood when it cast: ModelRecord typeCode/flags = charId/
     * ageByte, anchorX/anchorY = x/y. Taken in order by findStatusEffect.
     */
    public static ObjectList castPositions = new ObjectList("GameScr.vecCastPos");
    // Footprints: Projectile x, y, age, maxFrames = facing, type = foot (0 left, 1 right).
    private static ObjectList footprints = new ObjectList();
    /**
     * True once changeMap has loaded the current map; WorldLoader waits for it.
     */
    public static boolean mapReady = false;
    /**
     * The HUD: touch pad, skill bar, buttons.
     */
    public static GameHud mapLayer;
    /**
     * Height of the black band kept at the top of the screen.
     */
    public static int screenOffset = 0;
    /**
     * Tutorial step to resume; negative once the tutorial is over. Account saves it.
     */
    public static int nextState = 0;
    /**
     * A tutorial step from the server (and its kind), opened by the next frame of the world; -1 none.
     */
    public static int pendingStep = -1;
    public static int pendingKind = 0;
    /**
     * Set by a map change for the next frame of the world: back in a village the bag's put mode
     * runs (its sends go from this thread), and the stopped repeat quest's notice shows.
     */
    public static boolean villageReturn;
    private static boolean questBotStopped;
    /**
     * 0 shows the world, 1 the world map soft keys.
     */
    public static int screenMode = 0;
    public static int layoutType = 0;
    public static int effectState = 0;
    /**
     * Frames before a skill bar swap may draw again.
     */
    public static int skillBarDelay = 0;
    /**
     * Frames a camera drag lasts after the pointer last moved; GameScreen2 counts it down.
     */
    public static int cameraTimer = 0;
    public static boolean dragging = false;
    public static int dragDX = 0;
    public static int dragDY = 0;
    public static int dragStartX = 0;
    public static int dragStartY = 0;
    /**
     * Unread event notices, recounted by countMarked.
     */
    public static int markedCount = 0;
    public static int unreadCount = 0;
    public static int labelTick = 0;
    /**
     * The crew a crew-flag post (Mob actionType 98) stands for: its emblem is drawn on the post and a
     * tap shows its stats, or sends the flag request when it is the hero's own crew.
     */
    public static ClanMember selectedItem;
    /**
     * The world while a map is loaded, else null; the log-in screen closes it.
     */
    public static GameScreen activeScreen;
    public static MenuButton dialogButton;
    /**
     * "Retry" entry of the connection-lost dialog: logs in again with the saved account.
     */
    public static MenuButton currentPlayer;
    /**
     * A targeted player's soft key (PlayerSprite.getActionButton): opens that player's menu.
     */
    public static MenuButton closeButton;
    public static MenuButton infoButton;
    /**
     * The auto repeat quest runs (QuestBot, the one bot, moved by onClose).
     */
    public static boolean arenaEnabled = false;
    private static final QuestBot questBot = new QuestBot();
    public static boolean tournamentEnabled = false;
    public static boolean fastMode = false;
    /**
     * Set by a tap on the world; tutorial hints wait for it, the hero's update drops it.
     */
    public static boolean pendingAction = false;
    public static boolean keyInputSeen = false;
    public static boolean cameraFollowMode = false;
    public static boolean showNotice = true;
    public static boolean showTopLabel = false;
    public static boolean showAltLabel = false;
    public static boolean showWarScore = false;
    public static boolean chatVisible = true;
    public static boolean sideMenuFlag = false;
    public static boolean ignorePriority = false;
    public static boolean gateHidden = false;
    public static boolean showAllNames = false;
    public static boolean showNumbers = true;
    public static boolean showIcons = true;
    public static boolean pkMode = false;
    public static boolean effectsEnabled = true;
    public static boolean debugDamage = false;
    public static boolean showDebugCoords = false;
    public static boolean showDebugIds = false;
    public static boolean showDebugLog = false;

    // Soft keys; AutoPlayer swaps them by the hero's state and the map's mode.
    public MenuButton cmdLeft;
    public MenuButton cmdRight;
    public MenuButton cmdRevive;
    public MenuButton cmdInteract;
    public MenuButton cmdEventLeft;
    public MenuButton cmdEventRight;
    public MenuButton cmdWorldMapLeft;
    public MenuButton cmdWorldMapRight;
    public MenuButton cmdHotkey8;
    public MenuButton cmdHotkey10;
    public MenuButton cmdHotkey15;
    /**
     * "Back to the game" entry of the connection-lost dialog.
     */
    public MenuButton selfEntry;
    // HUD hotkeys 0, 1, 3 and 5.
    public MenuButton statusPanel;
    public MenuButton inventoryPanel;
    public MenuButton menuPanel;
    public MenuButton clanPanel;
    // Side menu and world menu entries.
    public MenuButton bagButton;
    public MenuButton bagPanel;
    public MenuButton equipPanel;
    public MenuButton skillButton;
    public MenuButton skillPanel;
    public MenuButton shopPanel;
    public MenuButton questPanel;
    public MenuButton partyPanel;
    public MenuButton guildPanel;
    public MenuButton mapPanel;
    public MenuButton chatPanel;
    public MenuButton friendPanel;
    public MenuButton settingsPanel;
    public MenuButton helpPanel;
    public MenuButton logoutPanel;
    /**
     * The world menu's list of quick phrases.
     */
    public MenuButton quickChatButton;
    // The other player's menu (Creature2.buildMenuButtons).
    public MenuButton whisperButton;
    public MenuButton playerInfoButton;
    public MenuButton tradeButton;
    public MenuButton partyButton;
    public MenuButton challengeButton;
    public MenuButton addFriendButton;
    public MenuButton masterButton;
    public MenuButton menuCloseButton;
    // Entries shown only in some states.
    /**
     * The server's extra entry (ServerPacketHandler.pendingType >= 0), labelled pendingText when shown.
     */
    public MenuButton chatButton;
    public MenuButton debugButton;
    /**
     * Invites the player, who has no crew, into the hero's crew.
     */
    public MenuButton leaveClanButton;
    /**
     * Asks to join the player's crew, when the hero has none.
     */
    public MenuButton joinClanButton;
    private boolean inputEnabled = true;
    private ObjectList drawList = new ObjectList();

    public GameScreen() {
        this.cmdLeft = new MenuButton(GameTextResources.menuLabel, CMD_MENU, this);
        this.cmdRight = new MenuButton(GameTextResources.menuShortcutLabels[7], CMD_CHAT, this);
        this.cmdRevive = new MenuButton(GameTextResources.reviveLabel, CMD_REVIVE, this);
        this.cmdInteract = new MenuButton(GameTextResources.talkLabel, CMD_INTERACT, this);
        this.cmdEventLeft = new MenuButton(GameTextResources.menuLabel, CMD_MENU, this);
        this.cmdEventRight = new MenuButton(GameTextResources.menuShortcutLabels[7], CMD_CHAT, this);
        this.cmdWorldMapLeft = new MenuButton(GameTextResources.backLabel, CMD_CLOSE_MAP, this);
        this.cmdWorldMapRight = new MenuButton(GameTextResources.maxText, CMD_MAP, this);
        this.cmdHotkey8 = new MenuButton(GameTextResources.menuShortcutLabels[7], CMD_MESSAGES, this);
        this.cmdHotkey10 = new MenuButton(GameTextResources.menuShortcutLabels[7], CMD_CHAT, this);
        this.cmdHotkey15 = new MenuButton(GameTextResources.eventsLabel, CMD_EVENTS, this);
        this.selfEntry = new MenuButton(GameTextResources.exitLabel, CMD_LOGOUT_CONFIRM, this);
        this.statusPanel = new MenuButton(GameTextResources.informationTitle, CMD_STATUS, this);
        this.inventoryPanel = new MenuButton(GameTextResources.inventoryLabel, CMD_INVENTORY, this);
        this.menuPanel = new MenuButton(GameTextResources.menuLabel, CMD_MENU, this);
        this.clanPanel = new MenuButton(GameTextResources.menuShortcutLabels[10], CMD_CLAN, this);
        this.bagButton = new MenuButton(GameTextResources.labelBuy, CMD_SHOP, this);
        this.bagPanel = new MenuButton(GameTextResources.inventoryLabel, CMD_INVENTORY, this);
        this.equipPanel = new MenuButton(GameTextResources.equipmentLabel, CMD_EQUIPMENT, this);
        this.skillButton = new MenuButton(GameTextResources.learnLabel, CMD_SKILLS, this);
        this.skillPanel = new MenuButton(GameTextResources.skillLabel, CMD_SKILLS, this);
        this.shopPanel = new MenuButton(GameTextResources.labelBuy, CMD_SHOP, this);
        this.questPanel = new MenuButton(GameTextResources.questTitle, CMD_QUESTS, this);
        this.partyPanel = new MenuButton(GameTextResources.menuShortcutLabels[6], CMD_PARTY, this);
        this.guildPanel = new MenuButton(GameTextResources.menuShortcutLabels[10], CMD_CLAN, this);
        this.mapPanel = new MenuButton(GameTextResources.maxText, CMD_MAP, this);
        this.chatPanel = new MenuButton(GameTextResources.menuShortcutLabels[7], CMD_MESSAGES, this);
        this.friendPanel = new MenuButton(GameTextResources.menuShortcutLabels[0], CMD_FRIENDS, this);
        this.settingsPanel = new MenuButton(GameTextResources.settingLabel, CMD_SETTINGS, this);
        this.helpPanel = new MenuButton(GameTextResources.helpLabel, CMD_HELP, this);
        this.logoutPanel = new MenuButton(GameTextResources.menuShortcutLabels[8], CMD_LOGOUT, this);
        this.whisperButton = new MenuButton(GameTextResources.promptWord, CMD_WHISPER, this);
        this.playerInfoButton = new MenuButton(GameTextResources.infoLabel, CMD_PLAYER_INFO, this);
        this.tradeButton = new MenuButton(GameTextResources.tradeLabel, CMD_TRADE, this);
        this.partyButton = new MenuButton(GameTextResources.inviteToGroupLabel, CMD_PARTY_INVITE, this);
        this.challengeButton = new MenuButton(GameTextResources.challengeLabel, CMD_CHALLENGE, this);
        this.addFriendButton = new MenuButton(GameTextResources.labelKick, CMD_ADD_FRIEND, this);
        this.masterButton = new MenuButton(GameTextResources.getMasterLabel, CMD_MASTER, this);
        this.menuCloseButton = new MenuButton(GameTextResources.closeLabel, CMD_CLOSE, this);
        this.chatButton = new MenuButton("", CMD_SERVER_MENU, this);
        this.quickChatButton = new MenuButton(GameTextResources.quickChatLabel, CMD_QUICK_CHAT, this);
        this.debugButton = new MenuButton(GameTextResources.adminTestLabel, CMD_DEBUG, this);
        this.leaveClanButton = new MenuButton(GameTextResources.inviteToCrewLabel, CMD_INVITE_CLAN, this);
        this.joinClanButton = new MenuButton(GameTextResources.sendRequestToCrewLabel, CMD_JOIN_CLAN, this);
        dialogButton = new MenuButton(GameTextResources.okLabel, CMD_CLOSE, this);
        currentPlayer = new MenuButton(GameTextResources.retryLabel, CMD_RETRY, this);
        closeButton = new MenuButton(GameTextResources.menuTitle, CMD_PLAYER_MENU, this);
        infoButton = new MenuButton(GameTextResources.infoLabel, CMD_INTERACT, this);
        mapLayer = new GameHud();
        mapLayer.layoutHud();
        if (!GameScreen2.touchEnabled) {
            this.leftButton = this.cmdLeft;
            this.rightButton = this.cmdRight;
        }
    }

    /**
     * The settings list: auto-play options, the auto repeat quest, auto potion, auto pick-up, chat filter, names, effects
     * and low graphics on the map, PK mode, the PK flag, on touch screens the walking style (pad or tap), help
     * and log-out.
     */
    public final ObjectList buildTopMenu() {
        ObjectList items = new ObjectList();
        items.add(new MenuButton(GameTextResources.menuShortcutLabels[2], CMD_AUTO_OPTIONS, this));
        items.add(new MenuButton(GameTextResources.confirmTitle, CMD_QUEST_BOT, 0, this));
        items.add(new MenuButton(GameTextResources.autoHealLabel, CMD_AUTO_POTION, this));
        items.add(new MenuButton(GameTextResources.autoSpellHeader, CMD_AUTO_LOOT, this));
        items.add(new MenuButton(GameTextResources.blackListLabel, CMD_SPAM_FILTER, this));
        items.add(new MenuButton(GameTextResources.showNameLabel, CMD_SHOW_NAMES, this));
        items.add(new MenuButton(GameTextResources.effectLabel, CMD_EFFECTS, this));
        items.add(new MenuButton(GameTextResources.lowGraphicsText, CMD_LOW_GRAPHICS, this));
        items.add(new MenuButton(pkMode ? GameTextResources.turnOffPkModeLabel : GameTextResources.pkLabel, CMD_PK, this));
        items.add(new MenuButton(hud.badge < 0 ? GameTextResources.wearFlagLabel : GameTextResources.removeFlagLabel, CMD_FLAG, this));
        if (GameScreen2.touchEnabled) {
            items.add(new MenuButton(GameHud.screenMode == 0 ? GameTextResources.touchScreenLabel : GameTextResources.keysTouchLabel, CMD_TOUCH_STYLE, this));
        }
        items.add(new MenuButton(GameTextResources.guideLabel, CMD_HELP, this));
        items.add(new MenuButton(GameTextResources.menuShortcutLabels[8], CMD_LOGOUT, this));
        return items;
    }

    /**
     * While false, the hero ignores keys and taps (cut-scenes).
     */
    public final void setInputEnabled(boolean enabled) {
        this.inputEnabled = enabled;
        GameScreen2.resetInputState();
    }

    // ---------------------------------------------------------------- server entry points

    /**
     * Loads a new map around the hero (placeHero first): tiles, then objects. Everything of the
     * old map goes: creatures but the hero, boats, effects, attacks, footprints and the target.
     * Attacks can be built from then on (WorldLoader.sceneReady).
     */
    public static void changeMap(byte[] tiles, byte[] objects) {
        mapReady = false;
        if (arenaEnabled) {
            // The auto repeat quest works with the NPC of one map.
            QuestBot.isFriendly();
            questBotStopped = true;
        }
        // Auto-battle's home was a spot of the last map.
        AutoPlayer.setAutoBattle(false);
        for (int i = players.size() - 1; i >= 0; i--) {
            if (players.get(i) != hud) {
                players.removeAt(i);
            }
        }
        boats.clear();
        effects.clear();
        activeEffects.clear();
        footprints.clear();
        castPositions.clear();
        targetPlayer = null;
        selectedPlayer = null;
        GameScreen2.currentMap.loadTiles(tiles);
        GameScreen2.currentMap.loadObjects(objects);
        Effects.altArt = WorldLoader.fallbackMode == 1;
        centerCamera();
        mapReady = true;
        WorldLoader.sceneReady = true;
        activeScreen = GameScreen2.mainView;
    }

    /**
     * Puts the hero at x, y (home too) and makes it part of the map's creatures.
     */
    public static void placeHero(int x, int y) {
        hud.posX = x;
        hud.posY = y;
        hud.homeX = x;
        hud.homeY = y;
        hud.path = null;
        if (players.indexOf(hud) < 0) {
            players.add(hud);
        }
        centerCamera();
    }

    /**
     * Adds a creature to the map, replacing one with the same charId and ageByte.
     */
    public static void addCreature(Creature2 creature) {
        for (int i = 0; i < players.size(); i++) {
            Creature2 other = (Creature2) players.get(i);
            if (other != hud && other.charId == creature.charId && other.ageByte == creature.ageByte) {
                players.set(creature, i);
                if (targetPlayer == other) {
                    targetPlayer = creature;
                }
                return;
            }
        }
        players.add(creature);
    }

    /**
     * Takes the creature off the map; the hero is never removed here.
     */
    public static void removeCreature(short charId, byte ageByte) {
        for (int i = 0; i < players.size(); i++) {
            Creature2 other = (Creature2) players.get(i);
            if (other != hud && other.charId == charId && other.ageByte == ageByte) {
                players.removeAt(i);
                if (targetPlayer == other) {
                    targetPlayer = null;
                }
                return;
            }
        }
    }

    public static void addBoat(Boat boat) {
        removeBoat(boat, false);
        boats.add(boat);
    }

    /**
     * Drops the boat, or every boat of the same owner when byOwner is set.
     */
    public static void removeBoat(Boat boat, boolean byOwner) {
        for (int i = boats.size() - 1; i >= 0; i--) {
            Boat other = (Boat) boats.get(i);
            if (other == boat || byOwner && other.charId == boat.charId) {
                boats.removeAt(i);
            }
        }
        if (!byOwner && boats.indexOf(boat) >= 0) {
            boats.remove(boat);
        }
    }

    /**
     * Records where a creature stood for its next queued attack.
     */
    public static void addCastPosition(short charId, byte ageByte, int x, int y) {
        ModelRecord record = new ModelRecord(charId, ageByte);
        record.setAnchor(x, y, 0);
        castPositions.add(record);
    }

    /**
     * The oldest recorded cast position of that creature, taken off the list; null if none.
     */
    public static ModelRecord findStatusEffect(short charId, byte ageByte) {
        for (int i = 0; i < castPositions.size(); i++) {
            ModelRecord record = (ModelRecord) castPositions.get(i);
            if (record.typeCode == charId && record.flags == ageByte) {
                castPositions.removeAt(i);
                return record;
            }
        }
        return null;
    }

    private static void centerCamera() {
        if (hud == null || GameScreen3.sharedTimer == null || GameScreen2.currentMap == null) {
            return;
        }
        GameScreen3.sharedTimer.follow(GameScreen2.currentMap.pixelWidth - GameCanvas.screenWidth,
                GameScreen2.currentMap.pixelHeight - GameCanvas.screenHeight,
                hud.posX - GameCanvas.centerX, hud.posY - (GameCanvas.screenHeight / 3 << 1));
    }

    // ---------------------------------------------------------------- effect spawners

    public static BossEnemy createEffect(short id, int variant, int x, int y, byte side, Creature2 owner) {
        return new BossEnemy(id, (byte) variant, x, y, side, owner);
    }

    /**
     * Timed form: the effect ends after duration milliseconds.
     */
    public static BossEnemy createTimedEffect(short id, int variant, int x, int y, int duration, byte side, Creature2 owner) {
        return new BossEnemy(id, (byte) variant, x, y, duration, side, owner);
    }

    /**
     * Line form for screens: from x, y toward toX, toY, side 0 and no owner.
     */
    public static BossEnemy createEffect(short id, int variant, int x, int y, int toX, int toY) {
        return new BossEnemy(id, (byte) variant, x, y, toX, toY, (byte) 0, null);
    }

    /**
     * Aimed form: follows the creature with that charId and ageByte.
     */
    public static BossEnemy createEffect(short id, int variant, int x, int y, short targetId, byte targetAge, byte side, Creature2 owner) {
        return new BossEnemy(id, (byte) variant, x, y, targetId, targetAge, side, owner, 0);
    }

    public static void spawnEffect(short id, int variant, int x, int y, byte side, Creature2 owner) {
        effects.add(createEffect(id, variant, x, y, side, owner));
    }

    public static void spawnEffect(short id, int variant, int x, int y, int duration, byte side, Creature2 owner) {
        effects.add(createTimedEffect(id, variant, x, y, duration, side, owner));
    }

    /**
     * Line form: from x, y toward toX, toY.
     */
    public static void spawnEffect(short id, int variant, int x, int y, int toX, int toY, byte side, Creature2 owner) {
        effects.add(new BossEnemy(id, (byte) variant, x, y, toX, toY, side, owner));
    }

    /**
     * Aimed form: on the creature with that charId and ageByte.
     */
    public static void spawnEffect(short id, int variant, int x, int y, short targetId, byte targetAge, byte side, Creature2 owner) {
        effects.add(createEffect(id, variant, x, y, targetId, targetAge, side, owner));
    }

    /**
     * Aimed form removed after duration milliseconds.
     */
    public static void spawnEffect(short id, int variant, int x, int y, short targetId, byte targetAge, byte side, Creature2 owner, int duration) {
        effects.add(new BossEnemy(id, (byte) variant, x, y, targetId, targetAge, side, owner, duration));
    }

    /**
     * An effect at a spot with no owner; facing gives the side.
     */
    public static void spawnEffectAt(short id, int x, int y, int facing) {
        effects.add(new BossEnemy(id, (byte) 0, x, y, (byte) facing, null));
    }

    /**
     * An effect at a spot with no owner, on side 0.
     */
    public static void spawnEffect(short id, int x, int y) {
        effects.add(new BossEnemy(id, (byte) 0, x, y, (byte) 0, null));
    }

    /**
     * A floating text (kind picks the font) rising from x, y.
     */
    public static void spawnEffect(String text, int x, int y, byte kind) {
        effects.add(new ChatMessage(text, x, y, kind));
    }

    /**
     * A footprint under a walker on sand; feet alternate with index.
     */
    public static void spawnFootprint(byte kind, int x, int y, int facing, byte index) {
        Projectile step = new Projectile(x + (index % 2 == 0 ? -3 : 3), y);
        step.type = kind;
        step.maxFrames = facing;
        step.age = 0;
        footprints.add(step);
    }

    /**
     * A strike of state on one target record, fired by the caster from x, y.
     */
    public static void spawnStrike(short state, Creature2 caster, ModelRecord target, int x, int y) {
        ObjectList route = new ObjectList();
        route.add(target);
        activeEffects.add(new BossAttackPattern(state, 0, caster, route, x, y));
    }

    /**
     * The caster's attack of the request lands on the targets: its effect starts.
     */
    public static void runPathEvent(Actor request, Creature2 caster, ObjectList targets) {
        if (request == null || caster == null || targets == null || targets.size() == 0) {
            return;
        }
        activeEffects.add(new BossAttackPattern(request.state, request.delay, caster, targets));
    }

    /**
     * A floating number (kind picks the digits) rising from x, y.
     */
    public static void spawnEffect(int value, int value2, int x, int y, byte kind) {
        effects.add(new ChatMessage(value, value2, x, y, kind));
    }

    public static void resetEffects() {
        effects.clear();
    }

    /**
     * Ends every running attack at once (a cut-scene takes over the map).
     */
    public static void spawnEffects() {
        for (int i = 0; i < activeEffects.size(); i++) {
            ((Mover) activeEffects.get(i)).onStart();
        }
        activeEffects.clear();
    }

    /**
     * While locked, the camera stops following the hero.
     */
    public static void setCameraLocked(boolean locked) {
        Effects.cameraFixed = locked;
    }

    /**
     * First slot holding null or a finished mover; the list size when there is none.
     */
    public static int findFreeSlot(ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            Mover mover = (Mover) list.get(i);
            if (mover == null || mover.visible) {
                return i;
            }
        }
        return list.size();
    }

    /**
     * A named animation of the map file, drawn on object layer 3: name is the sprite id and play
     * the tile it stands on, "x,y". An entry that does not read that way draws nothing.
     */
    public static Creature2 createEntry(String name, String play) {
        ScreenSprite entry = new ScreenSprite();
        entry.name = name;
        entry.noteText = play;
        entry.targetId = 3;
        entry.spriteId = -1;
        try {
            int comma = play.indexOf(',');
            entry.posX = Integer.parseInt(play.substring(0, comma).trim()) * GameMap.tileSize;
            entry.posY = Integer.parseInt(play.substring(comma + 1).trim()) * GameMap.tileSize;
            entry.defensePower = entry.posY;
            entry.spriteId = Short.parseShort(name.trim());
        } catch (Exception e) {
        }
        return entry;
    }

    // ---------------------------------------------------------------- other world statics

    /**
     * Opens tutorial step step (kind picks the variant) in place of any open copy of it.
     */
    public static void openPanel(int step, int kind) {
        TutorialStep.removeSteps(step);
        tutorialSteps.add(new TutorialStep(step, kind));
    }

    public static void countMarked() {
        int count = 0;
        for (int i = 0; i < AutoPlayer.eventList.size(); i++) {
            if (((ChatNotice) AutoPlayer.eventList.get(i)).unread) {
                count++;
            }
        }
        markedCount = count;
    }

    /**
     * True while the world view is covered: always on the world map; from level 2 up also while
     * another scene is in front of the world.
     */
    public static boolean isBlocked(byte level) {
        if (screenMode == 1) {
            return true;
        }
        return level >= 2 && GameScreen2.scene != GameScreen2.mainView;
    }

    /**
     * charId of the nearest other player, -1 when there is none.
     */
    public static short findNearestPlayerId() {
        short id = -1;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < players.size(); i++) {
            Creature2 other = (Creature2) players.get(i);
            if (other != hud && other.ageByte == 0) {
                int d = Creature2.distanceBetween(hud.posX, hud.posY, other.posX, other.posY);
                if (d < best) {
                    best = d;
                    id = other.charId;
                }
            }
        }
        return id;
    }

    private static Creature2 findPlayer(String name) {
        for (int i = 0; i < players.size(); i++) {
            Creature2 other = (Creature2) players.get(i);
            if (other.ageByte == 0 && other.name.equals(name)) {
                return other;
            }
        }
        return null;
    }

    /**
     * Targets the player of that name if on the map.
     */
    public static void setTarget(String name) {
        Creature2 other;
        if ((other = findPlayer(name)) != null) {
            targetPlayer = other;
        }
    }

    /**
     * Opens the chat screen on the private tab of that player.
     */
    public static void openChatWith(String name) {
        GameScreen2.chatScreen.addChatEntry(name, "", "", (byte) 0, true);
        GameScreen2.chatScreen.enterFrom(GameScreen2.scene);
    }

    /**
     * Asks for the card of the player of that name (the server answers -5 with show set).
     */
    public static void showPlayerInfo(String name) {
        PacketSender.getInstance().sendStringOnly(name);
    }

    /**
     * Asks the player of that name to trade.
     */
    public static void tradeWith(String name) {
        Creature2 other;
        if ((other = findPlayer(name)) != null) {
            PacketSender.getInstance().sendTransfer((byte) 0, other.charId, (byte) 0, (short) 0);
        }
    }

    /**
     * Walks to the player of that name and targets it.
     */
    public static void lootPlayer(String name) {
        Creature2 other;
        if ((other = findPlayer(name)) != null) {
            targetPlayer = other;
            hud.walkTo(other.posX, other.posY);
        }
    }

    /**
     * Leaves the world: the map, its creatures, effects and hints are dropped.
     */
    public final void close() {
        mapReady = false;
        WorldLoader.sceneReady = false;
        players.clear();
        boats.clear();
        effects.clear();
        activeEffects.clear();
        footprints.clear();
        castPositions.clear();
        tutorialSteps.clear();
        targetPlayer = null;
        selectedPlayer = null;
        activeScreen = null;
    }

    /**
     * Tries again after the connection was lost: back to the log-in screen, which logs in with
     * the saved account.
     */
    public final void onEnter() {
        GameScreen2.resetScene();
        GameScreen2.loginScreen.enter();
        GameScreen2.loginScreen.submitLogin();
    }

    // ---------------------------------------------------------------- frame update

    public final void onClose() {
        if (hud == null || !mapReady) {
            return;
        }
        if (RedLineStage.open) {
            // The race moves the hero (lanes, rocks, keys) until the server closes it; once his
            // keys are done (stage 12) his boat sails to the right edge, where the result goes out.
            RedLineStage.update();
            if (AutoPlayer.minigameStage == 12) {
                hud.updateRaceFinish();
            }
            return;
        }
        if (pendingStep >= 0) {
            openPanel(pendingStep, pendingKind);
            pendingStep = -1;
        }
        if (questBotStopped) {
            questBotStopped = false;
            GameScreen2.showNotice(GameTextResources.vietnameseMessage9);
        }
        if (villageReturn) {
            villageReturn = false;
            if (AutoPlayer.battleMode == 1 || AutoPlayer.battleMode == 3) AutoPlayer.useAllItems((byte) 7);
            if (AutoPlayer.battleMode == 2 || AutoPlayer.battleMode == 3) AutoPlayer.isPlayerControlled();
        }
        // The tutorial hints go before the hero, whose update drops the tap they wait for.
        for (int i = 0; i < tutorialSteps.size(); i++) {
            TutorialStep step = (TutorialStep) tutorialSteps.get(i);
            step.onClose();
            if (step.finished) {
                tutorialSteps.removeAt(i--);
            }
        }
        for (int i = 0; i < players.size(); i++) {
            Creature2 c = (Creature2) players.get(i);
            c.onClose();
            if (c.exiting && c != hud) {
                players.removeAt(i--);
                if (targetPlayer == c) {
                    targetPlayer = null;
                }
            }
        }
        for (int i = 0; i < boats.size(); i++) {
            ((Boat) boats.get(i)).onClose();
        }
        for (int i = 0; i < effects.size(); i++) {
            Mover m = (Mover) effects.get(i);
            m.move();
            if (m.visible) {
                effects.removeAt(i--);
            }
        }
        for (int i = 0; i < activeEffects.size(); i++) {
            Mover m = (Mover) activeEffects.get(i);
            if (!m.enabled) {
                m.enabled = m.isDone();
            } else {
                m.move();
            }
            if (m.visible) {
                activeEffects.removeAt(i--);
            }
        }
        for (int i = 0; i < footprints.size(); i++) {
            Projectile step = (Projectile) footprints.get(i);
            if (++step.age > 40) {
                footprints.removeAt(i--);
            }
        }
        if (GameScreen2.frameTick % 10 == 0) {
            GameScreen2.currentMap.updateMovingObjects();
        }
        updateCamera();
        if (skillBarDelay > 0) {
            skillBarDelay--;
        }
        sideMenuFlag = GameScreen2.customScene.visible && GameScreen2.customScene instanceof SideMenu;
        GameHud.updateTimers();
        GameHud.updateNearbyList();
        GameHud.updateBadges();
        GameHud.updateEffectFrame();
        QuestTracker.update();
        questBot.advanceBlink();
    }

    private static void updateCamera() {
        SpringPosition camera = GameScreen3.sharedTimer;
        if (dragging) {
            camera.setPosition(dragStartX - dragDX, dragStartY - dragDY, true);
        } else {
            // Unless locked, the camera eases toward the hero: centred across, two thirds down.
            if (!Effects.cameraFixed) {
                camera.setTarget(hud.posX - GameCanvas.screenWidth / 2, hud.posY - (GameCanvas.screenHeight / 3 << 1));
            }
            camera.stepSpring();
        }
    }

    public final void handleHotkeys() {
        super.handleHotkeys();
        if (hud != null && this.inputEnabled && !RedLineStage.open) {
            hud.handleInput();
        }
    }

    public final void handleClicks() {
        // A tap on the world is what a tutorial hint waits for (before the HUD takes it).
        if (GameScreen2.clickPending) {
            pendingAction = true;
        }
        if (RedLineStage.open) {
            RedLineStage.onTouch();
        } else if (hud != null && this.inputEnabled) {
            mapLayer.updateInput();
            mapLayer.updateDrag();
        }
        super.handleClicks();
    }

    // ---------------------------------------------------------------- paint

    public final void drawMenu(Painter g) {
        GameScreen2.resetTranslation(g);
        // Cleared first: near the map's top edge the camera looks above the map, where no tile is drawn.
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (hud == null || !mapReady) {
            Fonts.defaultFont.drawText(g, GameTextResources.loadingText, GameCanvas.centerX, GameCanvas.centerY, 2);
            super.drawMenu(g);
            return;
        }
        if (RedLineStage.open) {
            g.setColor(0x3C78D2);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            RedLineStage.render(g);
            GameHud.drawMessages(g);
            super.drawMenu(g);
            return;
        }
        drawWorld(g);
        mapLayer.drawHud(g);
        GameHud.drawInfoCard(g, 3, 3 + screenOffset, true, Fonts.titleFont);
        GameHud.drawRewardList(g);
        mapLayer.drawStatusOverlay(g);
        mapLayer.drawClanToggle(g);
        GameHud.drawMessages(g);
        GameHud.drawTopLabel(g);
        GameHud.drawProgressLabel(g);
        GameHud.drawAltTopLabel(g);
        GameHud.drawOverlays(g, true);
        QuestTracker.draw(g);
        for (int i = 0; i < tutorialSteps.size(); i++) {
            ((TutorialStep) tutorialSteps.get(i)).drawMenu(g);
        }
        super.drawMenu(g);
    }

    /**
     * The map seen through the camera: tiles, ground objects and footprints, ground effects, then
     * layer-2 objects, creatures and boats by depth, attacks and effects, the upper object layers
     * and the name plates. Ends in screen coordinates.
     */
    public final void drawWorld(Painter g) {
        GameScreen2.resetTranslation(g);
        SpringPosition camera = GameScreen3.sharedTimer;
        g.translate(-camera.posX, -camera.posY + screenOffset);
        GameScreen2.currentMap.render(g);
        drawLayer(g, GameMap.layers[0]);
        drawLayer(g, GameMap.layers[1]);
        g.setColor(0x8A7448);
        for (int i = 0; i < footprints.size(); i++) {
            Projectile step = (Projectile) footprints.get(i);
            g.fillRect(step.x - 1, step.y - 1, 3, 2);
        }
        // Ground effects (timeLeft -1) lie under the creatures.
        for (int i = 0; i < effects.size(); i++) {
            Mover m = (Mover) effects.get(i);
            if (m.timeLeft == -1) {
                m.paint(g);
            }
        }
        // Layer-2 objects, creatures and boats in depth order.
        this.drawList.clear();
        ObjectList layer = GameMap.layers[2];
        for (int i = 0; i < layer.size(); i++) {
            this.drawList.add(layer.get(i));
        }
        for (int i = 0; i < players.size(); i++) {
            Creature2 c = (Creature2) players.get(i);
            c.defensePower = c.posY;
            this.drawList.add(c);
        }
        for (int i = 0; i < boats.size(); i++) {
            this.drawList.add(boats.get(i));
        }
        MathUtils.sortByPriority(this.drawList);
        for (int i = 0; i < this.drawList.size(); i++) {
            ((Creature2) this.drawList.get(i)).drawMenu(g);
        }
        for (int i = 0; i < activeEffects.size(); i++) {
            Mover m = (Mover) activeEffects.get(i);
            if (m.enabled) {
                m.paint(g);
            }
        }
        for (int i = 0; i < effects.size(); i++) {
            Mover m = (Mover) effects.get(i);
            if (m.timeLeft >= 0) {
                m.paint(g);
            }
        }
        drawLayer(g, GameMap.layers[3]);
        drawLayer(g, GameMap.layers[4]);
        drawLayer(g, GameMap.layers[5]);
        for (int i = 0; i < players.size(); i++) {
            Creature2 c = (Creature2) players.get(i);
            c.render(g, c.alignByte, 0);
        }
        GameHud.drawTargetPointer(g);
        GameHud.drawClickEffect(g);
        GameScreen2.resetTranslation(g);
    }

    private static void drawLayer(Painter g, ObjectList layer) {
        for (int i = 0; i < layer.size(); i++) {
            ((Creature2) layer.get(i)).drawMenu(g);
        }
    }

    // ---------------------------------------------------------------- commands

    /**
     * Opens the tabbed main menu on tab, coming back here when closed.
     */
    private void openTab(int tab) {
        PacketSender.getInstance().sendCmdMinus70();
        hud.stopMoving();
        // The bag's own actions again (the chest's menu switches them to "put into the chest").
        GameScreen2.inventoryTab.setTabType((byte) 0);
        GameScreen2.menuScreen.selectedTab = tab;
        GameScreen2.menuScreen.init(this);
    }

    public final void onMouseMove(int id, int arg) {
        switch (id) {
            case CMD_MENU: {
                // The hero's own world menu (Creature2.buildMenuButtons is another player's menu).
                ObjectList menu = new ObjectList();
                if (ServerPacketHandler.pendingType >= 0) {
                    chatButton.text = ServerPacketHandler.pendingText;
                    menu.add(chatButton);
                }
                menu.add(quickChatButton);
                menu.add(bagPanel);
                if (GameScreen2.worldMode == 0) {
                    menu.add(questPanel);
                }
                menu.add(mapPanel);
                menu.add(skillPanel);
                menu.add(settingsPanel);
                if (layoutType == 1) {
                    menu.add(debugButton);
                }
                menu.add(friendPanel);
                menu.add(guildPanel);
                menu.add(menuCloseButton);
                GameScreen2.customScene.open(menu, 2, GameTextResources.menuTitle);
                return;
            }
            case CMD_CHAT:
                ChatInputPanel.getInstance().toggle();
                return;
            case CMD_MESSAGES:
                GameScreen2.chatScreen.enterFrom(this);
                return;
            case CMD_REVIVE:
                PacketSender.getInstance().sendCmd47((byte) 1);
                return;
            case CMD_INTERACT:
                if (targetPlayer != null) {
                    targetPlayer.showNameplate();
                }
                return;
            case CMD_CLOSE_MAP:
                screenMode = 0;
                return;
            case CMD_MAP:
                // The list comes with the server's 79 (which opens it again, filled).
                PacketSender.getInstance().sendSelect((byte) 1, (short) 0);
                MapMenu.getInstance().initScrollBar();
                MapMenu.getInstance().enterFrom(this);
                return;
            case CMD_EVENTS:
                GameScreen2.selectionPanel.enterFrom(this);
                return;
            case CMD_STATUS:
                openTab(2);
                return;
            case CMD_INVENTORY:
                openTab(0);
                return;
            case CMD_EQUIPMENT:
                openTab(1);
                return;
            case CMD_SKILLS:
                openTab(3);
                return;
            case CMD_QUESTS:
                openTab(4);
                return;
            case CMD_SETTINGS:
                if (GameScreen2.menuScreen.tabs.size() > 5) {
                    openTab(5);
                } else {
                    GameScreen2.customScene.open(buildTopMenu(), 2, GameTextResources.settingLabel);
                }
                return;
            case CMD_SIDE_MENU:
                SideMenu.getInstance().toggle();
                return;
            case CMD_CLAN:
                // The crew's tabs (info, members, list) live in the chat screen; the member list is
                // asked for as its own refresh asks (PotionListPanel), and opens as a tab on arrival.
                if (hud.clan != null) {
                    PacketSender.getInstance().sendCmd77((byte) 2);
                    GameScreen2.chatScreen.enterFrom(this);
                }
                return;
            case CMD_FRIENDS:
                ClanPanel.getInstance().enterFrom(this);
                return;
            case CMD_PARTY:
                ItemInfoWindow2.getInstance().enterFrom(this);
                return;
            case CMD_SHOP:
                // The market's buy list, asked for as its own Buy button asks (ItemPagePanel).
                PacketSender.getInstance().sendItemAction((byte) 0, (short) -1);
                return;
            case CMD_HELP:
                // The guide-or-skip question (step 0 is the welcome notice, whose Close ends the session).
                openPanel(18, 0);
                return;
            case CMD_LOGOUT: {
                ObjectList buttons = new ObjectList();
                buttons.add(new MenuButton(GameTextResources.okLabel, CMD_LOGOUT_CONFIRM, this));
                buttons.add(new MenuButton(GameTextResources.cancelLabel, CMD_CLOSE, this));
                GameScreen2.showDialog(GameTextResources.logoutPrompt, buttons, false);
                return;
            }
            case CMD_LOGOUT_CONFIRM:
                GameScreen2.resetScene();
                Account.logout();
                return;
            case CMD_BACK_TO_GAME:
            case CMD_CLOSE:
                GameScreen2.resetScene();
                GameScreen2.customScene.visible = false;
                return;
            case CMD_AUTO_OPTIONS: {
                OptionsPanel panel = new OptionsPanel();
                panel.initialize();
                GameScreen2.setOverlay(panel);
                return;
            }
            case CMD_AUTO_LOOT: {
                AutoSpellPanel panel = new AutoSpellPanel();
                panel.init();
                GameScreen2.setOverlay(panel);
                return;
            }
            case CMD_AUTO_POTION: {
                SettingsPanel panel = new SettingsPanel();
                panel.initialize();
                GameScreen2.setOverlay(panel);
                return;
            }
            case CMD_SPAM_FILTER: {
                SpamFilterWidget panel = new SpamFilterWidget();
                panel.initialize();
                GameScreen2.setOverlay(panel);
                return;
            }
            case CMD_RETRY:
                onEnter();
                return;
            case CMD_SHOW_NAMES:
                showAllNames = !showAllNames;
                return;
            case CMD_EFFECTS:
                effectsEnabled = !effectsEnabled;
                return;
            case CMD_LOW_GRAPHICS:
                GameScreen2.lowGraphics = !GameScreen2.lowGraphics;
                MathUtils.saveData("SUB_LOWGRAPHIC", new byte[] { (byte) (GameScreen2.lowGraphics ? 1 : 0) });
                return;
            case CMD_TOUCH_STYLE:
                GameHud.screenMode = (byte) (GameHud.screenMode == 0 ? 1 : 0);
                MathUtils.saveData("SUB_TYPETOUCH", new byte[] { GameHud.screenMode });
                // The skill slots and the bottom buttons move to where the new style has them.
                GameHud.layoutSlots();
                GameHud.layoutBottomButtons();
                return;
            case CMD_SERVER_MENU:
                PacketSender.getInstance().sendCmdMinus55((byte) ServerPacketHandler.pendingType);
                return;
            case CMD_DEBUG:
                // One switch for every debug display: ids and frames, coordinates, the log and damage.
                showDebugIds = !showDebugIds;
                showDebugCoords = showDebugIds;
                showDebugLog = showDebugIds;
                debugDamage = showDebugIds;
                return;
            case CMD_PLAYER_MENU:
                if (targetPlayer != null) {
                    targetPlayer.onFrame();
                }
                return;
            case CMD_WHISPER:
                openChatWith(selectedPlayer.name);
                return;
            case CMD_PLAYER_INFO:
                showPlayerInfo(selectedPlayer.name);
                return;
            case CMD_TRADE:
                tradeWith(selectedPlayer.name);
                return;
            case CMD_PARTY_INVITE:
                PacketSender.getInstance().sendCmd34(selectedPlayer.charId);
                return;
            case CMD_CHALLENGE:
                // The server asks the bet, then puts the challenge to the other player.
                PacketSender.getInstance().sendCmdMinus82(selectedPlayer.charId);
                return;
            case CMD_ADD_FRIEND:
                PacketSender.getInstance().sendAction((byte) 0, selectedPlayer.charId);
                return;
            case CMD_MASTER:
                PacketSender.getInstance().sendTypedData2((byte) 18, selectedPlayer.name, selectedPlayer.charId, (byte) 0);
                return;
            case CMD_QUICK_CHAT: {
                ObjectList phrases = new ObjectList();
                for (int i = 0; i < GameTextResources.questSuggestions.length; i++) {
                    phrases.add(new MenuButton(GameTextResources.questSuggestions[i], CMD_QUICK_PHRASE, i, this));
                }
                GameScreen2.customScene.open(phrases, 2, GameTextResources.quickChatLabel);
                return;
            }
            case CMD_QUICK_PHRASE:
                // Sent as a typed line is, and shown a while among the HUD's quick chat lines.
                ChatInputPanel.getInstance().inputField.setText(GameTextResources.questSuggestions[arg]);
                ChatInputPanel.getInstance().sendMessage();
                GameHud.quickChatList.add(new Message(GameTextResources.questSuggestions[arg], (byte) 3));
                return;
            case CMD_INVITE_CLAN:
                PacketSender.getInstance().send((byte) 1, selectedPlayer.name, 0, (byte) 0);
                return;
            case CMD_PK:
                // PK mode on or off (c->s 6); the server's answer sets pkMode (world switch 0).
                PacketSender.getInstance().sendFlag((byte) (pkMode ? 0 : 1));
                GameScreen2.resetScene();
                return;
            case CMD_FLAG:
                // The PK flag over the hero's head (badge, -1 none), put on or taken off (c->s 6); the
                // server's -37 shows it.
                PacketSender.getInstance().sendFlag((byte) (hud.badge < 0 ? 1 : 0));
                GameScreen2.resetScene();
                return;
            case CMD_CHEST_MENU: {
                // The bag's own "put all" rows (InventoryTab 28, 19) and their "take all out" pair.
                ObjectList rows = new ObjectList();
                rows.add(new MenuButton(GameTextResources.sortAscLabel, 28, 0, GameScreen2.inventoryTab));
                rows.add(new MenuButton(GameTextResources.sortDescLabel, 28, 1, GameScreen2.inventoryTab));
                rows.add(new MenuButton(GameTextResources.takeAllMaterialLabel, CMD_CHEST_TAKE, 0, this));
                rows.add(new MenuButton(GameTextResources.takeAllMosaicLabel, CMD_CHEST_TAKE, 1, this));
                rows.add(new MenuButton(GameTextResources.filterLabel, 19, GameScreen2.inventoryTab));
                GameScreen2.customScene.open(rows, 2, GameTextResources.chestLabel);
                return;
            }
            case CMD_CHEST_TAKE:
                if (arg == 0) {
                    AutoPlayer.sendChestQuestItems((byte) 0);
                } else {
                    AutoPlayer.sendChestGems();
                }
                return;
            case CMD_QUEST_BOT:
                if (arg == 0) {
                    // Asked each time; while the bot fights, this open dialog starts its next round
                    // (QuestBot.isInCombat). Type 4 has no list: the title, the question, the buttons.
                    ObjectList buttons = new ObjectList();
                    buttons.add(new MenuButton(GameTextResources.vietnameseMessage6, CMD_QUEST_BOT, 1, this));
                    buttons.add(new MenuButton(GameTextResources.cancelLabel, CMD_QUEST_BOT, 2, this));
                    ItemDialog question = new ItemDialog();
                    question.open((byte) 4, GameTextResources.confirmTitle, GameTextResources.vietnameseMessage5, null, (short) -1);
                    question.setItems(buttons);
                    GameScreen2.setOverlay(question);
                    return;
                }
                GameScreen2.resetScene();
                if (arg == 1 && QuestBot.isShoeHidden()) {
                    arenaEnabled = true;
                    QuestBot.questActive = true;
                    GameScreen2.showNotice(GameTextResources.vietnameseMessage8);
                } else if (arg == 2 && arenaEnabled) {
                    QuestBot.isFriendly();
                    GameScreen2.showNotice(GameTextResources.vietnameseMessage7);
                }
                return;
            case CMD_JOIN_CLAN:
                // Asks to join the crew of the creature the menu was opened for (crew request 10 carries its id).
                if (selectedPlayer != null && selectedPlayer.clan != null) {
                    PacketSender.getInstance().send((byte) 10, "", selectedPlayer.clan.id, (byte) 0);
                }
                return;
            default:
                return;
        }
    }
}
