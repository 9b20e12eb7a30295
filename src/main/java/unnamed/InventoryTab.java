/*
 * Backs one inventory-style tab whose buttons and menu rows depend on tabType, and turns their
 * clicks into dialogs and server packets. Each MenuButton built here carries an action code and an
 * optional argument back into onMouseMove, which acts as the single dispatcher. Most flows are
 * therefore chains: a click opens a dialog whose button re-enters onMouseMove with the next code,
 * and the chain ends in a PacketSender call. buildItemOptions, or selectItem which calls it, has
 * to run first, because it sets selectedItem, which most cases read. The static sell fields,
 * sellList and the static buttons are shared by every instance, while inputDialog carries the text
 * typed in one step into the next.
 */
package unnamed;

import com.silvershield.onepiece.GameMidlet;

public final class InventoryTab extends BaseTab
{
  /**
   * Chooses the button set in initButtons and the menu rows in buildItemOptions. The branches
   * treat 0, 3, 4, 5, 6 and 7 specially, and 3 alone makes chestAction return 2.
   */
  private byte tabType;
  public MenuButton primaryButton;
  public MenuButton secondaryButton;
  public MenuButton tertiaryButton;
  public MenuButton sellOneButton;
  public MenuButton sellSlotButton;
  public MenuButton quantityButton;
  public MenuButton maxQuantityButton;
  public MenuButton vendorButton;
  private MenuButton sortButton;
  private MenuButton sortAscButton;
  public MenuButton filterButton;
  public MenuButton infoButton;
  public MenuButton extraButton;
  public MenuButton upgradeButton;
  private MenuButton sortDescButton;
  private MenuButton equipButton;
  public MenuButton altButton;
  /**
   * The default branch of initButtons assigns these three static buttons with this tab as their
   * target. The tab that last ran that branch therefore receives their clicks.
   */
  public static MenuButton sellAllButton;
  public static MenuButton sellCancelButton;
  private static MenuButton sellConfirmMenu;
  /**
   * Read by the per-piece equipment price in case 8.
   */
  public static short priceIncrement;
  public static short maxPrice;
  /**
   * Per-unit price for non-equipment items in case 8, multiplied by sellQuantity.
   */
  public static short unitPrice;
  public MenuButton splitButton;
  /**
   * Set together in case 37 from the typed count and the selected item, just before a
   * CountdownRunnable thread is started with this tab.
   */
  public static int sellCountDone = 0;
  /**
   * A value of -1 marks a rejected entry, and case 37 prompts again while it is negative.
   */
  public static int sellCountRequested = -1;
  public static short sellItemId = -1;
  /**
   * Set by case 8 and sent by case 9, so the confirm dialog and the packet use the same figure.
   * Equipment always gets 1.
   */
  private static short sellQuantity = 1;
  /**
   * Filled by selectSellable or selectSellableExtended and sent by sellAllItems. It is cleared
   * only at the start of a new selection, not after sending.
   */
  private static ObjectList sellList = new ObjectList("TabInventory.vecsell");
  /**
   * Upgrade level used for the comparison in case 31. updateSellPreview resets it to 0.
   */
  public static int selectedSlot = 0;

  /**
   * paramByte becomes tabType, AutoPlayer.itemCount is handed to BaseTab in the third slot, and
   * kind starts at 0.
   */
  public InventoryTab(String paramString, ObjectList paramObjectList, byte paramByte, int paramInt)
  {
    super(paramString, paramObjectList, AutoPlayer.itemCount, paramInt);
    tabType = paramByte;
    kind = 0;
  }

  public final void setTabType(byte paramByte)
  {
    tabType = paramByte;
  }

  /**
   * Action byte for each sendItemAction in cases 11, 12, 13, 21 and 22. It is 2 on tabType 3 and 1
   * for all other types.
   */
  private byte chestAction()
  {
    return (byte)(tabType == 3 ? 2 : 1);
  }

