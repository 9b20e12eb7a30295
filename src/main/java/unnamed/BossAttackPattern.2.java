package unnamed;

/**
 * Sets up one boss attack effect. It stays inert until both target and target3 exist and neither
 * can act; then it configures sprites, scale, speed and position from state. It returns false
 * while waiting, and also when an unlocked effect is left with an empty route after damage.
 */
public final class BossAttackPattern extends Mover {
    private int[][] burstPattern;
    private int savedScale;
    private boolean finished;
    private Creature2 target3;
    private ObjectList particles;
    private ObjectList effectPoints;
    private short[] offsetTable;
    private int savedX;
    private int savedY;
    private int angle2;
    @Override
    public final boolean isDone() {
        // Both creatures must be non-null and both must report canAct() false. Otherwise nothing
        // is configured, so a caller can call this repeatedly until it returns true.
        if (target == null || target3 == null || target.canAct() || target3.canAct()) {
            return false;
        }
        // finished is always set when the target is the hud creature, and otherwise only when
        // nextBounded(3) returns 0. Nothing here sets it back to false.
        if (target == GameScreen.hud) {
            finished = true;
        } else if (MathUtils.nextBounded(3) == 0) {
            finished = true;
        }
        owner = target;
        // flags is the horizontal sign used in every "x += flags * n" below: -1 by default, and 1
        // only when side is 2. For example, flags * 30 moves x by -30 or +30.
        flags = -1;
        // With reduced effects, a non-hud target more than 120 units from the hud, or more than 30
        // live fires, skips all setup. onStart() runs and true is returned, so applyDamage and the
        // push-back loop are skipped too. flags is still -1 here because the side check below has
        // not run yet.
        if (GameScreen2.reduceEffects && target != GameScreen.hud) {
            if (Creature2.distanceBetween(GameScreen.hud.posX, GameScreen.hud.posY, target.posX, target.posY) > 120) {
                onStart();
                return true;
            }
            if (GameScreen.objFires.size() > 30) {
                onStart();
                return true;
            }
        }
        if (side == 2) {
            flags = 1;
        }
        // Several state codes share one setup branch. States 17, 46, 165 and 166 return true from
        // inside the switch, so they never reach the hud push-back or applyDamage. Unknown codes
        // fall to default and get no setup.
        switch (state) {
        case -1:
            scale = 60;
            // The same image is loaded twice, so head and body each get their own TiledSprite over
            // it.
            headSprite = new TiledSprite(ImageLoader2.load("/eff/n1.png"), 14, 15);
            bodySprite = new TiledSprite(ImageLoader2.load("/eff/n1.png"), 14, 15);
            maxSpeed = 16000;
            prepareEffect();
            // This must follow prepareEffect(), since startX is derived from angle2 after the
            // effect is prepared.
            startX = resolveStartX(angle2);
            break;
        case 0:
            initDirectional();
            break;
        case 1:
        case 37:
            initCharge();
            break;
        case 2:
        case 228:
        case 259:
        case 260:
        case 261:
            startSkill();
            break;
        case 3:
        case 229:
        case 262:
        case 263:
        case 264:
            startTimedSkill();
            break;
        case 4:
        case 230:
            startWave();
            break;
        case 5:
        case 231:
            startLaunch();
            break;
        case 6:
        case 232:
            startSpellA();
            break;
        case 7:
            initJump();
            break;
        case 9:
        case 53:
        case 163:
            initSummon();
            break;
        case 10:
        case 234:
            startSpellB();
            break;
        case 11:
            scale = 15;
            initPulse();
            break;
        case 12:
        case 49:
        case 50:
        case 188:
        case 220:
        case 293:
            initRoar();
            break;
        case 13:
        case 258:
            initSplit();
            break;
        case 14:
        case 44:
            scale = 9;
            break;
        case 15:
        case 38:
            initSlam();
            break;
        case 16:
        case 51:
            initLunge();
            break;
        case 17:
            locked = true;
            // side is copied from the target's facing after flags was computed at the top. flags
            // therefore still reflects the previous side in this branch.
            side = (byte) target.facing;
            y = target.posY;
            target.homeX = target.posX;
            target.homeY = target.posY;
            headSprite = new TiledSprite(101, 40, 47);
            scale = 20;
            return true;
        case 18:
            startBeam();
            break;
        case 19:
            initLaunch();
            break;
        case 20:
            scale = 24;
            timeLeft = -1;
            headSprite = new TiledSprite(171, 153, 84, 100, 54);
            // The effect is spawned at half the target's body height above its feet, while y
            // itself is placed 20 units below the target.
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight / 2, 600, side, owner);
            y = target.posY + 20;
            break;
        case 21:
        case 33:
        case 176:
            scale = 8;
            break;
        case 22:
        case 98:
            initRise2();
            break;
        case 23:
            scale = 3;
            headSprite = new TiledSprite(20, 10, 10);
            maxSpeed = 18;
            y -= 5;
            if (side == 0) {
                x -= 10;
            } else {
                x += 10;
            }
            // The offsets are measured from the position already nudged 5 up and 10 sideways.
            // Moving the nudge below this call would change the viewport.
            computeViewport(minX - x, limitY - y, null);
            GameScreen.spawnEffect((short) 3, 0, x, y, side, owner);
            // savedScale holds the scale before it is raised to at least 5. The effect's own scale
            // is never below 5 after this branch.
            savedScale = scale;
            if (scale < 5) {
                scale = 5;
            }
            break;
        case 24:
        case 80:
            scale = 14;
            break;
        case 25:
        case 235:
            startFlash();
            break;
        case 26:
        case 236:
            setRandomPitch(10, 5, 10, true);
            scale = 20;
            headSprite = new TiledSprite(99, 32, 32);
            y = target.posY;
            if (finished) {}
            break;
        case 27:
            startQuake();
            break;
        case 28:
            startTremor();
            break;
        case 29:
            initChase();
            break;
        case 30:
            initThrow();
            break;
        case 31:
        case 55:
        // Unlike the other side-changing branches, this one recomputes flags from the new side, so
        // the +-30 x shift follows the target's facing.
        case 56:
        case 191:
        case 223:
        case 313:
            initSpawn();
            break;
        case 32:
            startBarrage();
            break;
        case 34:
        case 35:
            initRetreat();
            break;
        case 36:
            startVortex();
            break;
        case 39:
            startDash();
            break;
        case 40:
            startCrush();
            break;
        case 41:
            startShock();
            break;
        case 42:
            scale = 15;
            initRise();
            break;
        case 43:
            scale = 20;
            initRise();
            break;
        case 45:
            startStorm();
            break;
        case 46:
            target.homeX = target.posX;
            target.homeY = target.posY;
            if (target.path != null) {
                target.path = null;
            }
            GameScreen.spawnEffect((short) 85, 0, x, y, 500, side, owner);
            locked = true;
            scale = 1;
            return true;
        case 47:
        case 48:
            initDrop();
            break;
        case 52:
        case 189:
        case 221:
        case 311:
            initEntrance();
            break;
        case 54:
            startVolley();
            break;
        case 57:
        case 64:
        case 66:
        case 206:
        case 207:
            initPounce();
            break;
        case 58:
            initLeap();
            break;
        case 59:
        case 60:
            startRain();
            break;
        case 61:
            initBlaze();
            break;
        case 62:
            initFrost();
            break;
        case 63:
        case 190:
        case 222:
        case 312:
            initShield();
            break;
        case 65:
        case 70:
        case 107:
            initScatter();
            break;
        case 67:
        case 68:
        case 69:
        case 194:
        case 226:
            initBlast();
            break;
        case 71:
        case 145:
        case 146:
        case 147:
        case 148:
            initCast();
            break;
        case 72:
        case 92:
            initStrike();
            break;
        case 73:
        case 74:
            initFlinch();
            break;
        case 75:
            initBite();
            break;
        case 76:
            initTackle();
            break;
        case 77:
            initStab();
            break;
        case 78:
            scale = 6;
            break;
        case 79:
            scale = 8;
            break;
        case 81:
        case 143:
        case 149:
            initTurn();
            break;
        case 82:
        case 144:
            initWheel();
            break;
        case 83:
            scale = 16;
            // side becomes 0 or 2 here, but flags keeps the value computed from the old side.
            if (target.facing == 0) {
                side = 0;
                break;
            }
            side = 2;
            break;
        case 84:
        case 181:
        case 213:
        case 272:
            initCharge2();
            break;
        case 85:
        case 182:
        case 214:
        case 273:
            initStance();
            break;
        case 86:
        case 183:
        case 215:
            initGuard();
            break;
        case 87:
        case 184:
        case 216:
            initDash2();
            break;
        case 88:
            GameScreen.spawnEffect((short) 30, 0, x, y - 30, 300, side, owner);
            scale = 8;
            break;
        case 89:
            initPull();
            break;
        case 90:
        case 91:
            scale = 1;
            break;
        case 93:
            limitY = target3.posY;
            scale = 32;
            headSprite = new TiledSprite(8, 40, 47, 40, 47);
            break;
        case 94:
            initBackstep();
            break;
        case 95:
            initSlide();
            break;
        case 96:
            initRoar2();
            break;
        case 97:
            initCrash();
            break;
        case 99:
            initNudge();
            break;
        case 100:
            initDrift();
            break;
        case 101:
            initSweep();
            break;
        case 102:
            initChant();
            break;
        case 103:
            initPounce2();
            break;
        case 104:
            initDive();
            break;
        case 105:
            initHop();
            break;
        case 106:
            initShoot();
            break;
        case 108:
            initBlast2();
            break;
        case 109:
            initWhip();
            break;
        case 110:
            initHeal();
            break;
        case 111:
            initSwipe();
            break;
        case 112:
            boundsTop = 2;
            headSprite = new TiledSprite(140, 70, 70);
            if (side == 0) {
                x -= 20;
            } else {
                x += 20;
            }
            scale = 15;
            break;
        case 113:
        case 150:
        case 151:
        case 152:
        case 153:
            initHowl();
            break;
        case 114:
            initPush();
            break;
        case 115:
            initSnap();
            break;
        case 116:
            initSpin2();
            break;
        case 117:
            initFlare();
            break;
        case 118:
            initAura();
            break;
        case 119:
            initFreeze();
            break;
        case 120:
            initStomp();
            break;
        case 121:
            initDrop2();
            break;
        case 122:
            initBlink();
            break;
        case 123:
        case 185:
        case 217:
        case 283:
            initAttack();
            break;
        case 124:
        case 186:
        case 218:
            startWait();
            break;
        case 125:
        case 187:
            resetPosition();
            break;
        case 126:
        case 192:
            startRetreatQuick();
            break;
        case 127:
        case 193:
        case 225:
        case 302:
            startHitEffect();
            break;
        case 128:
            scale = 10;
            break;
        case 129:
        case 130:
            scale = 16;
            break;
        case 131:
            scale = 6;
            break;
        case 132:
            scale = 10;
            break;
        case 133:
            headSprite = new TiledSprite(193, 25, 15);
            bodySprite = new TiledSprite(68, 28, 44);
            scale = 15;
            maxSpeed = 18;
            break;
        case 134:
        case 135:
            headSprite = new TiledSprite(193, 25, 15);
            bodySprite = new TiledSprite(68, 28, 44);
            legSprite = new TiledSprite(194, 48, 34, 1);
            // States 134 and 135 share this setup; only 135 also gets a shadow sprite.
            if (state == 135) {
                shadowSprite = new TiledSprite(30, 38, 38);
            }
            scale = 20;
            maxSpeed = 18;
            break;
        case 136:
            headSprite = new TiledSprite(183, 20, 54);
            bodySprite = new TiledSprite(8, 40, 47, 40, 47);
            scale = 15;
            y = target.posY;
            break;
        case 137:
        case 138:
            headSprite = new TiledSprite(183, 20, 54);
            bodySprite = new TiledSprite(8, 40, 47, 40, 47);
            scale = 20;
            y = target.posY;
            break;
        case 139:
            scale = 20;
            initPulse();
            break;
        case 140:
            scale = 40;
            initDash();
            break;
        case 141:
            initSpin();
            break;
        case 142:
            initApproach();
            break;
        case 154:
            initWait();
            break;
        case 155:
            initWait2();
            break;
        case 156:
            scale = 33;
            break;
        case 157:
            startCharge();
            break;
        case 158:
        case 177:
            startRetreat();
            break;
        case 159:
            initRumble();
            break;
        case 160:
            initSummon2();
            break;
        case 161:
            initIdle();
            break;
        case 162:
            initBurrow();
            break;
        case 164:
        case 227:
            initBurst2();
            break;
        case 165:
            locked = true;
            side = (byte) target.facing;
            GameScreen.spawnEffect((short) 85, 0, x, y, 900, side, owner);
            GameScreen.spawnEffect((short) 85, 0, x, y, 900, side, owner);
            y = target.posY;
            target.homeX = target.posX;
            target.homeY = target.posY;
            headSprite = new TiledSprite(101, 40, 47);
            scale = 40;
            return true;
        case 166:
            locked = true;
            side = (byte) target.facing;
            y = target.posY;
            target.homeX = target.posX;
            target.homeY = target.posY;
            headSprite = new TiledSprite(101, 40, 47);
            scale = 20;
            return true;
        case 167:
            headSprite = new TiledSprite(152, 25, 21);
            bodySprite = new TiledSprite(201, 64, 50, 45, 35);
            legSprite = new TiledSprite(217, 39, 18);
            shadowSprite = new TiledSprite(92, 64, 126, 45, 89, 1);
            effectSprite = new TiledSprite(218, 64, 64);
            x = target.posX;
            y = target.posY + 10;
            scale = 30;
            savedX = x;
            savedY = y;
            timeLeft = -1;
            break;
        case 168:
            scale = 10;
            headSprite = new TiledSprite(255, 42, 50, 3);
            y = target.posY;
            break;
        case 169:
        case 237:
            headSprite = new TiledSprite(240, 30, 73, 1);
            bodySprite = new TiledSprite(241, 40, 27, 2);
            legSprite = new TiledSprite(104, 30, 30);
            shadowSprite = new TiledSprite(242, 49, 28, 2);
            effectSprite = new TiledSprite(243, 36, 39);
            scale = 33;
            x = target3.posX;
            y = target3.posY;
            savedY = 240;
            break;
        case 170:
        case 238:
            headSprite = new TiledSprite(244, 20, 37, 3);
            bodySprite = new TiledSprite(152, 25, 21);
            effectSprite = new TiledSprite(243, 36, 39);
            legSprite = new TiledSprite(240, 30, 73, 1);
            shadowSprite = new TiledSprite(241, 40, 27, 2);
            scale = 43;
            maxSpeed = 30;
            if (finished) {}
            break;
        case 171:
        case 239:
            y = target3.posY;
            x = target3.posX;
            headSprite = new TiledSprite(118, 62, 64, 47, 48);
            bodySprite = new TiledSprite(174, 40, 40);
            legSprite = new TiledSprite(247, 49, 28);
            shadowSprite = new TiledSprite(254, 30, 40);
            maxSpeed = 16;
            scale = 24;
            break;
        case 172:
        case 240:
            scale = 24;
            headSprite = new TiledSprite(254, 30, 40);
            if (finished) {}
            break;
        case 173:
            scale = 8;
            headSprite = new TiledSprite(257, 15, 51);
            bodySprite = new TiledSprite(3, 30, 50);
            maxSpeed = 12;
            x += flags * 30;
            break;
        case 174:
            scale = 12;
            headSprite = new TiledSprite(219, 47, 7);
            maxSpeed = 7;
            break;
        case 175:
            timeLeft = -1;
            scale = 8;
            headSprite = new TiledSprite(258, 35, 28);
            break;
        case 178:
            headSprite = new TiledSprite(266, 80, 100, 64, 80, 2);
            bodySprite = new TiledSprite(201, 64, 50, 45, 35);
            scale = 35;
            // x is pulled back 15 units against flags after the effect is spawned at the unshifted
            // x.
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight, 200, side, owner);
            x -= flags * 15;
            y = target.posY;
            maxSpeed = 10;
            startX = -1;
            break;
        case 179:
        case 241:
            scale = 26;
            if (target.buffEffects != null) {
                MainBuff buff;
                // The first buff with id 2037 selects the alternate sprite set and sets startX to
                // 1. The break leaves only the for loop, not the switch.
                for (int i = 0; i < target.buffEffects.size(); ++i) {
                    if ((buff = (MainBuff) target.buffEffects.get(i)).buffId == 2037) {
                        headSprite = new TiledSprite(267, 46, 53);
                        bodySprite = new TiledSprite(270, 80, 47);
                        legSprite = new TiledSprite(271, 130, 80, 3);
                        shadowSprite = new TiledSprite(272, 50, 24);
                        if (state == 241) {
                            effectSprite = new TiledSprite(224, 22, 28);
                        }
                        startX = 1;
                        break;
                    }
                }
            }
            // This fallback runs whenever no matching buff filled headSprite, including when
            // buffEffects is null. startX is 0 for the fallback set and 1 for the buff set.
            if (headSprite == null) {
                headSprite = new TiledSprite(10, 40, 47);
                bodySprite = new TiledSprite(260, 54, 54, 1);
                startX = 0;
            }
            // Only state 241 sets variant to 1; state 179 leaves variant unchanged.
            if (state == 241) {
                variant = 1;
            }
            break;
        case 180:
        case 212:
            scale = 20;
            if (target.facing == 0) {
                side = 0;
            } else {
                side = 2;
            }
            if (state == 212) {
                headSprite = new TiledSprite(61, 24, 30);
            }
            break;
        case 195:
            headSprite = new TiledSprite(238, 30, 73);
            bodySprite = new TiledSprite(195, 40, 27);
            scale = 20;
            GameScreen.spawnEffect((short) 30, 0, x - flags * 20, target.posY - target.bodyHeight / 2 - 5, 300, side, owner);
            break;
        case 196:
            headSprite = new TiledSprite(225, 24, 32);
            bodySprite = new TiledSprite(286, 50, 100);
            legSprite = new TiledSprite(98, 78, 70);
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight / 2, 800, side, owner);
            scale = 25;
            break;
        case 197:
            headSprite = new TiledSprite(287, 76, 27);
            scale = 8;
            x += flags * 20;
            y -= 10;
            break;
        case 198:
            headSprite = new TiledSprite(288, 30, 30);
            scale = 20;
            maxSpeed = 12;
            x += flags * 25;
            break;
        case 199:
            headSprite = new TiledSprite(291, 47, 48);
            scale = 16;
            y = owner.posY;
            break;
        case 200:
            side = (byte) target.facing;
            flags = -1;
            if (side == 2) {
                flags = 1;
            }
            headSprite = new TiledSprite(292, 78, 24);
            bodySprite = new TiledSprite(293, 50, 14);
            scale = 16;
            maxSpeed = 10;
            target.aliveFlag = false;
            x += flags * 30;
            y -= 5;
            GameScreen.spawnEffect((short) 30, 0, x, y, 800, side, owner);
            break;
        case 201:
            scale = 16;
            maxSpeed = 10;
            GameScreen.spawnEffect((short) 30, 0, x, y, 400, side, owner);
            y = target.posY;
            break;
        case 202:
            headSprite = new TiledSprite(295, 34, 24);
            maxSpeed = 12;
            GameScreen.spawnEffect((short) 30, 0, x, target.posY - target.bodyHeight - 10, 400, side, owner);
            scale = 16;
            break;
        case 203:
            headSprite = new TiledSprite(296, 36, 63);
            scale = 16;
            y = owner.posY;
            break;
        case 204:
            scale = 26;
            bodySprite = new TiledSprite(297, 83, 47);
            legSprite = new TiledSprite(272, 50, 24);
            break;
        case 205:
            headSprite = new TiledSprite(224, 22, 28);
            bodySprite = new TiledSprite(32, 45, 45);
            scale = 60;
            break;
        case 208:
            initIdleFrames();
            break;
        case 209:
        case 242:
            initFallingFrames();
            break;
        case 210:
        case 243:
            initBlastFrames();
            break;
        case 211:
        case 244:
            initRisingFrames();
            break;
        case 219:
            headSprite = new TiledSprite(323, 92, 64);
            bodySprite = new TiledSprite(183, 20, 54);
            scale = 26;
            GameScreen.spawnEffect((short) 30, 0, x + flags * 15, y, 200, side, owner);
            // A per-state frame sequence with a length of 22 entries. savedX and savedY capture
            // the target's position at setup time.
            path = new int[]{
                -1, -1, -1, -1, -1, 0, 0, 1, 1, -1, 2,
                2, 2, 4, 4, 5, 5, -1, 6, 6, 7, -1
            };
            savedX = target.posX;
            savedY = target.posY;
            break;
        case 224:
        case 301:
            initTrailFrames();
            break;
        case 233:
            headSprite = new TiledSprite(107, 50, 54);
            scale = 20;
            break;
        case 245:
        case 251:
            headSprite = new TiledSprite(357, 100, 100, 2);
            bodySprite = new TiledSprite(358, 51, 22);
            scale = 22;
            x += flags * 30;
            // Twelve rows of three values, grouped by the first column 0 to 3, three rows each.
            // States 249 and 252 use the same table except that the last row of each group has a
            // second value 10 larger.
            burstPattern = new int[][]{
                {0, 0, 0},
                {0, 10, 0},
                {0, 25, 0},
                {1, 0, -15},
                {1, 10, -5},
                {1, 20,  5},
                {2, 10, 0},
                {2, 15,  5},
                {2, 30, 15},
                {3, 0, 0},
                {3, 10, 0},
                {3, 30, 0}
            };
            break;
        case 246:
        case 253:
            headSprite = new TiledSprite(351, 35, 62);
            bodySprite = new TiledSprite(354, 40, 47);
            scale = 26;
            GameScreen.spawnEffect((short) 30, 0, x, y, 400, side, owner);
            break;
        case 247:
        case 254:
            y = target.posY - target.bodyHeight + 8;
            headSprite = new TiledSprite(352, 52, 15);
            bodySprite = new TiledSprite(353, 9, 7);
            legSprite = new TiledSprite(355, 9, 10);
            shadowSprite = new TiledSprite(224, 22, 28);
            scale = 24;
            GameScreen.spawnEffect((short) 30, 0, x, y, 400, side, owner);
            maxSpeed = 140;
            // If target and target3 are within 32 units horizontally, target is moved 32 units
            // opposite to flags. flags << 5 is flags * 32, so flags -1 moves target.posX by +32.
            if (MathUtils.abs(target.posX - target3.posX) < 32) {
                target.posX -= (flags << 5);
            }
            break;
        case 248:
        case 255:
            initLaunchFrames();
            break;
        case 249:
        case 252:
            headSprite = new TiledSprite(357, 100, 100, 2);
            bodySprite = new TiledSprite(359, 64, 64);
            legSprite = new TiledSprite(183, 20, 54);
            scale = 22;
            x += flags * 30;
            burstPattern = new int[][]{
                {0, 0, 0},
                {0, 10, 0},
                {0, 35, 0},
                {1, 0, -15},
                {1, 10, -5},
                {1, 30,  5},
                {2, 10, 0},
                {2, 15,  5},
                {2, 40, 15},
                {3, 0, 0},
                {3, 10, 0},
                {3, 40, 0}
            };
            break;
        case 250:
            addTargetSprites();
            break;
        case 266:
            initGlow();
            break;
        case 267:
            initSpray();
            break;
        case 268:
        case 269:
            initMist();
            break;
        case 270:
            boundsTop = 2;
            headSprite = new TiledSprite(427, 4);
            if (side == 0) {
                x -= 20;
            } else {
                x += 20;
            }
            scale = 15;
            break;
        case 271:
            scale = 15;
            if (target.facing == 0) {
                side = 0;
            } else {
                side = 2;
            }
            headSprite = new TiledSprite(61, 24, 30);
            break;
        case 274:
        case 275:
            scale = 15;
            headSprite = new TiledSprite(431, 2);
            break;
        case 276:
        case 277:
            initVeil();
            break;
        case 278:
        case 279:
            initSwarm();
            break;
        case 280:
            // The same target sets both the start point and the bounds. minX is 200 units to its
            // right and limitY is 30 units above it.
            headSprite = new TiledSprite(ImageLoader2.load("/eff/khungthanh.png"), 1);
            bodySprite = new TiledSprite(ImageLoader2.load("/eff/ball.png"), 4);
            x = target.posX;
            y = target.posY;
            minX = x + 200;
            limitY = y - 30;
            stepX = 5;
            stepY = -1;
            maxSpeed = 10;
            // The vertical offset is reduced by a random nextBounded(20), so each run aims
            // slightly differently.
            computeViewport(minX - x, limitY - y - MathUtils.nextBounded(20), null);
            scale = 40;
            target.direction2 = 2;
            break;
        case 281:
            initVolley2();
            break;
        case 282:
            scale = 34;
            maxSpeed = 12;
            headSprite = new TiledSprite(413, 91, 73);
            GameScreen.spawnEffect((short) 30, 0, x, y, 300, side, owner);
            bodySprite = new TiledSprite(415, 3);
            break;
        case 291:
            headSprite = new TiledSprite(323, 92, 64);
            bodySprite = new TiledSprite(183, 20, 54);
            scale = 18;
            GameScreen.spawnEffect((short) 30, 0, x + flags * 15, y, 200, side, owner);
            path = new int[]{
                4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5,
                4, 4, 5, 5, 6, 6, 6, -1
            };
            savedX = target.posX;
            savedY = target.posY;
            break;
        case 292:
            headSprite = new TiledSprite(323, 92, 64);
            bodySprite = new TiledSprite(183, 20, 54);
            scale = 26;
            GameScreen.spawnEffect((short) 30, 0, x + flags * 15, y, 200, side, owner);
            path = new int[]{
                4, 4, 5, 5, 4, 4, 5, 5, 4, 4, 5, 5, 6,
                6, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1
            };
            savedX = target.posX;
            savedY = target.posY;
            break;
        case 303:
            initOrbit();
            break;
        case 400:
            // particles must already hold a list here; only state 402 allocates one. Records with
            // no matching creature are skipped silently.
            for (int i = 0; i < route.size(); ++i) {
                ModelRecord record;
                Creature2 creature;
                if ((record = (ModelRecord) route.get(i)) != null &&
                    (creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 2, creature.posX, creature.posY);
                    // This is overwritten for every creature found, so only the last draw in 6..20
                    // remains.
                    GameMap.animCounterA = MathUtils.nextInRange(6, 20);
                    GameScreen.spawnEffect((short) 112, 0, creature.posX, creature.posY, side, owner);
                    particles.add(new Projectile(creature.posX, creature.posY));
                }
            }
            break;
        case 401:
            // timeLeft is 1 and onStart() runs at the end of this branch, so this state starts
            // immediately after positioning on target3.
            timeLeft = 1;
            x = target3.posX;
            y = target3.posY;
            GameScreen.spawnEffect((short) 4, x, y);
            GameScreen.spawnEffect((short) 63, 0, x, y, side, owner);
            GameScreen.spawnEffect((short) 110, 0, x, y, side, owner);
            GameMap.animCounterA = MathUtils.nextInRange(1, 5);
            // onStart() runs after the position and effects are set, so it sees target3's
            // position.
            onStart();
            break;
        case 402:
            // A fresh list replaces any previous particles, so points from earlier runs are
            // dropped.
            particles = new ObjectList();
            for (int i = 0; i < route.size(); ++i) {
                ModelRecord record;
                Creature2 creature;
                if ((record = (ModelRecord) route.get(i)) != null &&
                    (creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                    GameScreen.spawnEffect((short) 2, creature.posX, creature.posY);
                    GameMap.animCounterA = MathUtils.nextInRange(6, 20);
                    GameScreen.spawnEffect((short) 112, 0, creature.posX, creature.posY, side, owner);
                    particles.add(new Projectile(creature.posX, creature.posY));
                }
            }
            // facing must be set before the sprite is built, because it is passed to the
            // TiledSprite constructor.
            facing = 4;
            headSprite = new TiledSprite(32, 45, 45, (byte) 5, facing);
            scale = 30;
            maxSpeed = 12;
            y = target.posY;
            break;
        case 403:
            timeLeft = 1;
            x = target3.posX;
            y = target3.posY;
            GameScreen.spawnEffect((short) 8, x, y);
            GameScreen.spawnEffect((short) 63, 0, x, y, side, owner);
            GameScreen.spawnEffect((short) 110, 0, x, y, side, owner);
            GameMap.animCounterA = MathUtils.nextInRange(1, 5);
            onStart();
            break;
        case 1998:
        case 1999:
            initCutscene();
            break;
        case 2000:
            initEnding();
            break;
        case 10001:
            headSprite = new TiledSprite(173, 70, 42, 50, 30);
            bodySprite = new TiledSprite(172, 60, 43);
            x = target.posX;
            // y sits at the target's vertical middle: posY minus half of bodyHeight.
            y = target.posY - target.bodyHeight / 2;
            timeLeft = -1;
            break;
        case 10002:
            headSprite = new TiledSprite(76, 32, 70);
            bodySprite = new TiledSprite(129, 40, 80);
            x = target.posX;
            y = target.posY;
            scale = 22;
            break;
        case 10003:
            headSprite = new TiledSprite(77, 64, 75, 43, 50);
            x = target.posX;
            y = target.posY - target.bodyHeight / 4;
            break;
        case 10004:
            headSprite = new TiledSprite(174, 40, 40);
            bodySprite = new TiledSprite(26, 40, 40);
            x = target.posX;
            y = target.posY;
            scale = 30;
            break;
        case 10005:
            // For states 10005 to 10025, target.direction2 takes the effect's side before x and y
            // are placed relative to the target.
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            break;
        case 10006:
        case 10011:
            bodySprite = new TiledSprite(172, 60, 43);
            timeLeft = -1;
            break;
        case 10007:
            headSprite = new TiledSprite(118, 62, 64, 47, 48);
            bodySprite = new TiledSprite(173, 70, 42, 50, 30);
            break;
        case 10008:
            timeLeft = -1;
            headSprite = new TiledSprite(175, 13, 11);
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            break;
        case 10009:
            target.direction2 = side;
            scale = 30;
            break;
        case 10010:
        case 10013:
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(178, 70, 65);
            boundsTop = 2;
            break;
        case 10012:
            initAuraFx();
            break;
        case 10015:
            initGlowFx();
            break;
        case 10017:
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 4;
            headSprite = new TiledSprite(180, 32, 63);
            boundsTop = 3;
            break;
        case 10018:
            target.direction2 = side;
            x = target.posX;
            y = target.posY;
            headSprite = new TiledSprite(8, 40, 47, 40, 47);
            break;
        case 10019:
            target.direction2 = side;
            x = target.posX;
            y = target.posY;
            scale = 8;
            break;
        case 10020:
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(189, 37, 62);
            boundsTop = 3;
            timeLeft = -1;
            break;
        case 10021:
        case 10022:
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(181, 47, 63, 38, 51);
            boundsTop = 3;
            timeLeft = -1;
            break;
        case 10023:
            scale = 4;
            break;
        case 10024:
            resetFrames();
            target.direction2 = side;
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(181, 47, 63, 38, 51);
            bodySprite = new TiledSprite(172, 60, 43);
            boundsTop = 3;
            timeLeft = -1;
            break;
        case 10025:
            resetFrames();
            target.direction2 = side;
            initEcho();
            break;
        case 10026:
            x = target.posX;
            y = target.posY - target.bodyHeight / 2;
            headSprite = new TiledSprite(182, 56, 80, 40, 57);
            boundsTop = 2;
            timeLeft = -1;
            break;
        case 10027:
            // effectPoints must be non-null for this state; nothing in this method fills it. One
            // trail effect is spawned 30 units above each point.
            for (int i = 0; i < effectPoints.size(); ++i) {
                EffectPoint point = (EffectPoint) effectPoints.get(i);
                GameScreen.spawnTrailEffect((short) 22, 0, point.x, point.y - 30, target.skillLevel, target.ageByte,
                        (byte) target.direction2, owner);
            }
            scale = 10;
            break;
        case 10028:
            shadowSprite = new TiledSprite(242, 49, 28, 2);
            scale = 33;
            x = target3.posX;
            y = target3.posY;
            savedY = 240;
            // Each non-null route record gets three strikes, each about 200 units above y. Every
            // strike has its own random x offset from offsetTable and a vertical jitter from
            // nextBetween(-10, 10). offsetTable must be non-null here.
            for (int i = 0; i < route.size(); ++i) {
                ModelRecord record;
                if ((record = (ModelRecord) route.get(i)) != null) {
                    GameScreen.spawnStrike((short) -1, target, record, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)],
                            y - 200 + MathUtils.nextBetween(-10, 10));
                    GameScreen.spawnStrike((short) -1, target, record, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)],
                            y - 200 + MathUtils.nextBetween(-10, 10));
                    GameScreen.spawnStrike((short) -1, target, record, x + offsetTable[MathUtils.nextBounded(offsetTable.length - 1)],
                            y - 200 + MathUtils.nextBetween(-10, 10));
                }
            }
            GameScreen.spawnEffect((short) 112, 0, x, y + 10, side, owner);
            break;
        case 10030:
            startFinale();
            break;
        default:
            break;
        }
        // This runs only for the hud target, after the state setup. In screen mode 1 every
        // matching creature on the route is marked hostile. Otherwise only creatures with ageByte
        // 1 within 32 units horizontally are moved.
        if (target == GameScreen.hud) {
            int dist, i;
            ModelRecord record;
            Creature2 creature;
            for (i = 0; i < route.size(); ++i) {
                if ((record = (ModelRecord) route.get(i)) != null) {
                    if (GameScreen.screenMode == 1) {
                        if ((creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null) {
                            creature.hostileFlag = true;
                        }
                    } else if ((creature = Creature2.findBySpriteId((int) record.typeCode, record.flags)) != null && creature.ageByte == 1) {
                        // push creatures close to the caster away from it
                        if ((dist = MathUtils.abs(target.posX - creature.posX)) < 32) {
                            // The shift is flags * (dist - 22). With flags 1: dist 10 gives -12,
                            // dist 22 gives 0, and dist 31 gives +9.
                            creature.posX += flags * (dist - 32 + 10);
                            // (54 - dist) / 2 uses integer division before the sign is applied.
                            // With flags 1: dist 10 gives 22, dist 31 gives 11, and dist 0 gives
                            // 27.
                            creature.dropRate = (54 - dist) / 2 * flags;
                            // Creatures in state 4 or 2, or with direction <= 0, keep their new
                            // position but get no drop or bounce. The rest are put into state 3
                            // from frame 0 and stopped.
                            if (creature.state == 4 || creature.state == 2 || creature.direction <= 0) {
                                creature.dropRate = 0;
                                creature.bounceHeight = 0;
                            } else {
                                creature.state = 3;
                                creature.frameIndex = 0;
                                creature.stopMoving();
                            }
                        }
                    }
                }
            }
        }
        // Only unlocked effects apply damage here. If the route is empty afterwards, the effect is
        // made visible and false is returned, the same result as the waiting case.
        if (locked == false) {
            applyDamage(route, target, false);
            // applyDamage is called with the route list, so this size check sees the route as it
            // stands after damage.
            if (route.size() == 0) {
                visible = true;
                return false;
            }
        }
        return true;
    }
}
