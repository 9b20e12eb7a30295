package unnamed;

public final class BossAttackPattern extends Mover {

    private int spawnIndex;

    private boolean isActive0;

    private Creature2 target2;

    private ObjectList projectiles;

    private ObjectList particles;

    private short[] offsetTable;

    private int savedX;

    private int savedY;

    private int index;

    private int duration;


    /**
     * Intro phase. On frame 15 the boss is placed relative to the target's screen offset, with the
     * vertical offset halved. From frame 22, on even frames up to 32, creatures in the route are
     * struck.
     */
    private void updateIntroPhase() {
        if (frame >= 2 && frame <= 22 ) {
            setRandomPitch(2, 5, 12, true);
        }

        if (frame == 15) {
            int offX = target.posX - GameScreen.hud.posX;
            int offY = (target.posY - GameScreen.hud.posY) / 2;
            x = GameCanvas.centerX + 30 + MathUtils.randomSpread(10) + offX;
            y = GameCanvas.centerY + MathUtils.randomSpread(10) + offY;
            savedX = x - 90 + MathUtils.randomSpread(10);
            savedY = y     + MathUtils.randomSpread(10);
        }
        if (frame == 22) {
            GameScreen.playEffect((short) 133, 0, target.posX, target.posY, side, owner);
            if (state == 243)
                GameScreen.playEffect((short) 113, 2, target.posX, target.posY, side, owner);
            target.posY += 3; 
        }
        int rand = 0;
        // rand is not reset inside the loop, so under state 243, once one draw sets it to 1, the
        // rest of that frame's effects use variant 1 too.
        if (frame >= 22 && frame % 2 == 0 && frame <= 32) {
            // While route entries remain, spawnIndex is advanced once per route entry. When it
            // reaches route.size(), the remaining even frames play a random effect 110 to 140 px
            // beside the target instead.
            if (spawnIndex < route.size()) {
                for (int i = 0; i < route.size(); i++) {
                    ModelRecord m = (ModelRecord) route.get(spawnIndex);
                    if (state == 243) {
                        if (MathUtils.random(2) == 0)
                            rand = 1;
                    }
                    Creature2 creature;
                    if (m != null)
                        if ((creature = Creature2.findByTypeAndFlags((int) m.typeCode, m.flags)) != null) {
                            addHit(2, creature);
                            GameScreen.playEffect((short) 134, rand, creature.posX, creature.posY, side, owner);
                        }
                    spawnIndex++;
                }
            }
            else {
                if (state == 243) {
                    if (MathUtils.random(2) == 0)
                        rand = 1;
                }
                GameScreen.playEffect((short) 134, rand, target.posX + MathUtils.randomBetween(110, 140), target.posY + MathUtils.randomBetween(10, 40), side, owner);
            }
        }

        // The phase restarts only after scale is reached and no projectiles remain.
        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateSpawnWave() {
        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            if (proj.age == 1) {
                // Only projectiles with maxFrames 0 are checked against terrain. Those landing on
                // a type other than 0 or 2 are dropped at once, and the rest show a landing effect
                // whose variant follows alpha.
                if (proj.maxFrames == 0) {
                    int terrain;
                    if ((terrain = GameScreen2.terrainMap.typeAt(proj.x / 1000, proj.y / 1000)) != 0 && terrain != 2)
                        proj.dead = true;
                    else {
                        if (proj.alpha == 0)
                            GameScreen.playEffect((short) 63, 0, proj.x / 1000, proj.y / 1000, side, owner);
                        if (proj.alpha == 1)
                            GameScreen.playEffect((short) 63, 3, proj.x / 1000, proj.y / 1000, side, owner);
                    }
                }

                if (MathUtils.random(6) == 0)
                    GameScreen.playEffect((short) 110, proj.alpha, proj.x / 1000, proj.y / 1000, side, owner);
            }

            // A projectile lives until age reaches twice headSprite.duration; duration 5 removes
            // it at age 10.
            if (proj.age / 2 >= headSprite.duration || proj.dead) {
                // Stepping i back after a removal keeps the loop on the element that slid into
                // this slot.
                projectiles.remove(proj);
                i--;
            }
        }

        if (frame < 7) {
            int angleOffset = 0;
            if (state == 239)
                angleOffset = frame * 10;

            Projectile proj;
            (proj = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 35) * (6 - frame) * maxSpeed;
            // The y radius uses maxSpeed - 4, so the ring is flatter than it is wide whenever
            // maxSpeed is above 4.
            proj.y = y * 1000 + MathUtils.sin(angleOffset + 35) * (6 - frame) * (maxSpeed - 4);
            proj.maxFrames = frame % 2;
            proj.type = 0;
            projectiles.add(proj);
            Projectile proj1;
            (proj1 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 145) * (6 - frame) * maxSpeed;
            proj1.y = y * 1000 + MathUtils.sin(angleOffset + 145) * (6 - frame) * (maxSpeed - 4);
            proj1.maxFrames = frame % 2;
            proj1.type = 1;
            projectiles.add(proj1);
            Projectile proj2;
            (proj2 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 215) * (6 - frame) * maxSpeed;
            proj2.y = y * 1000 + MathUtils.sin(angleOffset + 215) * (6 - frame) * (maxSpeed - 4);
            proj2.maxFrames = frame % 2;
            proj2.type = 2;
            projectiles.add(proj2);
            Projectile proj3;
            (proj3 = new Projectile()).x = x * 1000 + MathUtils.cos(MathUtils.wrapAngle(angleOffset + 325)) * (6 - frame) * maxSpeed;
            proj3.y = y * 1000 + MathUtils.sin(MathUtils.wrapAngle(angleOffset + 325)) * (6 - frame) * (maxSpeed - 4);
            proj3.maxFrames = frame % 2;
            proj3.type = 3;
            projectiles.add(proj3);

            int terrain;
            if (proj.age % 2 == 1 && ((terrain = GameScreen2.terrainMap.typeAt(proj.x / 10, proj.y / 10)) == 0 || terrain == 2))
                GameScreen.playEffect((short) 63, 0, proj.x / 10, proj.y / 10, side, owner);
            if (frame % 4 == 2 && isActive0)
                ;
        }
        else if (frame < 20) {
            if (frame == 7 && !isActorDown(2))
                addHit(2, target2);
            GameScreen.playEffect((short) 108, 7, x, y - MathUtils.random(240), side, owner);
            if (MathUtils.random(3) == 0)
                GameScreen.playEffect((short) 110, 1, x, y, side, owner);
            // savedY climbs 60 per frame to a cap of 480. The sparkle and finale phases then drain
            // it 120 per frame, so effects there start four frames after 480.
            savedY += 60;
            if (savedY > 480)
                savedY = 480;

            if (frame % 2 == 1) {
                int angleOffset = 0;

                if (state == 239)
                    angleOffset = (frame - 7) / 2 * 5;
                index++;
                Projectile proj;
                (proj = new Projectile()).x = x * 1000 + MathUtils.cos(MathUtils.wrapAngle(angleOffset + 0)) * ((frame - 5) / 2) * maxSpeed;
                proj.y = y * 1000 + MathUtils.sin(MathUtils.wrapAngle(angleOffset + 0)) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj.alpha = 1;
                // The index counter, not frame, picks the alternating flag, because this block
                // runs only on odd frames and frame % 2 would always be 1 here.
                proj.maxFrames = index % 2;
                proj.type = 0;
                projectiles.add(proj);
                Projectile proj1;
                (proj1 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 90) * ((frame - 5) / 2) * maxSpeed;
                proj1.y = y * 1000 + MathUtils.sin(angleOffset + 90) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj1.alpha = 1;
                proj1.type = 1;
                proj1.maxFrames = index % 2;
                projectiles.add(proj1);
                Projectile proj2;
                (proj2 = new Projectile()).x = x * 1000 + MathUtils.cos(angleOffset + 180) * ((frame - 5) / 2) * maxSpeed;
                proj2.y = y * 1000 + MathUtils.sin(angleOffset + 180) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj2.alpha = 1;
                proj2.maxFrames = index % 2;
                proj2.type = 2;
                projectiles.add(proj2);
                Projectile proj3;
                (proj3 = new Projectile()).x = x * 1000 + MathUtils.cos(MathUtils.wrapAngle(angleOffset + 270)) * ((frame - 5) / 2) * maxSpeed;
                proj3.y = y * 1000 + MathUtils.sin(MathUtils.wrapAngle(angleOffset + 270)) * ((frame - 5) / 2) * (maxSpeed - 4);
                proj3.alpha = 1;
                proj3.type = 3;
                proj3.maxFrames = index % 2;
                projectiles.add(proj3);
            }
        }

        // The hit on target2 lands five frames before the phase ends.
        if (frame == scale - 5) {
            addHit(2, target2);
            GameScreen.playEffect((short) 112, 1, x, y, side, owner);
        }

        // Unlike most phases, this one ends at scale even with projectiles still alive, and the
        // return skips the ambient effects on that frame.
        if (frame >= scale) {
            onStart();
            return;
        }

        if (frame % 4 == 0) {
            GameMap.animCounterA = 105;
            GameScreen.playEffect((short) 59, 0, x + MathUtils.randomSpread(15), y + 5 + MathUtils.randomSpread(5), side, owner);
        }
    }