  /**
   * Each branch returns early, and the sell, sort, vendor and chest buttons are created only by
   * the default branch. Every branch makes closeButton with code 10, which reopens the item menu
   * through buildItemOptions.
   */
  public final void initButtons() {
    String str = "init tab type " + (int)tabType;
    if (tabType == 7)
    {
      primaryButton = new MenuButton(GameTextResources.primaryLabel, 34, this);
      altButton = new MenuButton(GameTextResources.secondaryLabel, 35, this);
    closeButton = new MenuButton(GameTextResources.closeLabel, 10, this);
    return;
    }
    if (tabType == 6)
    {
      primaryButton = new MenuButton(GameTextResources.primaryLabel, 32, this);
      altButton = new MenuButton(GameTextResources.secondaryLabel, 33, this);
      closeButton = new MenuButton(GameTextResources.closeLabel, 10, this);
      return;
    }
    if (tabType == 4)
    {
      primaryButton = new MenuButton(GameTextResources.primaryLabel, 0, this);
      closeButton = new MenuButton(GameTextResources.closeLabel, 10, this);
      return;
    }
    if (tabType == 5)
    {
      upgradeButton = new MenuButton(GameTextResources.confirmLabel, 27, this);
      closeButton = new MenuButton(GameTextResources.closeLabel, 10, this);
      equipButton = new MenuButton(GameTextResources.selectLabel, 29, this);
      return;
    }
    primaryButton = new MenuButton(GameTextResources.primaryLabel, 0, this);
    secondaryButton = new MenuButton(GameTextResources.menuTitle, 1, this);
    tertiaryButton = new MenuButton(GameTextResources.primaryLabel, 7, this);
    // The third argument comes back as paramInt2. Code 26 with 0 leads to the sell dialog and with
    // 1 to the throw dialog, and sortAscButton and sortDescButton split code 28 the same way.
    sellSlotButton = new MenuButton(GameTextResources.confirmLabel, 26, 0, this);
    sellOneButton = new MenuButton(GameTextResources.altLabel, 26, 1, this);
    vendorButton = new MenuButton(GameTextResources.sortAllLabel, 17, this);
    quantityButton = new MenuButton(GameTextResources.quantityLabel, 11, 0, this);
    maxQuantityButton = new MenuButton(GameTextResources.quantityLabel, 21, 0, this);
    closeButton = new MenuButton(GameTextResources.closeLabel, 10, this);
    MenuButton localMenuButton = new MenuButton(GameTextResources.infoLabel, 18, this);
    sortButton = new MenuButton(GameTextResources.filterLabel, 19, this);
    sortAscButton = new MenuButton(GameTextResources.sortAscLabel, 28, 0, this);
    sortDescButton = new MenuButton(GameTextResources.sortDescLabel, 28, 1, this);
    filterButton = new MenuButton(GameTextResources.chestLabel, 23, this);
    infoButton = new MenuButton(GameTextResources.closeLabel, 24, this);
    extraButton = new MenuButton(GameTextResources.closeLabel, 25, this);
    sellAllButton = new MenuButton(GameTextResources.sellWord, 14, this);
    sellCancelButton = new MenuButton(GameTextResources.dropWord, 15, this);
    sellConfirmMenu = new MenuButton(GameTextResources.confirmLabel, 16, this);
    // Code 31 toggles the upgrade comparison, and updateSellPreview replaces and positions this
    // button.
    statusButton = new MenuButton(GameTextResources.upgradeLabel, 31, this);
    splitButton = new MenuButton(GameTextResources.autoSellLabel, 36, 10, this);
  }

