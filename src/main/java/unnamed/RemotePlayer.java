/*
 * Models another player shown on the map. The constructor places and sizes the sprite, onEvent
 * picks an animation table and a sheet row count for an action code, onClose runs the per-frame
 * update, and drawMenu, drawMenuOverlay and drawSprite paint it. posX/posY is where the sprite is
 * drawn, homeX/homeY is the point movement heads for, and critRate/critDamage holds the spawn
 * point it snaps back to when it leaves the screen. Until done is set, nothing is drawn and
 * onClose keeps requesting the player's data. Queued PathFollower segments in skillFires are moved
 * into petData one at a time.
 */
package unnamed;

public final class RemotePlayer extends PlayerSprite {

    /**
     * Sets a fixed body height of 52 and a frame width that depends on the map's pathMode.
     * drawSprite replaces both from the sheet once onEvent has zeroed halfWidth.
     */
    public RemotePlayer(short playerId, byte type, String playerName, int targetX, int targetY) {
        // ✨ Danh sách các frame hiệu ứng mặc định cho người chơi khác
        new ObjectList("Other_Player.vecEffShip");

        // Scale lại hình ảnh theo chế độ bản đồ
        this.bodyHeight = 52;
        // pathMode 4 uses a 4,3 scale and a frame width of 100. Every other mode uses 7,7 and 26.
        if (GameMap.pathMode == 4) {
            applyScale(4, 3);
            this.halfWidth = 100;
        } else {
            applyScale(7, 7);
            this.halfWidth = 26;
        }
        
        this.ageByte = type;
        this.name = playerName;
        this.charId = playerId;
        
        this.posX = targetX;
        this.posY = targetY;
        // Home starts equal to the position, so onClose sees the player as already within curMp of
        // home and can start a queued path segment on the first update.
        this.homeX = targetX;
        this.homeY = targetY;
        // critRate and critDamage hold the spawn point. onClose moves the player back here
        // whenever neither home nor this point is on screen.
        this.critRate = targetX;
        this.critDamage = targetY;
        this.expRate = 0;
        
        // Random frame render ban đầu
        this.frameIndex = MathUtils.nextBounded(this.frameTable.length);
        this.state = 0;
        this.alignByte = 5;
        
        this.measureLabel();
    }
    
    /**
     * Zeroing halfWidth makes the next drawSprite call recompute the frame width and body height
     * from the sheet, dividing the sheet height by resistDark; a 364-high sheet with resistDark 7
     * gives rows of 52. Any code not listed, such as 3, gets the idle table. flagByte keeps the
     * action so the draw methods can treat 19 separately.
     */
    public final void onEvent(byte action) {
        this.halfWidth = 0;
        this.flagByte = action;
        
        switch (action) {
            case 0: // Tấn công
                this.resistDark = 5;
                this.animFrames = Player.attackFrameTimes;
                break;
            case 1: // Chạy
                this.resistDark = 7;
                this.animFrames = Player.runFrameTimes;
                break;
            case 2: // Rơi / Ngã
                this.resistDark = 8;
                this.animFrames = Player.fallFrameTimes;
                break;
            case 4: // Bị đánh
                this.resistDark = 7;
                this.animFrames = Player.hurtFrameTimes;
                break;
            case 13:
                this.resistDark = 9;
                this.animFrames = Creature.sequenceTableA;
                break;
            case 17:
                this.resistDark = 4;
                this.animFrames = Player.bounceFrameTimes;
                // Actions 17 and 19 reset elementByte to 0. This lets the action-19 draw branch
                // paint its typed shadow, which it does only when elementByte is at least 0.
                this.elementByte = 0;
                break;
            case 19:
                this.resistDark = 2;
                this.animFrames = Player.talkFrameTimes;
                this.elementByte = 0;
                break;
            default: // Đứng Idle
                this.resistDark = 5;
                this.animFrames = Player.idleFrameTimes;
                break;
        }

        new StringBuffer().append("other_player ").append(this.name)
                          .append(" nFrame ").append(this.resistDark)
                          .append(" type ").append(this.flagByte).toString();
    }
    
