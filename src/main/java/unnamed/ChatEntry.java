/*
 * Keeps a set of item codes copied from the eight HUD status slots, marks one set as active, sends
 * item actions for a set's items, and tags inventory and slot items with the set that uses them.
 * setId fills slotIds and clears active on every entry in AutoPlayer.uniforms before setting its
 * own flag. markDirty reads slotIds of every listed entry, so each entry there needs setId called
 * first. deactivate and markDirty both look items up in AutoPlayer.inventory2, and only category 3
 * items are matched or tagged.
 */
package unnamed;

public final class ChatEntry {
   /**
    * Stays -1 until setId stores a category; it indexes GameTextResources.categoryNames and is
    * copied into item markerType.
    */
   public byte category = (byte)-1;
   public byte active;
   /**
    * One item code per HUD status slot 0 to 7; -1 marks an empty slot.
    */
   public short[] slotIds;

   /**
    * Allocates a fresh slotIds array on each call, so earlier codes are replaced, not merged.
    */
   public final void setId(byte category) {
      this.category = category;
      this.slotIds = new short[8];

      InventoryItem psItem;
      for(int i = 0; i < this.slotIds.length; ++i) {
         // statusList is keyed by the slot index as a string, "0" to "7".
         if((psItem = (InventoryItem)GameScreen.hud.statusList.get((new StringBuffer()).append(i).toString())) != null) {
            this.slotIds[i] = psItem.itemCode;
         } else {
            this.slotIds[i] = -1;
         }
      }

      // Clears active on every listed entry, including this one if it is listed, before the line
      // below sets it. This leaves exactly one active entry among the list when this entry is in
      // it.
      for(int i = 0; i < AutoPlayer.uniforms.size(); ++i) {
         ChatEntry other;
         (other = (ChatEntry)AutoPlayer.uniforms.get(i)).active = 0;
      }

      this.active = 1;
      GameHud.showInputMessage((new StringBuffer(String.valueOf(GameTextResources.categoryNames[category]))).append(GameTextResources.activatedSuffix).toString(), Fonts.messageFont);
   }

   /**
    * For each stored code, sends item action 3 at most once: found stops the inner scan at the
    * first category 3 inventory item with that code. Empty slots (-1) are skipped, and a code
    * stored in two slots is sent twice.
    */
   public final void deactivate() {
      for(int i = 0; i < this.slotIds.length; ++i) {
         if(this.slotIds[i] >= 0) {
            boolean found = false;

            for(int j = 0; j < AutoPlayer.inventory2.size() && !found; ++j) {
               InventoryItem item;
               if((item = (InventoryItem)AutoPlayer.inventory2.get(j)).category == 3 && item.itemCode == this.slotIds[i]) {
                  PacketSender.getInstance().sendItemAction(this.slotIds[i], (byte)3);
                  found = true;
               }
            }
         }
      }

      this.active = 1;
      GameHud.showInputMessage((new StringBuffer(String.valueOf(GameTextResources.categoryNames[this.category]))).append(GameTextResources.deactivatedSuffix).toString(), Fonts.messageFont);
   }

   /**
    * With clearAll, every marker is reset to -1. Otherwise a category 3 item gets the category of
    * the entry holding its code, or 2 when matched more than once. When the list is empty and
    * clearAll is false, nothing is touched and old markers stay.
    */
   public static void markDirty(boolean clearAll) {
      if(AutoPlayer.uniforms.size() != 0 || clearAll) {
         InventoryItem item;
         int i;
         int j;
         int k;
         for(i = 0; i < AutoPlayer.inventory2.size(); ++i) {
            (item = (InventoryItem)AutoPlayer.inventory2.get(i)).markerType = -1;
            if(!clearAll && item.category == 3) {
               for(j = 0; j < AutoPlayer.uniforms.size(); ++j) {
                  ChatEntry entry = (ChatEntry)AutoPlayer.uniforms.get(j);

                  for(k = 0; k < entry.slotIds.length; ++k) {
                     // Example: code 40 appears in an entry of category 0 and in one of category
                     // 1; the first match sets 0 and the second sets 2. Two slots of one entry
                     // holding the same code also count as two matches.
                     if(item.itemCode == entry.slotIds[k]) {
                        // an item used by more than one entry gets the shared marker
                        if(item.markerType == -1) {
                           item.markerType = entry.category;
                        } else {
                           item.markerType = 2;
                        }
                     }
                  }
               }
            }
         }

         // Repeats the tagging for the items in the eight HUD status slots; empty slots are
         // skipped.
         for(i = 0; i < 8; ++i) {
            if((item = (InventoryItem)GameScreen.hud.statusList.get((new StringBuffer()).append(i).toString())) != null) {
               item.markerType = -1;
               if(!clearAll && item.category == 3) {
                  for(j = 0; j < AutoPlayer.uniforms.size(); ++j) {
                     ChatEntry entry = (ChatEntry)AutoPlayer.uniforms.get(j);

                     for(k = 0; k < entry.slotIds.length; ++k) {
                        if(item.itemCode == entry.slotIds[k]) {
                           if(item.markerType == -1) {
                              item.markerType = entry.category;
                           } else {
                              item.markerType = 2;
                           }
                        }
                     }
                  }
               }
            }
         }

      }
   }
}
