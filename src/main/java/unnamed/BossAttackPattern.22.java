package unnamed;

// This file shows part of the class: the attack stage updates, the drawing of each
// stage, and the damage handling. Members used here that are declared in other parts:
//   boolean isActorDown(int)
//   void onStart()
//   void flipFacing()
//   void setRandomPitch(int, int, int, boolean)
public final class BossAttackPattern extends Mover
{
    private int anchorX;
    private int[][] offsets;
    private Creature2 target3;
    private ObjectList projectiles;
    private ObjectList particles;
    private int savedX;
    private int savedY;

    private void updateAttackFrame1()
    {
        if (this.frame < this.scale && !isActorDown(3))
        {
            // Within the 6–24 window this sets target.dead only on frames 10, 11, 20 and 21. Every
            // other frame of the stage clears it.
            if ((this.frame % 10 > 9 || this.frame % 10 <= 1) && this.frame > 5 && this.frame < 25) {
                this.target.dead = true;
            }
            else {
                this.target.dead = false;
            }
            if (this.frame == 1 || this.frame == 10 || this.frame == 20) {
                flipFacing();
                // flags is -1 unless side is 2. For side 2 the target lands 30 left of target3;
                // otherwise it lands 30 right of it.
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
                this.target.posX = this.target3.posX - this.flags * 30;
                this.target.posY = this.target3.posY;
            }
            if (this.frame < 24 && (this.frame % 10 == 2 || this.frame % 10 == 7)) {
                // Effect 108 plays on frames 2, 12 and 22. Frames 7 and 17 add it only in state
                // 187.
                if (this.frame % 10 == 2 || this.state == 187) {
                    GameScreen.spawnEffect((short)108, 7, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                }
                setRandomPitch(5, 5, 10, true);
                GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                int index = 0;
                if (this.state == 187) {
                    index = 4;
                }
                GameScreen.spawnEffect((short)25, index, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                if (this.state == 187) {
                    GameScreen.spawnEffect((short)119, 2, this.target.posX + this.flags * 25, this.target.posY - this.target.bodyHeight / 2 + 2, (byte)this.target.direction2, this.owner);
                }
                applyStance(0, this.target3);
            }
            // This runs after the hit block, so the frame-22 hit still spawns at the spot behind
            // target3. Only then is the target sent back to x, y.
            if (this.frame == 22) {
                this.target.dead = true;
                flipFacing();
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
                this.target.posX = this.x;
                this.target.posY = this.y;
            }
            return;
        }
        // Here the check is on actor 1, while the stage above stops on actor 3. onStart runs in
        // either case.
        if (!isActorDown(1)) {
            this.target.dead = false;
        }
        onStart();
    }
    
    private void updateAttackFrame2() {
        if (this.frame < this.scale && !isActorDown(3)) {
            if (this.frame == 10) {
                this.target.posX = this.target3.posX - this.flags * 30;
                this.target.posY = this.target3.posY;
            }
            if (this.frame == 12 || this.frame == 17) {
                if (this.state == 177) {
                    GameScreen.spawnEffect((short)19, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    GameScreen.spawnEffect((short)108, 1, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                }
                else {
                    GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                }
                GameScreen.spawnEffect((short)25, 0, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
            }
            if (this.frame == 20) {
                // This starts the lift. deltaY is the first upward step, and target.dead stays set
                // until frame 25.
                this.deltaY = 35;
                this.target.dead = true;
            }
            // Lift the second creature with a slowing upward speed
            if (this.frame >= 20 && this.frame <= 27) {
                // The height is copied before the step, so it trails turnRate by one frame. Over
                // frames 20–27 the steps run 35, 30, down to 5 and then 0, adding 140 in total.
                // turnRate starts from whatever it held when frame 20 began.
                this.target3.bounceHeight = this.turnRate;
                this.turnRate += this.deltaY;
                if (this.deltaY > 0) {
                    this.deltaY -= 5;
                }
                applyStance(-1, this.target3);
            }
            if (this.frame == 25) {
                this.target.dead = false;
            }
            if (this.frame == 23) {
                this.target.bounceHeight = 105;
                flipFacing();
                this.flags = -1;
                if (this.side == 2) {
                    this.flags = 1;
                }
                this.target.direction2 = this.side;
                // Only posX moves here. posY keeps the value set on frame 10.
                this.target.posX = this.target3.posX - this.flags * 30;
                GameScreen.spawnEffect((short)30, 0, this.target.posX - this.flags * 5, this.target.posY - this.target.bodyHeight / 2 - this.target.bounceHeight, 400, this.side, this.owner);
            }
            if (this.frame >= 23 && this.frame <= 40) {
                this.target.bounceHeight = 105;
                if (this.frame >= 27) {
                    // From frame 27 this overwrites the lift value written earlier in the same
                    // frame, so the second creature is held at 105 until frame 40.
                    this.target3.bounceHeight = 105;
                }
                applyStance(-1, this.target3);
            }
            if (this.frame == 40) {
                setRandomPitch(5, 5, 10, true);
                if (this.state == 177) {
                    GameScreen.spawnEffect((short)19, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    GameScreen.spawnEffect((short)108, 1, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                }
                else {
                    GameScreen.spawnEffect((short)36, 0, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    GameScreen.spawnEffect((short)35, 0, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bounceHeight - this.target3.bodyHeight / 2, this.side, this.owner);
                }
                // Resets speed and height for the drop that begins on frame 41.
                this.deltaY = 10;
                this.turnRate = 120;
            }
            // Drop the second creature back to the ground with growing speed
            if (this.frame >= 41 && this.frame <= 46) {
                // turnRate is lowered before it is copied. Starting from 120 with steps of 10, 15,
                // 20, 25, 30 and 35, the heights over frames 41–46 are 110, 95, 75, 50, 20 and
                // -15, and the last one is clamped to 0 below.
                this.turnRate -= this.deltaY;
                this.target3.bounceHeight = this.turnRate;
                this.deltaY += 5;
                if (this.target3.bounceHeight < 0) {
                    this.target3.bounceHeight = 0;
                }
                // luck stays at flags times 15 through frame 47 and is cleared from frame 48 on.
                this.target3.luck = this.flags * 15;
                this.target.updateBounce();
            }
            if (this.frame > 47) {
                this.target3.luck = 0;
            }
            return;
        }
        // The cleanup runs only while actor 3 is up. onStart runs either way.
        if (!isActorDown(3)) {
            this.target.dead = false;
            this.target3.luck = 0;
        }
        onStart();
    }
    
    private void updateAttackFrame3() {
        if (this.frame < this.scale && !isActorDown(3)) {
            if (this.frame == 1) {
                this.target.posX = this.target3.posX - this.flags * 30;
                this.target.posY = this.target3.posY;
            }
            if (this.frame == 7 || this.frame == 10 || this.frame == 13) {
                applyStance(0, this.target3);
                int index = 0;
                // State 218 uses variant 1 on frames 7 and 13 and variant 0 on frame 10.
                if (this.state == 218 && this.frame != 10) {
                    index = 1;
                }
                GameScreen.spawnEffect((short)36, index, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                int index2 = 0;
                if (this.state == 186) {
                    index2 = 4;
                }
                GameScreen.spawnEffect((short)25, index2, this.target3.posX - this.flags * 5, this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                if (this.frame == 10) {
                    GameScreen.spawnEffect((short)108, 7, this.target.posX + this.flags * 25, this.target.posY - this.target.bounceHeight - (this.target.bodyHeight / 3 << 1) + 10, this.side, this.owner);
                    if (this.state == 186) {
                        GameScreen.spawnEffect((short)119, 1, this.target.posX + this.flags * 25, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
                    }
                    if (this.state == 218) {
                        GameScreen.spawnEffect((short)119, 4, this.target.posX + this.flags * 20, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, this.owner);
                    }
                }
            }
            return;
        }
        if (!isActorDown(3)) {
            this.target.dead = false;
            this.target3.luck = 0;
        }
        onStart();
    }
    
    private void drawTrailImages(final Painter painter) {
        if (this.frame >= 15 && this.frame <= 20) {
            // Frames 15–20 give images 1, 1, 2, 2, 2, 3. Frames 25–30 give 0, 0, 0, 1, 1, 1 and
            // are drawn 10 lower.
            this.headSprite.draw((this.frame - 11) / 3, this.target.posX + this.savedX, this.target.posY + this.savedY, this.side, 3, painter);
        }
        else if (this.frame >= 25 && this.frame <= 30) {
            this.headSprite.draw((this.frame - 25) / 3, this.target.posX + this.savedX, this.target.posY + this.savedY + 10, this.side, 3, painter);
        }
    }
    
    private void drawPrimaryAfterimage(final Painter painter) {
        // Frames 11–12 use offsets[0] and frames 13–17 use offsets[1]. offsets needs two rows of
        // at least two values each.
        if (this.frame > 10 && this.frame < 18) {
            int posX = this.x + this.offsets[1][0];
            int posY = this.y + this.offsets[1][1];
            int index = 1;
            if (this.frame < 13) {
                posX = this.x + this.offsets[0][0];
                posY = this.y + this.offsets[0][1];
                index = 0;
            }
            this.headSprite.draw(index, posX, posY, this.side, 3, painter);
        }
    }
    
    private void drawShadow(final Painter painter) {
        if (this.frame < this.scale) {
            int posX = this.anchorX;
            // Frames 0–3 give images 0, 0, 1, 1. Frames 4–16 give 2, and frames 17–22 count down
            // from 5 to 0. Any 2 is then drawn as 3 below.
            int index = this.frame / 2;
            if (this.frame > 16) {
                index = 22 - this.frame;
                if (this.frame > 20) {
                    // Frames 10–12 and 19–20 shift by targetAngle, and frames after 20 shift by
                    // twice that. All other frames stay at anchorX.
                    posX = this.anchorX + (this.targetAngle << 1);
                }
                else if (this.frame > 18) {
                    posX = this.anchorX + this.targetAngle;
                }
            }
            else if (this.frame >= 4) {
                index = 2;
            }
            if (index == 2) {
                index = 3;
            }
            if (this.frame >= 10 && this.frame <= 12) {
                posX = this.anchorX + this.targetAngle;
            }
            this.headSprite.draw(index, posX, this.y, this.side, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(i);
            this.bodySprite.draw(0, trajectory.x, trajectory.y, this.side, 3, painter);
        }
        for (int j = 0; j < this.particles.size(); ++j) {
            final Trajectory trajectory2 = (Trajectory)this.particles.get(j);
            this.legSprite.draw(trajectory2.age % this.legSprite.frameCount, trajectory2.x, trajectory2.y, this.side, 3, painter);
        }
    }
    
    private void drawGroundImpact(final Painter painter) {
        if (this.frame < this.scale) {
            int posX = this.x;
            // This uses the same timing as drawShadow, but it is anchored on x and keeps image 2
            // as 2.
            int index = this.frame / 2;
            if (this.frame > 16) {
                index = 22 - this.frame;
                if (this.frame > 20) {
                    posX = this.x + (this.targetAngle << 1);
                }
                else if (this.frame > 18) {
                    posX = this.x + this.targetAngle;
                }
            }
            else if (this.frame >= 4) {
                index = 2;
            }
            if (this.frame >= 10 && this.frame <= 12) {
                posX = this.x + this.targetAngle;
            }
            this.headSprite.draw(index, posX, this.y, this.side, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(i);
            this.drawSprite(painter, this.bodySprite, trajectory.lifetime, trajectory.x, trajectory.y);
        }
    }
    
    private void drawShadowTrail(final Painter painter) {
        int modifier = 0;
        // b is both the extra beam length and the body offset. It is 0 before frame 28, 5 on frame
        // 28 (with the body raised by 6) and 10 after that.
        int b = 5;
        if (this.frame == 28) {
            modifier = -6;
        }
        else if (this.frame > 28) {
            modifier = 0;
            b = 10;
        }
        else {
            b = 0;
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Trajectory trajectory = (Trajectory)this.projectiles.get(i);
            if (this.side == 2) {
                // Three bands are centred on savedY, 14, 12 and 8 high, drawn widest first so the
                // narrower ones sit on top. Side 2 extends right from savedX - b. Other sides
                // extend left and end at savedX + b.
                painter.setColor(-820712);
                painter.fillRect(this.savedX - b, this.savedY - 7, MathUtils.abs(trajectory.x - this.savedX) + b, 14);
                painter.setColor(-791797);
                painter.fillRect(this.savedX - b, this.savedY - 6, MathUtils.abs(trajectory.x - this.savedX) + b, 12);
                painter.setColor(-131587);
                painter.fillRect(this.savedX - b, this.savedY - 4, MathUtils.abs(trajectory.x - this.savedX) + b, 8);
            }
            else {
                painter.setColor(-820712);
                painter.fillRect(this.savedX - MathUtils.abs(trajectory.x - this.savedX), this.savedY - 7, MathUtils.abs(trajectory.x - this.savedX) + b, 14);
                painter.setColor(-791797);
                painter.fillRect(this.savedX - MathUtils.abs(trajectory.x - this.savedX), this.savedY - 6, MathUtils.abs(trajectory.x - this.savedX) + b, 12);
                painter.setColor(-131587);
                painter.fillRect(this.savedX - MathUtils.abs(trajectory.x - this.savedX), this.savedY - 4, MathUtils.abs(trajectory.x - this.savedX) + b, 8);
            }
            this.shadowSprite.draw(0, trajectory.x, trajectory.y, this.side, 3, painter);
        }
        if (this.frame > 8 && this.frame < 42) {
            if (this.side == 2) {
                // b is negated only after the beam rectangles above have used the unsigned value.
                // For side 2 this turns the body offset the other way without changing the beam.
                b = -b;
            }
            int b3 = 0;
            // The body uses image 2 before frame 16, 1 on frames 16–17 and 0 afterwards.
            if (this.frame < 16) {
                b3 = 2;
            }
            else if (this.frame == 16 || this.frame == 17) {
                b3 = 1;
            }
            this.bodySprite.draw(b3, this.x + b, this.y + 38 + modifier, this.side, 33, painter);
        }
        if (this.frame >= 18 && this.frame <= 20) {
            this.legSprite.draw(this.frame % this.legSprite.frameCount, this.savedX, this.savedY, this.side, 3, painter);
        }
        if (this.frame < 12) {
            // Frames 2–9 alternate images 2, 2, 1, 1, 2, 2, 1, 1. Frames 0, 1, 10 and 11 use 0.
            int b4 = 1 + this.frame / 2 % 2;
            if (this.frame < 2 || this.frame > 9) {
                b4 = 0;
            }
            this.headSprite.draw(b4, this.x, this.y, this.side, 17, painter);
        }
        if (this.frame > 40) {
            // Frames 41–46 give 1, 2, 2, 1, 1, 2. From frame 47 on the image is 0.
            int b5 = 1 + this.frame / 2 % 2;
            if (this.frame > 46) {
                b5 = 0;
            }
            this.headSprite.draw(b5, this.x, this.y, this.side, 17, painter);
        }
    }
    
    private void drawDistortionFx(final Painter painter) {
        for (int i = 0; i < this.particles.size(); ++i) {
            final Projectile projectile;
            // Particles aged 0–2 count the image down 2, 1, 0. Older particles redraw the target's
            // current frame at the particle position.
            if ((projectile = (Projectile)this.particles.get(i)).age < 3) {
                this.legSprite.draw(2 - projectile.age, projectile.x, projectile.y, this.side, 33, painter);
            }
            else {
                this.target.drawParts(painter, projectile.x, projectile.y, this.target.currentFrame, this.target.direction2, true);
            }
            int n = -20;
            if (this.side == 2) {
                n = 20;
            }
            if (this.frame > 20) {
                // priority divides the frame here, so it must be non-zero.
                this.headSprite.draw(this.frame / this.priority % this.headSprite.frameCount, projectile.x + n, projectile.y - this.target.bodyHeight / 2, this.side, 3, painter);
            }
        }
        if (this.frame > 20) {
            this.headSprite.draw(this.frame / this.priority % this.headSprite.frameCount, this.x, this.y, this.side, 3, painter);
        }
    }
    
    private void drawTargetFloat(final Painter painter) {
        if (this.target != null) {
            if (this.frame == 1) {
                this.bodySprite.draw(0, this.x, this.y + this.target.bodyHeight / 2, this.side, 33, painter);
            }
            if ((this.frame >= 9 && this.frame <= 11) || (this.frame > 25 && this.frame < 33)) {
                int n = 16;
                // Only side 0 gets -16 here; every other side gets 16.
                if (this.side == 0) {
                    n = -16;
                }
                this.headSprite.draw(2, this.target.posX + n, this.target.posY - this.target.bodyHeight / 2 + 2, this.side, 3, painter);
            }
        }
        if (this.frame >= 12 && this.frame <= 15) {
            // Frames 12–15, and likewise frames 17–20 below, each give images 0, 0, 1, 1.
            this.bodySprite.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, painter);
        }
        if (this.frame >= 17 && this.frame <= 20) {
            this.legSprite.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, painter);
        }
        for (int j = 0; j < this.projectiles.size(); ++j) {
            final Projectile projectile2 = (Projectile)this.projectiles.get(j);
            this.bodySprite.draw(projectile2.age / 2, projectile2.x, projectile2.y, this.side, 33, painter);
        }
    }
    
    private void drawDamageFx(final Painter painter) {
        if (this.target != null && ((this.frame >= 2 && this.frame <= 3) || (this.frame > 16 && this.frame < 22))) {
            int n = 16;
            if (this.side == 0) {
                n = -16;
            }
            // The marker is raised by bounceHeight so it follows the target in the air.
            this.headSprite.draw(2, this.target.posX + n, this.target.posY - this.target.bodyHeight / 2 + 2 - this.target.bounceHeight, this.side, 3, painter);
        }
        if (this.frame >= 3 && this.frame <= 6) {
            this.bodySprite.draw((this.frame - 12) / 2, this.x, this.y, this.side, 3, painter);
        }
        if (this.frame >= 8 && this.frame <= 11) {
            this.legSprite.draw((this.frame - 17) / 2, this.x, this.y, this.side, 3, painter);
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Projectile projectile = (Projectile)this.projectiles.get(i);
            this.bodySprite.draw(projectile.age / 2, projectile.x, projectile.y, this.side, 33, painter);
        }
        // Particles are drawn only in states 213 and 272, with the image chosen by alpha.
        if (this.state == 213 || this.state == 272) {
            for (int j = 0; j < this.particles.size(); ++j) {
                final Projectile projectile2 = (Projectile)this.particles.get(j);
                this.shadowSprite.draw(projectile2.alpha, projectile2.x, projectile2.y, this.side, 33, painter);
            }
        }
    }
    
    private void drawSlashTrail(final Painter painter) {
        if (this.frame >= 4 && this.frame < this.scale) {
            this.headSprite.draw((this.frame - 4) / this.priority % this.headSprite.frameCount, this.x - this.targetAngle, this.y, this.side, 3, painter);
        }
        if (this.state != 49 && this.state != 50) {
            if (this.state == 220 || this.state == 293) {
                // The body is drawn only on frames 2 to scale - 2, and only when bodySprite is
                // set.
                if (this.frame > 1 && this.frame < this.scale - 1 && this.bodySprite != null) {
                    this.bodySprite.draw(this.frame / 2 % this.bodySprite.frameCount, this.savedX, this.savedY + 5, this.side, 33, painter);
                }
                for (int k = 0; k < this.particles.size(); ++k) {
                    final Projectile projectile3;
                    // Age-0 particles show the leg sprite by alpha, nudged 5 along flags and 4
                    // down. Older ones use shadowSprite when alpha is 0 and effectSprite
                    // otherwise.
                    if ((projectile3 = (Projectile)this.particles.get(k)).age == 0) {
                        this.legSprite.draw(projectile3.alpha, projectile3.x + this.flags * 5, projectile3.y + 4, this.side, 3, painter);
                    }
                    else if (projectile3.alpha == 0) {
                        this.shadowSprite.draw(projectile3.age, projectile3.x, projectile3.y, this.side, 3, painter);
                    }
                    else {
                        this.effectSprite.draw(projectile3.age, projectile3.x, projectile3.y, this.side, 3, painter);
                    }
                }
            }
            else {
                if (this.frame > 1 && this.frame < this.scale - 1 && this.bodySprite != null) {
                    this.bodySprite.draw(this.frame / 2 % this.bodySprite.frameCount, this.savedX, this.savedY + 5, this.side, 33, painter);
                }
                for (int l = 0; l < this.particles.size(); ++l) {
                    final Projectile projectile4;
                    if ((projectile4 = (Projectile)this.particles.get(l)).age == 0) {
                        this.legSprite.draw(projectile4.age, projectile4.x, projectile4.y, this.side, 3, painter);
                    }
                    else {
                        this.shadowSprite.draw(projectile4.age, projectile4.x, projectile4.y, this.side, 3, painter);
                    }
                }
            }
        }
        else {
            for (int j = 0; j < this.projectiles.size(); ++j) {
                final Trajectory trajectory = (Trajectory)this.projectiles.get(j);
                if (this.bodySprite != null) {
                    this.bodySprite.draw(trajectory.age % this.bodySprite.frameCount, trajectory.x, trajectory.y, this.side, 3, painter);
                }
                // Adding lifetime staggers the leg image between trajectories of the same age.
                this.legSprite.draw((trajectory.age + trajectory.lifetime) % this.legSprite.frameCount, trajectory.x, trajectory.y, this.side, 3, painter);
            }
        }
    }
    
    private void drawTargetRing(final Painter painter) {
        int b = 2;
        // This writes the shared priority field, which drawDistortionFx and drawSlashTrail also
        // divide the frame by. Up to frame 40 the ring cycles its first two images every 4 frames,
        // then all images every 2 frames.
        this.priority = 4;
        if (this.frame > 40) {
            b = this.headSprite.frameCount;
            this.priority = 2;
        }
        this.headSprite.draw(this.frame / this.priority % b, this.target.posX, this.target.posY - this.target.bodyHeight / 2, this.side, 3, painter);
    }
    
    private void drawFlightPath(final Painter painter) {
        int b = 3;
        if (this.frame > 20) {
            // Three images are used until frame 20, then all of them.
            b = this.headSprite.frameCount;
        }
        this.headSprite.draw(this.frame / 2 % b, this.target.posX, this.target.posY, this.side, 3, painter);
        for (int i = 0; i < this.projectiles.size(); ++i) {
            final Projectile projectile = (Projectile)this.projectiles.get(i);
            // The image alternates between alpha and alpha + 1 every 3 ages. It is drawn once for
            // each side value 0–3 at every projectile.
            this.bodySprite.draw(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 0, 40, painter);
            this.bodySprite.draw(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 2, 36, painter);
            this.bodySprite.draw(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 1, 24, painter);
            this.bodySprite.draw(projectile.alpha + projectile.age / 3 % 2, projectile.x, projectile.y, 3, 0, painter);
        }
    }
    
    public final void setRoute(final ObjectList list) {
        for (int i = 0; i < this.route.size(); ++i) {
            final ModelRecord modelRecord;
            if ((modelRecord = (ModelRecord)this.route.get(i)) != null) {
                for (int j = 0; j < list.size(); ++j) {
                    final ModelRecord modelRecord2;
                    if ((modelRecord2 = (ModelRecord)list.get(j)) != null && modelRecord.typeCode == modelRecord2.typeCode) {
                        if (GameScreen.debugDamage) {
                            // This prints before the copy, so it shows the previous anchorX.
                            GameScreen2.console.print(GameTextResources.damageLabel, "+DAM: ", new StringBuffer().append(modelRecord.anchorX).toString(), (byte)1, false);
                        }
                        modelRecord.anchorX = modelRecord2.anchorX;
                        modelRecord.anchorZ = modelRecord2.anchorZ;
                        // All three arrays take the source texCoords length, so the source colors
                        // and triangles must be at least that long. Fresh arrays are allocated, so
                        // later writes to the source arrays do not reach this record.
                        modelRecord.texCoords = new int[modelRecord2.texCoords.length];
                        modelRecord.colors = new int[modelRecord2.texCoords.length];
                        modelRecord.triangles = new int[modelRecord2.texCoords.length];
                        for (int k = 0; k < modelRecord.texCoords.length; ++k) {
                            modelRecord.texCoords[k] = modelRecord2.texCoords[k];
                            modelRecord.colors[k] = modelRecord2.colors[k];
                            modelRecord.triangles[k] = modelRecord2.triangles[k];
                        }
                        // Only the first record with a matching typeCode is copied. Route records
                        // with no match keep their values.
                        break;
                    }
                }
            }
        }
    }
    
    public static void applyDamage(final ObjectList list, final Creature2 creature2, final boolean b) {
        for (int i = 0; i < list.size(); ++i) {
            final ModelRecord modelRecord;
            final Creature2 value;
            // Records whose creature no longer exists are dropped from the list
            if ((value = Creature2.findBySpriteId((int)(modelRecord = (ModelRecord)list.get(i)).typeCode, modelRecord.flags)) == null) {
                list.remove(modelRecord);
                // Stepping back keeps the loop from skipping the entry that follows the removed
                // one.
                --i;
            }
            else if (value.state != 4) {
                // direction only ever decreases here, taking the smaller of itself and anchorY.
                // This happens whether or not b is set.
                if (modelRecord.anchorY < value.direction) {
                    value.direction = modelRecord.anchorY;
                }
                if (b) {
                    // Timed and spawned effects are applied here even when the number display
                    // below is skipped.
                    final boolean applyDamageEffect = applyDamageEffect(modelRecord, value, creature2, creature2);
                    int b2 = 15;
                    int anchorX = modelRecord.anchorX;
                    if (creature2 == GameScreen.hud) {
                        b2 = 13;
                    }
                    // ageByte 1 overrides the hud style 13 with 14. It negates only the displayed
                    // amount and leaves the record's anchorX unchanged.
                    if (creature2.ageByte == 1) {
                        b2 = 14;
                        anchorX = -anchorX;
                    }
                    if (creature2 == GameScreen.hud && GameScreen.debugDamage) {
                        GameScreen2.console.print(GameTextResources.damageLabel, "+DAM: ", new StringBuffer().append(modelRecord.anchorX).toString(), (byte)1, false);
                    }
                    // The number is shown when either side is the hud. For everyone else it is
                    // shown only when lowGraphics is off.
                    if (creature2 == GameScreen.hud || value == GameScreen.hud || !GameScreen2.lowGraphics) {
                        // A zero amount always uses style 17. Style 16 replaces the others only
                        // when applyDamageEffect returned true.
                        if (modelRecord.anchorX == 0) {
                            GameScreen.spawnEffect(anchorX, modelRecord.anchorZ, value.posX, value.posY - value.bodyHeight, (byte)17);
                        }
                        else {
                            if (applyDamageEffect) {
                                b2 = 16;
                            }
                            GameScreen.spawnEffect(anchorX, modelRecord.anchorZ, value.posX, value.posY - value.bodyHeight, (byte)b2);
                        }
                    }
                    // startAttack fires once the lowered direction is zero or below, and only when
                    // b is set.
                    if (value.direction <= 0) {
                        value.startAttack(creature2);
                    }
                }
            }
        }
    }
    
    /**
     * Applies each code in texCoords in order, using the triangles value at the same index for
     * timed effects. creature4 owns the spawned effects. creature3 is the far point for 1014 and
     * supplies charId and ageByte for 1021 and 1022. Returns true only when a 1010 entry ran with
     * anchorX above 1. A null record, target or source returns false with nothing applied.
     */
    private static boolean applyDamageEffect(final ModelRecord modelRecord, final Creature2 creature2, final Creature2 creature3, final Creature2 creature4) {
        if (modelRecord == null || creature2 == null || creature3 == null) {
            return false;
        }
        boolean b = false;
        for (int i = 0; i < modelRecord.texCoords.length; ++i) {
            switch (modelRecord.texCoords[i]) {
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 15:
                case 16:
                case 17:
                case 1:
                case 2:
                case 3:
                case 4: {
                    creature2.addTimedEffect((short)modelRecord.texCoords[i], (short)modelRecord.triangles[i]);
                    continue;
                }
                case 12: {
                    GameScreen.spawnEffect(new StringBuffer(String.valueOf(modelRecord.anchorX)).append(GameTextResources.damageSuffix).toString(), creature2.posX, creature2.posY - creature2.bodyHeight, (byte)11);
                    continue;
                }
                case 1010: {
                    // This returns at once with false. Entries before it have already taken
                    // effect, and later ones are skipped.
                    if (modelRecord.anchorX <= 1) {
                        return false;
                    }
                    GameScreen.spawnEffect((short)20, 0, creature2.posX, creature2.posY - creature2.bodyHeight / 2, (byte)creature2.direction2, creature4);
                    b = true;
                    continue;
                }
                case 1013: {
                    GameScreen.spawnEffect((short)21, 0, creature2.posX, creature2.posY - creature2.bodyHeight / 2, (byte)creature2.direction2, creature4);
                    continue;
                }
                case 1014: {
                    GameScreen.spawnEffect((short)23, 0, creature2.posX, creature2.posY - creature2.bodyHeight / 2, creature3.posX, creature3.posY - creature3.bodyHeight / 2, (byte)creature2.direction2, creature4);
                    continue;
                }
                case 1021:
                case 1022: {
                    // 1021 passes variant 1 and 1022 passes variant 0.
                    GameScreen.spawnEffect((short)22, (byte)((modelRecord.texCoords[i] == 1021) ? 1 : 0), creature2.posX, creature2.posY - creature2.bodyHeight / 2, creature3.charId, creature3.ageByte, (byte)creature2.direction2, creature4);
                    continue;
                }
                // Unknown codes leave the switch, and the loop moves on to the next entry.
                default:
                    break;
            }
        }
        return b;
    }
}
