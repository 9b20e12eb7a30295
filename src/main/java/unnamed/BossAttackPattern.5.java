package unnamed;

/**
 * Attack pattern of a boss enemy: the routines that draw its sprites and effects.
 */
public final class BossAttackPattern extends Mover {
    private ObjectList projectiles;
    private ObjectList particles;
    private int bodyX;
    private int bodyY;

    private void drawSprites(Screen var1) {
        int var2;
        Trajectory var3;
        for(var2 = 0; var2 < this.projectiles.size(); ++var2) {
            var3 = (Trajectory)this.projectiles.get(var2);
            this.headSprite.paintFrame(0, var3.x, var3.y, 0, 3, var1);
        }

        Projectile var4;
        for(var2 = 0; var2 < this.particles.size(); ++var2) {
            var4 = (Projectile)this.particles.get(var2);
            this.headSprite.paintFrame(var4.age, var4.x, var4.y, 0, 3, var1);
        }
    }

    private void drawItems(Screen var1) {
        for(int var2 = 0; var2 < this.particles.size(); ++var2) {
            Projectile var3;
            // Particles with alpha 0 switch to the body sprite only while state is 244.
            if((var3 = (Projectile)this.particles.get(var2)).alpha == 0 && this.state == 244) {
                // The frame advances every third tick of age and wraps at frameCount. A frameCount
                // of 0 throws ArithmeticException.
                this.bodySprite.drawFrame(var3.age / 3 % this.bodySprite.frameCount, var3.x, var3.y, this.side, 33, var1);
            } else {
                this.headSprite.drawFrame(var3.age / 3 % this.headSprite.frameCount, var3.x, var3.y, this.side, 33, var1);
            }
        }

    }

    private void drawHeader(Screen screen) {
        // Reveals both images from their centre outward: a third, then a half, then the full width
        if (this.frame > 20 && this.headSprite.getImage() != null) {
            // revealStep stays 1 from frame 27 on. The body branch below relies on the value
            // chosen here.
            int revealStep = 1;
            int drawW = this.headSprite.width;
            int drawX = 0;

            // Frames 21–23 show the middle third and frames 24–26 the middle half. For example,
            // width 90 gives drawW 30 at drawX 30, then drawW 45 at drawX 23.
            if (this.frame < 24) {
                revealStep = 3;
                drawW = this.headSprite.width / revealStep;
                drawX = this.headSprite.width / 2 - drawW / 2;
            } else if (this.frame < 27) {
                revealStep = 2;
                drawW = this.headSprite.width / revealStep;
                drawX = this.headSprite.width / 2 - drawW / 2;
            }

            // Draw visible portion of head sprite
            screen.drawRegion(
                this.headSprite.getImage(),
                drawX, 0, drawW, this.headSprite.height,
                0,
                Stage.timer.offsetX + this.x,
                Stage.timer.offsetY + this.y,
                3
            );

            // Draw visible portion of body sprite
            int bodyDrawW;
            int bodyDrawX;
            // These frame thresholds must match the head branch above, because revealStep was set
            // there. If they drift apart, the body is cut with the head's step or shown in full
            // too early.
            if (this.frame < 24) {
                bodyDrawW = this.bodySprite.width / revealStep;
                bodyDrawX = this.bodySprite.width / 2 - bodyDrawW / 2;
            } else if (this.frame < 27) {
                bodyDrawW = this.bodySprite.width / revealStep;
                bodyDrawX = this.bodySprite.width / 2 - bodyDrawW / 2;
            } else {
                bodyDrawW = this.bodySprite.width;
                bodyDrawX = 0;
            }

            // Only the head image is checked for null before this call.
            screen.drawRegion(
                this.bodySprite.getImage(),
                bodyDrawX, 0, bodyDrawW, this.bodySprite.height,
                0,
                Stage.timer.offsetX + this.bodyX,
                Stage.timer.offsetY + this.bodyY,
                3
            );
        }
    }

    private void drawForeground(Screen var1) {
        // The head is painted at its own position only while frame does not exceed scale.
        if (this.frame <= this.scale) {
            this.headSprite.paintFrame(0, this.x, this.y, 0, 3, var1);
        }

        Projectile var3;
        for(int var2 = 0; var2 < this.projectiles.size(); ++var2) {
            var3 = (Projectile)this.projectiles.get(var2);
            this.headSprite.paintFrame(var3.age, var3.x, var3.y, 0, 3, var1);
        }

    }