  /**
   * paramInt1 is the clicked button's action code and paramInt2 its extra argument. Cases that
   * read selectedItem rely on buildItemOptions having set it, and several of them return at once
   * when it is null.
   */
  public final void onMouseMove(int paramInt1, int paramInt2)
  {
    ObjectList localObjectList2;
    switch (paramInt1)
    {
    case 0:
      // Only categories 4 and 8 react to the primary button here; for every other category it does
      // nothing.
      if ((selectedItem != null) && ((selectedItem.category == 4) || (selectedItem.category == 8))) selectedItem.refresh();
      break;
    case 2:
      if ((selectedItem != null) && (selectedItem.category == 4)) {
        // paramInt2 is the slot chosen in case 1's menu, 3 or 4, so the selected category-4 item
        // is bound to that slot.
        AutoPlayer.setSkillSlot(paramInt2, null, selectedItem);
        GameHud.chatDelay = 100;
      }
      break;
    case 7:
      if (selectedItem == null) return;
      PacketSender.getInstance().sendItemUse(selectedItem.itemCode, selectedItem.category);
      break;
    case 20:
      // Argument 4, the fourth mode row, stores 0, and arguments 1 to 3 are stored as they are. In
      // both branches the mode is saved before the scene is reset.
      if (paramInt2 == 4) {
        AutoPlayer.battleMode = 0;
        Account.save();
        GameScreen2.resetScene();
      } else {
        AutoPlayer.battleMode = (byte)paramInt2;
        Account.save();
        // Mode 3 triggers both follow-ups: useAllItems(7) as in mode 1, and isPlayerControlled as
        // in mode 2.
        if ((AutoPlayer.battleMode == 1) || (AutoPlayer.battleMode == 3)) AutoPlayer.useAllItems((byte)7);
        if ((AutoPlayer.battleMode == 2) || (AutoPlayer.battleMode == 3)) AutoPlayer.isPlayerControlled();
        GameScreen2.resetScene();
      }
      break;
    case 19:
    	localObjectList2 = new ObjectList();
    	localObjectList2.add(new MenuButton(GameTextResources.modeLabel1, 20, 1, this));
    	localObjectList2.add(new MenuButton(GameTextResources.modeLabel2, 20, 2, this));
    	localObjectList2.add(new MenuButton(GameTextResources.modeLabel3, 20, 3, this));
    	localObjectList2.add(new MenuButton(GameTextResources.modeLabel4, 20, 4, this));
    	GameScreen2.showDialog(GameTextResources.battleModeTitle, localObjectList2, false);
    	break;
    case 28:
      // Makes the same two calls as battle modes 1 and 2, run once, without changing battleMode or
      // saving.
      if (paramInt2 == 0) AutoPlayer.useAllItems((byte)7);
      if (paramInt2 == 1) AutoPlayer.isPlayerControlled();
      break;
    case 36:
      // The quantity typed here is handled by case 37, the action code of the dialog's button.
      inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.quantityTitle, 37, 1, this), true, selectedItem.displayName);
      GameScreen2.popup = inputDialog;
      break;
    case 37:
      GameScreen2.resetScene();
      // A non-numeric entry sets -1, which re-opens the prompt below, while 0 is accepted and goes
      // on to the countdown.
      if (MathUtils.isInteger(inputDialog.inputField.getText()))
        sellCountRequested = Integer.parseInt(inputDialog.inputField.getText()); 
      else sellCountRequested = -1;
      // Clamps the count to the stack: with 5 in the stack, an entry of 9 becomes 5. This runs
      // before the negative check, so -1 stays -1.
      if (sellCountRequested > selectedItem.stackCount) sellCountRequested = selectedItem.stackCount;
      if (sellCountRequested < 0) {
        GameScreen2.showNotice(GameTextResources.invalidCountMessage);
        inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.quantityTitle, 37, 1, this), true, selectedItem.displayName);
        GameScreen2.popup = inputDialog;
      } else {
        sellCountDone = sellCountRequested;
        sellItemId = selectedItem.itemCode;
        // Just before the thread starts, sellCountDone is seeded with the request and sellItemId
        // with the item's code. The runnable is given this tab and runs on its own thread while
        // this handler returns.
        Thread localThread = new Thread(new CountdownRunnable(this));
        localThread.start();
      }
      break;
    case 1:
      InventoryTab localInventoryTab = this;
      ObjectList localObjectList1 = new ObjectList();
      // Builds two rows, for slots 3 and 4, each routing back to case 2 with its slot as the
      // argument. The label number depends on the input style. With touch it is i+1, giving 4 and
      // 5. In alpha mode it is a text from quantityLabels. Otherwise it is (i<<1)+1, giving 7 for
      // slot 3 and 9 for slot 4.
      for (int i = 3; i < 5; i++)
      {
        MenuButton localMenuButton1;
        if (GameScreen2.touchEnabled) {
          localMenuButton1 = new MenuButton(GameTextResources.countLabel + " " + (i + 1), 2, i, localInventoryTab);
        } else if (MultiTapTextField.alphaMode)
        {
          localMenuButton1 = new MenuButton(GameTextResources.countLabel + " " + GameTextResources.quantityLabels[i], 2, i, localInventoryTab);
        }
        else {
          localMenuButton1 = new MenuButton(GameTextResources.countLabel + " " + ((i << 1) + 1), 2, i, localInventoryTab);
        }
        localObjectList1.add(localMenuButton1);
      }

      GameScreen2.customScene.open(localObjectList1, 2, GameTextResources.menuTitle);
      break;
    case 11:
      if (selectedItem == null) return;
      // The bag puts into the chest (1), the chest's own tab (type 3) takes out of it (2).
      PacketSender.getInstance().sendItemAction(chestAction(), selectedItem.itemCode, selectedItem.category, 1);
      break;
    case 12:
      GameScreen2.resetScene();
      if (selectedItem == null) return;
      // A single item is moved at once. A larger stack asks for a count, which case 13 reads.
      if (selectedItem.stackCount == 1)
        PacketSender.getInstance().sendItemAction(chestAction(), selectedItem.itemCode, selectedItem.category, 1);
      else
        inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.quantityLabel, 13, 0, this), true, selectedItem.displayName);

      GameScreen2.popup = inputDialog;
      break;
    case 13:
      if (selectedItem == null) return;
      int j = 0;
      try {
        // A negative or unparsable entry becomes 1, and 0 is kept. The cap below uses the stack
        // found in this tab's list, not selectedItem. If no match is found, nothing is sent
        // and the scene stays open.
        if ((j = Integer.parseInt(inputDialog.inputField.getText())) < 0) j = 1;
      }
      catch (Exception localException)
      {
        j = 1;
      }
      InventoryItem localInventoryItem = InventoryItem.findByTypeAndId(selectedItem.category, selectedItem.itemCode, items);
      if (localInventoryItem != null) {
        if (j > localInventoryItem.stackCount) {
          j = localInventoryItem.stackCount;
        }
        GameScreen2.resetScene();
        PacketSender.getInstance().sendItemAction(chestAction(), selectedItem.itemCode, selectedItem.category, j);
      }
      break;
    case 22:
      if (selectedItem == null) return;
      // Only argument 0, the move-all row built in case 21, sends the whole stack; any other value
      // just closes the scene.
      if (paramInt2 == 0) PacketSender.getInstance().sendItemAction(chestAction(), selectedItem.itemCode, selectedItem.category, selectedItem.stackCount);
      GameScreen2.resetScene();
      break;
    case 8:
      if (selectedItem == null) return;
      // Reset on each pass so an earlier count is not reused for this item. Equipment (category 3)
      // skips the input and counts as 1. For other items the count comes from the dialog opened in
      // case 26 and is clamped to the stack.
      sellQuantity = 1;
      if (selectedItem.category != 3)
      {
        if (inputDialog != null) {
          try {
            // An entry above 32767 is capped at the largest short before the cast, a negative one
            // falls back to 1, and 0 passes unchanged.
            if ((sellQuantity = (short)Math.min(Integer.parseInt(inputDialog.inputField.getText()), Short.MAX_VALUE)) < 0) sellQuantity = 1;
          }
          catch (Exception localException1) {
            sellQuantity = 1;
          }
          if (sellQuantity > selectedItem.stackCount) sellQuantity = selectedItem.stackCount;
        }
      }
      int k;
      // Argument 0 asks to confirm a sale and shows the price, and argument 1 asks to confirm
      // throwing the item away. Both confirmation buttons use code 9 with the same argument.
      if (paramInt2 == 0) {
        if (selectedItem.category == 3) {
          // price of a single equipment piece, capped at maxPrice
          k = 30 + ((selectedItem.slotType << 1) + selectedItem.colOffset / 10 + 1) * priceIncrement;
          if (k > maxPrice) k = maxPrice;
        } else {
          // Non-equipment is priced per unit: 3 items at a unitPrice of 15 cost 45.
          k = sellQuantity * unitPrice;
        }
        String str2 = GameMidlet.format(GameTextResources.sellConfirmFormat, new String[] { sellQuantity + "", selectedItem.name, k + "", GameTextResources.beriLabel });
        GameScreen2.showDialogWithButton(str2, new MenuButton(GameTextResources.confirmLabel, 9, 0, this), true);
      }
      else {
        String str1 = GameMidlet.format(GameTextResources.throwConfirmFormat, new String[] { sellQuantity + "", selectedItem.name });
        GameScreen2.showDialogWithButton(str1, new MenuButton(GameTextResources.altLabel, 9, 1, this), true);
      }
      break;
    case 9:
      if (selectedItem == null) return;
      // paramInt2 from case 8's dialog is the action, 0 for sell or 1 for throw, and sellQuantity
      // is the count set there.
      PacketSender.getInstance().sendSlotAction((byte)paramInt2, selectedItem.itemCode, selectedItem.category, sellQuantity);
      GameScreen2.resetScene();
      break;
    case 10:
      // Opens the item menu for the row at selectedIndex; nothing opens when the list comes back
      // null.
      localObjectList2 = buildItemOptions();
      if (localObjectList2 != null) {
        GameScreen2.customScene.open(localObjectList2, 2, GameTextResources.chooseQuicklyLabel);
      }
      break;
    case 14:
      // Codes 14 and 15 pick candidates from this tab's items, and their confirmation goes to code
      // 16. Code 17 opens the menu that offers both.
      selectSellable(items);
      break;
    case 15:
      selectSellableExtended(items);
      break;
    case 16:
      sellAllItems();
      break;
    case 17:
      localObjectList2 = new ObjectList();
      localObjectList2.add(sellAllButton);
      localObjectList2.add(sellCancelButton);
      GameScreen2.customScene.open(localObjectList2, 2, GameTextResources.sortAllLabel);
      break;
    case 18:
      if (selectedItem == null) return;
      // Sends command 1 with the item code only, without its category.
      PacketSender.getInstance().sendCommand((byte)1, selectedItem.itemCode, (byte)0);
      break;
    case 23:
      localObjectList2 = new ObjectList();
      localObjectList2.add(sortAscButton);
      localObjectList2.add(sortDescButton);
      localObjectList2.add(sortButton);
      GameScreen2.customScene.open(localObjectList2, 2, GameTextResources.chooseQuicklyLabel);
      break;
    case 24:
      localObjectList2 = new ObjectList();
      localObjectList2.add(sellOneButton);
      GameScreen2.customScene.open(localObjectList2, 2, GameTextResources.chooseQuicklyLabel);
      break;
    case 25:
      localObjectList2 = new ObjectList();
      localObjectList2.add(sellSlotButton);
      GameScreen2.customScene.open(localObjectList2, 2, GameTextResources.chooseQuicklyLabel);
      break;
    case 21:
      if (selectedItem == null) return;
      if (selectedItem.stackCount == 1)
        PacketSender.getInstance().sendItemAction(chestAction(), selectedItem.itemCode, selectedItem.category, 1);
      else {
        localObjectList2 = new ObjectList();
        localObjectList2.add(new MenuButton(GameTextResources.splitAllLabel, 22, 0, this));
        localObjectList2.add(new MenuButton(GameTextResources.splitOneLabel, 12, 0, this));
        // The chest's own tab asks how many to take out, the bag's how many to put in.
        GameScreen2.showDialogWithAction((tabType == 3 ? GameTextResources.takeOutPromptStart : GameTextResources.splitPrefix) + selectedItem.displayName, localObjectList2, true, selectedItem.name);
      }
      break;
    case 26:
      // Equipment goes straight to case 8 with the same argument, so it gets no count prompt.
      // Other items are prompted first, and the dialog button carries the argument, 0 or 1, on to
      // case 8.
      if (selectedItem.category == 3)
      {
        onMouseMove(8, paramInt2);
      } else {
        if (paramInt2 == 0)
          inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.confirmLabel, 8, 0, this), true, selectedItem.displayName);
        else {
          inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.altLabel, 8, 1, this), true, selectedItem.displayName);
        }
        GameScreen2.popup = inputDialog;
      }

      break;
    case 27:
      if (selectedItem == null) return;
      // Equipment is sent for targetId one piece at a time with count 1. Other items ask for a
      // count, which case 30 sends with argument 1.
      if (selectedItem.category == 3)
        PacketSender.getInstance().sendCraftAction((byte)10, targetId, selectedItem.itemCode, selectedItem.category, (short)1);
      else {
        inputDialog = GameScreen2.showInputDialog(GameTextResources.inputTitle, new MenuButton(GameTextResources.confirmLabel, 30, 1, this), true, selectedItem.displayName);
        GameScreen2.popup = inputDialog;
      }
      break;
    case 29:
      // Money entry: case 30 with argument 0 sends the amount as item code 0 in category 4.
      inputDialog = GameScreen2.showInputDialog(GameTextResources.enterMoneyLabel, new MenuButton(GameTextResources.confirmLabel, 30, 0, this), true, GameTextResources.beriLabel);
      GameScreen2.popup = inputDialog;
      break;
    case 30:
      int m = 0;
      // m goes to the packet as a short, so it is capped at the largest short value.
      try { if ((m = Integer.parseInt(inputDialog.inputField.getText())) < 0) m = 1;
      } catch (Exception localException2) {
        m = 1;
      }
      // For example, 40000 is lowered to 32767, -5 has already become 1 above, and 0 is sent as 0.
      if (m > Short.MAX_VALUE) m = Short.MAX_VALUE;
      if (paramInt2 == 0) {
        PacketSender.getInstance().sendCraftAction((byte)10, this.targetId, (short)0, (byte)4, (short)m);
      }
      else if (selectedItem != null)
      {
        PacketSender.getInstance().sendCraftAction((byte)10, this.targetId, selectedItem.itemCode, selectedItem.category, (short)m);
      }
      break;
    case 31:
      // The first use shows a notice once and writes the flag through MathUtils.saveData under
      // SUB_SSITEM. A failed write only prints the stack trace, and ssItem is still set for this
      // session.
      if (GameScreen2.ssItem == 0) {
        GameScreen2.showNotice(GameTextResources.resourcesNotice);
        try {
          MathUtils.saveData("SUB_SSITEM", new byte[] { 1 });
        } catch (Exception localException3) {
          localException3.printStackTrace();
        }
        GameScreen2.ssItem = 1;
      }
      if (selectedItem != null) {
        // Looks up the hud status-list entry by the item's baseId as a string. Argument 0 compares
        // at that entry's level and shows the selected item's own level on the button. Argument 1
        // goes back to level 0 and the plain comparison, and shows the entry's level. The two
        // branches set opposite text and clickY values.
        InventoryItem localInventoryItem1 = (InventoryItem)GameScreen.hud.statusList.get(selectedItem.baseId + "");
        if (paramInt2 == 0)
        {
          selectedSlot = localInventoryItem1.level;
          comparison = InventoryItem.buildComparisonAt(selectedItem, selectedSlot);
          statusButton.text = ("  +" + selectedItem.level);
          statusButton.clickY = 1;
        }
        else if (paramInt2 == 1)
        {
          selectedSlot = 0;
          comparison = InventoryItem.buildComparison(selectedItem);
          statusButton.text = ("  +" + localInventoryItem1.level);
          statusButton.clickY = 0;
        }
      }
      break;
    case 32:
      // Codes 32 to 35 use the row at selectedIndex directly rather than selectedItem. Codes 32
      // and 33 send slot action 2 with flag 1 or 0 and the itemId. Codes 34 and 35 send list
      // action 4 with flag 1 or 0 and the itemCode.
      InventoryItem localInventoryItem2 = (InventoryItem)items.get(selectedIndex);
      PacketSender.getInstance().sendSlotAction((byte)2, (byte)1, localInventoryItem2.itemId);
      break;
    case 33:
      localInventoryItem2 = (InventoryItem)items.get(selectedIndex);
      PacketSender.getInstance().sendSlotAction((byte)2, (byte)0, localInventoryItem2.itemId);
      break;
    case 34:
      localInventoryItem2 = (InventoryItem)items.get(selectedIndex);
      PacketSender.getInstance().sendListAction((byte)4, (byte)1, localInventoryItem2.itemCode);
      break;
    case 35:
      localInventoryItem2 = (InventoryItem)items.get(selectedIndex);
      PacketSender.getInstance().sendListAction((byte)4, (byte)0, localInventoryItem2.itemCode);
    }
  }

  /**
   * Sends one action-0 packet with count 1 for each listed item, then closes the scene. The list
   * is left filled.
   */
  private static void sellAllItems() {
    for (int i = 0; i < sellList.size(); i++) {
      InventoryItem localInventoryItem = (InventoryItem)sellList.get(i);
      PacketSender.getInstance().sendSlotAction((byte)0, localInventoryItem.itemCode, localInventoryItem.category, (short)1);
    }
    GameScreen2.resetScene();
  }

  /**
   * Collects equipment (category 3) whose slotType is 0 and whose baseId is 0 to 5. It then asks
   * for confirmation with the count, or shows a notice if nothing matches. slotType is the same
   * field that selectItem sets to 1 on the chosen row, so a row marked that way is left out.
   */
  private static void selectSellable(ObjectList paramObjectList) {
    sellList.clear();
    for (int i = 0; i < paramObjectList.size(); i++) {
      InventoryItem localInventoryItem = null;
      localInventoryItem = (InventoryItem)paramObjectList.get(i);
      if ((localInventoryItem.category == 3) && (localInventoryItem.slotType == 0) && (localInventoryItem.baseId >= 0) && (localInventoryItem.baseId <= 5)) {
        sellList.add(localInventoryItem);
      }
    }
    String str;
    if (sellList.size() > 0) {
      str = GameTextResources.countPrefix + sellList.size() + " " + GameTextResources.itemsWord + " " + GameTextResources.sellWord + "?";
      GameScreen2.showDialogWithButton(str, sellConfirmMenu, true);
    } else {
      str = GameTextResources.noSellMessage;
      GameScreen2.showNotice(str);
    }
  }

  /**
   * Runs the same scan as selectSellable but also accepts slotType 1, and the prompt uses the drop
   * word. The confirm button is the same sellConfirmMenu, so this path also ends in sellAllItems.
   */
  private static void selectSellableExtended(ObjectList paramObjectList)
  {
    sellList.clear();
    for (int i = 0; i < paramObjectList.size(); i++) {
      InventoryItem localInventoryItem = null;
      localInventoryItem = (InventoryItem)paramObjectList.get(i);
      if ((localInventoryItem.category == 3) && ((localInventoryItem.slotType == 0) || (localInventoryItem.slotType == 1)) && (localInventoryItem.baseId >= 0) && (localInventoryItem.baseId <= 5)) {
        sellList.add(localInventoryItem);
      }
    }
    String str;
    if (sellList.size() > 0) {
      str = GameTextResources.countPrefix + sellList.size() + " " + GameTextResources.itemsWord + " " + GameTextResources.dropWord + "?";
      GameScreen2.showDialogWithButton(str, sellConfirmMenu, true);
    } else {
      str = GameTextResources.noDropMessage;
      GameScreen2.showNotice(str);
    }
  }

  /**
   * Builds the option rows for the item at selectedIndex and makes it selectedItem. It returns
   * null when that row is null, and also when getSubItems gives null on a tab type other than 3 or
   * 5.
   */
  public final ObjectList buildItemOptions()
  {
    Object localObject = null;
    InventoryItem localInventoryItem = (InventoryItem)items.get(selectedIndex);
    // Any item whose code matches a quick-open potion id is marked dirty.
    for (int i = 0; i < GameScreen.quickOpenPotions.size(); i++) {
      ShortRef localShortRef = (ShortRef)GameScreen.quickOpenPotions.get(i);
      if (localInventoryItem != null && localInventoryItem.itemCode == localShortRef.id) localInventoryItem.dirty = true;
    }
    if (localInventoryItem != null) {
      selectedItem = localInventoryItem;
      String str = "itemCur ID:" + selectedItem.itemCode + " ,itemCur name:" + selectedItem.name + " , itemCur typeObject:" + selectedItem.category;
      localObject = selectedItem.getSubItems(tabType);
      // Only tabType 0 rebuilds comparison here.
      if (tabType == 0) comparison = InventoryItem.buildComparison(selectedItem);
      // The chest's tab takes out what the bag puts in, by the same amount rows.
      if (tabType == 3) {
        localObject = new ObjectList();
        ((ObjectList)localObject).add(quantityButton);
        ((ObjectList)localObject).add(maxQuantityButton);
      }
      // The plain bag also offers selling many and its chest rows, whatever the item.
      if ((tabType == 0) && (localObject != null)) {
        ((ObjectList)localObject).add(vendorButton);
        ((ObjectList)localObject).add(filterButton);
      }
      // Type 5 keeps its sub-items and always gets the select button, creating the list if
      // getSubItems returned null.
      if (tabType == 5) {
    	  if (localObject == null){
				localObject = new ObjectList();
			}
    	  ((ObjectList)localObject).add(equipButton);
      }
    }
    return (ObjectList)localObject;
  }

  /**
   * The item box is placed, then its compare button beside it.
   */
  public final void onHidden()
  {
    super.onHidden();
    // Recomputes the upgrade button after the base class has handled hiding, which also resets
    // selectedSlot to 0.
    updateSellPreview();
  }

  /**
   * Shows the status button only for equipment that belongs to the current hud kind or has an
   * ownerId of 0 or below. It must also differ in level from the status-list entry with the same
   * baseId. Otherwise the button is moved to -50, -50.
   */
  public final void updateSellPreview()
  {
    selectedSlot = 0;
    if ((selectedItem == null) || (selectedItem.category != 3) || ((selectedItem.ownerId != GameScreen.hud.kind) && (selectedItem.ownerId > 0))) {
      // move the button off screen to hide it
      if (statusButton != null) statusButton.setFrame(-50, -50, InterfaceRenderer.sentrySet, "");
      return;
    }
    InventoryItem localInventoryItem = (InventoryItem)GameScreen.hud.statusList.get(selectedItem.baseId + "");
    if ((selectedItem != null) && (localInventoryItem != null) && (selectedItem.level != localInventoryItem.level)) {
      // A new button is made each time with argument 0, so the first click in case 31 compares at
      // the status entry's level.
      statusButton = new MenuButton(GameTextResources.upgradeLabel, 31, 0, this);
      // Placed 10 units in from the item panel's right edge and from its visible bottom. For
      // example, panelWidth 120 at anchorX 20 gives x 130.
      int i = selectedItem.panelHeight - selectedItem.overflowHeight;
      statusButton.setFrame(anchorX + selectedItem.panelWidth - 10, anchorY + i - 10, InterfaceRenderer.sentrySet, "  +" + localInventoryItem.level);
    } else if (statusButton != null) {
      statusButton.setFrame(-50, -50, InterfaceRenderer.sentrySet, "");
    }
  }

  public final void setColumns(int paramInt) {
    offset = paramInt;
    // paramInt is stored as offset and treated as a count of items. With integer division, 10
    // items in 4 columns give 3 rows, and 0 items still give 1 row because -1 / 4 is 0 in Java.
    // The scroll range is the height of those rows minus the visible height plus padding, and the
    // scroller is rebuilt on each call.
    int i = ((offset - 1) / columns + 1) * MenuPanel.rowHeight - height + padding;
    scrollbar = new SpringScroller(x, y, width, height, 0, 0, i, true);
    background.init(x + width + padding, y + padding / 2, height - (padding << 1), -7967666);
  }

  /**
   * Marks the matching row with slotType 1 and every other row with 0, then selects the match.
   * Type 7 matches on itemCode and other types on itemId. With no match, selectedIndex stays as it
   * was, yet every slotType is still cleared. The options are then built and shown at once.
   */
  public final void selectItem(short paramShort) {
    new StringBuffer("Use ").append(paramShort).append(" size Shop ").append(items.size()).toString();
    for (int i = 0; i < items.size(); i++)
    {
      InventoryItem localInventoryItem = (InventoryItem)items.get(i);
      if (tabType == 7) {
        if (localInventoryItem.itemCode == paramShort)
        {
          this.selectedIndex = (byte) i;
          localInventoryItem.slotType = 1;
        }
        else
        {
          localInventoryItem.slotType = 0;
        }
      }
      else if (localInventoryItem.itemId == paramShort)
      {
        this.selectedIndex = (byte) i;
        localInventoryItem.slotType = 1;
      }
      else {
        localInventoryItem.slotType = 0;
      }
    }
    this.refresh = false;
    showOptions(buildItemOptions());
  }

  /**
   * True when at most 2 slots are free: a capacity of 40 with 38 items leaves 2, so it returns
   * true. Any exception while reading the sizes yields false.
   */
  public static boolean isInventoryFull()
  {
    try
    {
      int i = AutoPlayer.inventory2.size();
      return AutoPlayer.itemCount - i <= 2;
    } catch (Exception localException) {
    }
    return false;
  }
}
