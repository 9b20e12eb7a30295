/*
 * Drives the player through a quest automatically, one tick at a time from advanceBlink, using
 * static fields that all instances share. It finds the quest NPC by a fixed name in the scene's
 * creature list and matches quests to it by chapter id. It jumps the player's position straight to
 * a goal when the goal lies within twice curMp, and otherwise sets bannedFlag. Accepting runs
 * through the stage methods in order, each acting only when stage holds the value the previous one
 * set, while handleQuest schedules five timers at growing delays. Once fighting is set, ticks hunt
 * the monsters named by the quest's unfinished goals and hand in state-2 quests; isFriendly clears
 * the shared flags to stop everything.
 */
package unnamed;

import java.util.Timer;

/**
 * QuestBot - automated quest behaviour
 */
public final class QuestBot extends Creature2 {
  /**
   * Progress through the accept chain: 1 once the chapter is chosen, 2 once the command is sent, 3
   * once the dialog is dismissed, 4 after moving, 5 when fighting starts, and -1 after a win or
   * loss message.
   */
  private static int stage = 0;
  /**
   * Fixed point used by quest state 1 and by getHairId; targetY is also the row used when
   * patrolling with no monster found.
   */
  private static int targetX = 500;
  private static int targetY = 237;
  private static boolean fighting = false;
  public static boolean questActive = false;
  /**
   * Set once a walk-up approach has arrived, and from then on moveTo returns true at once without
   * moving until it is cleared.
   */
  private static boolean pathBlocked = false;
  public static boolean noTarget = false;
  private static boolean retreating = false;
  /**
   * True when the current target came from the any-distance search, which walks to 100 units left
   * of it before attacking.
   */
  public static boolean usingPrimary = false;
  private boolean nearTarget = false;
  /**
   * Lets the target search scan only once: each find method clears it, and advanceBlink sets it
   * again to start a new search.
   */
  public static boolean searching = true;
  private String monsterName = "";
  public static Creature2 target = null;
  
  /**
   * Moves towards the quest NPC and records whether it is close
   */
  private void collectMatchingItems() {
    // Sets home to the NPC and jumps there when it is within twice curMp; with curMp 40 that means
    // under 80 units. nearTarget uses the distance measured before any jump, so it takes a second
    // call after a jump to become true.
    Creature2 monster;
    if ((monster = getCurrentMonster()) != null) {
      int distance = Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, monster.posX, monster.posY);

      GameScreen.hud.homeX = monster.posX;
      GameScreen.hud.homeY = monster.posY;

      if (Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, GameScreen.hud.homeX, GameScreen.hud.homeY) < (GameScreen.hud.curMp << 1)) {
        GameScreen.hud.posX = monster.posX;
        GameScreen.hud.posY = monster.posY;
      } else {
        GameScreen.hud.bannedFlag = true;
      }

