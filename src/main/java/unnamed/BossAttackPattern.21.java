package unnamed;

public final class BossAttackPattern extends Mover {
    /**
     * Holds Projectile entries for updateForwardVolley and updateDustPuffs, and Trajectory entries
     * for the others. The casts fail if one attack's leftovers reach another.
     */
    private ObjectList projectiles;
    private ObjectList particles;
    private int savedX;
    private int savedY;
    private Creature2 target3;
    private int anchorX;
    private int anchorY;
    /**
     * Index of the next route entry to launch. It only ever increases here, so each entry is used
     * at most once per attack.
     */
    private int spawnIndex;


    private void updateForwardVolley() {
        // Ends once the frame limit is hit or the acting creature is down. The return skips the
        // per-frame movement below.
        if (this.frame >= this.scale || this.isActorDown(1)) {
            this.setRandomPitch(10, 5, 10, true);
            for (int i = 0; i < this.projectiles.size(); ++i) {
                Projectile obj = (Projectile)this.projectiles.get(i);
                int animIdx = 0;
                // State 185 selects the second animation for the impact effect.
                if (this.state == 185) animIdx = 1;
                GameScreen.spawnEffect((short)64, animIdx, obj.x, obj.y, this.side, this.owner);
                this.changeAnimation(1, obj.owner);
            }
            this.onStart();
            return;
        }
        // The step set on frame 6 applies on frames 7 to 14, because this add runs before the
        // reset on frame 14. That is 8 steps of 8, or 64 px.
        this.savedX += this.stepX;
        if (this.frame == 6) {
            this.stepX = 8;
            if (this.side == 0) {
                this.stepX = -8;
            }
            this.target.luck = this.stepX;
        }
        if (this.frame == 10 && this.state == 217 && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)137, 0, this.target.posX, this.target.posY + 10, this.side, this.owner);
        }
        if (this.frame == 12) {
            // target stays flagged dead from frame 12 until it is cleared on frame 26. Frame 24
            // relocates it to the anchor point meanwhile.
            this.target.dead = true;
        }
        if (this.frame == 14) {
            this.stepX = 0;
            this.target.luck = this.stepX;
            this.target.dead = true;
        }
        int i;
        Creature2 obj;
        if (this.frame == 20) {
            for (i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)108, 1, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                        GameScreen.spawnEffect((short)24, 0, obj.posX, obj.posY, obj.charId, obj.ageByte, (byte)0, null);
                    }
                }
            }
        }
        // Frames 18, 21, 24 and so on each consume one route entry. The index advances even when
        // the entry is null or no creature matches, so gaps still cost a slot.
        if (this.frame >= 16 && this.frame % 3 == 0 && this.spawnIndex < this.route.size()) {
            ModelRecord cfg = (ModelRecord)this.route.get(this.spawnIndex);
            ++this.spawnIndex;
            if (cfg != null) {
                obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                if (obj != null) {
                    Projectile obj1 = new Projectile(obj.posX, obj.posY - obj.bodyHeight / 2);
                    obj1.owner = obj;
                    this.projectiles.add(obj1);
                }
            }
        }
        for (i = 0; i < this.projectiles.size(); ++i) {
            Projectile obj1 = (Projectile)this.projectiles.get(i);
            Projectile obj_ = obj1;
            ++obj1.age;
            // Each projectile follows its owner's mid-body every frame rather than moving on its
            // own.
            obj_.x = obj_.owner.posX;
            obj_.y = obj_.owner.posY - obj_.owner.bodyHeight / 2;
        }
        if (this.frame == 24) {
            this.flipFacing();
            this.target.direction2 = this.side;
            this.target.posX = this.anchorX;
            this.target.posY = this.anchorY;
            this.x = this.target.posX;
            this.y = this.target.posY - this.target.bodyHeight / 2;
            // savedX is taken from x before the 15 px facing offset below. For side 2 it is x -
            // 63, and x then moves +15.
            this.savedX = this.x - 15;
            this.savedY = this.target.posY - 22;
            i = -15;
            if (this.side == 2) {
                i = 15;
                this.savedX = this.x - 63;
            }
            this.x += i;
            this.y -= 5;
        }
        if (this.frame == 26) {
            this.target.dead = false;
        }
    }


    private void updateHomingVolley() {
        // Trajectories snap to the owner's feet at the end of their lifetime, so half the owner's
        // height is subtracted to place the effect mid-body.
        if (this.frame >= this.scale || this.isActorDown(1)) {
            this.setRandomPitch(10, 5, 10, true);
            for (int i = 0; i < this.projectiles.size(); ++i) {
                Trajectory obj = (Trajectory)this.projectiles.get(i);
                GameScreen.spawnEffect((short)64, 2, obj.x, obj.y - obj.owner.bodyHeight / 2, this.side, this.owner);
                this.changeAnimation(1, obj.owner);
            }
            this.onStart();
            return;
        }
        this.savedX += this.stepX;
        if (this.frame == 6) {
            this.stepX = 8;
            if (this.side == 0) {
                this.stepX = -8;
            }
            this.target.luck = this.stepX;
        }
        if (this.frame == 10 && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)137, 1, this.target.posX, this.target.posY + 10, this.side, this.owner);
        }
        if (this.frame == 12) {
            this.target.dead = true;
        }
        if (this.frame == 14) {
            this.stepX = 0;
            this.target.luck = this.stepX;
            this.target.dead = true;
        }
        int i;
        Creature2 obj;
        if (this.frame == 20) {
            for (i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)108, 1, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                    }
                }
            }
        }
        // Same one-entry-per-third-frame launch as the forward volley, but it starts earlier:
        // frames 12, 15, 18 and so on.
        if (this.frame >= 10 && this.frame % 3 == 0 && this.spawnIndex < this.route.size()) {
            ModelRecord cfg = (ModelRecord)this.route.get(this.spawnIndex);
            ++this.spawnIndex;
            if (cfg != null) {
                obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                if (obj != null) {
                    Trajectory obj1 = new Trajectory();
                    // Aims from the acting creature's feet while it is up, and falls back to this
                    // pattern's own y when it is down.
                    int y = this.y;
                    if (!this.isActorDown(1)) {
                        y = this.target.posY;
                    }
                    Trajectory obj_ = this.computeViewportRect(obj.posX - this.x, obj.posY - y, obj1, this.x, y, obj.posX, obj.posY);
                    obj_.owner = obj;
                    this.projectiles.add(obj_);
                }
            }
        }
        for (i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj2 = (Trajectory)this.projectiles.get(i);
            obj2.step();
            // On the exact frame the lifetime runs out, the trajectory stops and parks on the
            // owner's position.
            if (obj2.age == obj2.lifetime) {
                this.changeAnimation(1, obj2.owner);
                obj2.velocityX = 0;
                obj2.velocityY = 0;
                obj2.x = obj2.owner.posX;
                obj2.y = obj2.owner.posY;
            }
            // After the lifetime, the owner bounces a random 20 to 30 every frame. The -1
            // animation plays only on the first three frames past the lifetime.
            if (obj2.age > obj2.lifetime) {
                obj2.owner.bounceHeight = MathUtil.nextInRange(20, 30);
                if (obj2.age < obj2.lifetime + 4) {
                    this.changeAnimation(-1, obj2.owner);
                }
            }
        }
        if (this.frame == 24) {
            this.flipFacing();
            this.target.direction2 = this.side;
            this.target.posX = this.anchorX;
            this.target.posY = this.anchorY;
            this.x = this.target.posX;
            this.y = this.target.posY - this.target.bodyHeight / 2;
            this.savedX = this.x - 15;
            this.savedY = this.target.posY - 22;
            i = -15;
            if (this.side == 2) {
                i = 15;
                this.savedX = this.x - 63;
            }
            this.x += i;
            this.y -= 5;
        }
        if (this.frame == 26) {
            this.target.dead = false;
        }
    }

    private void flipFacing() {
        // Toggles between 0 and 2. Any other value becomes 2.
        this.side = (byte)((this.side == 2) ? 0 : 2);
    }

    // With a 1-in-chance probability picks a pitch in [min, max]; when playerOnly is set,
    // only while the acting creature is alive and is the player.
    private void setRandomPitch(int chance, int min, int max, boolean playerOnly) {
        if ((!playerOnly || !this.isActorDown(1) && this.target == GameScreen.player) && MathUtil.nextBounded(chance) == 0) {
            Sound.pitch = MathUtil.nextInRange(min, max);
        }
    }

    private void updateFlyingShots() {
        if (this.frame == 15) {
            for (int i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)24, 0, obj.posX, obj.posY, obj.charId, obj.ageByte, (byte)0, null);
                    }
                }
            }
        }
        // Launching starts only after frame 20, so the first launch is frame 21.
        if (this.frame > 20 && this.frame % 3 == 0 && this.spawnIndex < this.route.size()) {
            ModelRecord cfg = (ModelRecord)this.route.get(this.spawnIndex);
            ++this.spawnIndex;
            if (cfg != null) {
                Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                if (obj != null) {
                    Trajectory obj1 = new Trajectory();
                    int y = this.y;
                    if (!this.isActorDown(1)) {
                        y = this.target.posY;
                    }
                    Trajectory obj_ = this.computeViewportRect(obj.posX - this.x, obj.posY - y, obj1, this.x, y, obj.posX, obj.posY);
                    obj_.owner = obj;
                    this.projectiles.add(obj_);
                }
            }
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj2 = (Trajectory)this.projectiles.get(i);
            obj2.step();
            if (obj2.age == obj2.lifetime) {
                this.changeAnimation(1, obj2.owner);
                obj2.velocityX = 0;
                obj2.velocityY = 0;
                obj2.x = obj2.owner.posX;
                obj2.y = obj2.owner.posY;
            }
            if (obj2.age > obj2.lifetime) {
                obj2.owner.bounceHeight = MathUtil.nextInRange(20, 30);
                if (obj2.age < obj2.lifetime + 4) {
                    this.changeAnimation(-1, obj2.owner);
                }
                // Eight frames past its lifetime the trajectory is removed. Stepping i back keeps
                // the next element from being skipped.
                if (obj2.age >= obj2.lifetime + 8) {
                    this.projectiles.remove(obj2);
                    --i;
                }
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateHitFlashes() {
        if (this.frame == 15) {
            for (int i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)24, 0, obj.posX, obj.posY, obj.charId, obj.ageByte, (byte)0, null);
                    }
                }
            }
        }
        if (this.frame == 23) {
            for (int i = 0; i < this.route.size(); ++i) {
                ModelRecord cfg = (ModelRecord)this.route.get(i);
                if (cfg != null) {
                    Creature2 obj = Creature2.findBySpriteId((int)cfg.typeCode, cfg.flags);
                    if (obj != null) {
                        GameScreen.spawnEffect((short)11, 0, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                        this.changeAnimation(0, obj);
                    }
                }
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateWarningMarks() {
        if (this.frame == 1 || this.frame == 5 || this.frame == 10) {
            int i = 20;
            if (this.side == 0) {
                i = -20;
            }
            this.changeAnimation(0, this.target3);
            if (!this.isActorDown(2)) {
                GameScreen.spawnEffect((short)35, 0, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }
            if (!this.isActorDown(1)) {
                // Frame 5 uses variant 2 and frames 1 and 10 variant 1, placed 20 px ahead in the
                // facing direction.
                GameScreen.spawnEffect((short)72, (this.frame == 5) ? 2 : 1, this.x + i, this.target.posY - this.target.bodyHeight / 2, this.side, this.owner);
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateBurstSpawns() {
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj = (Trajectory)this.projectiles.get(i);
            obj.step();
            if (obj.age >= obj.lifetime) {
                GameScreen.spawnEffect((short)93, 0, obj.x, obj.y, this.side, this.owner);
                GameScreen.spawnEffect((short)8, 0, obj.x, obj.y, this.side, this.owner);
                this.projectiles.remove(obj);
                --i;
            }
        }
        if ((this.frame == 3 || this.frame == 11) && !this.isActorDown(2)) {
            // Two trajectories launch per volley, on frames 3 and 11.
            for (int i = 0; i < 2; ++i) {
                Trajectory k = new Trajectory(this.x, this.y);
                Trajectory obj1 = this.computeViewport(this.target3.posX - this.x, this.target3.posY - this.target3.bodyHeight / 2 - this.y, k);
                obj1.spriteVariant = MathUtil.nextBounded(3);
                obj1.side = this.side;
                this.projectiles.add(obj1);
            }
        }
        // Ends only after the frame limit and once every trajectory has burst, so late bursts
        // still finish.
        if (this.frame >= this.scale && this.projectiles.size() == 0) {
            this.onStart();
        }
    }

    private void updateCloudTrail() {
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Trajectory obj = (Trajectory)this.projectiles.get(i);
            obj.step();
            if (obj.age >= obj.lifetime) {
                GameScreen.spawnEffect((short)8, 0, obj.x, obj.y, this.side, this.owner);
                GameScreen.spawnEffect((short)108, 4, obj.x, obj.y, this.side, this.owner);
                this.projectiles.remove(obj);
                --i;
            }
            else if (this.state == 135) {
                Projectile obj2 = new Projectile(obj.x, obj.y);
                this.particles.add(obj2);
            }
        }
        for (int i = 0; i < this.particles.size(); ++i) {
            Projectile obj3 = (Projectile)this.particles.get(i);
            Projectile obj_ = obj3;
            ++obj3.age;
            if (obj_.age >= 4) {
                this.particles.remove(obj_);
                --i;
            }
        }
        if (this.frame >= 10 && this.frame <= 13 && !this.isActorDown(1)) {
            // Shift binds looser than minus, so this is (frame - 9) * 8. Frames 10 to 13 lift the
            // actor 8, 16, 24 and then 32.
            this.target.bounceHeight = this.frame - 9 << 3;
        }
        if (this.frame >= 14 && this.frame <= 16 && !this.isActorDown(1)) {
            this.target.bounceHeight = 32;
        }
        if (this.frame >= 17 && this.frame <= 20 && !this.isActorDown(1)) {
            // Likewise (20 - frame) * 8. Frames 17 to 20 lower the actor 24, 16, 8 and then 0,
            // after the hold at 32 on frames 14 to 16.
            this.target.bounceHeight = 20 - this.frame << 3;
        }
        if ((this.frame == 3 || this.frame == 6) && !this.isActorDown(2)) {
            for (int i = 0; i < 2; ++i) {
                Trajectory obj4 = new Trajectory(this.x, this.y);
                Trajectory obj3 = this.computeViewport(this.target3.posX - this.x, this.target3.posY - this.target3.bodyHeight / 2 - this.y, obj4);
                obj3.spriteVariant = MathUtil.nextBounded(3);
                obj3.side = this.side;
                if (this.state == 135) {
                    obj3.angle = 1;
                }
                this.projectiles.add(obj3);
            }
        }
        if (this.frame == 15 && !this.isActorDown(3)) {
            Trajectory obj4 = new Trajectory(this.x, this.y);
            // Aims from the lifted point, y minus bounceHeight. On frame 15 that lift is 32 while
            // the acting creature is up.
            Trajectory obj3 = this.computeViewportRect(this.target3.posX - this.x, this.target3.posY - this.target3.bodyHeight / 2 - (this.y - this.target.bounceHeight), obj4, this.x, this.y - this.target.bounceHeight, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2);
            obj3.angle = 1;
            obj3.spriteVariant = MathUtil.nextBounded(4);
            obj3.side = this.side;
            this.projectiles.add(obj3);
        }
        // Ends only when the frame limit is reached and every trajectory has burst. The lift is
        // reset in case the descent frames never ran.
        if (this.frame >= this.scale && this.projectiles.size() == 0) {
            if (!this.isActorDown(1)) {
                this.target.bounceHeight = 0;
            }
            this.onStart();
        }
    }

    private void updateLeapAttack() {
        // While the acting creature is up, it is flagged dead on frames 0 to 4 and 11 to 15, and
        // cleared on 5 to 10 and from 16 on. When it is down the flag is left alone.
        if ((this.frame > 4 && (this.frame < 11 || this.frame > 15)) || this.isActorDown(1)) {
            if (!this.isActorDown(1)) {
                this.target.dead = false;
            }
        }
        else {
            this.target.dead = true;
        }
        if (this.frame == 2 && !this.isActorDown(3)) {
            int i = this.target3.posX - 20;
            if (this.side == 0) {
                i = this.target3.posX + 20;
            }
            this.target.posX = i;
            this.target.posY = this.target3.posY;
        }
        if (this.frame == 12 && !this.isActorDown(1)) {
            this.target.posX = this.x;
            this.target.posY = this.y;
        }
        // bodyHeight / 4 * 3 uses integer division. A height of 30 gives 21, and a height under 4
        // gives 0.
        if (this.target3 != null && this.target3.bodyHeight > 0 && (this.frame == 6 || this.frame == 9) && !this.isActorDown(2)) {
            GameScreen.spawnEffect((short)1, 0, this.target3.posX + MathUtil.nextNonZeroSigned(15), this.target3.posY - MathUtil.nextInRange(0, this.target3.bodyHeight / 4 * 3), this.side, this.owner);
            GameScreen.spawnEffect((short)93, 2, this.target3.posX + MathUtil.nextNonZeroSigned(15), this.target3.posY - MathUtil.nextInRange(0, this.target3.bodyHeight / 4 * 3), this.side, this.owner);
        }
        if (this.frame >= this.scale) {
            if (!this.isActorDown(1)) {
                this.target.posX = this.x;
                this.target.posY = this.y;
            }
            this.onStart();
        }
    }

    private void updateDashAttack() {
        // Flagged dead on frames 0 to 4, 8 to 13 and 19. Cleared on 5 to 7, 14 to 18 and from 20
        // on.
        if ((this.frame > 4 && (this.frame < 8 || this.frame > 13) && this.frame != 19) || this.isActorDown(1)) {
            if (!this.isActorDown(1)) {
                this.target.dead = false;
            }
        }
        else {
            this.target.dead = true;
        }
        if (this.frame == 2 && !this.isActorDown(3)) {
            int i = this.target3.posX - 20;
            if (this.side == 0) {
                i = this.target3.posX + 20;
            }
            this.target.posX = i;
            this.target.posY = this.target3.posY;
            this.target.direction2 = this.side;
        }
        // On frame 12 the creature jumps to the far side of target3, 20 px past it, and turns back
        // toward it.
        if (this.frame == 12 && !this.isActorDown(3)) {
            int i = this.target3.posX + 20;
            if (this.side == 0) {
                i = this.target3.posX - 20;
            }
            this.target.posX = i;
            this.target.posY = this.target3.posY;
            this.target.direction2 = ((this.side == 0) ? 2 : 0);
        }
        if (this.frame == 19 && !this.isActorDown(1)) {
            this.target.posX = this.x;
            this.target.posY = this.y;
            this.target.direction2 = this.side;
        }
        if (this.target3 != null && this.target3.bodyHeight > 0 && (this.frame == 4 || this.frame == 6 || this.frame == 14 || this.frame == 16) && !this.isActorDown(3)) {
            if (this.target.bodyHeight > 0) {
                int i = 25;
                if (this.target.direction2 == 0) {
                    i = -25;
                }
                // (bodyHeight / 3) << 1 is two thirds of the height. A height of 60 gives 40.
                GameScreen.spawnEffect((short)36, 0, this.target.posX + i, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
            }
            // State 137 uses a different hit effect and skips the pitch change.
            if (this.state == 137) {
                GameScreen.spawnEffect((short)1, 0, this.target3.posX + MathUtil.nextNonZeroSigned(15), this.target3.posY - MathUtil.nextInRange(0, this.target3.bodyHeight / 4 * 3), this.side, this.owner);
            }
            else {
                GameScreen.spawnEffect((short)4, 0, this.target3.posX + MathUtil.nextNonZeroSigned(15), this.target3.posY - MathUtil.nextInRange(0, this.target3.bodyHeight / 4 * 3) - 10, this.side, this.owner);
                this.setRandomPitch(5, 5, 10, true);
            }
        }
        if (this.frame >= this.scale) {
            if (!this.isActorDown(1)) {
                this.target.posX = this.x;
                this.target.posY = this.y;
                this.target.direction2 = this.side;
                this.target.dead = false;
            }
            this.onStart();
        }
    }

    private void updateSpotBlasts() {
        if (this.frame == 1 && !this.isActorDown(1)) {
            for (int i = 0; i < GameScreen.players.size(); ++i) {
                Creature2 obj = (Creature2)GameScreen.players.get(i);
                // Only entries with ageByte 0 within 60 px of the acting creature are hit, and
                // only once, on frame 1.
                if (obj.ageByte == 0 && Creature2.distanceBetween(obj.posX, obj.posY, this.target.posX, this.target.posY) <= 60) {
                    this.changeAnimation(-1, obj);
                    GameScreen.spawnEffect((short)3, 0, obj.posX, obj.posY - obj.bodyHeight / 2, this.side, this.owner);
                }
            }
        }
        if (this.frame >= this.scale) {
            this.onStart();
        }
    }

    private void updateBeamCharge() {
        if (this.frame >= this.scale) {
            this.onStart();
            return;
        }
        // Fixes the aim point on target3's mid-body. The step sign follows which side it lies on,
        // and a tie in x takes the negative step.
        if (this.frame == 15) {
            this.startX = this.target3.posX;
            this.startY = this.target3.posY - this.target3.bodyHeight / 2;
            this.y -= 6;
            if (this.side == 0) {
                this.x -= 30;
            }
            else {
                this.x += 30;
            }
            if (this.startX > this.x) {
                this.stepX = 12;
            }
            else {
                this.stepX = -12;
            }
            if (this.startY > this.y) {
                this.stepY = 2;
            }
            else {
                this.stepY = -2;
            }
            this.updateSide();
            GameScreen.spawnEffect((short)57, 0, this.x, this.y, this.side, this.owner);
            this.setRandomPitch(5, 5, 10, true);
        }
        if (this.frame > 15 && this.frame < this.scale && this.state == 225 && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)140, 0, this.x, this.y + 40, this.side, this.owner);
        }
        // State 225 strikes 16 frames before the end. Other states strike 10 frames before it.
        if ((this.state != 225 && this.frame == this.scale - 10) || (this.state == 225 && this.frame == this.scale - 16)) {
            this.changeAnimation(2, this.target3);
            if (!this.isActorDown(2)) {
                GameScreen.spawnEffect((short)4, 2, this.target3.posX + MathUtil.nextNonZeroSigned(12), this.target3.posY - this.target3.bodyHeight / 2 + MathUtil.nextNonZeroSigned(12), this.side, this.owner);
                GameScreen.spawnEffect((short)108, 7, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }
        }
    }

    private void updateSwoopTrail() {
        // Clears the dead flag before ending, because frames 3 to 14 set it.
        if (this.frame >= this.scale) {
            this.target.dead = false;
            this.onStart();
            return;
        }
        if (this.frame == 15) {
            this.startX = this.target3.posX;
            this.startY = this.target3.posY - this.target3.bodyHeight / 2;
            this.y -= 6;
            if (this.side == 0) {
                this.x -= 30;
            }
            else {
                this.x += 30;
            }
            if (this.startX > this.x) {
                this.stepX = 12;
            }
            else {
                this.stepX = -12;
            }
            if (this.startY > this.y) {
                this.stepY = 2;
            }
            else {
                this.stepY = -2;
            }
            this.updateSide();
            GameScreen.spawnEffect((short)168, 2, this.x, this.y, this.side, this.owner);
            this.setRandomPitch(5, 5, 10, true);
        }
        if (this.frame > 15 && this.frame < this.scale && !GameScreen2.lowGraphics) {
            GameScreen.spawnEffect((short)167, 0, this.x, this.y + 40, this.side, this.owner);
        }
        // Unlike the beam charge, both strike frames fire here.
        if (this.frame == this.scale - 10 || this.frame == this.scale - 16) {
            this.changeAnimation(2, this.target3);
            if (!this.isActorDown(2)) {
                GameScreen.spawnEffect((short)4, 2, this.target3.posX + MathUtil.nextNonZeroSigned(12), this.target3.posY - this.target3.bodyHeight / 2 + MathUtil.nextNonZeroSigned(12), this.side, this.owner);
                GameScreen.spawnEffect((short)108, 7, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2, this.side, this.owner);
            }
        }
        if (this.frame > 2 && this.frame < 6) {
            // Steer the first trajectory toward its target point, capping the speed at 4
            Trajectory obj = (Trajectory)this.projectiles.get(0);
            Trajectory j=obj, k=obj;
            if (obj.x < j.targetX) {
                if (k.velocityX < 4) {
                    ++k.velocityX;
                }
            }
            else if (k.velocityX > -4) {
                --k.velocityX;
            }
            if (k.y < k.targetY) {
                if (k.velocityY < 4) {
                    ++k.velocityY;
                }
            }
            else if (k.velocityY > -4) {
                --k.velocityY;
            }
            int l = k.targetX - k.x;
            int i1 = k.targetY - k.y;
            // Within `angle` px of the target on both axes it stops rather than overshoots.
            // Otherwise it moves by the current velocity.
            if (MathUtil.abs(l) < k.angle && MathUtil.abs(i1) < k.angle) {
                k.velocityX = 0;
                k.velocityY = 0;
            }
            else {
                k.x += k.velocityX;
                k.y += k.velocityY;
            }
        }
        // The acting creature is flagged dead on frames 3 to 14 only.
        if (this.frame > 2 && this.frame < 15) {
            this.target.dead = true;
        }
        else {
            this.target.dead = false;
        }
    }

    private void updateDustPuffs() {
        // A puff spawns on frames 24, 36, 48 and so on, offset 15 px times flags.
        if (this.frame > 12 && this.frame % 12 == 0) {
            Projectile object = new Projectile();
            object.dx = this.flags * 15;
            if (!this.isActorDown(1)) {
                object.y = this.target.posY;
                object.x = this.target.posX + object.dx;
            }
            else {
                object.y = this.y;
                object.x = this.x + object.dx;
            }
            this.projectiles.add(object);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Projectile object = (Projectile)this.projectiles.get(i);
            object.advance();
            // After age 6 alpha rises by one per update, and the puff is removed when alpha
            // reaches 3.
            if (object.age > 6) {
                ++object.alpha;
            }
            if (object.alpha >= 3) {
                this.projectiles.remove(object);
                --i;
            }
        }
        // This attack ends by elapsed time against stepCount rather than by frame count.
        if (GameScreen2.lastFrameTime - this.startTime >= this.stepCount) {
            this.onStart();
        }
    }

    private void updateBackFlip() {
        if (this.frame >= this.scale || this.isActorDown(3)) {
            if (!this.isActorDown(1)) {
                this.target.dead = false;
            }
            this.onStart();
            return;
        }
        // Within frames 6 to 34 this flags the creature dead on frames 10, 11, 20, 21, 30 and 31.
        if ((this.frame % 10 > 9 || this.frame % 10 <= 1) && this.frame > 5 && this.frame < 35) {
            this.target.dead = true;
        }
        else {
            this.target.dead = false;
        }
        if (this.frame == 10 || this.frame == 20 || this.frame == 30) {
            // Frame 10 keeps the current facing. Frames 20 and 30 flip it first, so each pass
            // lands on the opposite side of target3.
            if (this.frame > 10) {
                this.flipFacing();
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
            }
            // flags is -1 for side 0 and 1 for side 2. The creature sits 30 px from target3,
            // opposite the direction flags points.
            this.target.posX = this.target3.posX - this.flags * 30;
            this.target.posY = this.target3.posY;
        }
        // Hits land on frames 12, 17, 22, 27, 32 and 37.
        if (this.frame < 40 && this.frame >= 10 && (this.frame % 10 == 2 || this.frame % 10 == 7)) {
            this.setRandomPitch(5, 5, 10, true);
            GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
            GameScreen.spawnEffect((short)25, 0, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtil.nextNonZeroSigned(10), this.side, this.owner);
            this.changeAnimation(0, this.target3);
        }
        // The final flip returns the creature to this pattern's position while flagged dead. The
        // flag is cleared when the attack ends.
        if (this.frame == 42) {
            this.target.dead = true;
            this.flipFacing();
            this.flags = -1;
            if (this.side == 2) {
                this.flags = 1;
            }
            this.target.direction2 = this.side;
            this.target.posX = this.x;
            this.target.posY = this.y;
        }
    }


}