    /**
     * Draws nothing until done is set. The shadow type starts at alignByte (5 from the
     * constructor), becomes 4 when the name is in partyList, and becomes 6 when charId is in
     * partyIds. The ID check runs second, so a player in both lists ends with 6.
     */
    public final void drawMenu(Painter g) {
        if (!this.done) {
            return;
        }

        byte shadowType = this.alignByte;

        // ✨ Kiểm tra xem người chơi có nằm trong partyList hay không
        if (AutoPlayer.partyList.size() > 0) {
            for (int i = 0; i < AutoPlayer.partyList.size(); i++) {
                ChatNotice partyMember = (ChatNotice) AutoPlayer.partyList.get(i);
                // compareTo returning 0 means the names match exactly, including case.
                if (partyMember.name.compareTo(this.name) == 0) {
                    shadowType = 4;
                    break;
                }
            }
        }

        // ✨ Kiểm tra xem ID người chơi có nằm trong partyIds hay không
        if (AutoPlayer.partyIds.length > 0) {
            for (int i = 0; i < AutoPlayer.partyIds.length; i++) {
                if (this.charId == AutoPlayer.partyIds[i]) {
                    shadowType = 6;
                }
            }
        }

        // An active player in state 4 is drawn from the hammerSet sheet. The row is frameIndex / 5
        // modulo the frame count, so each row holds for five frame steps; frameIndex 12 with 4
        // frames gives 12 / 5 = 2, which is row 2. The clip height grows by bobOffset / 10, so
        // frameHeight 30 with bobOffset 25 gives 28 + 2 = 30.
        if (isActive()) {
            if (this.state == 4) {
                if (!this.done) {
                    g.drawImage(Creature2.shadowImage, this.aggroValue + 1, this.animY, 3);
                    drawBody(g, this.aggroValue, this.animY - this.gravity);
                } else {
                    // No ground shadow is drawn in pathMode 4.
                    if (GameMap.pathMode != 4) {
                        drawShadowAt(g, this.posX);
                    }
                    g.drawRegion(InterfaceRenderer.hammerSet.image, 
                                             0, 
                                             (this.frameIndex / 5 % InterfaceRenderer.hammerSet.frameCount) * InterfaceRenderer.hammerSet.frameHeight, 
                                             InterfaceRenderer.hammerSet.frameWidth, 
                                             (InterfaceRenderer.hammerSet.frameHeight - 2) + this.bobOffset / 10, 
                                             0, this.posX - 4, this.posY - this.bounceHeight, 
                                             36);
                }
            } else {
                this.paint(g, 0);
            }
        } else {
            // Action 19 in state 4 draws one frame from the unit sheet, mirrored when direction2
            // is 2. It indexes animFrames[state][frameIndex] directly, without the bounds clamp
            // that drawSprite applies. bounceHeight is then cleared in every state, so the
            // drawSprite call below draws at posY with no bounce lift.
            if (this.flagByte == 19) {
                if (this.state == 4) {
                    if (this.elementByte >= 0) {
                        drawShadowOfType(g, this.posX, 0, this.elementByte);
                    }
                    SizeTracker player = SpriteCache.get(this.mpShort, SpriteCache.unitGroup, (short) 1000);
                    if (player != null && player.info != null) {
                        g.drawRegion(player.info, 0, 
                                                 this.animFrames[this.state][this.frameIndex] * this.bodyHeight, 
                                                 this.halfWidth, this.bodyHeight, 
                                                 (this.direction2 == 2) ? 2 : 0, this.posX, this.posY - this.bounceHeight, 
                                                 33);
                    }
                }
                this.bounceHeight = 0;
            }
            if (this.state != 4) {
                this.drawSprite(g);
            }
        }
        // The party marker is drawn last so that it sits above the body.
        this.drawShadowImage(g, shadowType, 0);
    }