      nearTarget = distance < 10;
      GameScreen.targetPlayer = monster;
    }
  }
  
  /**
   * Moves to the X, Y position given
   */
  private static boolean moveTo(int targetX, int targetY) {
    // When pathBlocked is set, it reports arrival without touching position or home.
    if (pathBlocked) return true;
    GameScreen.hud.homeX = targetX;
    GameScreen.hud.homeY = targetY;
    // Arrival is judged by the distance before the jump, so a call that jumps returns false and
    // the next call at the same point returns true.
    int distance = Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, targetX, targetY);

    if (Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, GameScreen.hud.homeX, GameScreen.hud.homeY) < (GameScreen.hud.curMp << 1)) {
      GameScreen.hud.posX = targetX;
      GameScreen.hud.posY = targetY;
    } else {
      GameScreen.hud.bannedFlag = true;
    }

    boolean arrived;
    return arrived = distance == 0;
  }
  
  /**
   * Handles the quest depending on its state
   * 
   * @param quest
   *            QuestStage
   */
  private void handleQuest(QuestStage quest) {
        // State 0 opens a one-button accept menu and, if questActive is off, starts five one-shot
        // timers. State 1 walks to the fixed point and turns on fighting on arrival.
        switch (quest.state) {
            case 0: {
                ObjectList items = new ObjectList();

                // Build menu button with quest title/kind
                items.add(new MenuButton(
                        new StringBuffer(String.valueOf(quest.title))
                                .append(quest.kind == 0 ? quest.getKindName() : "") // show quest kind if kind==0
                                .toString(),
                        1,           // action id
                        quest.id,    // quest id
                        this         // parent menu listener
                ));

                // Open menu with the generated button(s)
                GameScreen2.customScene.open(items, 2, GameTextResources.questTitle);

                // Schedule timed actions only if no quest is active yet
                if (!questActive) {
                    // Each delay is divided by 1 plus luckBonus percent; with luckBonus 100 the
                    // divisor is 2, giving 500, 1000, 1500, 2500 and 5000 ms.
                    QuestBot bot = this; // reference to current instance

                    // Set up timed quest actions (delays scaled by GameScreen2.speedPercent)
                    Timer timer1;
                    (timer1 = new Timer()).schedule(
                            new TimerCancelTask4(bot, timer1),
                            (int) (1000.0 / (1.0 + (double) GameScreen2.luckBonus / 100.0)) // first action
                    );
                    Timer timer2;
                    (timer2 = new Timer()).schedule(
                            new TimerStopTask(bot, timer2),
                            (int) (2000.0 / (1.0 + (double) GameScreen2.luckBonus / 100.0)) // second action
                    );
                    Timer timer3;
                    (timer3 = new Timer()).schedule(
                            new TimerCancelTask3(bot, timer3),
                            (int) (3000.0 / (1.0 + (double) GameScreen2.luckBonus / 100.0)) // third action
                    );
                    Timer timer4;
                    (timer4 = new Timer()).schedule(
                            new TimerCancelTask2(bot, timer4),
                            (int) (5000.0 / (1.0 + (double) GameScreen2.luckBonus / 100.0)) // fourth action
                    );
                    Timer timer5;
                    (timer5 = new Timer()).schedule(
                            new TimerCancelTask(bot, timer5),
                            (int) (10000.0 / (1.0 + (double) GameScreen2.luckBonus / 100.0)) // final action
                    );
                }
                break;
            }
            case 1:
                // moveTo returns true only on a call made while already at the point, or when
                // pathBlocked is set.
                if (moveTo(targetX, targetY)) {
                    fighting = true;
                    return;
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns the quest whose chapter matches the current quest NPC
     * 
     * @return QuestStage quest
     */
    private static QuestStage isPlayerControlled() {
        // Returns the first quest in AutoPlayer.questList whose chapterId or nextChapterId equals
        // the NPC's charId, in any state. It returns null with no NPC, with no match, or when
        // reading the list throws, for example on a non-QuestStage element.
        Creature2 monster;
        if ((monster = getCurrentMonster()) == null) return null;
        try {
            QuestStage result = null;
            for (int i = 0; i < AutoPlayer.questList.size(); i++) {
                QuestStage quest;
                if ((quest = (QuestStage) AutoPlayer.questList.get(i)).chapterId == monster.charId || quest.nextChapterId == monster.charId) {
                    return quest;
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
      /**
       * Returns the matching quest in state 2
       * 
       * @return QuestStage quest
       */
    private static QuestStage mergeSpecialEffects() {
      // Same match as isPlayerControlled but skips quests not in state 2, so a later state-2 quest
      // is found even when an earlier match is in another state.
      Creature2 monster;
      if ((monster = getCurrentMonster()) == null) {
          return null;
      }
      try {
        QuestStage result = null;
        for (int i = 0; i < AutoPlayer.questList.size(); i++) {
            QuestStage quest;
            if (((QuestStage)(quest = (QuestStage)AutoPlayer.questList.get(i))).chapterId != monster.charId && ((QuestStage)quest).nextChapterId != monster.charId) continue;
            if (((QuestStage)quest).state != 2) continue;
            return quest;
          }
        return result;
        } catch (Exception e) {
          return null;
      }
    }

    /**
     * Returns the matching quest in state 1
     * 
     * @return QuestStage quest
     */
    private static QuestStage findSkillQuest() {
      // Same search, but only a quest in state 1 is returned.
      Creature2 monster;
      if ((monster = getCurrentMonster()) == null) {
          return null;
      }

      try {
        QuestStage result = null;

        for(int i = 0; i < AutoPlayer.questList.size(); ++i) {
          QuestStage quest = (QuestStage)AutoPlayer.questList.get(i);
          if (quest.chapterId != monster.charId && quest.nextChapterId != monster.charId) continue;
          if (quest.state != 1) continue;
          return quest;
        }

        return result;
      } catch (Exception e) {
        return null;
      }
    }
    
    /**
     * Looks for a living quest monster within 140 units
     * 
     * @return Creature2 monster, or null
     */
    private Creature2 findPrimaryTarget(QuestStage quest) {
    // Does nothing unless searching is set, and clears it so each search scans only once. It takes
    // the first creature with ageByte 1 whose name matches the quest's goal name ignoring case, is
    // not done, has direction above 0 and lies under 140 units away.
    try {
      Creature2 result = null;
      int distance;

      if (searching) {
        searching = false;
        monsterName = getMonsterName(quest);
        System.out.println(new StringBuffer("nameMonQuest 1:").append(monsterName).toString());
        if (monsterName != null && monsterName != "") {
          for (int i = 0; i < GameScreen.players.size(); ++i) {
            Creature2 iMon = (Creature2)GameScreen.players.get(i);
            if (iMon.ageByte == 1) {
              distance = Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, iMon.posX, iMon.posY);
              if (monsterName != "" && iMon.name.equalsIgnoreCase(monsterName)) {
                if (!iMon.done && iMon.direction > 0 && distance < 140) {
                  result = iMon;
                  // A near find clears usingPrimary, so advanceBlink attacks without walking up
                  // first.
                  usingPrimary = false;
                  pathBlocked = false;
                  break;
                }
              }
            }
          }
        }
      }

      return result;
    } catch (Exception e) {
      return null;
    }
    }

  /**
   * Looks for a living quest monster at any distance
   * 
   * @return Creature2 monster, or null
   */
    private Creature2 findSecondaryTarget(QuestStage quest) {
    // Same scan without the 140-unit limit; a find sets usingPrimary, so advanceBlink walks up
    // before attacking.
    try {
      Creature2 result = null;
      if (searching) {
        searching = false;
        monsterName = getMonsterName(quest);
        System.out.println(new StringBuffer("nameMonQuest 2:").append(monsterName).toString());
        if (monsterName != null && monsterName != "") {
          for (int i = 0; i < GameScreen.players.size(); ++i) {
            Creature2 iMon = (Creature2)GameScreen.players.get(i);
            if (iMon.ageByte == 1) {
              if (monsterName != "" && iMon.name.equalsIgnoreCase(monsterName)) {
                if (!iMon.done && iMon.direction > 0) {
                  result = iMon;
                  usingPrimary = true;
                  pathBlocked = false;
                  break;
                }
              }
            }
          }
        }
      }

      return result;
    } catch (Exception e) {
      return null;
    }
    }

  /**
   * Returns the quest's monster name
   * 
   * @return String monsterName
   */
  private static String getMonsterName(QuestStage quest) {
    // Takes the label of the first goal with a positive maximum not yet reached; a quest of kind 0
    // always yields the empty string. With goals at 5 of 5 and 2 of 10, the second label is
    // returned.
    try {
      String targetName = "";
      int vecSize = quest.vecType.size();
      if (vecSize > 0) {
        for (int i = 0; i < vecSize; ++i) {
          ItemSlot item = (ItemSlot)quest.vecType.get(i);
          if (item.maxValue > 0 && item.value < item.maxValue && quest.kind != 0) {
            targetName = item.label;
            break;
          }
        }
      }
      return targetName;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Returns whether the confirmation dialog is showing
   * 
   * @return boolean result
   */
  private static boolean isInCombat() {
            // True when the overlay's selectedIndex is 0 and its title contains the confirm title;
            // an overlay that is not an ItemDialog throws ClassCastException, which is caught and
            // gives false.
            boolean result = false;

            try {
                ListItem overlay;
                if (
                        (overlay = GameScreen2.overlay) != null
                        && ((ItemDialog) overlay) != null
                        && ((ItemDialog) overlay).selectedIndex == 0
                        && ((ItemDialog) overlay).title.indexOf(GameTextResources.confirmTitle) >= 0
                ) {
                    result = true;
                }
            } catch (Exception e) {
                result = false;
            }

            return result;
        }

  
    /**
     * Stops the bot when fewer than 2 inventory slots are free
     * 
     * @return boolean retreat
     */
    private static boolean checkRetreat() {
        // Free slots are itemCount minus the size of inventory2. With 2 or more free it returns
        // false at once; otherwise it stops the bot, resets the scene and shows the retreat
        // notice. For example, 20 slots holding 19 items leaves 1 free and stops.
        boolean result;

        result = false;
        try {
            int inventoryCount = AutoPlayer.inventory2.size();
            if (AutoPlayer.itemCount - inventoryCount >= 2) {
                return false;
            }
            result = true;
            isFriendly();
            GameScreen2.resetScene();
            GameScreen2.showNotice(GameTextResources.retreatMsg);
        } catch (Exception e) {
            return false;
        }
        return result;
    }

    /**
     * Stops the quest automation and resets its state
     */
    public static void isFriendly() {
            // Clearing arenaEnabled ends both branches of advanceBlink, since each needs it set.
            AutoPlayer.autoMode = 0;
            fighting = false;
            questActive = false;
            GameScreen.arenaEnabled = false;
            GameScreen2.resetInputState();
    }
    
    /**
     * Are player's potions enough to start quest?
     */
    private static boolean hasMinimumPotions() {
      try {
        // countPotions runs first so potionCount is current; 3 or more lets the quest start.
        AutoPlayer.countPotions();
        if (AutoPlayer.potionCount >= 3) {
          return true;
        } else {
          return false;
        }
      } catch (Exception e) {
        return false;
      }
    }

  /**
   * Finds the monster from current scene and returns the index
   * 
   * @return int index
   */
  private static int findMonsterIndexByName() {
            int index = -1;
            try {
                // Matches the first creature named by monsterNameKey, ignoring case, with ageByte
                // 2; returns -1 if none matches or if the scan throws.
                for (int i = 0; i < GameScreen.players.size(); i++) {
                    Creature2 monster;
                    if (
                            (monster = (Creature2) GameScreen.players.get(i)).name != null
                            && monster.name.equalsIgnoreCase(GameTextResources.monsterNameKey)
                            && monster.ageByte == 2
                    ) {
                        index = i;
                        break;
                    }
                }
            } catch (Exception e) {
                return -1;
            }
            return index;
        }

  /**
   * Finds the monster from current scene
   * 
   * @return Creature2 monster
   */
    private static Creature2 getCurrentMonster() {
        // Every quest lookup and NPC approach goes through this, so with no such creature in the
        // scene they all find nothing.
        Creature2 monster = null;
        try {
          int index = findMonsterIndexByName();
          if (index >= 0) {
            monster = (Creature2) GameScreen.players.get(index);
          }
        } catch (Exception e) {
          return null;
        }
        return monster;
    }
    
    /**
     * Step 1: selects the chapter of the current quest
     */
    public static void moveHorizontal() {
        QuestStage quest;

        // stage becomes 1 whenever a matching quest exists, even if findById finds no quest to
        // select the chapter on.
        if ((quest = isPlayerControlled()) != null) {
            QuestStage found;
            if ((found = QuestStage.findById(quest.id)) != null) {
                found.selectChapter((short) quest.chapterId);
            }
            stage = 1;
        }
    }

    /**
     * Step 2: sends the quest command
     */
    public static void moveVertical() {
        QuestStage quest;
        // Runs only after moveHorizontal set stage 1; it closes the quest menu before sending
        // command 1 with the quest id.
        if ((quest = isPlayerControlled()) != null && stage == 1) {
            GameScreen2.customScene.close();
            PacketSender.getInstance().sendQuestCommand((byte) 1, quest.id);
            stage = 2;
        }
    }
    
    /**
     * Step 3: reacts to the dialog shown after the quest command
     */
    public static void findLinkedItem() {
    if (stage == 2) {
      int outcome = 0;
      ListItem overlay;
      if ((overlay = GameScreen2.overlay) != null) {
        // Reads the overlay's first option: the win text gives outcome 1, the lose text outcome 2,
        // and anything else 0.
        if (overlay.options[0].indexOf(GameTextResources.winOption) >= 0) {
          outcome = 1;
        } else if (overlay.options[0].indexOf(GameTextResources.loseOption) >= 0) {
          outcome = 2;
        }
      }

      // Outcome 0 clicks the first item of a MsgDialog and moves to stage 3, then falls into
      // default, which only breaks. Any other overlay leaves stage at 2, so a later call tries
      // again.
      switch (outcome) {
        case 0:
          if (!(GameScreen2.overlay instanceof MsgDialog)) break;
          MsgDialog dialog = (MsgDialog)GameScreen2.overlay;
          MenuButton btn = (MenuButton)dialog.items.get(0);
          btn.fireClick();
          stage = 3;
        default:
          break;
        case 1:
          // Win and loss both stop the bot and set stage to -1, which no step method accepts.
          isFriendly();
          GameScreen2.showNotice(GameTextResources.winMsg);
          stage = -1;
          break;
        case 2:
          isFriendly();
          GameScreen2.showNotice(GameTextResources.loseMsg);
          stage = -1;
      }
    }

    }

    public static void getHairId() {
        // Once the matched quest is in state 1, it makes one move toward the fixed point and goes
        // to stage 4 without waiting for arrival.
        if (stage == 3) {
            QuestStage quest;
            if ((quest = findSkillQuest()) != null) {
                moveTo(targetX, targetY);
                stage = 4;
            }
        }
    }
    
    public static void getEff1Id() {
        // Last step: resets the scene and sets fighting, so advanceBlink's fighting branch takes
        // over.
        if (stage == 4) {
            GameScreen2.resetScene();
            fighting = true;
            stage = 5;
        }
    }

    /**
     * Combat bot implementation
     */
    public final void advanceBlink() {
    // First branch handles accepting, and runs only while arena mode and questActive are on and
    // fighting is off.
    if (GameScreen.arenaEnabled && questActive && !fighting) {
      GameScreen.arenaEnabled = true;
      if (!GameHud.chatOpen) {
        // Hotkey 6 is sent on each tick unless chat is open.
        GameScreen.mapLayer.handleHotkey(6);
      }

      QuestBot bot = this;
      // Each accepting tick restarts the target search from scratch.
      searching = true;
      target = null;

      QuestStage questStage;
      // Acts only while the player's direction is above 0 and state is not 4; otherwise autoMode
      // is just cleared.
      if (GameScreen.hud.direction > 0 && GameScreen.hud.state != 4) {
        AutoPlayer.autoMode = 0;

        byte questState;
        if ((questStage = isPlayerControlled()) == null) return;
        // State 0 stops with a notice when fewer than 3 potions are held. Otherwise it approaches
        // the NPC and, once within 10 units, clears questActive, so this branch stops repeating
        // while handleQuest's menu and timers run. State 2 goes straight to fighting.
        switch (questState = questStage.state) {
          case 0:
            if (!bot.hasMinimumPotions()) {
                bot.isFriendly();
                GameScreen2.showNotice(GameTextResources.lowPotionsMsg);
            } else {
              bot.collectMatchingItems();
              if (bot.nearTarget) {
                questActive = false;
                bot.nearTarget = false;
                GameScreen2.resetInputState();
                bot.handleQuest(questStage);
              }
            }
          break;
          case 1:
            bot.handleQuest(questStage);
            break;
          case 2:
            fighting = true;
        }
      } else {
        AutoPlayer.autoMode = 0;
      }
    }

      // Second branch runs while fighting and can follow the first in the same tick. It hunts
      // monsters for the state-1 quest, hands in any state-2 quest at the NPC, and leaves fighting
      // when the confirm dialog shows.
      if (GameScreen.arenaEnabled && fighting) {
          GameScreen.arenaEnabled = true;
          if (!GameHud.chatOpen) {
              GameScreen.mapLayer.handleHotkey(6);
          }
          QuestBot bot = this;
          if (GameScreen.hud.direction > 0 && GameScreen.hud.state != 4) {
              QuestStage skillQuest;
              if ((skillQuest = findSkillQuest()) != null) {
                  // The near search runs first; if it finds nothing, searching is set again so the
                  // any-distance search can scan in the same tick.
                  if (searching) {
                      target = bot.findPrimaryTarget(skillQuest);
                  }
                  if (target == null) {
                      searching = true;
                      target = bot.findSecondaryTarget(skillQuest);
                  }
                  if (target == null) {
                      AutoPlayer.autoMode = 0;
                      noTarget = true;
                      pathBlocked = false;
                      // With no monster anywhere, the player moves between sharedTimer.posX minus
                      // 140 and half of sharedTimer.posX on row targetY, switching ends each time
                      // moveTo reports arrival.
                      if (!retreating) {
                          if (moveTo(GameScreen3.sharedTimer.posX - 140, targetY)) {
                              retreating = true;
                          }
                      } else if (moveTo(GameScreen3.sharedTimer.posX / 2, targetY)) {
                          retreating = false;
                      }
                  } else {
                      noTarget = false;
                      // A target that is done or has direction at or below 0 is dropped, and the
                      // search restarts on the next tick.
                      if (target.done || target.direction <= 0) {
                          target = null;
                          GameScreen.targetPlayer = null;
                          searching = true;
                          pathBlocked = false;
                          return;
                      }
                      if ((GameScreen.targetPlayer = target) != null) {
                          AutoPlayer.autoMode = 0;
                          // A near target is attacked at once with action 2. A far one is walked
                          // to 100 units left of it, and attacking starts only after arrival sets
                          // pathBlocked, which then keeps moveTo from moving.
                          if (!usingPrimary) {
                              GameScreen.hud.performAction(2);
                          }
                          if (usingPrimary) {
                              if (moveTo(GameScreen.targetPlayer.posX - 100, GameScreen.targetPlayer.posY)) {
                                  pathBlocked = true;
                              }
                              if (pathBlocked) {
                                  GameScreen.hud.performAction(2);
                              }
                          }
                      }
                  }
              }
              QuestStage specialQuest;
              if ((specialQuest = mergeSpecialEffects()) != null) {
                  AutoPlayer.autoMode = 0;
                  bot.collectMatchingItems();
                  if (bot.nearTarget) {
                      // Next to the NPC, a nearly full inventory stops the bot instead of handing
                      // in; otherwise command 4 is sent and the chapter is recorded.
                      if (checkRetreat()) {
                          return;
                      }
                      PacketSender.getInstance().sendQuestCommand((byte) 4, specialQuest.id);
                      AutoPlayer.selectedChapter = (short) specialQuest.chapterId;
                  }
              }
              // The confirm dialog ends fighting and turns questActive back on, so the next tick
              // returns to the accepting branch.
              if (isInCombat()) {
                  fighting = false;
                  questActive = true;
              }
          } else {
              AutoPlayer.autoMode = 0;
          }
      }
  }
  
  /**
   * Checks that the current NPC has a quest; stops the bot otherwise
   */
  public static boolean isShoeHidden() {
                // Stops the bot with a notice when the current NPC matches no quest; true means a
                // quest matched.
                QuestStage quest;
                if ((quest = isPlayerControlled()) == null) {
                    isFriendly();
                    GameScreen2.showNotice(GameTextResources.noQuestMsg);
                    return false;
                }
                return true;
            }
  
}