    /**
     * While the move runs, the target is pinned to the boss position at height 4, and a trail puff
     * is left every odd frame.
     */
    private void updateMoveTrail() {
        if (frame < scale) {
            if (!isActorDown(1)) {
                target.posX = x;
                target.posY = y;
                target.posZ = 4;
            }
            if (frame % 2 == 1) {
                Projectile proj = new Projectile(x, y);
                proj.alpha = 0;
                projectiles.add(proj);
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            // Trail puffs live four ticks.
            if (proj.age >= 4) {
                projectiles.remove(proj);
                i--;
            }
        }

        // On the final frame, movement stops, the target is lowered again, and one marker is
        // placed 24 px above limitY at minX.
        if (frame == scale) {
            target.dialog.setMode((byte) 0);
            stepX = 0;
            stepY = 0;
            if (!isActorDown(1))
                target.posZ = 0;
            Projectile proj = new Projectile(minX, limitY - 24);
            proj.alpha = 1;
            projectiles.add(proj);
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateShots() {
        if (frame == 4)
            GameScreen.playEffectScaled((short) 30, 0, x, y, 200, side, owner);

        // A shot is fired every third frame from 9 through scale, one per route entry in order.
        // After that, shots go to random points about 120 px ahead, mirrored when side is 0.
        if (frame >= 9 && frame <= scale && frame % 3 == 0) {
            if (spawnIndex < route.size()) {
                ModelRecord m = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;
                Creature2 creature;
                if (m != null)
                    if ((creature = Creature2.findByTypeAndFlags((int) m.typeCode, m.flags)) != null) {
                        Trajectory bullet = new Trajectory();
                        // Shots aim at the creature's mid-body, bodyHeight / 2 above its feet.
                        Trajectory proj2 = createShot(creature.posX - x, creature.posY - creature.bodyHeight / 2 - y, bullet);
                        projectiles.add(proj2);
                    }
            }
            else {
                Trajectory bullet = new Trajectory();
                int posX = 120 + MathUtils.randomSpread(30);
                int posY = MathUtils.randomSpread(50);
                if (side == 0)
                    posX = -posX;
                Trajectory proj2 = createShot(posX, posY, bullet);
                projectiles.add(proj2);
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory p;
            (p = (Trajectory) projectiles.get(i)).step();
            if (p.age >= p.lifetime) {
                GameScreen.playEffect((short) 57, 0, p.x, p.y, side, owner);
                projectiles.remove(p);
                i--;
            }
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();
    }

    private void updateHomingShots() {
        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory p;
            (p = (Trajectory) projectiles.get(i)).step();
            // The hit is applied when a shot arrives, not when it is fired, and only if the shot
            // carries an owner.
            if (p.age >= p.lifetime) {
                GameScreen.playEffect((short) 103, 0, p.accelX, p.accelY, side, owner);
                if (p.owner != null) {
                    addHit(2, p.owner);
                    GameScreen.playEffect((short) 8, 0, p.owner.posX, p.owner.posY - p.owner.bodyHeight / 2, side, p.owner);
                }
                projectiles.remove(p);
                i--;
            }
        }

        if (frame == 9 && !isActorDown(2)) {
            // With several route entries, every listed creature gets a shot and the phase length
            // is fixed at 25. Otherwise a single shot goes 10 px beside target2, and the phase
            // lasts 15 frames past that shot's flight time.
            if (route.size() > 1) {
                scale = 25;
                for (int i = 0; i < route.size(); i++) {
                    ModelRecord m;
                    Creature2 creature;
                    if ((m = (ModelRecord) route.get(i)) != null)
                        if ((creature = Creature2.findByTypeAndFlags((int) m.typeCode, m.flags)) != null) {
                            Trajectory proj = new Trajectory();
                            Trajectory proj2;
                            (proj2 = createShotFrom(creature.posX - x, creature.posY - y, proj, x, y, creature.posX, creature.posY)).targetX = side;
                            proj2.owner = creature;
                            projectiles.add(proj2);
                        }
                }
            }
            else {
                if (side == 0)
                    minX = target2.posX + 10;
                else
                    minX = target2.posX - 10;
                limitY = target2.posY + 5;
                Trajectory proj;
                (proj = createShot(minX - x, limitY - y, new Trajectory())).targetX = side;
                proj.owner = target2;
                projectiles.add(proj);
                scale = 15 + proj.lifetime;
            }
        }

        // This phase ends at scale even if shots are still in flight.
        if (frame >= scale)
            onStart();
    }

    private void updateProjectileHits() {
        // Two volleys go to every route creature: kind 0 on frame 1 and kind 1 on frame 10.
        if (frame == 1 || frame == 10) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord m;
                Creature2 creature;
                if ((m = (ModelRecord) route.get(i)) != null)
                    if ((creature = Creature2.findByTypeAndFlags((int) m.typeCode, m.flags)) != null) {
                        Trajectory bullet;
                        (bullet = new Trajectory()).owner = creature;
                        Trajectory proj = createShot(creature.posX - x, creature.posY - creature.bodyHeight / 2 - y, bullet);
                        if (frame == 1)
                            proj.kind = 0;
                        if (frame == 10)
                            proj.kind = 1;
                        projectiles.add(proj);
                    }
            }
        }

        if (frame == 6 && !isActorDown(1))
            target.showText(GameText.introText, true);

        for (int i = 0; i < projectiles.size(); i++) {
            Trajectory p;
            (p = (Trajectory) projectiles.get(i)).step();
            if (p.age >= p.lifetime) {
                if (p.kind == 0) {
                    Projectile proj;
                    (proj = new Projectile()).alpha = p.kind;
                    // A kind 0 landing particle lives twice the shot's flight time plus 10 ticks,
                    // so lifetime 8 gives 26. Kind 1 lives a random 12 to 20 ticks.
                    proj.color = (p.lifetime << 1) + 10;
                    proj.owner = p.owner;
                    particles.add(proj);
                }
                else {
                    Projectile proj;
                    (proj = new Projectile()).alpha = p.kind;
                    proj.color = MathUtils.randomRange(12, 20);
                    proj.owner = p.owner;
                    particles.add(proj);
                }
                projectiles.remove(p);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Projectile p;
            (p = (Projectile) particles.get(i)).advance();
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        // This phase waits for both shots and landing particles to run out.
        if (frame >= scale && projectiles.size() == 0 && particles.size() == 0)
            onStart();
    }

    private void updatePlayerState() {
        // Frames 2 to 29 keep the target's dead flag set. Frames 30 to 33 then step posZ through
        // -20, -10, 10, 20, with activeFlag turned on from frame 32.
        if (frame >= 30) {
            if (!isActorDown(1) && frame == 30) {
                target.dead = false;
                target.activeFlag = false;
                target.posZ = -20;
            }
            if (!isActorDown(1) && frame == 31) {
                target.dead = false;
                target.activeFlag = false;
                target.posZ = -10;
            }
            if (!isActorDown(1) && frame == 32) {
                target.dead = false;
                target.activeFlag = true;
                target.posZ = 10;
            }
            if (!isActorDown(1) && frame == 33) {
                target.dead = false;
                target.activeFlag = true;
                target.posZ = 20;
            }
        }
        else if (frame >= 2 && frame < 30)
            if (!isActorDown(1))
                target.dead = true;

        // From frame 10, every fifth frame takes the next route entry. Its marker lives 12 ticks
        // and its particle 20.
        if (frame >= 8 && frame % 5 == 0)
            if (spawnIndex < route.size()) {
                ModelRecord m = (ModelRecord) route.get(spawnIndex);
                spawnIndex++;
                Creature2 creature;
                Projectile proj;
                if (m != null) {
                    if ((creature = Creature2.findByTypeAndFlags((int) m.typeCode, m.flags)) != null) {
                        (proj = new Projectile()).x = creature.posX;
                        proj.y = creature.posY;
                        proj.color = 12;
                        projectiles.add(proj);
                        Projectile proj2;
                        (proj2 = new Projectile()).x = creature.posX;
                        proj2.y = creature.posY + 10;
                        proj2.color = 20;
                        particles.add(proj2);
                        addHit(2, creature);
                    }
                }
                setRandomPitch(3, 5, 10, false);
            }

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile p;
            (p = (Projectile) projectiles.get(i)).advance();
            if (p.age >= p.color) {
                projectiles.remove(p);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Projectile p;
            (p = (Projectile) particles.get(i)).advance();
            // Particle alpha ramps up over the first three ticks and down over the last three.
            // With color 20, ages 18 and 19 give alpha 2 and 1.
            if (p.age < 3)
                p.alpha = p.age;
            if (p.age > p.color - 3)
                p.alpha = p.color - p.age;
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        if (frame >= scale) {
            // The dead flag is cleared at the end so the target is not left in that state.
            if (!isActorDown(1))
                target.dead = false;
            onStart();
        }
    }

    private void updateSparkle() {
        // Every 20th global tick, two item effects per route entry appear 200 px above the boss.
        // offsetTable must hold at least one entry, since it is indexed with a random value
        // bounded by length - 1.
        if (GameScreen2.frameTick % 20 == 0) {
            for (int i = 0; i < route.size(); i++) {
                ModelRecord m;
                if ((m = (ModelRecord) route.get(i)) != null) {
                    GameScreen.playItemEffect((short) -1, target, m, x + offsetTable[MathUtils.random(offsetTable.length - 1)], y - 200 + MathUtils.randomBetween(-10, 10));
                    GameScreen.playItemEffect((short) -1, target, m, x + offsetTable[MathUtils.random(offsetTable.length - 1)], y - 200 + MathUtils.randomBetween(-10, 10));
                }
            }
        }

        // Effect 164 plays only while duration is 0 or 1, and each play raises it.
        if (frame == 16 && duration <= 1) {
            duration++;
            GameScreen.playEffect((short) 164, 0, x, y, side, owner);
        }
        if (frame == 10 || frame == 16) {
            // Four particles start 80 px left, 40 px above, 40 px below and 80 px right of the
            // boss, in times-10 fixed point. Each is given a velocity heading back across the
            // centre, and lives 22 ticks.
            for (int i = 0; i < 4; i++) {
                Projectile proj = new Projectile();
                if (i == 0) {
                    proj.x = (x - 80) * 10;
                    proj.y = y * 10;
                    proj.dx = MathUtils.randomRange(30, 50);
                    proj.dy = MathUtils.randomRange(30, 50);
                }
                else if (i == 1) {
                    proj.x = x * 10;
                    proj.y = (y - 40) * 10;
                    proj.dx = -MathUtils.randomRange(40, 60);
                    proj.dy = MathUtils.randomRange(20, 40);
                }
                else if (i == 2) {
                    proj.x = x * 10;
                    proj.y = (y + 40) * 10;
                    proj.dx = MathUtils.randomRange(40, 60);
                    proj.dy = -MathUtils.randomRange(25, 45);
                }
                else if (i == 3) {
                    proj.x = (x + 80) * 10;
                    proj.y = y * 10;
                    proj.dx = -MathUtils.randomRange(30, 50);
                    proj.dy = -MathUtils.randomRange(30, 50);
                }
                // The frame 10 burst flags the odd entries and the frame 16 burst flags the even
                // ones, so the two bursts alternate variants.
                if (i % 2 == 1 && frame == 10 || i % 2 == 0 && frame == 16)
                    proj.alpha = 1;
                proj.color = 22;
                particles.add(proj);
            }
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            if (proj.age >= 6) {
                projectiles.remove(proj);
                i--;
            }
        }

        if (frame > 16) {
            if (savedY > 0) {
                savedY -= 120;
                if (savedY < 0)
                    savedY = 0;
            }
            // Ambient dust starts only after savedY has drained to 0, and stops at scale.
            if (savedY == 0 && frame < scale) {
                if (MathUtils.random(2) == 0) {
                    Projectile proj = new Projectile(x + MathUtils.randomSpread(20), y + 5 + MathUtils.randomSpread(10));
                    projectiles.add(proj);
                }

                if (frame % 4 == 0)
                    GameMap.animCounterA = 105;
            }
        }
    }

    private void updateFinale() {
        if (frame == 10 || frame == 16 && state == 237) {
            // Same four-point burst as the sparkle phase; here variant flags apply only in state
            // 237.
            for (int i = 0; i < 4; i++) {
                Projectile proj = new Projectile();
                if (i == 0) {
                    proj.x = (x - 80) * 10;
                    proj.y = y * 10;
                    proj.dx = MathUtils.randomRange(30, 50);
                    proj.dy = MathUtils.randomRange(30, 50);
                }
                else if (i == 1) {
                    proj.x = x * 10;
                    proj.y = (y - 40) * 10;
                    proj.dx = -MathUtils.randomRange(40, 60);
                    proj.dy = MathUtils.randomRange(20, 40);
                }
                else if (i == 2) {
                    proj.x = x * 10;
                    proj.y = (y + 40) * 10;
                    proj.dx = MathUtils.randomRange(40, 60);
                    proj.dy = -MathUtils.randomRange(25, 45);
                }
                else if (i == 3) {
                    proj.x = (x + 80) * 10;
                    proj.y = y * 10;
                    proj.dx = -MathUtils.randomRange(30, 50);
                    proj.dy = -MathUtils.randomRange(30, 50);
                }
                if (state == 237 && (i % 2 == 1 && frame == 10 || i % 2 == 0 && frame == 16))
                    proj.alpha = 1;
                proj.color = 22;
                particles.add(proj);
            }
        }

        if (frame == scale - 5) {
            addHit(2, target2);
            GameScreen.playEffect((short) 112, 0, x, y + 10, side, owner);
        }

        if (frame >= scale && projectiles.size() == 0)
            onStart();

        for (int i = 0; i < projectiles.size(); i++) {
            Projectile proj = (Projectile) projectiles.get(i);
            proj.age++;
            // Finale projectiles live twice legSprite.duration ticks.
            if (proj.age >= legSprite.duration << 1) {
                projectiles.remove(proj);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Projectile p;
            (p = (Projectile) particles.get(i)).advance();
            int terrain;
            // Every fifth tick of a particle's life, a ground effect shows where the terrain below
            // is type 0 or 2.
            if (p.age % 5 == 0 && ((terrain = GameScreen2.terrainMap.typeAt(p.x / 10, p.y / 10)) == 0 || terrain == 2))
                GameScreen.playEffect((short) 63, 0, p.x / 10, p.y / 10, side, owner);
            if (p.age >= p.color) {
                particles.remove(p);
                i--;
            }
        }

        if (frame > 16) {
            if (savedY > 0) {
                savedY -= 120;
                if (savedY < 0)
                    savedY = 0;
            }
            if (savedY == 0 && frame < scale) {
                GameScreen.playEffect((short) 108, 6, x, y - MathUtils.random(240), side, owner);
                if (MathUtils.random(2) == 0) {
                    Projectile proj = new Projectile(x + MathUtils.randomSpread(20), y + 5 + MathUtils.randomSpread(10));
                    projectiles.add(proj);
                }

                if (frame % 4 == 0) {
                    GameMap.animCounterA = 105;
                    GameScreen.playEffect((short) 110, 0, x + MathUtils.randomSpread(15), y + 5 + MathUtils.randomSpread(5), side, owner);
                }
            }
        }
    }
}
