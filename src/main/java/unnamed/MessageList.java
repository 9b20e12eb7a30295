/*
 * Scrolling chat log whose rows are FriendEntry objects. addEntry wraps a header and a message
 * into text rows, tags the first row as a section start and appends a timestamp row; drawMenu
 * paints only the rows near the scroll offset. A textField, when present, is drawn, closed and
 * given clicks along with the list. onClose advances the scroller and periodically rebuilds the
 * timestamp text, and handleHotkeys moves selectedIndex with keys 2 and 8 and scrolls toward it.
 */
package unnamed;

public final class MessageList extends ScrollPanel {
   // Some comments in this class still name members by the older names of the code they were written
   // for: child is textField, visibleSpan is visibleRows, super.handleInput is super.handleHotkeys.
   private int firstVisible;
   private int lastVisible;

   public MessageList(String title, byte style) {
      // The style argument is not forwarded; the panel is built with style 5.
      super(title, (byte)5);
   }

   public final void setBounds(int x, int y, int width, int height, int padding, int visibleRows) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.padding = padding;
      this.visibleRows = visibleRows;
      // Scrolls back to the top after the geometry changes.
      super.scrollTo(0, (byte)0);
   }

   public final void reset() {
      this.scroller.offset = 0;
      this.scroller.targetOffset = 0;
      this.selectedIndex = 0;
      this.refreshEntries();
   }

   public final void drawMenu(Painter painter) {
      if(super.textField != null) {
         super.textField.drawMenu(painter);
      }

      // With a child, the clip height excludes the child's height. Without one, it extends by
      // padding.
      painter.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height - (super.textField != null ? super.textField.height : -this.padding) + 2);
      painter.translate(0, -this.scroller.offset);
      // Drawing starts eight rows above the first on-screen row and runs ten rows past the visible
      // count. Example: offset 200 with lineHeight 20 starts at row 2; any offset under 160 starts
      // at row 0.
      this.firstVisible = this.scroller.offset / GameScreen2.lineHeight - 8;
      if(this.firstVisible < 0) {
         this.firstVisible = 0;
      }

      this.lastVisible = this.firstVisible + this.visibleRows + 10;

      for(int row = this.firstVisible; row <= this.lastVisible; ++row) {
         if(row < this.entries.size() && row >= 0) {
            FriendEntry entry;
            // A mode above 0 marks the first row of a message, and its section background spans
            // mode rows. A row with lastSeenTime of 0 or more is the timestamp row, drawn
            // right-aligned; other rows are plain wrapped lines.
            if((entry = (FriendEntry)this.entries.get(row)).mode > 0) {
               super.drawSection(painter, entry.rank, (byte)-1, 0, entry.mode * GameScreen2.lineHeight - 3, this.y + row * GameScreen2.lineHeight, false);
               InterfaceRenderer.drawOutlinedString(painter, entry.displayName, this.x + this.padding + 2, this.y + row * GameScreen2.lineHeight + 1, 0, entry.kind, 7);
            } else if(entry.lastSeenTime > -1L) {
               Fonts.labelFont.drawText(painter, entry.lastSeenText, this.x - this.padding + this.width, this.y + row * GameScreen2.lineHeight - 2, 1);
            } else {
               Fonts.titleFont.drawText(painter, entry.displayName, this.x + this.padding + 2, this.y + row * GameScreen2.lineHeight, 0);
            }

            if(entry.note.length() > 0) {
               Fonts.captionFont.drawText(painter, entry.note, this.x + this.width - this.padding, this.y + row * GameScreen2.lineHeight + 1, 1);
            }
         }
      }

   }

   public final void onClose() {
      this.scroller.animate();
      if(super.textField != null) {
         super.textField.onClose();
      }

      // Timestamp text is rebuilt only every 500 frame ticks.
      if(GameScreen2.frameTick % 500 == 0) {
         this.refreshEntries();
      }

   }

   private void refreshEntries() {
      for(int i = 0; i < this.entries.size(); ++i) {
         FriendEntry entry;
         // Only positive times are refreshed, although drawMenu draws any time of 0 or more.
         if((entry = (FriendEntry)this.entries.get(i)).lastSeenTime > 0L) {
            entry.updateLastSeenText();
         }
      }
   }

   public final void handleClicks() {
      this.scroller.trackX();
      if(super.textField != null) {
         super.textField.handleClicks();
      }

   }

   /**
    * An empty message adds nothing. The header becomes the first wrapped line, followed by the
    * message lines, all wrapped to the chat width minus 12.
    */
   public final void addEntry(short entryId, String message, String header, String footer, byte rank, byte type, short code, long lastSeenTime) {
      if(message.length() > 0) {
         String fullText = (new StringBuffer(String.valueOf(header))).append("\n").append(message).toString();
         String[] lines;
         FriendEntry[] rows;
         if((rows = ScrollPanel.buildEntries(lines = Fonts.defaultFont.wrapText(fullText, GameScreen2.chatScreen.listWidth - 12), (byte)0)) != null) {
            for(int i = 0; i < rows.length; ++i) {
               if(i == 0) {
                  // Example: a header plus a two-line message gives three rows, so mode is 4,
                  // covering them and the timestamp row added below. The section is 4 lines tall
                  // minus 3 pixels.
                  rows[0].mode = (byte)(rows.length + 1);
                  rows[0].rank = rank;
               }

               this.entries.add(rows[i]);
            }

            FriendEntry entry;
            (entry = new FriendEntry("", (byte)0)).lastSeenTime = lastSeenTime;
            entry.updateLastSeenText();
            this.entries.add(entry);
         }

         this.updateLayout();
         // Scrolls by the number of wrapped lines only when the content is taller than the view.
         if(this.scrollRange > 0) {
            super.scrollTo(lines.length, (byte)1);
         }
      }
   }

   public final void handleHotkeys() {
      int prevRow = this.selectedIndex;
      if(GameScreen2.keyPressed[2]) {
         GameScreen2.clearPressedKey(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(GameScreen2.keyPressed[8]) {
         GameScreen2.clearPressedKey(8);
         if(this.selectedIndex < this.entries.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(prevRow != this.selectedIndex) {
         ScrollPanel panel = this;
         int offset;
         // When the selected row would lie past the last scroll offset, selectedIndex moves to the
         // row just after maxOffset, while the target offset stays at the unclamped row position.
         if((offset = this.selectedIndex * GameScreen2.lineHeight) > panel.scroller.maxOffset) {
            panel.selectedIndex = panel.scroller.maxOffset / GameScreen2.lineHeight + 1;
         }

         panel.scroller.setTargetOffset(offset);
      }

      super.handleHotkeys();
   }
}