    /**
     * Follows the same shadow-type rules as drawMenu, with two differences. An active player
     * outside state 4 is painted with paintSimple, and in state 4 a player that is not done gets
     * only the shadow image, without the body.
     */
    public final void drawMenuOverlay(Painter g) {
        if (!this.done) {
            return;
        }

        byte shadowType = this.alignByte;

        if (AutoPlayer.partyList.size() > 0) {
            for (int i = 0; i < AutoPlayer.partyList.size(); i++) {
                ChatNotice partyMember = (ChatNotice) AutoPlayer.partyList.get(i);
                if (partyMember.name.compareTo(this.name) == 0) {
                    shadowType = 4;
                    break;
                }
            }
        }

        if (AutoPlayer.partyIds.length > 0) {
            for (int i = 0; i < AutoPlayer.partyIds.length; i++) {
                if (this.charId == AutoPlayer.partyIds[i]) {
                    shadowType = 6;
                }
            }
        }

        if (isActive()) {
            if (this.state == 4) {
                if (!this.done) {
                    g.drawImage(Creature2.shadowImage, this.aggroValue + 1, this.animY, 3);
                } else {
                    if (GameMap.pathMode != 4) {
                        drawShadowAt(g, this.posX);
                    }
                    g.drawRegion(InterfaceRenderer.hammerSet.image, 0, 
                                             (this.frameIndex / 5 % InterfaceRenderer.hammerSet.frameCount) * InterfaceRenderer.hammerSet.frameHeight, 
                                             InterfaceRenderer.hammerSet.frameWidth, 
                                             (InterfaceRenderer.hammerSet.frameHeight - 2) + this.bobOffset / 10, 
                                             0, this.posX - 4, this.posY - this.bounceHeight, 
                                             36);
                }
            } else {
                this.paintSimple(g, 0);
            }
        } else {
            if (this.flagByte == 19) { 
                if (this.state == 4) {
                    if (this.elementByte >= 0) {
                        drawShadowOfType(g, this.posX, 0, this.elementByte);
                    }
                    SizeTracker player = SpriteCache.get(this.mpShort, SpriteCache.unitGroup, (short) 1000);
                    if (player != null && player.info != null) {
                        g.drawRegion(player.info, 0, 
                                                 this.animFrames[this.state][this.frameIndex] * this.bodyHeight, 
                                                 this.halfWidth, this.bodyHeight, 
                                                 (this.direction2 == 2) ? 2 : 0, this.posX, this.posY - this.bounceHeight, 
                                                 33);
                    }
                }
                this.bounceHeight = 0;
            }
            if (this.state != 4) {
                this.drawSprite(g);
            }
        }
        this.drawShadowImage(g, shadowType, 0);
    }
    
    /**
     * Ignores the animation state and draws only the shadow and the note icon, both at the
     * player's position.
     */
    public final void drawSelected(Painter g) {
        g.drawImage(Creature2.shadowImage, this.posX, this.posY, 3);
        g.drawImage(InterfaceRenderer.noteIcon, this.posX, this.posY, 33);
    }
    