    private void drawDecorations(Screen var1) {
        if (this.startX == 0) {
            // Shifting left by 2 and by 3 multiplies flags by 4 and by 8, negative values
            // included. With flags 1, the four frames sit at x-4, x+4, x+8 and x+12, and at y+2,
            // y+4, y+6 and y+8.
            this.headSprite.drawFrame(4, this.x - (this.flags << 2), this.y + 14 - 4 - 8, this.side, 33, var1);
            this.headSprite.drawFrame(4, this.x + (this.flags << 2), this.y + 14 - 2 - 8, this.side, 33, var1);
            this.headSprite.drawFrame(5, this.x + (this.flags << 3), this.y + 14 - 8, this.side, 33, var1);
            this.headSprite.drawFrame(5, this.x + this.flags * 12, this.y + 14 + 2 - 8, this.side, 33, var1);
        } else if (this.startX == 1) {
            this.headSprite.drawFrame(2, this.x - this.flags * 5, this.y - 6 - 24, this.side, 33, var1);
            this.headSprite.drawFrame(2, this.x + this.flags * 5, this.y - 3 - 16, this.side, 33, var1);
            this.headSprite.drawFrame(3, this.x + this.flags * 15, this.y + 2 - 10, this.side, 33, var1);
            this.headSprite.drawFrame(3, this.x + this.flags * 25, this.y + 13 - 10, this.side, 33, var1);
        } else if (this.startX == 2) {
            this.headSprite.drawFrame(0, this.x - this.flags * 5, this.y - 6 - 24, this.side, 33, var1);
            this.headSprite.drawFrame(0, this.x + this.flags * 5, this.y - 3 - 6 - 10, this.side, 33, var1);
            this.headSprite.drawFrame(0, this.x + this.flags * 15, this.y + 2 - 10, this.side, 33, var1);
            this.headSprite.drawFrame(0, this.x + this.flags * 25, this.y + 13 - 10, this.side, 33, var1);
        }

        // Frames 10–13 select body frames 2, 2, 3 and 3.
        if (this.frame >= 10 && this.frame < 14 && !this.isActorDown(1)) {
            this.bodySprite.drawFrame(2 + (this.frame - 10) / 2, this.target.posX + this.flags * 20, this.target.posY - 50, this.side, 3, var1);
        }

    }

    private void drawShadows(Screen var1) {
        // This walks the list from the end, so index 0 is painted last.
        for(int var2 = this.projectiles.size() - 1; var2 >= 0; --var2) {
            Projectile var3 = (Projectile)this.projectiles.get(var2);
            this.headSprite.paintFrame(var3.alpha, var3.x, var3.y, this.side, 33, var1);
        }

    }

    private void drawCounter(Screen var1) {
        int var2 = 0;
        // The transform argument becomes 2 only while target pose is 2 and actor 1 is not down.
        if (!this.isActorDown(1) && this.target.pose == 2) {
            var2 = 2;
        }

        // Frames 0–5 show body frames 0, 0, 1, 1, 2 and 2, modulo frameCount.
        if (this.frame < 6) {
            this.bodySprite.drawFrame(this.frame / 2 % this.bodySprite.frameCount, this.x - 10 * this.flags, this.y, var2, 3, var1);
        }

        for(int var4 = this.projectiles.size() - 1; var4 >= 0; --var4) {
            Trajectory var3 = (Trajectory)this.projectiles.get(var4);
            this.headSprite.paintFrame(var3.age / 2 % this.headSprite.frameCount, var3.x, var3.y, this.side, 3, var1);
        }

    }

    private void drawEffects(Screen var1) {
        for(int var2 = 0; var2 < this.projectiles.size(); ++var2) {
            Projectile var3 = (Projectile)this.projectiles.get(var2);
            // Each entry cycles through head frames 2, 3 and 4 by age.
            this.headSprite.paintFrame(2 + var3.age % 3, var3.x, var3.y, this.side, 33, var1);
        }
    }

    private void drawLevelMarkers(Screen var1) {
        for (int i = 0; i < this.particles.size(); i++) {
            Projectile particle = (Projectile) this.particles.get(i);
            this.bodySprite.paintFrame(
                    particle.age % this.bodySprite.frameCount,
                    particle.x / 10,
                    particle.y / 10,
                    0,
                    33,
                    var1
            );
        }

        // Frames 0–2 play head frames 0, 1 and 2 forward.
        if (this.frame <= 2) {
            this.headSprite.paintFrame(this.frame, this.x, this.y, 0, 33, var1);
        }

        // Frames 10–12 play the same head frames in reverse: 2, 1, 0.
        if (this.frame >= 10 && this.frame <= 12) {
            this.headSprite.paintFrame(12 - this.frame, this.x, this.y, 0, 33, var1);
        }

    }

    private void drawMessage(Screen var1) {
        if (this.frame > 2 && this.frame < 5) {
            this.headSprite.paintFrame(this.frame - 13, this.target.posX, this.target.posY - 10, this.side, 33, var1);
        } else if (this.frame > 12 && this.frame < 15) {
            this.headSprite.paintFrame(this.frame - 23, this.target.posX, this.target.posY - 10, this.side, 33, var1);
        } else if (this.frame > 18 && this.frame < 21) {
            this.headSprite.paintFrame(this.frame - 29, this.target.posX, this.target.posY - 10, this.side, 33, var1);
        }

    }
}
