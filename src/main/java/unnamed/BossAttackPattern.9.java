package unnamed;

/**
 * Frame-driven attack effect playback; each update method plays one pattern and calls onStart() once it is over.
 */
public final class BossAttackPattern extends Mover {

	/**
	 * Holds the actor position that updateCamera restores. updateWaves reuses it for the spiral
	 * offset.
	 */
	private int savedX;
	
	private int frameLimit;
	
	private ObjectList projectiles;
	
	private ObjectList particles;
	
	private int spawnIndex;
	
	private int savedY;

	private Creature2 target3;
	
	// Falling projectiles that strike target3 at age 10; skill 241 leaves trail particles behind them.
	private void updateDropsWithTrail() {
	    // dead is true only on frames 2 to 25 and is cleared on every other frame.
	    if (this.frame > 1 && this.frame < 26) {
	        this.target.dead = true;
	    } else {
	        this.target.dead = false;
	    }
	    for (int i = 0; i < this.particles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.particles.get(i)).advance();
	        // With startX 1, every particle gets a new random alpha each frame.
	        if (this.startX == 1) {
	            p.alpha = MathUtils.nextBounded(2);
	        }
	        // color serves as the lifetime: an item is removed once its age reaches it.
	        if (p.age >= p.color) {
	            this.particles.remove(p);
	            // Stepping i back after a removal keeps the item that moved into this slot from
	            // being skipped.
	            i--;
	        }
	    }
	    for (int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        // Only skill 241 leaves trails. With startX 1 they drift upward and come with an extra
	        // spark; otherwise they stay in place for three ages.
	        if (this.skillId == 241) {
	            Projectile trail = new Projectile(p.x, p.y);
	            if (this.startX == 1) {
	                trail.x = p.x + p.dx + MathUtils.nextNonZeroSigned(5);
	                trail.y = p.y + p.dy + 5 + MathUtils.nextNonZeroSigned(15);
	                trail.color = 10;
	                trail.dx = MathUtils.nextNonZeroSigned(2);
	                trail.dy = -MathUtils.nextSignedInRange(2, 5);
	                Projectile spark;
	                (spark = new Projectile(p.x + p.dx + MathUtils.nextNonZeroSigned(5),
	                        p.y + p.dy + 5 + MathUtils.nextNonZeroSigned(15))).color = 10;
	                spark.dx = MathUtils.nextNonZeroSigned(2);
	                spark.dy = -MathUtils.nextSignedInRange(2, 5);
	                this.particles.add(spark);
	            } else {
	                trail.color = 3;
	                trail.alpha = MathUtils.nextBounded(3);
	            }
	            this.particles.add(trail);
	        }
	        if (p.age > 10) {
	            p.dy -= 2;
	        } else {
	            --p.dy;
	        }
	        // Strikes only if target3 is up at age 10. The drop keeps flying until its age reaches
	        // its lifetime of 20.
	        if (p.age == 10 && !isActorDown(2)) {
	            if (this.startX == 1) {
	                Game.spawnEffect((short)118, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	                Game.spawnEffect((short)54, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	            } else {
	                Game.spawnEffect((short)1, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	            }
	            hitTarget(2, target3);
	        }
	        if (p.age >= p.color) {
	            this.projectiles.remove(p);
	            i--;
	        }
	    }
	    if (this.frame == 4) {
	        Projectile p = new Projectile();
	        // With target3 down, the drop aims at (minX, limitY). The strike is checked again at
	        // age 10, so it hits nothing.
	        int destX = this.minX;
	        int destY = this.limitY;
	        if (!isActorDown(2)) {
	            destX = this.target3.posX;
	            destY = this.target3.posY - this.target3.bodyHeight / 2;
	        }
	        // The drop starts 240 units behind the aim point and moves 24 per step, so ten steps
	        // of dx cover the distance, matching the strike at age 10.
	        p.x = destX - this.flags * 240;
	        p.dx = 24 * this.flags;
	        p.y = destY - 55;
	        p.dy = 9;
	        // maxFrames receives side.
	        p.maxFrames = this.side;
	        p.color = 20;
	        this.projectiles.add(p);
	    }
	    // The pattern ends only once frame has reached scale and every projectile has expired, so
	    // it can run past scale by the longest remaining lifetime.
	    if (this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Bursts on every target once, then random bursts around target3 on even frames.
	private void updateBursts() {
	    for (int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        if (p.age >= p.color) {
	            this.projectiles.removeAt(i);
	            i--;
	        }
	    }
	    if (this.frame > 10 && this.frame < this.scale && this.frame % 2 == 0) {
	        // Entries are read at spawnIndex, not i, yet the loop still runs route.size() times,
	        // so one frame walks the whole route and raises spawnIndex by route.size(); every
	        // later eligible frame then takes the random branch.
	        if (this.spawnIndex < this.route.size()) {
	            for (int i = 0; i < this.route.size(); i++) {
	                ModelRecord record;
	                Creature2 victim;
	                if ((record = (ModelRecord)this.route.get(this.spawnIndex)) != null
	                        && (victim = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                    Projectile burst;
	                    (burst = new Projectile()).x = victim.posX * 10;
	                    burst.y = (victim.posY + 4) * 10;
	                    burst.dx = MathUtils.nextNonZeroSigned(30);
	                    burst.dy = MathUtils.nextNonZeroSigned(30);
	                    burst.color = 15 + MathUtils.nextBounded(6);
	                    // The effect is raised by posZ as well as by half the body height.
	                    Game.spawnEffect((short)10, 0, victim.posX, victim.posY - victim.posZ - victim.bodyHeight / 2,
	                            this.side, this.owner);
	                    hitTarget(2, victim);
	                    this.projectiles.add(burst);
	                }
	                this.spawnIndex++;
	            }
	        } else {
	            Projectile burst;
	            (burst = new Projectile()).x = (this.target3.posX + MathUtils.nextNonZeroSigned(100)) * 10;
	            burst.y = (this.target3.posY + MathUtils.nextNonZeroSigned(80)) * 10;
	            burst.dx = MathUtils.nextNonZeroSigned(30);
	            burst.dy = MathUtils.nextNonZeroSigned(30);
	            burst.color = 10 + MathUtils.nextBounded(6);
	            this.projectiles.add(burst);
	        }
	    }
	    if (this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Expanding rings around the caster, then a hit on every target at frame 22.
	private void updateStageEffects() {
	    // onStart() does not return here, so the rest of this frame's updates still run.
	    if (this.frame >= this.scale) {
	        this.onStart();
	    }
	    
	    int angle, step;
	    for (step = 0; step < this.projectiles.size(); ++step) {
	        Projectile projectile = (Projectile)this.projectiles.get(step);
	        projectile.age++;
	        // Ring points last three ages whatever their color.
	        if (projectile.age >= 3) {
	            this.projectiles.remove(projectile);
	            --step;
	        }
	    }
	    
	    for (step = 0; step < this.particles.size(); ++step) {
	        Projectile p = (Projectile)this.particles.get(step);
	        p.age++;
	        if (p.age >= p.color) {
	        	this.particles.remove(p);
	            --step;
	        }
	    }
	    
	    if (this.frame == 0 || this.frame == 9) {
	        angle = 0;

	        for (step = 0; step < 8; ++step) {
	            // Eight points 45 degrees apart close the ring. A horizontal radius of 30 against
	            // a vertical one of 25 flattens it; both products are divided by 1000.
	            this.projectiles.add(new Projectile(this.x + MathUtils.cos(angle) * 30 / 1000, this.y + MathUtils.sin(angle) * 25 / 1000));
	            angle += 45;
	        }
	    }

	    if (this.frame == 3 || this.frame == 12) {
	        angle = 0;

	        for (step = 0; step < 12; ++step) {
	            this.projectiles.add(new Projectile(this.x + MathUtils.cos(angle) * 40 / 1000, this.y + MathUtils.sin(angle) * 30 / 1000));
	            angle += 30;
	        }
	    }

	    if (this.frame == 15) {
	        angle = 0;

	        // Sixteen steps of 22 degrees place the points from 0 to 330.
	        for (step = 0; step < 16; ++step) {
	            this.projectiles.add(new Projectile(this.x + MathUtils.cos(angle) * 55 / 1000, this.y + MathUtils.sin(angle) * 35 / 1000));
	            angle += 22;
	        }

	        Projectile p1;
	        (p1 = new Projectile(this.x, this.y)).alpha = 0;
	        (p1).color = 4;
	        this.particles.add(p1);
	    }

	    if (this.frame == 18) {
	        Projectile p2;
	        (p2 = new Projectile(this.x, this.y)).alpha = 1;
	        p2.color = 4;
	        this.particles.add(p2);
	    }

	    if (this.frame == 22) {
	        ModelRecord record;
	        for (angle = 0; angle < this.route.size(); ++angle) {
	            if ((record = (ModelRecord)this.route.get(angle)) != null) {
	                this.hitTarget(2, Creature2.findBySpriteId((int)record.typeCode, record.flags));
	            }
	        }

	        Game.spawnEffect((short)121, 0, this.x, this.y, this.side, this.owner);
	    }
	}
	
	// Moves the actor beside target3 at frame 2 and strikes it at frame 14.
	private void updateIntro() {
		// dead is true only on frames 0 to 3.
		if (this.frame < 4) {
			this.target.dead = true;
		} else {
			this.target.dead = false;
		}
				
		if (this.frame == 2) {
			if (!isActorDown(3)) {
				this.savedX = this.target.posX;
				this.savedY = this.target.posY;
				if (!isActorDown(2)) {
					this.target.posX = this.target3.posX - this.flags * 30;
					this.target.posY = this.target3.posY;
					this.x = this.target.posX;
					this.y = this.target.posY;			
				}
				// The effect plays even when target3 is down, at the actor's current position.
				Game.spawnEffectExtended((short)30, 0, this.x, this.y - this.target.bodyHeight / 2 - 10, 140, this.side, this.owner);
			}
		}
		
		if (this.frame == 14) {
			Game.spawnEffect((short)123, 0, this.target3.posX + MathUtils.nextNonZeroSigned(15), this.target3.posY - this.target3.bodyHeight / 2 - 15 + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
			hitTarget(2, target3);
		}
	
		if (this.frame >= this.scale) {
			this.onStart();
		}
	}

	// Falling projectile launched at frame 10 that strikes target3 at age 10.
	private void updateDrops() {
	    for(int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        if (p.age > 10) {
	            p.dy -= 2;
	        } else {
	            --p.dy;
	        }
	        if (p.age == 10 && !isActorDown(2)) {
	            Game.spawnEffect((short)123, 0, target3.posX, target3.posY - target3.bodyHeight / 2, side, owner);
	            hitTarget(2, target3);
	        }
	        if (p.age >= p.color) {
	            this.projectiles.remove(p);
	            i--;
	        }
	    }
	    if(this.frame == 10) {
	        Projectile p = new Projectile();
	        int destX = this.minX;
	        int destY = this.limitY;
	        if(!isActorDown(2)) {
	            destX = this.target3.posX;
	            destY = this.target3.posY - this.target3.bodyHeight / 2;
	        }
	        p.x = destX - this.flags * 240;
	        p.dx = 24 * this.flags;
	        p.y = destY - 55;
	        p.dy = 9;
	        p.maxFrames = this.side;
	        p.color = 20;
	        this.projectiles.add(p);
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Trail at the caster's position while the pattern runs, with effect 25 at the last frame.
	private void updatePulses() {
	    for(int i = 0; i < this.projectiles.size(); i++) {
	        Projectile p = (Projectile)this.projectiles.get(i);
	        p.age++;
	        if(p.age < p.color)
	            continue;
	        this.projectiles.removeAt(i);
	        i--;
	    }

	    if(this.frame < this.scale) {
	        Projectile p = new Projectile(this.x, this.y);
	        p.color = 5;
	        this.projectiles.add(p);
	    }
	    // Effect 25 fires once. The trail lifetime of 5 keeps the pattern alive about five frames
	    // past scale.
	    if(this.frame == this.scale) {
	        Game.spawnEffect((short)25, 4, this.minX, this.limitY, this.side, this.owner);
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {    
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Hits every target at frame 4 and plays effect 42 on each of them.
	private void updateRecruits() {
	    ModelRecord record;
	    int i;
	    
	    if(this.frame == 4) {
	        // stepX becomes flags times 8.
	        this.stepX = this.flags << 3;
	        		
	        for(i = 0; i < this.route.size(); ++i) {
	        	Creature2 sprite;
	            if ((record = (ModelRecord)this.route.get(i)) != null) {
	                if ((sprite = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                	hitTarget(2, sprite);
	                	// sprite, not this.owner, is passed as the owner of effect 42.
	                	Game.spawnEffect((short)42, 0, sprite.posX, sprite.posY, side, sprite);
	                }
	            }
	        }
	    }
	
	    if(this.frame >= this.scale) {
	        this.onStart();
	    }
	}

	// Shots from beside the actor that stick to their targets and hit them a few frames after landing.
	private void updateLinks() {
	    for(int i = 0; i < this.projectiles.size(); i++) {
	        Trajectory param;
	        (param = (Trajectory)this.projectiles.get(i)).step();
	        // targetY is the arrival age of a shot. After arrival, an owned shot follows the
	        // middle of its owner on every age.
	        if(param.age > param.targetY && param.owner != null) {
	            param.x = param.owner.posX;
	            param.y = param.owner.posY - param.owner.bodyHeight / 2;
	        }
	        // An owned shot hits at age targetY + 6 and is removed. Its age is then past targetY,
	        // so the arrival check below just moves on.
	        if(param.age > param.targetY + 5) {
	            Game.spawnEffect((short)123, 0, param.x, param.y, this.side, this.owner);
	            hitTarget(2, param.owner);
	            this.projectiles.removeAt(i);
	            i--;
	        }
	        // At the arrival age alone, an ownerless shot bursts and is dropped, and an owned one
	        // stops and snaps to its owner.
	        if(param.age != param.targetY) {    		
	            continue;
	        }
	        if(param.owner == null) {
	            Game.spawnEffect((short)123, 0, param.x, param.y, this.side, this.owner);
	            this.projectiles.removeAt(i);
	            i--;
	            continue;
	        }
	        param.velocityX = 0;
	        param.velocityY = 0;
	        param.x = param.owner.posX;
	        param.y = param.owner.posY - param.owner.bodyHeight / 2;
	    }
	    if(this.frame == 11 && !isActorDown(1)) {
	        for(int i=0; i<this.route.size(); i++) {
	        	ModelRecord record;
	            if ((record = (ModelRecord)this.route.get(i)) != null) {
	            	Creature2 target;
	        		if ((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	        		   Trajectory param;
	        		   (param = new Trajectory()).x = this.target.posX + this.flags * 30;
	        		   param.y = this.target.posY - this.target.bodyHeight / 2 - 10;
	        		   Trajectory param2;
	        		   (param2 = this.computeViewport(target.posX - param.x, target.posY - target.bodyHeight / 2 - param.y, param)).owner = target;
		                param2.lifetime = 1;
	        		   this.projectiles.add(param2);
	        		}
	            }
	            this.spawnIndex++;
	        }
			// Tops the volley up to five shots, since spawnIndex already counts the non-null route
			// entries handled above. Starting from 0, a route with two entries adds three random
			// shots.
			for (int i2 = this.spawnIndex; i2 < 5; i2++) {
		        Trajectory param;
		        (param = new Trajectory()).x = this.target.posX + this.flags * 30;
		        param.y = this.target.posY - this.target.bodyHeight / 2 - 10;
		        Trajectory param2;
		        (param2 = this.computeViewport(MathUtils.nextSignedInRange(60, 140), MathUtils.nextNonZeroSigned(60), param)).owner = null;
		        param2.lifetime = 0;
		        // Ownerless filler shots also fly at least three ages.
		        if(param2.targetY < 3) {
		            param2.targetY = 3;
		        }
		        this.projectiles.add(param2);                
			}
	    }
	
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Shots from the caster on even frames 10 to 18: first at every target, then at random points.
	private void updateEnemies() {
	    for(int i = 0; i < this.projectiles.size(); ++i) {
	        Trajectory param1;
	        (param1 = (Trajectory)this.projectiles.get(i)).step();
	        if(param1.age == param1.targetY && param1.owner != null) {
	            Game.spawnEffect((short)123, 3, param1.x, param1.y, this.side, this.owner);
	            hitTarget(2, param1.owner);
	        }
	        // Shots stay three ages after the hit at targetY before they are removed.
	        if(param1.age >= param1.targetY + 3) {
	            this.projectiles.removeAt(i);
	            --i;
	        }
	    }
	    int i;
	    if(this.frame >= 10 && this.frame % 2 == 0 && this.frame < 20) {
	        if(this.spawnIndex < this.route.size()) {
	            for(i = 0; i < this.route.size(); ++i) {
	            	ModelRecord record;
	                if((record = (ModelRecord)this.route.get(i)) != null) {
	                	Creature2 target;
	                    if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                        Trajectory param4;
	                        (param4 = new Trajectory()).x = this.x;
	                        param4.y = this.y;
	                        Trajectory param5;
	                        (param5 = this.computeViewport(target.posX - param4.x, target.posY - target.bodyHeight / 2 - param4.y, param4)).owner = target;
	                        param5.lifetime = MathUtils.nextBounded(4);
	                        this.projectiles.add(param5);
	                    }
	                    ++this.spawnIndex;
	                }
	            }
	        } else {
	            Trajectory param6;
	            (param6 = new Trajectory()).x = this.x;
	            param6.y = this.y;
	            Trajectory param7;
	            (param7 = this.computeViewport(150 * this.flags + MathUtils.nextNonZeroSigned(50), MathUtils.nextNonZeroSigned(40), param6)).owner = null;
	            (param7).lifetime = MathUtils.nextBounded(4);
	            // Random shots fly five ages longer than computed.
	            param7.targetY += 5;
	            this.projectiles.add(param7);
	        }
	    }
	    if(this.frame == 20) {
	        this.target.aliveFlag = true;
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}
	
	// Moves the actor beside target3 at frame 2, strikes it at frame 7 and moves the actor back at frame 11.
	private void updateCamera() {
	    // dead is true on frames 0 to 3 and 9 to 12, and cleared otherwise.
	    if(this.frame >= 4 && (this.frame < 9 || this.frame >= 13)) {
	        target.dead = false;
	    } else {
	        target.dead = true;
	    }
	    // The position saved here is what frame 11 puts back.
	    if(this.frame == 2 && !isActorDown(3)) {
	        this.savedX = this.target.posX;
	        this.savedY = this.target.posY;
	        // The actor lands 30 units from target3, on the side opposite to flags.
	        target.posX = target3.posX - this.flags * 30;
	        target.posY = target3.posY;
	        this.x = target.posX;
	        this.y = target.posY;
	    }
	    if(this.frame == 11 && !isActorDown(3)) {
	        target.posX = this.savedX;
	        target.posY = this.savedY;
	        this.x = target.posX;
	        this.y = target.posY;
	    }
	    if(this.frame == 7) {
	        Game.spawnEffect((short)123, 1, target3.posX + MathUtils.nextNonZeroSigned(15), target3.posY - target3.bodyHeight / 2 - 10 + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
	        hitTarget(2, target3);
	    }
	    if(this.frame >= this.scale) {
	        this.onStart();
	    }
	}
	
	// Missiles from the caster at frame 8: one per target, the rest of five at random points.
	private void updateMissiles() {
	    for(int i = 0; i < this.projectiles.size(); ++i) {
	        Trajectory param;
	        (param = (Trajectory)this.projectiles.get(i)).step();
	        // lifetime alternates between 2 and 3 with the parity of the age.
	        param.lifetime = 2 + param.age % 2;
	        if(param.age >= param.targetY) {
	            Game.spawnEffect((short)122, 0, param.x, param.y, this.side, this.owner);
	            this.projectiles.removeAt(i);
	            i--;
	        }
	    }
	    int i;
	    if(this.frame == 8) {
	    	ModelRecord record;
	        for(i = 0; i < this.route.size(); ++i) {
	            if((record = (ModelRecord)this.route.get(i)) != null) {
	            	Creature2 target;
	                if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                    Trajectory param4;
	                    (param4 = new Trajectory()).x = this.x;
	                    param4.y = this.y;
	                    Trajectory param5;
	                    (param5 = this.computeViewport(target.posX - param4.x, target.posY - target.bodyHeight / 2 - param4.y, param4)).owner = target;
	                    param5.lifetime = 1;
	                    // The clamp keeps at least three ages of flight, even for a target right
	                    // beside the caster.
	                    if(param5.targetY < 3) {
	                        param5.targetY = 3;
	                    }
	                    this.projectiles.add(param5);
	                }
	            }
	            ++this.spawnIndex;
	        }
	        // Here spawnIndex counts every route entry, null ones included, so the random shots
	        // fill whatever is left of five.
	        for(i = this.spawnIndex; i < 5; ++i) {
	            Trajectory param6;
	            (param6 = new Trajectory()).x = this.x;
	            param6.y = this.y;
	            Trajectory param7;
	            (param7 = this.computeViewport(110 * this.flags + MathUtils.nextNonZeroSigned(50), MathUtils.nextNonZeroSigned(40), param6)).owner = null;
	            param7.lifetime = 1;
	            if(param7.targetY < 3) {
	                param7.targetY = 3;
	            }
	            this.projectiles.add(param7);
	        }
	    }
	
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

	// Bombs from the caster at frame 10; each one bursts where it lands, with ground effects on tile types 0 and 2.
	private void updateBombs() {
	    for(int i = 0; i < this.projectiles.size(); ++i) {
	        Trajectory bomb;
	        (bomb = (Trajectory)this.projectiles.get(i)).step();
	        // Effect 66 trails the bomb on odd ages only.
	        if(bomb.age % 2 == 1) {
	            Game.spawnEffect((short)66, 0, bomb.x, bomb.y, this.side, this.owner);
	        }
	        if(bomb.age == bomb.targetY) {
	            int tile;
	            // Ground effects appear only on tile types 0 and 2. The hit below happens on any
	            // tile.
	            if((tile = Terrain.instance.tileAt(bomb.x, bomb.y)) == 0 || tile == 2) {
	                Game.spawnEffect((short)124, 0, bomb.x, bomb.y, this.side, this.owner);
	                Game.spawnEffect((short)125, 0, bomb.x, bomb.y + 8, this.side, this.owner);
	            }
	            if(bomb.owner != null) {
	                hitTarget(2, bomb.owner);
	            }
	            this.projectiles.removeAt(i);
	            i--;
	        }
	    }
	    int i;
	    if(this.frame == 10) {
	    	ModelRecord record;
	        for(i = 0; i < this.route.size(); ++i) {
	            if((record = (ModelRecord)this.route.get(i)) != null) {
	            	Creature2 target;
	                if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                    Trajectory start;
	                    (start = new Trajectory()).x = this.x;
	                    start.y = this.y;
	                    Trajectory shot;
	                    (shot = this.computeViewport(target.posX - start.x, target.posY - target.bodyHeight / 2 - start.y, start)).owner = target;
	                    shot.lifetime = 1;
	                    if(shot.targetY < 3) {
	                        shot.targetY = 3;
	                    }
	                    this.projectiles.add(shot);
	                }
	            }
	            ++this.spawnIndex;
	        }
	        for(i = this.spawnIndex; i < 5; ++i) {
	            Trajectory start;
	            (start = new Trajectory()).x = this.x;
	            start.y = this.y;
	            Trajectory shot;
	            (shot = this.computeViewport(MathUtils.nextSignedInRange(60, 140), MathUtils.nextNonZeroSigned(60), start)).owner = null;
	            shot.lifetime = 1;
	            if(shot.targetY < 3) {
	                shot.targetY = 3;
	            }
	            this.projectiles.add(shot);
	        }
	    }

	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

	// Spiral trail around the caster after frame 10, with a hit on every target at frame 20.
	private void updateWaves() {
	    int i, i$1;
	    for(i = 0; i < this.projectiles.size(); i++) {
	        Projectile projectile;
	        projectile = (Projectile)this.projectiles.get(i);
	        projectile.age++;
	        if(projectile.age < projectile.color)
	            continue;
	        this.projectiles.removeAt(i);
	        i--;
	    }

	    if(this.frame == 10) {
	    	// The origin shifts 20 forward, and another 30 to the left when side is 0.
	    	this.x += this.flags * 20;
	    	if (this.side == 0) {
	    		this.x -= 30;
	    	}
	    	this.speed = 5;
	    	this.stepX = this.flags * this.speed;
	    }
	    if(this.frame > 10) {
	        // The angle steps back 30 degrees per frame, a full turn every 12 frames, and the
	        // radius grows by 3 every 4 frames. At frame 20 the angle is 120 and the radius 41,
	        // giving a horizontal radius of 82 / 3 = 27.
	        i = 360 - this.frame % 12 * 30;
	        int minDistance = 26 + this.frame / 4 * 3;
	        // savedX and savedY hold the spiral offset before the division by 1000 applied when
	        // the particle is placed.
	        this.savedX = MathUtils.cos(MathUtils.normalizeAngle(i)) * ((minDistance << 1) / 3);
	        this.savedY = MathUtils.sin(MathUtils.normalizeAngle(i)) * minDistance;
	        if(this.frame < this.scale) {
	            Projectile projectile1;
	            (projectile1 = new Projectile(this.x + this.savedX / 1000, this.y + this.savedY / 1000)).color = 12;
	            this.projectiles.add(projectile1);
	        }
	        
	    }
	    ModelRecord record;
	    Creature2 target;
	    if(this.frame == 20) {
	        for(i$1 = 0; i$1 < this.route.size(); ++i$1) {
	            if((record = (ModelRecord)this.route.get(i$1)) != null) {
	                 if((target = Creature2.findBySpriteId((int)record.typeCode, record.flags)) != null) {
	                	 hitTarget(1, target);
	                 }
	            }
	        }
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

	// Trail at the caster until frameLimit, then effect 1 near (minX, limitY).
	private void updateFlashes() {
	    int i;
	    for(i = 0; i < this.projectiles.size(); ++i) {
	        Projectile projectile;
	        (projectile = (Projectile)this.projectiles.get(i)).advance();
	        if(projectile.age < projectile.color) {
	            continue;
	        }
	        this.projectiles.removeAt(i);
	        i--;
	    }
	    // After frameLimit no trail is added. The pattern ends once frame reaches scale and the
	    // last trail particle expires.
	    if(this.frame == this.frameLimit) {
	        Game.spawnEffect((short)1, 0, this.minX + MathUtils.nextNonZeroSigned(12), this.limitY + MathUtils.nextNonZeroSigned(12), this.side, this.owner);	        
	    } else {
	        if(this.frame < this.frameLimit) {
	            Projectile projectile1;
	            (projectile1 = new Projectile()).x = this.x;
	            projectile1.y = this.y;
	            projectile1.color = 6;
	            this.projectiles.add(projectile1);
	        }
	    }
	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }		
	}
	
	// Dash toward target3 with a strike at frame 8; each frame spawns a column of particles sized by path[frame].
	private void updateSpawnRings() {
	    int i;
	    Projectile projectile;
	    // Frames 2, 4 and 6 hold x at 24 units behind savedX.
	    if(this.frame == 2 || this.frame == 4 || this.frame == 6) {
	        this.x = this.savedX - this.flags * 24;
	    }
	    // From frame 7, stepX grows by twice flags each frame while it is at most 20.
	    if(this.frame >= 7 && this.stepX <= 20) {
	        this.stepX += this.flags << 1;
	    }

	    if(this.frame == 8) {
	        hitTarget(2, target3);
	        Game.spawnEffectExtended((short)132, (byte)this.startX, this.x + this.flags * 10, this.target.posY - this.target.bodyHeight / 2 - 5, 0, this.side, this.owner);
	    }
	    for(i = 0; i < this.projectiles.size(); ++i) {
	        Projectile p;
	        (p = (Projectile)this.projectiles.get(i)).advance();
	        // When startX is 0, particles get alpha 0 from age 2.
	        if (this.startX == 0 && p.age == 2) {
	            p.alpha = 0;
	        }
	        if(p.age < p.color) {
	            continue;
	        }
	        this.projectiles.remove(p);
	        --i;
	    }
	    if (this.frame < this.scale) {
			if (this.startX == 1) {
				// path needs an entry for every frame below scale. The column holds path[frame] +
				// 1 particles 20 apart, centred on y: path 3 gives four at y-30, y-10, y+10 and
				// y+30.
				for(i = 0; i <= path[frame] ; i++) {
					(projectile = new Projectile()).x = this.x;
					projectile.y = this.y - path[frame] * 10 + i * 20;
					// Inner particles last longer. path 2 gives lifetimes 2,4,2; path 3 gives
					// 2,4,4,2; 4 or more gives 2,4,6,4,2 with 2 for any beyond.
					if (path[frame] >= 2) {
						if (path[frame] == 2) {
							if (i == 1) {
							    projectile.color = 4;
							} else {
							    projectile.color = 2;
							}
						} else if (path[frame] == 3) {
							if (i == 1|| i == 2) {
							    projectile.color = 4;
							} else {
							    projectile.color = 2;
							}			
						} else {
							if (i == 2) {
							    projectile.color = 6;
							} else if (i == 1 || i == 3) {
								projectile.color = 4;
							} else {
							    projectile.color = 2;
							}			
						}
					} else {
						projectile.color = 2;
					}
					this.projectiles.add(projectile);
				}
			} else {
			    if (path[frame] == 2) {
					(projectile = new Projectile()).x = this.x;
					projectile.y = this.y;
					projectile.alpha = 1;
					projectile.color = 4;
		            this.projectiles.add(projectile);											   
			    }
			}
	    }

	    if(this.frame < this.scale || this.projectiles.size() != 0) {
	        return;
	    } else {
	        this.onStart();
	        return;
	    }
	}

}