    /**
     * Paints the body frame from the unit sheet for mpShort after clamping state and frameIndex to
     * the current table. When itemBag belongs to this character, the bag does the drawing instead.
     */
    private void drawSprite(Painter g) {
        if (this.animFrames == null) {
            return;
        }

        SizeTracker image = SpriteCache.get(this.mpShort, SpriteCache.unitGroup, (short) 1000);
        int currentState = this.state;

        // Khi có itemBag ở chế độ bản đồ 4 hoặc beltByte khác 0, trạng thái 1 được vẽ như trạng thái 0
        if ((GameMap.pathMode == 4 || this.beltByte != 0) && 
            this.itemBag != null && 
            this.state == 1) {
            // With an itemBag, in pathMode 4 or with a nonzero beltByte, state 1 is drawn with the
            // frame table of state 0.
            currentState = 0;
        }

        // Kiểm tra giới hạn mảng để tránh crash đè frame
        if (currentState > this.animFrames.length - 1) {
            currentState = 0;
        }
        if (this.frameIndex > this.animFrames[currentState].length - 1) {
            this.frameIndex = 0;
        }

        // Vẽ icon trên đầu nhân vật (trừ khi mpShort là 999)
        if (this.mpShort != 999) {
            // The help icon is drawn before the image check, so it still appears while the sheet
            // has not loaded.
            g.drawImage(InterfaceRenderer.helpIcon, this.posX, this.posY - 3, 3);
        }

        if (image.info == null) return;

        // Tính kích thước khung hình khi chưa có
        if (this.halfWidth <= 0 || this.bodyHeight <= 0) {
            // After onEvent zeroes halfWidth, the frame takes the full sheet width and the sheet
            // height divided by resistDark. A 26 by 364 sheet with resistDark 7 gives 26 by 52,
            // the same as the constructor's size outside pathMode 4.
            this.bodyHeight = ImageLoader2.getHeight(image.info.raw) / this.resistDark;
            this.halfWidth = ImageLoader2.getWidth(image.info.raw);
        }

        int drawY = this.posY - this.bounceHeight;

        // Nếu itemBag thuộc chính nhân vật này thì để itemBag tự vẽ
        if ((GameMap.pathMode == 4 || this.beltByte != 0) && 
            this.itemBag != null && 
            this.itemBag.charId == this.charId) {
            
            // When the bag's charId matches, the bag draws its effects, sprites, boat and paddles
            // in that order. The body frame and the rangerSet marks are then skipped.
            this.itemBag.drawEffects(g);
            this.itemBag.drawSprites(g);
            this.itemBag.drawBoat(g);
            this.itemBag.drawPaddles(g);
            return;
        }

        // Render bộ khung sprite nhân vật chính xác với frame hướng
        g.drawRegion(image.info, 0, 
                                 this.animFrames[currentState][this.frameIndex] * this.bodyHeight, 
                                 this.halfWidth, this.bodyHeight, 
                                 this.facing, this.posX, drawY, 
                                 33);

        // ✨ Vẽ các frame của rangerSet quanh nhân vật theo kindByte
        if (this.kindByte > 0) {
            // kindByte 1 draws frame 0 twenty to the left, 2 draws frame 1 twenty to the right,
            // and 3 draws both. 4 draws frame 2 on the left, on the right and twenty above centre.
            // The marks sit 5 above mid-body, and any other value draws nothing.
            if (this.kindByte == 1 || this.kindByte == 3) {
                InterfaceRenderer.rangerSet.drawFrame(0, this.posX - 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
            }
            if (this.kindByte == 2 || this.kindByte == 3) {
                InterfaceRenderer.rangerSet.drawFrame(1, this.posX + 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
            }
            if (this.kindByte == 4) {
                InterfaceRenderer.rangerSet.drawFrame(2, this.posX - 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
                InterfaceRenderer.rangerSet.drawFrame(2, this.posX + 20, drawY - this.bodyHeight / 2 - 5, 0, 3, g);
                InterfaceRenderer.rangerSet.drawFrame(2, this.posX, drawY - this.bodyHeight / 2 - 20, 0, 3, g);
            }
        }
    }
    
    public final void onClose() {
        // Per-frame update. In state 4 only tick (when active) and the superclass update run.
        if (this.state == 4) {
            if (this.isActive()) {
                this.tick();
            }
            super.onClose();
            return;
        }

        // With a nonzero beltByte the idle and movement steps run, but movement is skipped in
        // state 5.
        if (this.beltByte != 0) {
            this.onIdle();
            if (this.state != 5) {
                this.updateMovement();
            }
        }

        this.checkTimeout();
        
        if (GameMap.pathMode == 3) {
            this.moveVertical();
        }

        // Khi chưa sẵn sàng, yêu cầu lại thông tin người chơi (mỗi 20 frame, cách nhau hơn 10 giây)
        Creature2 player = this;
        // While not done, every 20th frame checks whether more than 10 whole seconds have passed
        // since createdTime; if so it resets createdTime and requests the player's data by charId.
        // Integer division makes the gap at least 11000 ms: 10999 ms gives 10, which is not
        // enough, and 11000 ms gives 11.
        if (!this.done && GameScreen2.frameTick % 20 == 0 && (GameScreen2.lastFrameTime - player.createdTime) / 1000L > 10L) {
            player.createdTime = GameScreen2.lastFrameTime;
            PacketSender.getInstance().sendEntityId(player.charId);
        }

        // Active players tick. Others advance their frame and facing, and bounce unless they are
        // in state 2.
        if (this.isActive()) {
            this.tick();
        } else {
            this.advanceFrame(false);
            this.updateFacing();
            if (this.state != 2) {
                this.updateBounce();
            }
        }
        
        // Lấy đoạn đường kế tiếp trong hàng đợi nếu có
        if (this.petData == null && this.skillFires.size() > 0) {
            // Takes queued path segments first in, first out, and only when no segment is in
            // progress. The head of the queue becomes the target and is then removed.
            this.petData = (PathFollower) this.skillFires.get(0);
            this.clearMovement();
            this.loadTargetPos();
            this.skillFires.removeAt(0);
        }

        if (this.petData != null) {
            // A finished segment is dropped, so the next frame can take another from the queue. An
            // unfinished one starts once the player is within curMp of home on both axes.
            if (this.petData.finished) {
                this.petData = null;
            } else if (MathUtils.abs(this.posX - this.homeX) < this.curMp && 
                       MathUtils.abs(this.posY - this.homeY) < this.curMp) {
                this.moveToTarget();
                this.petData.initiate();
            }
        }

        // The player stays live if isSameWearing accepts it, or if the rectangle at its home or at
        // its spawn point is on screen.
        boolean isVisible = Creature2.isSameWearing(this) || 
                            Creature2.isOnScreen(this.homeX, this.homeY, this.halfWidth, this.bodyHeight) || 
                            Creature2.isOnScreen(this.critRate, this.critDamage, this.halfWidth, this.bodyHeight);

        if (!isVisible) {
            // Off screen, the position and home snap to the spawn point and the luck and maxHp
            // offsets used in the walk-flag lookup are zeroed. The state returns to 0 unless it is
            // 4, and the superclass update is skipped.
            this.homeX = this.critRate;
            this.homeY = this.critDamage;
            this.posX = this.homeX;
            this.posY = this.homeY;
            this.luck = 0;
            this.maxHp = 0;
            
            if (this.state != 4) {
                this.state = 0;
            }
            return;
        }

        if (this.beltByte == 0 && this.state != 2) {
            // Facing follows the walk flag at the position shifted by luck and maxHp. This runs
            // only when beltByte is 0 and the state is not 2.
            this.updateHome();
            int collisionFlag = GameScreen2.currentMap.getWalkFlag(this.posX + this.luck, this.posY + this.maxHp);
            this.updateFacing(collisionFlag);
        }
        
        super.onClose();
    }
    
    public final void onFrame() {
        // ageByte 2 shows the nameplate. Otherwise glovesByte 0 builds the menu buttons, 1 and 2
        // show textA or textB, and any other value does nothing.
        if (this.ageByte == 2) {
            this.showNameplate();
        } else if (this.glovesByte == 0) {
            this.buildMenuButtons();
        } else if (this.glovesByte == 1) {
            this.showText(GameTextResources.textA, true);
        } else if (this.glovesByte == 2) {
            this.showText(GameTextResources.textB, true);
        }
    }
    
    public final void onReset() {
        // needsRedraw is cleared on both paths, and effects spawn only when the HUD allows
        // attacking this player.
        if (!GameScreen.hud.canAttack(this)) {
            GameScreen2.needsRedraw = false;
            return;
        }
        GameScreen2.needsRedraw = false;
        GameScreen.hud.spawnEffects();
    }

    public final void onTick(int event) {
        // For an attackable player on a map that is not peaceful, every event goes to the HUD
        // action. Otherwise only event 2 does anything, and it runs onFrame.
        if (GameScreen.hud.canAttack(this) && !GameScreen2.currentMap.isPeaceful()) {
            GameScreen.hud.performAction(event);
        } else if (event == 2) {
            this.onFrame();
        }
    }
}
