/*
 * Holds the game's display texts in public static String, String[] and String[][] fields, and
 * loadStrings fills them one assignment after another. Nothing else happens here: no input is read
 * and no language is chosen, so every value is a fixed literal, mostly English with a run of
 * Vietnamese texts. A reader gets whatever a field holds when it reads it, so anything built
 * before loadStrings receives null; GameState's buttons, made from selectLabel and backLabel, are
 * one case. Order inside the method matters too: a field set twice keeps its later value, and
 * menuLabels copies other fields' values as they stand when it is built.
 */
package unnamed;

/**
 * The game's texts, one static field for each. loadStrings() sets every field; the game has
 * only its English texts, so every world gets them. The fields stay null until it has run.
 */
public final class GameTextResources {
    /**
     * Every String field below has no initializer, so it reads null from class loading until
     * loadStrings assigns it. Code that draws one of these fields before then gets null, and code
     * that concatenates one gets the four letters "null" in place of a label.
     */
    public static String disciplesTitle;
    public static String quitMdLabel;
    public static String mdPointLabel;
    public static String wantDiscipleSuffix;
    public static String getMasterLabel;
    public static String playerLabel;
    public static String titleLabel;
    public static String masterLabel;
    public static String discipleLabel;
    public static String mdLevelLabel;
    public static String personalMdPointLabel;
    public static String accumulationLabel;
    public static String titleForType15;
    public static String journeyBadgeLabel;
    public static String pointLabel;
    public static String panelTitle;
    public static String labelExtra;
    public static String pickUpCakeLabel;
    public static String betHistoryLabel;
    public static String taiLabel;
    public static String allInLabel;
    public static String quickBetLabel;
    public static String customBetLabel;
    public static String resultLabel;
    public static String choiceLabel;
    public static String enterAmountTitle;
    public static String invalidAmountMessage;
    public static String explosiveBoostHint;
    public static String skillWord;
    public static String avatarWord;
    public static String comingSoonLabel;
    public static String itemHeader;
    public static String auctionLabel;
    public static String bidHeader;
    public static String buyNowHeader;
    public static String itemHeaderTouch;
    public static String detailTitle;
    public static String highestBidTitle;
    public static String buyNowHeaderTouch;
    public static String prefix;
    public static String bonusGiftPrefix;
    public static String bonusGiftLabel;
    public static String chatChannel;
    public static String extolLabel;
    public static String byLabel;
    public static String mostWantedLabel;
    public static String wantedSentMessage;
    public static String msgMinPage;
    public static String msgMaxPage;
    public static String sentLabel;
    public static String receivedLabel;
    public static String rewardTitle;
    public static String emptyListText;
    public static String accountLabel;
    public static String passwordLabel;
    public static String deleteLabel;
    public static String promptWord;
    public static String closeLabel;
    public static String loginLabel;
    /**
     * GameState's constructor reads this field for its cmdBack button (id 1). That button hands
     * the keys back to the tab row, or closes the menu when the tab row already has them. The
     * constructor passes the value the field holds at that moment, so a menu built before
     * loadStrings has run gets null.
     */
    public static String backLabel;
    public static String retryLabel;
    public static String exitLabel;
    public static String connectionFailMessage;
    public static String labelNext;
    public static String levelShort;
    public static String reviveLabel;
    public static String backToVillageLabel;
    public static String reviveByPrompt;
    public static String backToVillagePrompt;
    public static String receiveXpLabel;
    public static String createLabel;
    /**
     * GameState's constructor reads this field for cmdSelect (id 0), the left button shown while
     * the tab row has the keys. Like backLabel, the value is passed once, when the menu is built.
     * A later assignment here changes the field, not the argument that constructor already
     * received.
     */
    public static String selectLabel;
    public static String downloadLabel;
    public static String menuLabel;
    public static String inventoryLabel;
    public static String useLabel;
    public static String wearFlagLabel;
    public static String pkLabel;
    public static String infoLabel;
    public static String removeFlagLabel;
    public static String turnOffPkModeLabel;
    public static String countLabel;
    public static String keysLabel;
    public static String addPointLabel;
    public static String informationTitle;
    public static String priceLabel;
    public static String promptText;
    public static String addPointPrompt;
    public static String toggleLabel;
    public static String potentialPointsLabel;
    public static String skillLabel;
    public static String askUseText;
    public static String noItemText;
    public static String textDefault;
    public static String textSplitPrompt;
    public static String pleaseWaitMessage;
    public static String labelSell;
    public static String altLabel;
    public static String sellConfirmFormat;
    public static String throwConfirmFormat;
    public static String defaultTitle;
    public static String kindNormal;
    public static String kindSub;
    public static String equipmentLabel;
    public static String labelStart;
    public static String labelFinish;
    public static String talkLabel;
    public static String collectLabel;
    public static String killLabel;
    public static String cancelLabel;
    public static String textInfo;
    public static String windowTitle;
    public static String questItemLabel;
    public static String suffixWord;
    public static String suffixInvite;
    public static String inspectLabel;
    public static String acceptLabel;
    public static String typeLabel1;
    public static String leaveLabel;
    public static String backWord;
    public static String useWord;
    public static String labelKick;
    public static String menuTitle;
    public static String talkTitle;
    public static String titleText;
    public static String captainLabel;
    public static String typeLabel2;
    public static String defaultName;
    public static String thisTabLabel;
    public static String changeLabel;
    public static String emptyNotice;
    public static String registerLabel;
    public static String nameAndPasswordRequired;
    public static String nameRequiredNotice;
    public static String startText;
    public static String settingLabel;
    public static String priorityLabel;
    public static String damageLabel;
    public static String mpCostLabel;
    public static String targetCountLabel;
    public static String multiTargetRangeLabel;
    public static String coolDownLabel;
    public static String textSkillsLabel;
    public static String autoHealLabel;
    public static String autoAttackLabel;
    public static String textUse;
    public static String modeLabel4;
    public static String suffixRequest;
    public static String friendsEmptyMessage;
    public static String itemListTitle;
    public static String blackListLabel;
    public static String updateLabel;
    public static String labelNextPage;
    public static String labelPrevPage;
    public static String deleteFriendLabel;
    public static String eventsLabel;
    public static String typeLabel0;
    public static String inviteToGroupLabel;
    public static String viewLabel;
    public static String keysTouchLabel;
    public static String touchScreenLabel;
    public static String getLabel;
    public static String offerLabel;
    public static String checkingGameDataMessage;
    public static String notEnoughManaText;
    public static String inventoryFullText;
    public static String autoSpellHeader;
    public static String textDone;
    public static String doneStatus;
    public static String listTitleText;
    public static String requiredLabel;
    public static String acceptChallengeRequest;
    public static String challengeLabel;
    public static String tradeRequestFormat;
    public static String helpLabel;
    public static String learnLabel;
    public static String stickWord;
    public static String inWord;
    public static String defaultMessage;
    public static String downloadFailMessage;
    public static String areaLabel;
    public static String beriLabel;
    public static String currencyLabel;
    public static String emailOrPhoneLabel;
    public static String passwordField;
    public static String hintText;
    public static String itemsTitleText;
    public static String kindSide;
    public static String prefixText;
    public static String rewardFormat;
    public static String questTitle;
    public static String teleportLabel;
    public static String countPrefix;
    public static String sellWord;
    public static String noSellMessage;
    public static String dropWord;
    public static String noDropMessage;
    public static String sortAllLabel;
    public static String itemsWord;
    public static String logoutTrainingPrompt;
    public static String logoutPrompt;
    public static String confirmMessage;
    public static String daySuffix;
    public static String hourSuffix;
    public static String minuteSuffix;
    public static String levelPrefix;
    public static String timePrefix;
    public static String deleteCharacterLabel;
    public static String learnableLabel;
    public static String downloadingPrefix;
    public static String loadingText;
    public static String autoSpellLabel;
    public static String logOutLabel;
    public static String teamNote;
    public static String positionLabel;
    public static String slotLabel;
    public static String screenLabel;
    public static String startGameLabel;
    public static String selectText;
    public static String potentialLabel;
    public static String notEnoughCoins;
    public static String infoText;
    public static String worldChannelLabel;
    public static String contentLabel;
    public static String upgradeLabel;
    public static String materialWord;
    public static String dropText;
    public static String primaryText;
    public static String extraLabel;
    public static String titleH;
    public static String destroyLabel;
    public static String titleB;
    public static String combineLabel;
    public static String dialogTitle;
    public static String switchToVirtualKeys;
    public static String switchToTouchMode;
    public static String clearedMessage;
    public static String blockedMessage;
    public static String tradeLabel;
    public static String addLabel;
    public static String enterMoneyLabel;
    public static String confirmLabel;
    public static String enterMoneyTradePrompt;
    public static String tradeInvitationLabel;
    public static String suffixLeave;
    public static String enterItemCountTradePrompt;
    public static String textA;
    public static String transportLabel;
    public static String confirmLabelD;
    public static String personalLabel;
    public static String xpLabel;
    public static String guildNote;
    public static String textB;
    public static String splitAllLabel;
    public static String chestLabel;
    public static String filterLabel;
    public static String battleModeTitle;
    public static String cannotChangeStatusMessage;
    public static String quantityLabel;
    public static String skillRestrictedText;
    public static String fullPotionMessage;
    public static String fullClanMessage;
    public static String lowGraphicsText;
    public static String wakeUpHint;
    public static String headerText;
    public static String typeLabelThree;
    public static String typeLabelOne;
    public static String footerText;
    public static String newGameLabel;
    public static String loginButton;
    public static String registerSuccessMessage;
    public static String guideLabel;
    public static String skipLabel;
    public static String pirateLabel;
    public static String chatBody;
    public static String emptySlotText;
    public static String ownedLabel;
    public static String rightLabel;
    public static String equippedLabel;
    public static String typeLabelOther;
    public static String textCount;
    public static String buyPrefix;
    public static String buyText;
    public static String takeAllMaterialLabel;
    public static String takeOutPromptStart;
    public static String splitOneLabel;
    public static String inputPrompt;
    public static String searchLabel;
    public static String leftLabel;
    public static String partnerRemoveLabel;
    public static String welcomePvpArena;
    public static String preparingMessage;
    public static String waitingMessage;
    public static String cancelledMessage;
    public static String chargeLabel;
    public static String idsLabel;
    public static String leftChosenMessage;
    public static String rightChosenMessage;
    public static String bothChosenMessage;
    public static String noItemMessage;
    public static String buyPromptStart;
    public static String fightLabel;
    public static String supportLabel;
    public static String buffNotLearnedMessage;
    public static String teamInternalPointsLabel;
    public static String levelUpSuffix;
    public static String supportTitle;
    public static String mainPageLabel;
    public static String forumLabel;
    public static String changePasswordLabel;
    public static String forgotPasswordLabel;
    public static String suffixKick;
    public static String joinGroupLabel;
    public static String adminTestLabel;
    public static String textExtra;
    public static String textMain;
    public static String confirmLabelF;
    public static String noStockMessage;
    public static String needSecondMsg;
    public static String titleExtra;
    public static String titleF;
    public static String titleE;
    public static String confirmLabelE;
    public static String titleC;
    public static String extraActionText;
    public static String confirmLabelC;
    public static String userNameLabel;
    public static String buttonSell;
    public static String processingWaitMessage;
    public static String exitToLoginPrompt;
    public static String textLocked;
    public static String inputTitle;
    public static String keepCombiningLabel;
    public static String soundLabel;
    public static String themeSongLabel;
    public static String effectLabel;
    public static String removeLabel;
    public static String listButtonText;
    public static String autoReviveUsedMessage;
    public static String textToggleTip;
    public static String autoUseReviveItemLabel;
    public static String redLineFailedMessage;
    public static String redLinePassedMessage;
    public static String activeDevilSkillLabel;
    public static String passiveDevilSkillLabel;
    public static String buffDevilSkillLabel;
    public static String confirmLabelH;
    public static String selectFlagLabel;
    public static String clearRamLabel;
    public static String ramErasedMessage;
    public static String loadingTextAlt;
    public static String clanTitle;
    public static String brotherLabel;
    public static String minuteText;
    public static String hourText;
    public static String labelOptionA;
    public static String labelOptionB;
    public static String navigatorLabel;
    public static String labelOptionC;
    public static String sendGiftLabel;
    public static String priceLabelPrefix;
    public static String levelLabel;
    public static String labelWhisper;
    public static String sendGiftButton;
    public static String labelBlock;
    public static String labelPrefix;
    public static String labelSuffix;
    public static String labelReport;
    public static String indexLabel;
    public static String enterNewAnnouncement;
    public static String crewAnnouncementLabel;
    public static String dropLabel;
    public static String dialogSuffix;
    public static String donateLabel;
    public static String selectFlagPromptStart;
    public static String asCrewFlagSuffix;
    public static String inviteToCrewLabel;
    public static String sendRequestToCrewLabel;
    public static String clanInvitationLabel;
    public static String suffixMute;
    public static String okLabel;
    public static String titleD;
    public static String rateLabel;
    public static String moveEnhancePointsPrompt;
    public static String setupAutoAttackMessage;
    public static String crewSuffix;
    public static String upgradeWord;
    public static String dayText;
    public static String longAgoText;
    public static String selfName;
    public static String crewInventoryLabel;
    public static String resetText;
    public static String resetTimesLabel;
    public static String typeLabel3;
    public static String haHaLabel;
    public static String underAge180Message;
    public static String buttonEquip;
    public static String buttonCancel;
    public static String labelRepair;
    public static String notForSaleLabel;
    public static String showNameLabel;
    public static String emptyText;
    public static String pagePrefix;
    public static String waitingRoomSuffix;
    public static String showHatLabel;
    public static String fashionWeaponLabel;
    public static String pageLabel;
    public static String textSecondary;
    public static String sellText;
    public static String weaponHatLabel;
    public static String clothesLabel;
    public static String jewelryLabel;
    public static String titleAlt;
    public static String labelEleven;
    public static String shopLabel;
    public static String currentlyLabel;
    public static String dungeonLabel;
    public static String maxLabel;
    public static String maxText;
    public static String devilLevelLabel;
    public static String titleJ;
    public static String exchangeGiftLabel;
    public static String checkServerLabel;
    public static String giftLabel;
    public static String healthTimeMessage;
    public static String youPassedMessage;
    public static String youFailedMessage;
    public static String clickSearchHint;
    public static String searchingOpponentLabel;
    public static String currentlyInMatchLabel;
    public static String quantityTitle;
    public static String questTabLabel;
    public static String wantedLabel;
    public static String noTargetMessage;
    public static String prefixQuestNeed;
    public static String backgroundLabel;
    public static String quickChatLabel;
    public static String worldLabel;
    public static String dialLabel;
    public static String needItemMsg;
    public static String deactivatedSuffix;
    public static String activatedSuffix;
    public static String chooseQuicklyLabel;
    public static String modeLabel1;
    public static String modeLabel2;
    public static String modeLabel3;
    public static String takeAllMosaicLabel;
    public static String sortAscLabel;
    public static String sortDescLabel;
    public static String systemLabel;
    public static String disconnectedMessage;
    public static String activityLabel;
    public static String masterTitle;
    public static String fanpageLabel;
    public static String titleI;
    public static String perfectShopLabel;
    public static String needSecondMsgB;
    public static String createPrefix;
    public static String confirmLabelI;
    public static String bonusLabel2;
    public static String treasureLabel;
    public static String textPrimary;
    public static String woofSound;
    public static String potionLabel;
    public static String increasePowerBoostLabel;
    public static String decreasePbLabel;
    public static String friendlyMatchLabel;
    public static String superRankLabel;
    public static String tradeResultFormat;
    public static String confirmLabelG;
    public static String titleG;
    public static String materialStoneLabel;
    public static String crewChallengeLabel;
    public static String crewChallengeTitle;
    public static String emptyLabel;
    public static String listText;
    public static String slotPrefix;
    public static String needTwoMsg;
    public static String suffixReport;
    public static String combineAction;
    public static String combineEquipmentLabel;
    public static String showBuffSkillLabel;
    public static String phoneBunnyEarsLabel;
    public static String comingSoonNote;
    public static String levelReduceLabel;
    public static String titleForType18;
    public static String titleForType22;
    public static String confirmTextAlt;
    public static String selectResolutionLabel;
    public static String menuSubtitle;
    public static String centerButtonLabel;
    public static String leftButtonLabel;
    public static String rightButtonLabel;
    public static String requirementsLabel;
    public static String sectionHeader;
    public static String separatorLabel;
    public static String bonusHeader;
    public static String materialLabel;
    public static String itemTitle;
    public static String sellBeriLabel;
    public static String sellBeriPrompt;
    public static String rateTitle;
    public static String superUpgradeLabel;
    public static String upgradePlusLabel;
    public static String resolutionRecommendation;
    public static String lowLabel;
    public static String veryLowLabel;
    public static String highLabel;
    public static String indexHeader;
    public static String informationHeader;
    public static String inlayStoneHeader;
    public static String fullSetHeader;
    public static String bonusLabel;
    public static String resourcesNotice;
    public static String clearLabel;
    public static String receiveResellHint;
    public static String blockRequestsLabel;
    public static String blockingStrangersMessage;
    public static String maintenanceMessage;
    public static String messageFormat;
    public static String needItemsMsg;
    public static String levelSpacedLabel;
    public static String monsterNameKey;
    public static String giveRubyLabel;
    /**
     * pkTags and every array field after it also have no initializer. Until loadStrings creates an
     * array, reading one of its elements throws NullPointerException instead of giving a blank
     * label.
     */
    public static String[] pkTags;
    public static String[] quantityLabels;
    public static String[] itemNames;
    public static String[] classFilterNames;
    public static String[] categoryNames;
    public static String[] combatStatAbbr;
    public static String[] skillTypeNames;
    public static String[] targetTypeNames;
    public static String[] lootTypeNames;
    public static String[] statusEffectNames;
    public static String[] headNames;
    public static String[] enhanceHintNames;
    public static String[] statLabels;
    public static String[] menuShortcutLabels;
    /**
     * This array is built inside loadStrings from other fields, not from literals. It stores the
     * references those fields held at that point, and Strings are immutable, so reassigning a
     * source field afterwards leaves this array's entries as they were.
     */
    public static String[] menuLabels;
    public static String[] rankNames;
    public static String[] labels;
    /**
     * This is an array of arrays whose rows differ in length. A column index that is valid for one
     * row can be out of range for another.
     */
    public static String[][] spellNames;
    public static String[] sliderLabels;
    public static String[] modeNames;
    public static String[] modeTips;
    public static String[] imageFilterNames;
    public static String[] securityFieldLabels;
    public static String[] profileFieldLabels;
    public static String[] profileSampleValues;
    public static String[] statusLabels;
    public static String[] itemSlotLabels;
    public static String[] guildCommandLabels;
    public static String[] questSuggestions;
    public static String[] levelRangeLabels;
    public static String[] bonusLines;
    public static String[] townGuideTexts;
    public static String[] blockOptions;
    public static String[] tips;
    public static String[] chatPrefixes;
    public static String lowPotionsMsg;
    public static String retreatMsg;
    public static String noQuestMsg;
    public static String confirmTitle;
    public static String vietnameseMessage5;
    public static String vietnameseMessage6;
    public static String vietnameseMessage7;
    public static String vietnameseMessage8;
    public static String vietnameseMessage9;
    public static String winMsg;
    public static String loseMsg;
    public static String winOption;
    public static String vietnameseMessage13;
    public static String loseOption;
    public static String vietnameseMessage15;
    public static String vietnameseMessage16;
    public static String vietnameseMessage17;
    public static String vietnameseMessage18;
    public static String vietnameseMessage19;
    public static String vietnameseMessage20;
    public static String vietnameseMessage21;
    public static String vietnameseMessage22;
    public static String autoSellLabel;
    public static String msgInventoryFull;
    public static String vietnameseMessage25;
    public static String vietnameseMessage26;
    public static String vietnameseMessage27;
    public static String vietnameseMessage28;
    public static String speedUpKey;
    public static String vietnameseMessage29;
    public static String vietnameseMessage30;
    public static String vietnameseMessage31;
    public static String vietnameseMessage32;
    public static String messageSuffix;
    public static String firstItemName;
    public static String secondItemName;
    public static String thirdItemName;
    public static String listSeparator;
    public static String FIGHT_LABEL;
    public static String PREV_LABEL;
    public static String actionLabel;
    public static String sendLabel;
    public static String enterTextPrompt;
    public static String buyWord;
    public static String autoArrivedText;
    public static String autoTitleText;
    public static String bidText;
    public static String quantityHeader;
    public static String quantityText;
    public static String buyNowText;
    public static String noValueText;
    public static String invalidCountMessage;
    public static String primaryLabel;
    public static String noDuration;
    public static String requirementsHeader;
    public static String splitPrefix;
    public static String backLabelWord;
    public static String percentPrefix;
    public static String percentLabel;
    public static String chatOption1;
    public static String prefixRequest;
    public static String emptyName;
    public static String chatLockedText;
    public static String iconPrefix;
    public static String flagLabel;
    public static String potionDialogTitle;
    public static String copyLabel;
    public static String alternateTitle;
    public static String labelIgnore;
    public static String inputLabel;
    public static String labelOnline;
    public static String labelOffline;
    public static String maxSuffix;
    public static String textPrefix;
    public static String textSuffix;
    public static String textQuantity;
    public static String textPerOne;
    public static String textDrop;
    public static String textUnlocked;
    public static String textModeLabel;
    public static String textNoSkills;
    public static String textThirdHeader;
    public static String xiuLabel;
    public static String kindDefault;
    public static String detailsLabel;
    public static String titleBuy;
    public static String titleSell;
    public static String labelBuy;
    public static String labelItemName;
    public static String extraButton2Label;
    public static String confirmLabelB;
    public static String confirmLabelAlt;
    public static String[] rateNames;
    public static String suffixSeparator;
    public static String useText;
    public static String equipText;
    public static String compareText;
    public static String actionUnavailableText;
    public static String gemLabel;
    public static String priceHeader;
    public static String tooltipSingle;
    public static String tooltipMulti;
    public static String textUnit;
    public static String hangupLabel;
    public static String secondaryLabel;
    public static String actionText;
    public static String[] typeNames;
    public static String unknownType;
    public static String noneLabel;
    public static String spinText;
    public static String damageSuffix;
    public static String buyAllLabel;

    /**
     * Sets every text. GameScreen2() calls it before loadResources(), which labels tabs from
     * these fields.
     */
    public static void loadStrings() {
        // Each assignment replaces the field's reference outright. Because String is immutable, an
        // object that kept an earlier reference, such as a button built before this method ran,
        // goes on holding that older value or null. Running loadStrings again does not reach such
        // copies.
        GameTextResources.disciplesTitle = "Quit Master and Disciple";
        GameTextResources.quitMdLabel = "Quit MD";
        GameTextResources.mdPointLabel = "MD point";
        // The text starts with a space and has no subject, so a name placed directly in front of
        // it reads as one sentence without an added separator. suffixKick, set further down, holds
        // a nearly identical sentence in a separate field.
        GameTextResources.wantDiscipleSuffix = " want to be your disciple.";
        GameTextResources.getMasterLabel = "Get Master";
        GameTextResources.playerLabel = "Player";
        GameTextResources.titleLabel = "Title: ";
        GameTextResources.masterLabel = "Master";
        GameTextResources.discipleLabel = "Disciple";
        // mdLevelLabel and personalMdPointLabel end in ": ", like titleLabel above. A value
        // appended directly, such as 3, reads "MD Level: 3" with the spacing already in place.
        GameTextResources.mdLevelLabel = "MD Level: ";
        GameTextResources.personalMdPointLabel = "Personal MD point: ";
        GameTextResources.accumulationLabel = "Accumulation";
        GameTextResources.titleForType15 = "Upgrade fashion";
        GameTextResources.journeyBadgeLabel = "JOURNEY BADGE";
        GameTextResources.pointLabel = "point";
        GameTextResources.panelTitle = "RUBIES Milestones";
        GameTextResources.labelExtra = "Donation";
        GameTextResources.pickUpCakeLabel = "Pick up cake";
        GameTextResources.betHistoryLabel = "Bet History";
        GameTextResources.taiLabel = "Bet";
        GameTextResources.allInLabel = "All in";
        // quickBetLabel and customBetLabel hold the two choice words, Over and Under. resultLabel
        // and choiceLabel below end with a colon and no trailing space. xiuLabel, which holds
        // "Quick bet", is set only near the end of this method.
        GameTextResources.quickBetLabel = "Over";
        GameTextResources.customBetLabel = "Under";
        GameTextResources.resultLabel = "Bet:";
        GameTextResources.choiceLabel = "Prediction:";
        // enterAmountTitle and invalidAmountMessage both state the accepted amounts: whole
        // multiples of 1000, capped at 500,000. For example, 25000 fits, while 2500 is not a
        // multiple of 1000. The numbers appear only in these texts, so a change to the accepted
        // range means editing both strings.
        GameTextResources.enterAmountTitle = "Amount (1000 - 500.000)";
        GameTextResources.invalidAmountMessage = "Please enter an amount divisible by 1000 and less than 500,000. E.g 1000, 5000, 25000, ...";
        GameTextResources.explosiveBoostHint = "explosive to boost Devil fruit power";
        GameTextResources.skillWord = "skill";
        GameTextResources.avatarWord = "avatar";
        GameTextResources.comingSoonLabel = "Coming soon";
        // itemHeader, bidHeader and buyNowHeader have shorter counterparts, itemHeaderTouch and
        // buyNowHeaderTouch, set in separate fields. The touch forms drop the capitals ("ITEM"
        // becomes "Item") or a word ("Time remains" becomes "Time").
        GameTextResources.itemHeader = "ITEM";
        GameTextResources.auctionLabel = "Auction";
        GameTextResources.bidHeader = "Highest bid";
        GameTextResources.buyNowHeader = "Time remains";
        GameTextResources.itemHeaderTouch = "Item";
        GameTextResources.detailTitle = "Auction";
        GameTextResources.highestBidTitle = "Highest bid";
        GameTextResources.buyNowHeaderTouch = "Time";
        GameTextResources.prefix = "TOP UP MILESTONES";
        GameTextResources.bonusGiftPrefix = "Bonus Gift - ";
        GameTextResources.bonusGiftLabel = "Bonus Gift";
        GameTextResources.chatChannel = "Gift Chest";
        GameTextResources.extolLabel = "Extol";
        GameTextResources.byLabel = "by";
        GameTextResources.mostWantedLabel = "Most Wanted";
        GameTextResources.wantedSentMessage = "The Wanted sent";
        // msgMinPage and msgMaxPage are a pair, one message for each end of a paged list.
        // labelNextPage and labelPrevPage, set further down, hold the words for moving between
        // pages.
        GameTextResources.msgMinPage = "You are on the first page.";
        GameTextResources.msgMaxPage = "You are on the last page.";
        GameTextResources.sentLabel = "Sent";
        GameTextResources.receivedLabel = "Received";
        GameTextResources.rewardTitle = "Reward";
        GameTextResources.emptyListText = "Empty list";
        GameTextResources.accountLabel = "Account";
        GameTextResources.passwordLabel = "Password";
        GameTextResources.deleteLabel = "Delete";
        GameTextResources.promptWord = "Chat";
        GameTextResources.closeLabel = "Close";
        GameTextResources.loginLabel = "Login";
        GameTextResources.backLabel = "Back";
        GameTextResources.retryLabel = "Retry";
        GameTextResources.exitLabel = "Exit";
        GameTextResources.connectionFailMessage = "Connection fail. Please try again.";
        GameTextResources.labelNext = "Next";
        GameTextResources.levelShort = "Lv";
        GameTextResources.reviveLabel = "Revive";
        GameTextResources.backToVillageLabel = "Back to Village";
        GameTextResources.reviveByPrompt = "Do you want to revive by?";
        GameTextResources.backToVillagePrompt = "Do you want to go back to the village to revive?";
        GameTextResources.receiveXpLabel = "Receive XP";
        GameTextResources.createLabel = "Create";
        GameTextResources.selectLabel = "Select";
        GameTextResources.downloadLabel = "Download";
        GameTextResources.menuLabel = "Menu";
        // inventoryLabel is copied into menuLabels twice, at indices 0 and 1, so both entries read
        // "Inventory". Like every field menuLabels reads, it must be assigned before that array is
        // built.
        GameTextResources.inventoryLabel = "Inventory";
        GameTextResources.useLabel = "Use";
        GameTextResources.wearFlagLabel = "Wear flag";
        GameTextResources.pkLabel = "PK";
        GameTextResources.infoLabel = "Information";
        GameTextResources.removeFlagLabel = "Remove flag";
        GameTextResources.turnOffPkModeLabel = "Turn off PK Mode";
        GameTextResources.countLabel = "Short key";
        GameTextResources.keysLabel = "Keys ";
        GameTextResources.addPointLabel = "Add Point";
        GameTextResources.informationTitle = "Information";
        GameTextResources.priceLabel = "Price:";
        // addPointLabel and toggleLabel hold the same "Add Point" text in two separate fields, so
        // changing one leaves the other as it is.
        GameTextResources.addPointPrompt = "Enter how many points you want to add.";
        GameTextResources.toggleLabel = "Add Point";
        GameTextResources.potentialPointsLabel = "Potential Points";
        GameTextResources.skillLabel = "Skill";
        GameTextResources.askUseText = "Do you want to add 1 point here.";
        GameTextResources.noItemText = "This skill reached max level";
        GameTextResources.textDefault = "Buy";
        GameTextResources.textSplitPrompt = "How many items you want to buy?";
        GameTextResources.pleaseWaitMessage = "Please wait.";
        GameTextResources.labelSell = "Sell";
        GameTextResources.altLabel = "Throw away";
        // sellConfirmFormat has four %s slots in java.util.Formatter syntax and a newline after
        // "Price:", so the prompt draws on two lines. When filled with String.format, the
        // arguments go into the slots in order. Too few throws MissingFormatArgumentException,
        // while extra ones are ignored. throwConfirmFormat, just below, has two slots.
        GameTextResources.sellConfirmFormat = "Do you want to sell %s %s with Price:\n %s %s?";
        GameTextResources.throwConfirmFormat = "Do you want to throw %s %s away?";
        GameTextResources.defaultTitle = "Quest";
        // kindNormal and kindSub, like kindSide further down, begin with a space and are wrapped
        // in parentheses. Appending one to a quest name X gives "X (main)" with no extra spacing
        // needed.
        GameTextResources.kindNormal = " (main)";
        GameTextResources.kindSub = " (sub)";
        GameTextResources.equipmentLabel = "Equipment";
        // labelStart and labelFinish hold the two quest actions, Receive and Return. talkLabel,
        // collectLabel and killLabel, just below, hold three more single action words.
        GameTextResources.labelStart = "Receive";
        GameTextResources.labelFinish = "Return";
        GameTextResources.talkLabel = "Talk";
        GameTextResources.collectLabel = "Collect";
        GameTextResources.killLabel = "Kill";
        GameTextResources.cancelLabel = "Cancel";
        GameTextResources.textInfo = "Show";
        GameTextResources.windowTitle = "Group Information";
        GameTextResources.questItemLabel = "Quest Item";
        GameTextResources.suffixWord = "Group";
        GameTextResources.suffixInvite = " invite you to group?";
        GameTextResources.acceptLabel = "Accept";
        GameTextResources.typeLabel1 = "Invite Party";
        GameTextResources.leaveLabel = "Leave";
        // The texts in this run do not follow their field names. backWord holds "Group Bonus",
        // useWord holds "Kick from group" and labelKick holds "Add friend". To trace a label seen
        // on screen, search for its text rather than a field name.
        GameTextResources.backWord = "Group Bonus";
        GameTextResources.useWord = "Kick from group";
        GameTextResources.labelKick = "Add friend";
        GameTextResources.menuTitle = "Menu";
        GameTextResources.talkTitle = "Talk";
        GameTextResources.titleText = "Crew";
        GameTextResources.captainLabel = "Captain";
        GameTextResources.typeLabel2 = "Messages";
        GameTextResources.defaultName = "Announcement";
        GameTextResources.thisTabLabel = "this tab";
        GameTextResources.changeLabel = "Change";
        GameTextResources.emptyNotice = "Equipment not found";
        GameTextResources.registerLabel = "Register";
        GameTextResources.nameAndPasswordRequired = "Name and password is required";
        GameTextResources.nameRequiredNotice = "Character name is required";
        // startText holds "Done", the same text as doneStatus further down. textDone, set later,
        // holds "Processing".
        GameTextResources.startText = "Done";
        GameTextResources.settingLabel = "Setting";
        GameTextResources.priorityLabel = "Priority";
        GameTextResources.damageLabel = "Damage";
        GameTextResources.mpCostLabel = "MP Cost";
        GameTextResources.targetCountLabel = "Number of targets";
        GameTextResources.multiTargetRangeLabel = "Multi Target Range";
        GameTextResources.coolDownLabel = "Cool down";
        GameTextResources.textSkillsLabel = "Skill";
        GameTextResources.autoHealLabel = "Auto Heal";
        GameTextResources.autoAttackLabel = "Auto attack";
        // textUse and modeLabel4 hold "On " and "Off " with a trailing space, so a word appended
        // to either stays separate: "On " followed by "Auto" reads "On Auto". textDrop, set near
        // the end, holds "Off" without the space.
        GameTextResources.textUse = "On ";
        GameTextResources.modeLabel4 = "Off ";
        GameTextResources.suffixRequest = "want to make friend with you";
        GameTextResources.friendsEmptyMessage = "Friends list is empty";
        GameTextResources.itemListTitle = "Friends list";
        GameTextResources.blackListLabel = "Black List";
        GameTextResources.updateLabel = "Update";
        GameTextResources.labelNextPage = "Next page";
        GameTextResources.labelPrevPage = "Previous page";
        GameTextResources.deleteFriendLabel = "Delete friend";
        GameTextResources.eventsLabel = "Events";
        GameTextResources.typeLabel0 = "Make friend invitation";
        GameTextResources.inviteToGroupLabel = "Invite to Group";
        GameTextResources.viewLabel = "View";
        GameTextResources.keysTouchLabel = "Keys Touch";
        GameTextResources.touchScreenLabel = "Touch screen";
        // getLabel and offerLabel hold the pair "Get" and "Put". dropText and primaryText repeat
        // that pair further down, and textSecondary and useText also hold "Get", all in separate
        // fields.
        GameTextResources.getLabel = "Get";
        GameTextResources.offerLabel = "Put";
        GameTextResources.checkingGameDataMessage = "Checking Game Data. Please wait.";
        GameTextResources.notEnoughManaText = "Not enough energy";
        GameTextResources.inventoryFullText = "Inventory full";
        GameTextResources.autoSpellHeader = "auto collect items";
        GameTextResources.textDone = "Processing";
        GameTextResources.doneStatus = "Done";
        GameTextResources.listTitleText = "Receive:";
        GameTextResources.requiredLabel = "Return quest: ";
        GameTextResources.acceptChallengeRequest = "Accept challenge request";
        GameTextResources.challengeLabel = "Challenge";
        // tradeRequestFormat has two %s slots. The first comes before "want to invite you" and the
        // second after "Bet money". Arguments are taken in that order, so passing them the other
        // way round puts the amount where the first slot stands.
        GameTextResources.tradeRequestFormat = "%s want to invite you to a fighting match 1vs1. Bet money %s.";
        GameTextResources.helpLabel = "Function";
        GameTextResources.learnLabel = "Learn";
        GameTextResources.stickWord = "stick";
        GameTextResources.inWord = "in";
        GameTextResources.defaultMessage = "Can not connect to the server. Please check your GPRS/3G/Wifi connection and start the game again";
        GameTextResources.downloadFailMessage = "Downloading data fail. Please try again";
        GameTextResources.areaLabel = "Area";
        GameTextResources.beriLabel = "Beri";
        GameTextResources.currencyLabel = "Ruby";
        GameTextResources.emailOrPhoneLabel = "Email or phone number";
        GameTextResources.passwordField = "Password";
        GameTextResources.hintText = "Character Name";
        GameTextResources.itemsTitleText = "Receive:";
        GameTextResources.kindSide = " (repeat)";
        GameTextResources.prefixText = "New Quest";
        // rewardFormat has a single %s slot in the middle of the sentence. One argument X fills
        // it: "Let's come and see X for a new quest."
        GameTextResources.rewardFormat = "Let's come and see %s for a new quest.";
        GameTextResources.questTitle = "Quest";
        GameTextResources.teleportLabel = "Teleport";
        // countPrefix ends with a space and stops partway through a question, so more text has to
        // be joined after it to complete the prompt.
        GameTextResources.countPrefix = "Do you want to sell ";
        // sellWord and dropWord name two quality groups, White and White and Green. noSellMessage
        // and noDropMessage are the matching messages for having none in the inventory, so a
        // change to either group's word belongs in its message as well.
        GameTextResources.sellWord = "White";
        GameTextResources.noSellMessage = "You don't have any white item in your inventory";
        GameTextResources.dropWord = "White and Green";
        GameTextResources.noDropMessage = "You don't have any white and green items in your inventory";
        GameTextResources.sortAllLabel = "Sell many";
        GameTextResources.itemsWord = "items";
        GameTextResources.logoutTrainingPrompt = "Do you want to log out? Your character will be in traning mode";
        GameTextResources.logoutPrompt = "Do you want to log out?";
        GameTextResources.confirmMessage = "Do you want to delete a character?";
        // daySuffix, hourSuffix and minuteSuffix are bare singular words with no space before or
        // after. The elapsed-time texts further down, minuteText, hourText and dayText, use the
        // "(s)" form, and two of them start with a space.
        GameTextResources.daySuffix = "day";
        GameTextResources.hourSuffix = "hour";
        GameTextResources.minuteSuffix = "minute";
        GameTextResources.levelPrefix = "your characted will be deleted after";
        GameTextResources.timePrefix = "your character is locked, will be openned after";
        GameTextResources.deleteCharacterLabel = "Delete character";
        GameTextResources.learnableLabel = "Passive skill";
        GameTextResources.downloadingPrefix = "Downloading ";
        GameTextResources.loadingText = "Loading data.";
        GameTextResources.logOutLabel = "Log out";
        GameTextResources.teamNote = "I am your supporter";
        GameTextResources.positionLabel = "Position ";
        GameTextResources.slotLabel = "Free";
        GameTextResources.screenLabel = "Screen";
        GameTextResources.startGameLabel = "Start Game";
        GameTextResources.selectText = "Select Supporter";
        GameTextResources.potentialLabel = "Potential";
        GameTextResources.notEnoughCoins = "You are out of Potential Points?";
        GameTextResources.infoText = "Logging in. Please wait.";
        GameTextResources.worldChannelLabel = "World Channel";
        GameTextResources.contentLabel = "Content";
        GameTextResources.upgradeLabel = "Upgrade";
        GameTextResources.materialWord = "material";
        GameTextResources.dropText = "Get";
        GameTextResources.primaryText = "Put";
        GameTextResources.extraLabel = "Enhance";
        GameTextResources.titleH = "Split Item";
        GameTextResources.destroyLabel = "Destroy";
        GameTextResources.titleB = "Combine Materials";
        GameTextResources.combineLabel = "Combine";
        GameTextResources.dialogTitle = "Enter the number that you want to combine";
        GameTextResources.switchToVirtualKeys = "Switch to virtual keys Mode";
        GameTextResources.switchToTouchMode = "Switch to Touch Mode";
        GameTextResources.clearedMessage = "PK mode is off";
        GameTextResources.blockedMessage = "PK mode is turned On";
        GameTextResources.tradeLabel = "Trade";
        GameTextResources.addLabel = "Lock";
        GameTextResources.enterMoneyLabel = "Enter money";
        GameTextResources.confirmLabel = "Confirm";
        GameTextResources.enterMoneyTradePrompt = "Enter money that you want to trade";
        GameTextResources.tradeInvitationLabel = "Trade Invitation";
        GameTextResources.suffixLeave = "want to invite you to have a trade";
        GameTextResources.enterItemCountTradePrompt = "Enter number of items that you want to trade";
        GameTextResources.textA = "I am a trasporter";
        GameTextResources.transportLabel = "Transport";
        GameTextResources.confirmLabelD = "Exchange";
        GameTextResources.personalLabel = "Personal";
        // xpLabel follows the same label, colon and space pattern, so a number appended directly
        // reads "Xp: 250".
        GameTextResources.xpLabel = "Xp: ";
        GameTextResources.guildNote = "Pick up a friend";
        GameTextResources.textB = "I will guide you. Let's go";
        GameTextResources.splitAllLabel = "All";
        GameTextResources.chestLabel = "Chest";
        GameTextResources.filterLabel = "Automatically Put";
        GameTextResources.battleModeTitle = "Do you want to put all your materials automatically  into your chest when you come back to the village?";
        GameTextResources.cannotChangeStatusMessage = "Cannot change status when spawned";
        GameTextResources.quantityLabel = "Amount";
        GameTextResources.skillRestrictedText = "This skill can only be used on ocean";
        GameTextResources.fullPotionMessage = "You are full of HP";
        GameTextResources.fullClanMessage = "You are full of MP";
        GameTextResources.lowGraphicsText = "low setting";
        GameTextResources.wakeUpHint = "Complete the series of Skill to wake up the character";
        // headerText, typeLabelThree, typeLabelOne and footerText hold four skill-group names:
        // active, sea, job and buff. learnableLabel, set earlier, holds "Passive skill".
        GameTextResources.headerText = "Active skill";
        GameTextResources.typeLabelThree = "Sea skill";
        GameTextResources.typeLabelOne = "Job skill";
        GameTextResources.footerText = "Buff Skill";
        GameTextResources.newGameLabel = "New Game";
        GameTextResources.loginButton = "Login";
        GameTextResources.registerSuccessMessage = "Register successfully";
        GameTextResources.guideLabel = "Guide";
        GameTextResources.skipLabel = "Skip";
        GameTextResources.pirateLabel = "Pirate";
        GameTextResources.chatBody = "Good luck have fun";
        GameTextResources.emptySlotText = "Talk to Gap to learn skill";
        GameTextResources.ownedLabel = "owned";
        GameTextResources.rightLabel = "Cancel";
        GameTextResources.equippedLabel = "Equipped";
        GameTextResources.typeLabelOther = "New Skill";
        GameTextResources.textCount = "items";
        // buyPrefix, takeOutPromptStart, inputPrompt and buyPromptStart all end with a space in
        // the middle of a question. Each needs a name or count appended after it to finish the
        // sentence.
        GameTextResources.buyPrefix = "How many potential point do you want to add to ";
        GameTextResources.buyText = "Extend";
        GameTextResources.takeAllMaterialLabel = "Take all material out";
        GameTextResources.takeOutPromptStart = "How many do you want to take out ";
        GameTextResources.splitOneLabel = "Input amount";
        GameTextResources.inputPrompt = "How many do you want to put in ";
        GameTextResources.searchLabel = "Search";
        GameTextResources.leftLabel = "Ready";
        GameTextResources.partnerRemoveLabel = "Cancel";
        GameTextResources.welcomePvpArena = "Welcome to PvP Arena";
        GameTextResources.preparingMessage = "Finding opponent";
        // waitingMessage and rightChosenMessage each contain a newline, so they draw on two lines.
        // Both end in "Remaining time is:" with no trailing space, the point where a time value
        // can follow.
        GameTextResources.waitingMessage = "30s to be ready.\nRemaining time is:";
        GameTextResources.cancelledMessage = "You are just giving up finding opponent";
        // chargeLabel and idsLabel, like fightLabel and supportLabel further down, end with ": ".
        // A number appended directly reads "PvP Points: 120".
        GameTextResources.chargeLabel = "PvP Points: ";
        GameTextResources.idsLabel = "Win/Lose: ";
        GameTextResources.leftChosenMessage = "Wait for opponent ready";
        GameTextResources.rightChosenMessage = "READY. \nRemaining time is:";
        GameTextResources.bothChosenMessage = "Joining match";
        GameTextResources.noItemMessage = "Please put the item that you want to upgrade in";
        GameTextResources.buyPromptStart = "Do you want to buy ";
        GameTextResources.fightLabel = "Fight: ";
        GameTextResources.supportLabel = "Support: ";
        GameTextResources.buffNotLearnedMessage = "Buff skill is not learned yet";
        GameTextResources.teamInternalPointsLabel = "Team Internal Points";
        GameTextResources.levelUpSuffix = " Level Up";
        GameTextResources.supportTitle = "Support";
        GameTextResources.mainPageLabel = "Main page";
        GameTextResources.forumLabel = "Forum";
        GameTextResources.changePasswordLabel = "Change Password";
        GameTextResources.forgotPasswordLabel = "Forgot Password";
        GameTextResources.suffixKick = " wants to be your disciple.";
        GameTextResources.joinGroupLabel = "Join Group";
        GameTextResources.adminTestLabel = "Admin Test";
        GameTextResources.textExtra = "Enhance";
        GameTextResources.confirmLabelF = "Punch a socket";
        GameTextResources.noStockMessage = "Item not found.";
        GameTextResources.needSecondMsg = "Please put in the stone that you want to enhance.";
        GameTextResources.titleExtra = "Enhance Item";
        GameTextResources.titleF = "Item socketing";
        GameTextResources.titleE = "Separate Stone";
        GameTextResources.confirmLabelE = "Take Stone";
        GameTextResources.titleC = "Combine Stone";
        GameTextResources.extraActionText = "Open Next";
        GameTextResources.confirmLabelC = "Combine";
        GameTextResources.userNameLabel = "Continue";
        GameTextResources.buttonSell = "Top up";
        GameTextResources.processingWaitMessage = "Processing. Please wait";
        GameTextResources.exitToLoginPrompt = "Exit to login screen?";
        GameTextResources.textLocked = "Locked";
        GameTextResources.inputTitle = "Input the amount";
        GameTextResources.keepCombiningLabel = "Keep Combining";
        GameTextResources.soundLabel = "Sound";
        GameTextResources.themeSongLabel = "Theme song";
        GameTextResources.effectLabel = "Effect";
        GameTextResources.removeLabel = "Remove";
        GameTextResources.listButtonText = "List";
        GameTextResources.autoReviveUsedMessage = "Auto revive is used";
        GameTextResources.textToggleTip = "Auto revive is ON";
        GameTextResources.autoUseReviveItemLabel = "Auto use revive item";
        GameTextResources.redLineFailedMessage = "RedLine pass failed";
        GameTextResources.redLinePassedMessage = "RedLine passed";
        GameTextResources.activeDevilSkillLabel = "Active Devil Skill";
        GameTextResources.passiveDevilSkillLabel = "Passive Devil Skill";
        GameTextResources.buffDevilSkillLabel = "Buff Devil Skill";
        GameTextResources.confirmLabelH = "Start";
        GameTextResources.selectFlagLabel = "Select flag";
        GameTextResources.clearRamLabel = "Clear RAM";
        GameTextResources.ramErasedMessage = "RAM erased. Please restart game";
        GameTextResources.loadingTextAlt = "Cannot connect. Touch screen again to reconnect";
        GameTextResources.clanTitle = "Crew";
        GameTextResources.brotherLabel = "Brother";
        // minuteText starts with a space, so the number 5 followed by it reads "5 minute(s) ago".
        // hourText has the same leading space but no "ago". longAgoText, set further down, is a
        // fixed phrase that takes no number.
        GameTextResources.minuteText = " minute(s) ago";
        GameTextResources.hourText = " hour(s)";
        // labelOptionA, labelOptionB, navigatorLabel and labelOptionC hold four crew ranks in the
        // order Captain, Officer, Navigator, Pirate. rankNames, built below, repeats the first
        // three as its own array, so editing a rank here does not change that array.
        GameTextResources.labelOptionA = "Captain";
        GameTextResources.labelOptionB = "Officer";
        GameTextResources.navigatorLabel = "Navigator";
        GameTextResources.labelOptionC = "Pirate";
        GameTextResources.sendGiftLabel = "Send Gift";
        GameTextResources.priceLabelPrefix = "Quest";
        GameTextResources.levelLabel = "Level";
        // labelWhisper holds "Kick" and labelBlock holds "Promote". labelPrefix ends with a space
        // so it can open a question: labelPrefix followed by labelSuffix reads "Do you want to
        // Leave the Crew?". labelReport holds the one-word "Leave" action.
        GameTextResources.labelWhisper = "Kick";
        GameTextResources.sendGiftButton = "Send Gift";
        GameTextResources.labelBlock = "Promote";
        GameTextResources.labelPrefix = "Do you want to ";
        GameTextResources.labelSuffix = "Leave the Crew?";
        GameTextResources.labelReport = "Leave";
        GameTextResources.indexLabel = "Index";
        GameTextResources.enterNewAnnouncement = "Enter new announcement";
        GameTextResources.crewAnnouncementLabel = "Crew Annoucement";
        GameTextResources.dropLabel = "Decline";
        // dialogSuffix and, further down, suffixMute start with a space, so a name goes directly
        // in front of each. selectFlagPromptStart and asCrewFlagSuffix frame a flag name X:
        // joined, they read "Do you want to select X as your Crew 's flag?".
        GameTextResources.dialogSuffix = " send a request to join your Crew?";
        GameTextResources.donateLabel = "Donate";
        GameTextResources.selectFlagPromptStart = "Do you want to select ";
        GameTextResources.asCrewFlagSuffix = " as your Crew 's flag?";
        GameTextResources.inviteToCrewLabel = "Invite to Crew";
        GameTextResources.sendRequestToCrewLabel = "Send Request to Crew";
        GameTextResources.clanInvitationLabel = "Clan invitation";
        GameTextResources.suffixMute = " want to invite you to the Crew.";
        GameTextResources.okLabel = "Ok";
        GameTextResources.titleD = "Transform";
        GameTextResources.rateLabel = "Rate: ";
        // moveEnhancePointsPrompt ends with "the fee is " and a trailing space, so the fee amount
        // is appended to complete the sentence.
        GameTextResources.moveEnhancePointsPrompt = "Do you want to move enhance points from 2 items with the fee is ";
        GameTextResources.setupAutoAttackMessage = "Need to setup auto attack first";
        GameTextResources.crewSuffix = " (Crew)";
        GameTextResources.upgradeWord = "upgrade";
        GameTextResources.dayText = "day(s) ago";
        GameTextResources.longAgoText = "1 week ago";
        GameTextResources.selfName = "You";
        GameTextResources.crewInventoryLabel = "Crew Inventory";
        GameTextResources.resetText = "Reset";
        GameTextResources.resetTimesLabel = "Reset times: ";
        GameTextResources.typeLabel3 = "Notification";
        GameTextResources.haHaLabel = "Ha ha";
        // underAge180Message and healthTimeMessage both state the same daily figure of 180
        // minutes. The number exists only in these texts, so a change has to be made in both
        // strings.
        GameTextResources.underAge180Message = "Player under 18yo is under 180min/day limit";
        // buttonEquip and buttonCancel differ only by the "d" of "Received", one naming the action
        // and the other its finished state. The field names do not match these texts.
        GameTextResources.buttonEquip = "Receive Gift";
        GameTextResources.buttonCancel = "Received Gift";
        GameTextResources.labelRepair = "Last Record";
        GameTextResources.notForSaleLabel = "Not for sale";
        GameTextResources.showNameLabel = "show name";
        GameTextResources.emptyText = "No data";
        GameTextResources.pagePrefix = "Page ";
        GameTextResources.waitingRoomSuffix = " people in the waiting room.";
        GameTextResources.showHatLabel = "Show hat";
        GameTextResources.fashionWeaponLabel = "Fashion weapon";
        GameTextResources.pageLabel = "Page";
        GameTextResources.textSecondary = "Get";
        GameTextResources.sellText = "Stop selling";
        GameTextResources.weaponHatLabel = "Weapon - Hat";
        GameTextResources.clothesLabel = "Clothes";
        GameTextResources.jewelryLabel = "Jewelry ";
        GameTextResources.titleAlt = "Upgrade Devil";
        GameTextResources.labelEleven = "Upgrade Skill";
        GameTextResources.shopLabel = "Shop";
        GameTextResources.currentlyLabel = "Currently";
        GameTextResources.dungeonLabel = "Dungeon";
        GameTextResources.maxLabel = "Max";
        GameTextResources.maxText = "Max level";
        GameTextResources.devilLevelLabel = "Devil level: ";
        GameTextResources.titleJ = "Decorate";
        GameTextResources.exchangeGiftLabel = "Exchange gift";
        GameTextResources.checkServerLabel = "Check server";
        GameTextResources.giftLabel = "Gift";
        GameTextResources.healthTimeMessage = "For good health, please limit playing no more than 180 minutes a day.";
        GameTextResources.youPassedMessage = "You Passed";
        GameTextResources.youFailedMessage = "You failed";
        GameTextResources.clickSearchHint = "Click search when you are ready";
        GameTextResources.searchingOpponentLabel = "Searching for opponent";
        GameTextResources.currentlyInMatchLabel = "Currently in match";
        GameTextResources.quantityTitle = "Open";
        GameTextResources.questTabLabel = "Quest";
        GameTextResources.wantedLabel = "WANTED";
        GameTextResources.noTargetMessage = "No event monster near you. Put ball in skill bar to throw.";
        // prefixQuestNeed ends with "level " and a trailing space, so the required level number
        // goes straight after it.
        GameTextResources.prefixQuestNeed = "1 Your level is too low for this quest. Comeback when reach level ";
        GameTextResources.backgroundLabel = "Background";
        GameTextResources.quickChatLabel = "Quick chat";
        GameTextResources.worldLabel = "Sv";
        GameTextResources.dialLabel = "Change equipment";
        GameTextResources.needItemMsg = "Please select your equipment to continue.";
        // deactivatedSuffix and activatedSuffix begin with a space so they attach to the text
        // before them. They hold the two outcomes, "Change successful." and "Set up successful.".
        GameTextResources.deactivatedSuffix = " Change successful.";
        GameTextResources.activatedSuffix = " Set up successful.";
        GameTextResources.chooseQuicklyLabel = "Choose quickly";
        // modeLabel1, modeLabel2 and modeLabel3 hold three choices: ingredient, mosaic stone,
        // both. sortAscLabel and sortDescLabel hold the put-all actions for the first two, and
        // takeAllMosaicLabel matches takeAllMaterialLabel from earlier.
        GameTextResources.modeLabel1 = "Ingredient";
        GameTextResources.modeLabel2 = "Mosaic stone";
        GameTextResources.modeLabel3 = "Both";
        GameTextResources.takeAllMosaicLabel = "Take all mosaic stones";
        GameTextResources.sortAscLabel = "Put all ingredients into chest";
        GameTextResources.sortDescLabel = "Put all mosaic stones into chest";
        GameTextResources.systemLabel = "System";
        // disconnectedMessage ends with "at: ", so a time value is appended after it.
        GameTextResources.disconnectedMessage = "You were disconnected from the server and auto re-logged in at: ";
        GameTextResources.activityLabel = "Activity: ";
        GameTextResources.masterTitle = "Master";
        GameTextResources.fanpageLabel = "Fanpage";
        GameTextResources.titleI = "Perfect";
        GameTextResources.perfectShopLabel = "Perfect Shop";
        GameTextResources.needSecondMsgB = "You have not put seastone in yet";
        GameTextResources.createPrefix = "Create ";
        GameTextResources.confirmLabelI = "Activate";
        GameTextResources.bonusLabel2 = "Activate hide line";
        GameTextResources.treasureLabel = "Treasure";
        GameTextResources.textPrimary = "Gruuu..u ..u ...";
        GameTextResources.woofSound = "woof woof woof";
        GameTextResources.potionLabel = "Start";
        GameTextResources.increasePowerBoostLabel = "Increase Power Boost Points";
        GameTextResources.decreasePbLabel = "Decrease PB: ";
        GameTextResources.friendlyMatchLabel = "Friendly match";
        GameTextResources.superRankLabel = "Super Rank";
        GameTextResources.tradeResultFormat = "%s challenge you a PvP match. Loser will lost %s ruby.";
        GameTextResources.confirmLabelG = "Super stone";
        GameTextResources.titleG = "Super stone";
        GameTextResources.materialStoneLabel = "Material stone";
        GameTextResources.crewChallengeLabel = "Crew challenge";
        GameTextResources.crewChallengeTitle = "Crew Challenge";
        GameTextResources.emptyLabel = "Participants";
        GameTextResources.listText = "Arrange";
        GameTextResources.slotPrefix = "Position ";
        GameTextResources.needTwoMsg = "Must have super stone and inlay stone to complete.";
        GameTextResources.suffixReport = " want to challenge your crew. Loser must pay 10 Ruby for World Announcement.";
        GameTextResources.combineAction = "Combine";
        GameTextResources.combineEquipmentLabel = "Combine Equipment";
        GameTextResources.showBuffSkillLabel = "Show Buff Skill";
        GameTextResources.phoneBunnyEarsLabel = "Phone Bunny Ears";
        GameTextResources.comingSoonNote = "Coming soon";
        // levelReduceLabel is assigned here and again further down with the same text. Either
        // assignment alone gives the same result.
        GameTextResources.levelReduceLabel = "Level reduce: ";
        GameTextResources.titleForType18 = "Super Upgrade";
        GameTextResources.titleForType22 = "Upgrade DIAL";
        GameTextResources.confirmTextAlt = "Upgrade +";
        GameTextResources.selectResolutionLabel = "Select Resolution:";
        // menuSubtitle and the three button labels hold the same texts as
        // resolutionRecommendation, lowLabel, veryLowLabel and highLabel below. These are separate
        // fields, so a wording change has to go into both sets. Going by name, the buttons run
        // from very low on the left to high on the right, with "Low" in the center.
        GameTextResources.menuSubtitle = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
        GameTextResources.centerButtonLabel = "Low";
        GameTextResources.leftButtonLabel = "Very low";
        GameTextResources.rightButtonLabel = "High";
        // requirementsLabel, sectionHeader, separatorLabel and bonusHeader are section headings
        // framed by dashes. indexHeader, informationHeader, inlayStoneHeader and fullSetHeader
        // below are a second set of headings kept in their own fields.
        GameTextResources.requirementsLabel = "--- Index ---";
        GameTextResources.sectionHeader = "--- Information ---";
        GameTextResources.separatorLabel = "--- Inlay Stone ---";
        GameTextResources.bonusHeader = "--- Full set ---";
        GameTextResources.materialLabel = "Material";
        GameTextResources.itemTitle = "Item";
        GameTextResources.sellBeriLabel = "Sell Beri";
        GameTextResources.sellBeriPrompt = "How many beri do you want to sell?";
        GameTextResources.rateTitle = "Rate";
        // Fields assigned a second time below keep the later value, so sellBeriPrompt asks for
        // millions of Beri.
        GameTextResources.levelReduceLabel = "Level reduce: ";
        // superUpgradeLabel and upgradePlusLabel repeat the texts of titleForType18 and
        // confirmTextAlt from the block above, under other names.
        GameTextResources.superUpgradeLabel = "Super Upgrade";
        GameTextResources.upgradePlusLabel = "Upgrade +";
        GameTextResources.selectResolutionLabel = "Select Resolution:";
        GameTextResources.resolutionRecommendation = "(Recommend: VERY LOW - IPhone 4 or lower. LOW - IPhone 6 or lower.)";
        GameTextResources.lowLabel = "Low";
        GameTextResources.veryLowLabel = "Very low";
        GameTextResources.highLabel = "High";
        GameTextResources.indexHeader = "--- Index ";
        GameTextResources.informationHeader = "--- Information ---";
        GameTextResources.inlayStoneHeader = "--- Inlay Stone ---";
        GameTextResources.fullSetHeader = "--- Full set ---";
        GameTextResources.materialLabel = "Material";
        GameTextResources.itemTitle = "Item";
        GameTextResources.sellBeriLabel = "Sell Beri";
        GameTextResources.sellBeriPrompt = "How many million Beri do you want to sell?";
        // bonusLabel ends with a space, so a value appended reads "Plus 5".
        GameTextResources.bonusLabel = "Plus ";
        GameTextResources.resourcesNotice = "Compare the item index to currently equipped item at same level.";
        GameTextResources.clearLabel = "Clear";
        GameTextResources.receiveResellHint = "Receive items and materials to resell.";
        GameTextResources.rateTitle = "Rate";
        GameTextResources.blockRequestsLabel = "Block requests";
        GameTextResources.blockingStrangersMessage = "You are currently blocking messages from strangers.";
        GameTextResources.maintenanceMessage = "Daily maintenance is from 5:00 AM to 6:00 AM (UTC+7). Please come back later.";
        // messageFormat has two %s slots, filled in order: the first after "want" and the second
        // after "from".
        GameTextResources.messageFormat = "Do you want %s from %s?";
        GameTextResources.needItemsMsg = "You have not chosen yet.";
        // levelSpacedLabel has a space on each side, so it can sit between two other texts: "Name"
        // + " Level " + "10" reads "Name Level 10".
        GameTextResources.levelSpacedLabel = " Level ";
        GameTextResources.monsterNameKey = "Super Boss";
        GameTextResources.giveRubyLabel = "Give Ruby";
        // pkTags holds eleven entries. Indices 0 to 3 are four words, and indices 4 ("Red") to 10
        // ("Pink") are seven colour names.
        GameTextResources.pkTags = new String[]{
                "PK", "Killer", "Arena", "Fight", "Red", "Green", "Lime", "Yellow",
                "Purple", "Orange", "Pink"
        };
        // quantityLabels and itemNames both have five entries: single key letters, and five base
        // stat names. Any index from 0 to 4 stays in bounds for both arrays.
        GameTextResources.quantityLabels = new String[]{"Q", "W", "E", "R", "T"};
        GameTextResources.itemNames = new String[]{
                "Strength", "Defense", "Vitality", "Intelligence", "Agility"
        };
        // classFilterNames, headNames and skillTypeNames each have six entries. classFilterNames
        // and headNames line up by text: index 0 names no class in either, index 1 is "Fighter" in
        // one and the fighter's line in the other, and so on through the gunner at index 5.
        GameTextResources.classFilterNames = new String[]{
                "All", "Fighter", "Swordman", "Chef", "Navigator", "Gunner"
        };
        String[][] characterStyles = new String[][]{
                new String[]{},
                new String[]{"Luffy 1", "Luffy 2"},
                new String[]{"Zoro 1", "Zoro 2"},
                new String[]{"Sanji 1", "Sanji 2"},
                new String[]{"Nami 1", "Nami 2"},
                new String[]{"Ussop 1", "Usoop 2"}
        };
        // categoryNames has two entries, so valid indices are 0 and 1.
        GameTextResources.categoryNames = new String[]{"Style 1", "Style 2"};
        // combatStatAbbr has six abbreviations, from "Att" at index 0 to "Eva" at index 5.
        GameTextResources.combatStatAbbr = new String[]{
                "Att", "Magic", "Def", "Cri", "Cri.D", "Eva"
        };
        GameTextResources.skillTypeNames = new String[]{
                "Empty", "Attack", "Support", "Aura", "Sea attack", "error_type=4"
        };
        // targetTypeNames has four entries, with "Personal" at index 1 and "enemies" at index 3.
        GameTextResources.targetTypeNames = new String[]{
                "all", "Personal", "allies", "enemies"
        };
        // lootTypeNames has three entries: Item, Potion and Gold at indices 0 to 2.
        GameTextResources.lootTypeNames = new String[]{"Item", "Potion", "Gold"};
        // statusEffectNames has eleven entries with "Empty" at index 0, so the effects themselves
        // run from 1 ("Stun") to 10 ("Poison").
        GameTextResources.statusEffectNames = new String[]{
                "Empty", "Stun", "Bleeding", "Damage", "Defense", "Confused", "Shocked",
                "Burn", "Tangle", "Draining", "Poison"
        };
        GameTextResources.headNames = new String[]{
                "",
                "Fighter have limitless strength and let their hands do the talking!",
                "A true swordman not only uses a sword but must learn everything about it",
                "You don't think chefs are special ?...huh.. Just take a look at my weapon.",
                "Navigators lead the ship in the right way and can also control the weather",
                "Shooter are heroes of the sea. This gun is my pride"
        };
        // enhanceHintNames has five entries: two material names at indices 0 and 1, then three
        // rate or insurance boosts at 2 to 4.
        GameTextResources.enhanceHintNames = new String[]{
                "Enhance Material", "Raw material",
                "Increase 50% enhance rate ", "Insure Enhance", "Increase 100% enhance rate"
        };
        // statLabels has eight entries. The first seven end in ": ", so a value can follow each.
        // The last, "Announcement", has no colon.
        GameTextResources.statLabels = new String[]{
                "Crew: ", "Captain: ", "Flag: ", "Level: ", "Members: ", "Ranking: ",
                "Ruby: ", "Announcement"
        };
        // menuShortcutLabels has sixteen entries, with "PK" at both index 3 and index 4.
        // menuLabels, just below, reads its index 6 ("Party") and index 7 ("Chat"), so this array
        // must be assigned first. With the two statements swapped, building menuLabels would read
        // from a null array and throw NullPointerException.
        GameTextResources.menuShortcutLabels = new String[]{
                "List", "Enemies", "Auto", "PK", "PK", "Touch", "Party", "Chat",
                "Quit", "Channel", "Crew", "Topup", "Select", "Auction", "Master & D",
                "Pet"
        };
        // The side menu's labels, in the order of its action ids.
        GameTextResources.menuLabels = new String[]{
                GameTextResources.inventoryLabel, GameTextResources.inventoryLabel, GameTextResources.equipmentLabel,
                GameTextResources.skillLabel, GameTextResources.skillLabel, GameTextResources.questTitle,
                GameTextResources.menuShortcutLabels[6], GameTextResources.clanTitle, GameTextResources.maxText,
                GameTextResources.menuShortcutLabels[7], GameTextResources.itemListTitle, GameTextResources.settingLabel,
                GameTextResources.shopLabel, GameTextResources.clanTitle, GameTextResources.guideLabel,
                GameTextResources.logOutLabel
        };
        // rankNames has three entries: Captain, Officer and Navigator at indices 0 to 2.
        GameTextResources.rankNames = new String[]{"Captain", "Officer", "Navigator"};
        // labels holds 45 tutorial lines, many in key-and-touch pairs. Index 4 "Press key to use "
        // goes with 5 "Touch to use ", 6 with 7 for moving, 9 with 10 for focus, 12 with 13 for
        // chat, and 21 with 22 for the inventory. Inserting or removing a line shifts every later
        // index by one.
        GameTextResources.labels = new String[]{
                "Welcome to The Pirate War.\n Learn tips and secrets at forum game.example ",
                "Please click GUIDE to open new player tutorial or SKIP to move on.",
                "This shows your HEALTH, ENERGY, LEVEL",
                "Your skills are here to use", "Press key to use ", "Touch to use ",
                "Press arrow 2,4,6,8 to move", "Touch to move here",
                "If you want to go somewhere, just touch there",
                "Press left key to change focus", "Touch here to change focus",
                "Touch to interact with NPC or fight with enemy",
                "Press * for chatting", "Touch here for chatting",
                "1 new message, press # to view the sender",
                "1 new message, touch here to view the sender", "This will show your quest",
                "You have 2 skill bar, press 0 to switch between them ",
                "You have 2 skill bar, touch here to switch between them",
                "Focus to item to pick it up ", "Touch on the item to pick it up ",
                "Picked up items will be stored in the inventory. Click the left key to open your inventory",
                "Picked up items will be stored in the inventory. Touch here to open your inventory",
                "This is your inventory. Choose it and use if you want",
                "Item that has amount can be assigned to skill slot for quick use ",
                "Next is Equipment Tab. This show what you are wearing",
                " can replace a item by selecting on it",
                "Now run to the right and see the head of village",
                "NPC with ! sign above will have some quests for you. Come to see them",
                "Open inventory to see your new quest",
                "This is the place where showing all information about your quests",
                "Now go and finish your quest",
                "You level is up and your strength is increased. Open your inventory to take a look at your strength detail",
                "This part will show everything about your skills",
                "Active Skills can be assigned to skill bar for quick use",
                "Go outside and check our skills",
                "This part will show your detail and your potential points detail",
                "The left bar is showing all information about you",
                "The right bar is showing all detail about potential points",
                "You had quite a lot of potential points. Let's add it ",
                "Menu Setting have other functions.",
                "Touch here to use other functions",
                "Trading Function is Opened. If you want to trade with other players, interact with them and select trade ",
                "You can use enhance Item Function now. Let's see NPC Johny to take a look.",
                "Boss hunting Map is Opended. Let's see NPC Yoshaku to take a look."
        };
        // spellNames has three rows of 4, 4 and 2 entries: items, potions and beri. The third
        // row's options end at index 1, and spellNames[2][3] throws
        // ArrayIndexOutOfBoundsException.
        GameTextResources.spellNames = new String[][]{
                {"Pick all items", "Only purple items and above", "Only orange items and above",
                        "No item"},
                {"Pick all potions", "Only healing potions", "Only nang_luong potions",
                        "No potion"},
                {"Collect all beri", "Don't collect beri"}
        };
        // In sliderLabels, the first two entries end in "below ", so a threshold value goes
        // directly after each. The last two are complete phrases that give the order in which
        // potions are used.
        GameTextResources.sliderLabels = new String[]{
                "Use when HP below ", "Use when MP below ", "Use smaller potion first",
                "Use bigger potion first"
        };
        // modeNames has three entries and modeTips has five, so index 3 or 4, valid in modeTips,
        // is out of range for modeNames. In modeTips, entries 1, 3 and 4 end with a space, ready
        // for a skill name after them.
        GameTextResources.modeNames = new String[]{
                "All Skills", "Only Basic Skills", "Turn off automatically"
        };
        GameTextResources.modeTips = new String[]{
                "Use all skills", "Use only skill ", "Turn off automatically fight",
                "Don't use skill ", "Use skill automatically "
        };
        // Entries come in pairs, each name followed by its display label.
        GameTextResources.imageFilterNames = new String[]{
                "bg", "Background", "big", "Character", "eff", "Effect", "interface",
                "Interface", "map", "Map", "mfont", "Font", "point", "Touchscreen",
                "hinhkhonglo", "Giant"
        };
        // securityFieldLabels has two entries, with the serial number at index 0 and the PIN at
        // index 1.
        GameTextResources.securityFieldLabels = new String[]{"Serial No.", "PIN"};
        // profileFieldLabels and profileSampleValues both hold seven entries, one sample for each
        // field at the same index. The samples at indices 1 and 4 follow the day.month.year form
        // their labels ask for.
        GameTextResources.profileFieldLabels = new String[]{
                "Fullname", "Birth (day.month.year)", "Address", "Personal ID",
                "Issued date(day.month.year)", "Issued place", "Phone/Email"
        };
        GameTextResources.profileSampleValues = new String[]{
                "Peter Jackson", "01.01.1990", "Central Chicago USA", "024024024",
                "10.10.2010", "Manila", "0909123456"
        };
        String[] loginHints = new String[]{"email/phone", "6-12 chars"};
        // statusLabels has five states, from index 0 "Waiting for trade" to 4 "Bought". "Expired "
        // at index 3 is the only one with a trailing space.
        GameTextResources.statusLabels = new String[]{
                "Waiting for trade", "Selling", "Sold out", "Expired ", "Bought"
        };
        // itemSlotLabels has two entries, the yellow and red uniforms at indices 0 and 1.
        GameTextResources.itemSlotLabels = new String[]{"Yellow uniform", "Red uniform"};
        // guildCommandLabels has nine entries. Indices 0 to 3 defend (top, middle, bottom, focus),
        // indices 4 to 7 attack in the same order, and index 8 is the buff. A tower's attack
        // command is its defend index plus 4: middle is 1 for defend and 5 for attack.
        GameTextResources.guildCommandLabels = new String[]{
                "Defend Top Tower", "Defend Middle Tower", "Defend Bottom Tower",
                "Focus Defenses", "Attack Top Tower", "Attack Middle Tower",
                "Attack Bottom Tower", "Focus Attack", "Use Buff"
        };
        // questSuggestions holds eight complete chat lines at indices 0 to 7. None ends in a
        // space, so each is used as it stands.
        GameTextResources.questSuggestions = new String[]{
                "Let's go to Nami Dungeon", "Let's go to Floors Dungeon",
                "Who wants to kill BOSS?", "1 slot for Mr.3 Dungeon",
                "Need to join a crew", "Join our crew", "Let me join your party.",
                "Who wants to trade?"
        };
        // levelRangeLabels has seven entries. The first five each span eight levels and step down
        // by two, from "22 -> 30" to "14 -> 22". The sixth is "1 -> 5", and the seventh is a
        // single space.
        GameTextResources.levelRangeLabels = new String[]{
                "22 -> 30", "20 -> 28", "18 -> 26", "16 -> 24", "14 -> 22", "1 -> 5", " "
        };
        String[] enhanceLevels = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
        // bonusLines has six entries. The first five start with two spaces and a dash. The last
        // starts with four spaces, the same width as "  - ", so its text begins in the same column
        // as the lines above.
        GameTextResources.bonusLines = new String[]{
                "  - Reduce Enemy Evasion 5%", "  - Reduce Enemy Reflection 5%",
                "  - Reduce Enemy Critical, Pierce 5%", "  - Deny Death",
                "  - Increase above index to 60%",
                "    Sát thương chuẩn 10%"
        };
        String[] enhanceLevelsAlt = new String[]{"", "Level 1: 70%", "Level 2: 50%", "Level 3: 30%", ""};
        // townGuideTexts has six entries, each split into lines by "\n". Each starts with a "Let's
        // go to" line naming a place and ends with "See Tutorial for details", with the feature
        // lines between them varying.
        GameTextResources.townGuideTexts = new String[]{
                "Let's go to Shell Town\n Boss Hunt\n Transport\n Daily quest\n Protect password\n See Tutorial for details",
                "Let's go to Orang Town\n Upgrade Equipment\n Lucky Treasure Spin\n Challenge\n See Tutorial for details",
                "Let's go to Sirup Village\n Upgrade Devil level\n Occupy the Island\n See Tutorial for details",
                "Let's go to Barati Restaurant\n Pirate Crew\n Crew Dungeon\n See Tutorial for details",
                "Let's go to Chestnut Village\n Orange Dungeon\n Super Boss\n See Tutorial for details",
                "Let's go to Begin Town\n Wanted\n Super Boss\n Challenge\n See Tutorial for details"
        };
        // blockOptions, tips and chatPrefixes each hold seven entries, and the same index names
        // the same kind of request in all three. Index 1 is "Messages", "Only PM friends" and "
        // messaged you ". Index 5 is the challenge entry in each.
        GameTextResources.blockOptions = new String[]{
                "Block all", "Messages", "Friend request", "Party invites",
                "Trade request", "Challenge request", "Show again"
        };
        GameTextResources.tips = new String[]{
                "Block all players", "Only PM friends", "Ignore Friend requests",
                "Ignore Party invites", "Ignore Trade requests",
                "Ignore Challenge requests", "Show pop ups"
        };
        GameTextResources.chatPrefixes = new String[]{
                "", " messaged you ", " sent friend request ", " sent party invite",
                " wants to trade", " challenged you ", ""
        };
        // From here the texts are in Vietnamese and use characters beyond ASCII. javac reads them
        // using the source encoding, so the file has to be compiled with the encoding it was saved
        // in, for example UTF-8, or these literals are garbled.
        GameTextResources.lowPotionsMsg = "Bạn đã hết bánh mì. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        GameTextResources.retreatMsg = "Túi đồ của bạn cần ít nhất 2 ô trống để hoàn thành nhiệm vụ. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        GameTextResources.noQuestMsg = "Map này không có nhiệm vụ lặp. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        GameTextResources.confirmTitle = "Auto NV Lặp";
        GameTextResources.vietnameseMessage5 = "Bạn có muốn kích hoạt chế độ auto nhận và trả nhiệm vụ lặp không?";
        GameTextResources.vietnameseMessage6 = "Đồng ý";
        GameTextResources.vietnameseMessage7 = "Chế độ Auto nhiệm vụ lặp đã được tắt.";
        // vietnameseMessage8 and vietnameseMessage19 begin with "- " and end with "ON".
        // autoArrivedText, set near the end, begins with the same "- ".
        GameTextResources.vietnameseMessage8 = "- AUTO NVL: ON";
        GameTextResources.vietnameseMessage9 = "Bạn vừa thay đổi map. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        GameTextResources.winMsg = "Bạn không đủ điều kiện thể nhận nhiệm vụ lặp. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        GameTextResources.loseMsg = "Cấp độ của bạn không thể nhận nhiệm vụ lặp. Chế độ Auto nhiệm vụ lặp đã được tắt.";
        GameTextResources.winOption = "hoàn thành";
        GameTextResources.vietnameseMessage13 = "Không tìm thấy";
        GameTextResources.loseOption = "chỉ dành cho";
        GameTextResources.vietnameseMessage15 = "Tìm mục tiêu";
        GameTextResources.vietnameseMessage16 = "Bạn có muốn kích hoạt chế độ Auto đánh super boss không?";
        GameTextResources.vietnameseMessage17 = "Chế độ Auto đánh super boss đã được tắt.";
        GameTextResources.vietnameseMessage18 = "Auto Siêu Boss";
        GameTextResources.vietnameseMessage19 = "- AUTO SUPER BOSS: ON";
        GameTextResources.vietnameseMessage20 = "Đã tiêu diệt Super Boss. Chế độ Auto đánh Super Boss đã được tắt.";
        GameTextResources.vietnameseMessage21 = "Không tìm thấy Super Boss. Chế độ Auto đánh Super Boss đã được tắt.";
        GameTextResources.vietnameseMessage22 = "Bạn vừa bị Super Boss kick về làng. Chế độ Auto đánh Super Boss đã được tắt.";
        GameTextResources.autoSellLabel = "Mở nhanh";
        GameTextResources.msgInventoryFull = "Túi đồ của bạn phải trống ít nhất 3 ô.";
        GameTextResources.vietnameseMessage25 = "Chọn Tốc Độ Game";
        GameTextResources.vietnameseMessage26 = "Lựa chọn tốc độ trò chơi";
        GameTextResources.vietnameseMessage27 = "%";
        GameTextResources.vietnameseMessage28 = "Đã lựa chọn tốc độ ";
        GameTextResources.speedUpKey = "SPEED_UP";
        GameTextResources.vietnameseMessage29 = "Cấu hình đã được thiết lập. Hãy khởi động lại trò chơi";
        // vietnameseMessage30 and messageSuffix begin with a space and have no subject, so a name
        // goes directly in front of each.
        GameTextResources.vietnameseMessage30 = " đã hết. Tự động nâng cấp trang phục đã dừng.";
        GameTextResources.vietnameseMessage31 = "thất bại";
        GameTextResources.vietnameseMessage32 = "Nguyên liệu";
        GameTextResources.messageSuffix = " của bạn không đủ. Tự động nâng cấp đã dừng.";
        // firstItemName, secondItemName and thirdItemName hold three item names. listSeparator,
        // with a space on each side, joins two of them: first, separator, second.
        GameTextResources.firstItemName = "Ngôi sao may mắn";
        GameTextResources.secondItemName = "Mai rùa";
        GameTextResources.thirdItemName = "Khiên";
        GameTextResources.listSeparator = " và ";
        // Texts the screens read that the English block above did not set.
        GameTextResources.FIGHT_LABEL = "Attack";
        GameTextResources.PREV_LABEL = "Previous";
        GameTextResources.actionLabel = "Select";
        GameTextResources.sendLabel = "Send";
        GameTextResources.enterTextPrompt = "Enter a message for this trade";
        GameTextResources.buyWord = "Disband";
        GameTextResources.autoArrivedText = "- Auto attack started at ";
        GameTextResources.autoTitleText = "Auto";
        GameTextResources.bidText = "Bid";
        // quantityHeader and quantityText hold the same "Bid less" text. bidText and buyNowText
        // hold the other two bidding actions.
        GameTextResources.quantityHeader = "Bid less";
        GameTextResources.quantityText = "Bid less";
        GameTextResources.buyNowText = "Buy now";
        GameTextResources.noValueText = "--";
        GameTextResources.invalidCountMessage = "Invalid number. Please enter again.";
        GameTextResources.primaryLabel = "Select";
        GameTextResources.noDuration = "Expired";
        GameTextResources.requirementsHeader = "Requirements:";
        // splitPrefix, percentPrefix and percentLabel, like flagLabel below, end with ": ", so a
        // value appended directly reads, for example, "Success rate: 70".
        GameTextResources.splitPrefix = "Put into chest: ";
        GameTextResources.backLabelWord = "(Exit)";
        GameTextResources.percentPrefix = "Success rate: ";
        GameTextResources.percentLabel = "Bonus: ";
        GameTextResources.chatOption1 = "all";
        GameTextResources.prefixRequest = "Message from";
        GameTextResources.emptyName = "";
        GameTextResources.chatLockedText = "Chat is turned off";
        GameTextResources.iconPrefix = ">>";
        GameTextResources.flagLabel = "Flag: ";
        GameTextResources.potionDialogTitle = "How many do you want to use?";
        GameTextResources.copyLabel = "Open link";
        GameTextResources.alternateTitle = "Select floor";
        GameTextResources.labelIgnore = "Ignore";
        GameTextResources.inputLabel = "Message";
        GameTextResources.labelOnline = "Online";
        GameTextResources.labelOffline = "Offline";
        GameTextResources.maxSuffix = " (Max)";
        // textPrefix and textSuffix frame a name X: joined, they read "Do you want to exchange for
        // X with Ruby?".
        GameTextResources.textPrefix = "Do you want to exchange for ";
        GameTextResources.textSuffix = " with Ruby?";
        GameTextResources.textQuantity = "Quantity:";
        GameTextResources.textPerOne = "piece";
        GameTextResources.textDrop = "Off";
        GameTextResources.textUnlocked = "Unlocked";
        GameTextResources.textModeLabel = "Mode:";
        GameTextResources.textNoSkills = "No skill";
        GameTextResources.textThirdHeader = "Announcement";
        GameTextResources.xiuLabel = "Quick bet";
        GameTextResources.kindDefault = "";
        GameTextResources.detailsLabel = "Details";
        GameTextResources.titleBuy = "Market";
        GameTextResources.titleSell = "Selling";
        GameTextResources.labelBuy = "Buy";
        GameTextResources.labelItemName = "Item";
        GameTextResources.extraButton2Label = "Combine all";
        GameTextResources.confirmLabelB = "Combine";
        GameTextResources.confirmLabelAlt = "Upgrade";
        // rateNames has six entries but only four distinct words. Indices 1 and 2 are both "Low"
        // and indices 3 and 4 are both "Medium", so two neighbouring indices show the same word.
        GameTextResources.rateNames = new String[]{"Very low", "Low", "Low", "Medium", "Medium", "High"};
        GameTextResources.suffixSeparator = " ";
        GameTextResources.useText = "Get";
        GameTextResources.equipText = "Resell";
        GameTextResources.compareText = "Compare";
        GameTextResources.actionUnavailableText = "Not available for this item";
        GameTextResources.gemLabel = "Gem";
        GameTextResources.priceHeader = "Reach";
        GameTextResources.tooltipSingle = "Press to use";
        GameTextResources.tooltipMulti = "Press to use. It can be put in the skill bar";
        // textUnit holds the plural "days", unlike the singular daySuffix set earlier.
        GameTextResources.textUnit = "days";
        GameTextResources.hangupLabel = "Equipment set";
        GameTextResources.secondaryLabel = "Use";
        GameTextResources.actionText = "Refresh";
        // typeNames has eight entries, from "Weapon" at index 0 to "Pet" at index 7. unknownType,
        // set next, is a separate field and not a ninth entry, so an index of 8 or more throws
        // ArrayIndexOutOfBoundsException rather than giving "Unknown".
        GameTextResources.typeNames = new String[]{"Weapon", "Hat", "Clothes", "Jewelry", "Background", "Accessory", "Flag", "Pet"};
        GameTextResources.unknownType = "Unknown";
        // noneLabel holds "Player", the same text as playerLabel.
        GameTextResources.noneLabel = "Player";
        GameTextResources.spinText = "Spin";
        // damageSuffix starts with a space, so the number 120 followed by it reads "120 DAM".
        GameTextResources.damageSuffix = " DAM";
        GameTextResources.buyAllLabel = "Buy all";
        // inspectLabel, autoSpellLabel, promptText and textMain are assigned only here, though
        // they are declared among the earlier fields. Nothing above reads them, so setting them
        // last gives the same values as setting them in declaration order.
        GameTextResources.inspectLabel = "Inspect";
        GameTextResources.autoSpellLabel = "OK";
        GameTextResources.promptText = "Enter a message";
        GameTextResources.textMain = "Upgrade";
    }
}
