package unnamed;

/**
 * Runs one boss attack as a frame-driven state machine selected by `state`. Most states end the
 * move by calling finish() once `frame` reaches `scale`, so `scale` acts as the last frame.
 * `flags` is a ±1 facing sign for x offsets. `projectiles` and `particles` hold the per-move
 * bullets, bolts, slashes and sparks.
 */
public final class BossAttackPattern extends Mover {
    private int delay;
    private int[][] burstPattern;
    private Creature2 target3;
    private ObjectList projectiles;
    private ObjectList particles;
    private int savedX;
    private int savedY;
    private int angle2;

    /**
     * Advances the attack by one tick. The target check comes before super.move(), so a tick that
     * ends the move here skips the base update. The switch only runs after super.move(). Nothing
     * follows the switch, so `return` and `break` inside it have the same effect.
     */
    public final void move() {
        // A target that has turned friendly, or whose actionState is 4, ends the attack at once.
        // Both checks are skipped when target is null.
        if (this.target != null && (this.target.isFriendly() || this.target.actionState == 4)) {
            finish();
            return;
        }
        super.move();
        switch (this.state) {
            case -1:
                // During the wind-up (frame below scale), startX is recomputed from angle2 every
                // tick.
                if (this.frame < this.scale) {
                    advanceWindup();
                    this.startX = getRangeIndex(this.angle2);
                }
                // This check runs before the aging loop, so it only sees projectiles left from
                // earlier ticks. It needs frame strictly past scale, which is why it cannot fire
                // on the same tick as the effect at frame == scale.
                if (this.projectiles.size() == 0 && this.frame > this.scale) {
                    finish();
                }
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile part = (Projectile) this.projectiles.get(i);
                    part.age++;
                    // Integer division makes this drop a projectile once age reaches 8: 8 / 2 = 4
                    // > 3, while 7 / 2 = 3 does not pass.
                    if (part.age / 2 > 3) {
                        this.projectiles.remove(part);
                        // Removing shifts the later entries down one slot, so the index steps back
                        // to visit the one that moved into slot i.
                        i--;
                    }
                }
                if (this.frame == this.scale) {
                    MiniGame.spawnEffect((short) 108, 0, this.x, this.y + 10, this.side, this.owner);
                    return;
                }
                break;
            case 0:
                // State 0 delegates entirely to attackTarget on target3.
                attackTarget(this.target3, 0);
                return;
            case 1:
            case 37:
                updateState1();
                return;
            case 2:
                updateState2();
                return;
            case 3:
            case 229:
            case 262:
            case 263:
            case 264:
                updateState3();
                return;
            case 4:
            case 230:
                updateState4();
                return;
            case 5:
            case 231:
                updateState5();
                return;
            case 6:
            case 232:
                updateState6();
                return;
            case 7:
                updateState7();
                return;
            case 9:
            case 53:
            case 163:
                updateState9();
                return;
            case 10:
            case 234:
                updateState10();
                return;
            case 11:
                updateState11();
                return;
            case 12:
            case 188:
            case 220:
            case 293:
                updateState12();
                return;
            case 13:
            case 258:
                updateState13();
                return;
            case 14:
            case 44:
                updateState14();
                return;
            case 15:
            case 38:
                updateState15();
                return;
            case 16:
            case 51:
                updateState16();
                return;
            case 17:
            case 165:
            case 166:
                // At the end frame the hold on target is released, unless isActorDown(1) reports
                // it down. Across this method, isActorDown(1) guards writes to target,
                // isActorDown(2) guards uses of target3, and isActorDown(3) gates code that
                // touches both.
                if (this.frame >= this.scale) {
                    if (!isActorDown(1)) {
                        this.target.held = false;
                    }
                    finish();
                    return;
                }
                break;
            case 18:
                updateState18();
                return;
            case 19:
                updateState19();
                return;
            case 20:
                updateState20();
                return;
            case 21:
            case 33:
            case 176:
                updateState21();
                return;
            case 22:
            case 98:
                updateState22();
                return;
            case 23:
                updateState23();
                return;
            case 24:
            case 80:
                // Three hits, on frames 2, 7 and 12, each marking target and spawning an effect
                // near (minX, limitY) with a random offset on both axes.
                if (this.frame == 7 || this.frame == 2 || this.frame == 12) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    MiniGame.spawnEffect(
                            (short) 1,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                    // Only state 24 adds the second effect. Its height lands in the upper part of
                    // target3's body: bodyHeight / 4 * 3 divides first, so a bodyHeight of 42
                    // gives 10 * 3 = 30, and the effect sits 10 plus up to about 30 pixels above
                    // posY.
                    if (this.state == 24 && !isActorDown(2)) {
                        MiniGame.spawnEffect(
                                (short) 4,
                                0,
                                this.target3.posX + MathUtils.nextNonZeroSigned(15),
                                this.target3.posY - MathUtils.nextInRange(0, this.target3.bodyHeight / 4 * 3) - 10,
                                this.side,
                                this.owner);
                    }
                }
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 25:
            case 235:
                updateState25();
                return;
            case 26:
            case 236:
                updateState26();
                return;
            case 27:
                if (this.frame >= this.scale) {
                    if (!isActorDown(2)) {
                        dealDamage(0, this.target3);
                        MiniGame.spawnEffect(
                                (short) 36,
                                0,
                                this.target3.posX,
                                this.target3.posY - this.target3.bodyHeight / 2,
                                this.side,
                                this.owner);
                    }
                    finish();
                    return;
                }
                break;
            case 28:
                if (this.frame >= this.scale) {
                    if (!isActorDown(2)) {
                        dealDamage(0, this.target3);
                        // This spawnEffect call uses the longer argument list. It passes delay as
                        // the variant, target3's charId and ageByte, and null in place of owner.
                        MiniGame.spawnEffect(
                                (short) 102,
                                this.delay,
                                this.minX,
                                this.limitY,
                                this.target3.charId,
                                this.target3.ageByte,
                                this.side,
                                null);
                    }
                    finish();
                    return;
                }
                break;
            case 29:
                updateState29();
                return;
            case 30:
                if (this.frame >= this.scale) {
                    MiniGame.spawnEffect((short) 3, 0, this.x, this.y, this.side, this.owner);
                    finish();
                    return;
                }
                break;
            case 31:
            case 55:
            case 56:
            case 191:
            case 223:
                updateState31();
                return;
            case 32:
                updateState32();
                return;
            case 34:
                updateState34();
                return;
            case 35:
                updateState35();
                return;
            case 36:
                if (this.frame >= this.scale) {
                    dealDamage(1, this.target3);
                    finish();
                    return;
                }
                break;
            case 39:
                updateState39();
                return;
            case 40:
                updateState40();
                return;
            case 41:
                updateState41();
                return;
            case 42:
                updateState42();
                return;
            case 43:
                updateState43();
                return;
            case 45:
                updateState45();
                return;
            case 46:
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 47:
            case 48:
                updateState47();
                return;
            case 49:
            case 50:
                updateState49();
                return;
            case 52:
            case 189:
            case 221:
            case 311:
                updateState52();
                return;
            case 54:
                updateState54();
                return;
            case 57:
                updateState57();
                return;
            case 58:
                updateState58();
                return;
            case 59:
            case 60:
            case 62:
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 61:
                if (this.frame >= this.scale) {
                    MiniGame.spawnEffect((short) 60, 2, this.minX, this.limitY, this.side, this.owner);
                    finish();
                    return;
                }
                break;
            case 63:
            case 190:
            case 222:
            case 312:
                updateState63();
                return;
            case 64:
            case 66:
                updateState64();
                return;
            case 65:
                if (this.frame >= this.scale) {
                    applyStance(3, 5, 10, false);
                    MiniGame.spawnEffect((short) 35, 0, this.minX, this.limitY, this.side, this.owner);
                    MiniGame.spawnEffect((short) 21, 0, this.minX, this.limitY, this.side, this.owner);
                    MiniGame.spawnEffect((short) 107, 0, this.minX, this.limitY, this.side, this.owner);
                    dealDamage(2, this.target3);
                    finish();
                    return;
                }
                break;
            case 67:
            case 68:
            case 69:
            case 194:
                updateState67();
                return;
            case 70:
                // At frame 4 the attacker steps 20 pixels along its facing and 10 up, and the view
                // is recomputed relative to the new spot. Scale also grows by 4, which pushes the
                // end frame back four ticks for this move only.
                if (this.frame == 4) {
                    this.x += this.flags * 20;
                    this.y -= 10;
                    computeViewport(this.minX - this.x, this.limitY - this.y, null);
                    this.scale += 4;
                }
                if (this.frame >= this.scale) {
                    MiniGame.spawnEffect(
                            (short) 4,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                    finish();
                    return;
                }
                break;
            case 71:
            case 72:
            case 75:
            case 92:
            case 145:
            case 146:
            case 147:
            case 148:
                if (this.frame >= this.scale) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    MiniGame.spawnEffect((short) 1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
                    finish();
                    return;
                }
                break;
            case 73:
            case 78:
                if (this.frame == 5 || this.frame == 0) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    MiniGame.spawnEffect((short) 1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
                }
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 74:
                updateState74();
                return;
            case 76:
                if (this.frame >= this.scale) {
                    MiniGame.spawnEffect((short) 8, 0, this.minX, this.limitY, this.side, this.owner);
                    finish();
                    return;
                }
                break;
            case 77:
                updateState77();
                return;
            case 79:
                if (this.frame == 6 || this.frame == 0) {
                    if (!isActorDown(1)) {
                        this.target.aliveFlag = true;
                    }
                    MiniGame.spawnEffect((short) 1, 0, this.minX + MathUtils.nextNonZeroSigned(15), this.limitY + MathUtils.nextNonZeroSigned(15), this.side, this.owner);
                }
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 81:
            case 143:
            case 149:
                updateState81();
                return;
            case 82:
            case 144:
                updateState82();
                return;
            case 83:
            case 180:
            case 212:
                updateState83();
                return;
            case 84:
            case 181:
            case 213:
            case 272:
                updateState84();
                return;
            case 85:
            case 182:
                updateState85();
                return;
            case 86:
            case 183:
            case 215:
                updateState86();
                return;
            case 87:
            case 184:
            case 216:
                updateState87();
                return;
            case 88:
                updateState88();
                return;
            case 89:
                updateState89();
                return;
            case 90:
            case 91:
                // These end one frame later than most states, because they compare with > rather
                // than >=.
                if (this.frame > this.scale) {
                    MiniGame.spawnEffect((short) 3, 0, this.minX, this.limitY, this.side, this.owner);
                    finish();
                    return;
                }
                break;
            case 93:
                updateState93();
                return;
            case 94:
                updateState94();
                return;
            case 95:
                updateState95();
                return;
            case 96:
                updateState96();
                return;
            case 97:
                updateState97();
                return;
            case 99:
                if (this.frame == 2 || this.frame == 8) {
                    MiniGame.spawnEffect((short) 3, 0, this.minX, this.limitY, this.side, this.owner);
                }
                if (this.frame > this.scale) {
                    dealDamage(0, this.target3);
                    finish();
                    return;
                }
                break;
            case 100:
                updateState100();
                return;
            case 101:
                updateState101();
                return;
            case 102:
                updateState102();
                return;
            case 103:
                updateState103();
                return;
            case 104:
                updateState104();
                return;
            case 105:
            case 107:
                if (this.frame >= this.scale) {
                    applyStance(3, 5, 10, false);
                    MiniGame.spawnEffect((short) 35, 0, this.x, this.y, this.side, this.owner);
                    dealDamage(1, this.target3);
                    finish();
                    return;
                }
                break;
            case 106:
                updateState106();
                return;
            case 108:
                updateState108();
                return;
            case 109:
                updateState109();
                return;
            case 110:
                updateState110();
                return;
            case 111:
                updateState111();
                return;
            case 112:
            case 270:
                updateState112();
                return;
            case 113:
            case 150:
            case 151:
            case 152:
            case 153:
                updateState113();
                return;
            case 114:
                updateState114();
                return;
            case 115:
                updateState115();
                return;
            case 116:
                updateState116();
                return;
            case 117:
                updateState117();
                return;
            case 118:
                updateState118();
                return;
            case 119:
                updateState119();
                return;
            case 120:
                updateState120();
                return;
            case 121:
                updateState121();
                return;
            case 122:
                updateState122();
                return;
            case 123:
            case 185:
            case 217:
                updateState123();
                return;
            case 124:
            case 186:
            case 218:
                updateState124();
                return;
            case 125:
            case 187:
                updateState125();
                return;
            case 126:
            case 192:
                updateState126();
                return;
            case 127:
            case 193:
            case 225:
                updateState127();
                return;
            case 128:
                if (this.frame == 0 || this.frame == 8) {
                    MiniGame.spawnEffect(
                            (short) 8,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                }
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 129:
            case 130:
                if (this.frame == 0 || this.frame == 8 || this.frame == 14) {
                    MiniGame.spawnEffect(
                            (short) 8,
                            0,
                            this.minX + MathUtils.nextNonZeroSigned(15),
                            this.limitY + MathUtils.nextNonZeroSigned(15),
                            this.side,
                            this.owner);
                }
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 131:
            case 132:
                updateState131();
                return;
            case 133:
                updateState133();
                return;
            case 134:
            case 135:
                updateState134();
                return;
            case 136:
                updateState136();
                return;
            case 137:
            case 138:
                updateState137();
                return;
            case 139:
                updateState139();
                return;
            case 140:
                updateState140();
                return;
            case 141:
                updateState141();
                return;
            case 142:
                updateState142();
                return;
            case 154:
                updateState154();
                return;
            case 155:
                updateState155();
                return;
            case 156:
                updateState156();
                return;
            case 157:
                updateState157();
                return;
            case 158:
            case 177:
                updateState158();
                return;
            case 159:
                updateState159();
                return;
            case 160:
                updateState160();
                return;
            case 161:
                updateState161();
                return;
            case 162:
                updateState162();
                return;
            case 164:
            case 227:
                // Each projectile here expires when age reaches `color`, which is set to 6 plus a
                // random amount when spawned. On expiry it may deal damage, chosen at random.
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile part = (Projectile) this.projectiles.get(i);
                    part.update();
                    part.phase++;
                    // the animation frame wraps at the length of the animation picked by maxFrames
                    if (part.maxFrames == 0) {
                        if (part.phase >= this.primaryAnim.frameCount) {
                            part.phase = 0;
                        }
                    } else if (part.phase >= this.secondaryAnim.frameCount) {
                        part.phase = 0;
                    }
                    if (part.age >= part.color) {
                        if (MathUtils.nextInt(2) == 1) {
                            dealDamage(0, this.target3);
                        }
                        this.projectiles.remove(part);
                        i--;
                    }
                }
                // New projectiles start every third frame up to five frames before the end. Those
                // last frames let the ones in flight expire before the end check below.
                if (this.frame <= this.scale - 5 && this.frame % 3 == 0) {
                    Projectile part = new Projectile();
                    // Spawned 15 pixels in front of the attacker, moving forward at 5 plus a small
                    // random speed, with a small random vertical drift.
                    part.x = this.x + this.flags * 15;
                    part.y = this.y;
                    part.dx = this.flags * (5 + MathUtils.nextInt(2));
                    if (this.state == 227) {
                        part.dx = this.flags * (5 + MathUtils.nextInt(2));
                    }
                    part.dy = MathUtils.nextNonZeroSigned(2);
                    part.color = 6 + MathUtils.nextInt(3);
                    part.maxFrames = MathUtils.nextInt(3) == 0 ? 0 : 1;
                    this.projectiles.add(part);
                    if (MathUtils.nextInt(2) == 0 && !isActorDown(2)) {
                        MiniGame.spawnEffect((short) 108, 1, this.target3.posX, this.target3.posY - this.target3.bodyHeight / 2,
                                this.side, this.owner);
                    }
                }
                // The move lasts past `scale` for as long as any projectile is alive.
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 167:
                updateState167();
                return;
            case 168:
                updateState168();
                return;
            case 169:
            case 237:
                updateState169();
                return;
            case 170:
            case 238:
                updateState170();
                return;
            case 171:
            case 239:
                updateState171();
                return;
            case 172:
            case 240:
                updateState172();
                return;
            case 173:
                updateState173();
                return;
            case 174:
                updateState174();
                return;
            case 175:
                updateState175();
                return;
            case 178:
                updateState178();
                return;
            case 179:
            case 241:
                updateState179();
                return;
            case 195:
                updateState195();
                return;
            case 196:
                updateState196();
                return;
            case 197:
                updateState197();
                return;
            case 198:
                updateState198();
                return;
            case 199:
                updateState199();
                return;
            case 200:
                updateState200();
                return;
            case 201:
                updateState201();
                return;
            case 202:
                updateState202();
                return;
            case 203:
                updateState203();
                return;
            case 204:
                updateState204();
                return;
            case 205:
                updateState205();
                return;
            case 206:
            case 207:
                updateState206();
                return;
            case 208:
                updateState208();
                return;
            case 209:
            case 242:
                updateState209();
                return;
            case 210:
            case 243:
                updateState210();
                return;
            case 211:
            case 244:
                updateState211();
                return;
            case 214:
            case 273:
                updateState214();
                return;
            case 219:
                // finish() here does not return, so the frame checks below still run during the
                // same tick.
                if (this.frame >= this.scale || isActorDown(3)) {
                    this.target.held = false;
                    finish();
                }
                // On frames 5 and 14, target jumps onto target3 if the two are less than 160
                // apart, and is then held. The attacker is placed 30 pixels from target3 on the
                // side given by flags. Flags is -1, or 1 when side is 2.
                if (this.frame == 5 || this.frame == 14) {
                    if (Creature2.distanceBetween(this.target.posX, this.target.posY, this.target3.posX, this.target3.posY)
                            < 160) {
                        this.target.posX = this.target3.posX;
                        this.target.posY = this.target3.posY;
                    }
                    this.target.held = true;
                    alignToTarget();
                    this.flags = -1;
                    if (this.side == 2) {
                        this.flags = 1;
                    }
                    this.target.direction2 = this.side;
                    this.x = this.target3.posX + this.flags * 30;
                    this.y = this.target3.posY;
                }
                // Frames 9 and 19 redo the hold and placement without the jump.
                if (this.frame == 9 || this.frame == 19) {
                    this.target.held = true;
                    alignToTarget();
                    this.flags = -1;
                    if (this.side == 2) {
                        this.flags = 1;
                    }
                    this.target.direction2 = this.side;
                    this.x = this.target3.posX + this.flags * 30;
                    this.y = this.target3.posY;
                }
                // Hits land on frames 6, 11, 15 and 20. Frames 6 and 15 use variant 1 of effect
                // 36, and frames 11 and 20 use variant 0.
                if (this.frame == 6 || this.frame == 11 || this.frame == 15 || this.frame == 20) {
                    int variant = 0;
                    if (this.frame == 6 || this.frame == 15) {
                        variant = 1;
                    }
                    MiniGame.spawnEffect((short) 108, 7, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    applyStance(5, 5, 10, true);
                    MiniGame.spawnEffect((short) 36, variant, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    MiniGame.spawnEffect((short) 25, 4, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    dealDamage(1, this.target3);
                }
                // Frame 24 releases target and puts it back at savedX/savedY.
                if (this.frame == 24) {
                    this.target.held = false;
                    this.target.posX = this.savedX;
                    this.target.posY = this.savedY;
                    return;
                }
                break;
            case 224:
            case 301:
                updateState224();
                return;
            case 226:
                updateState226();
                return;
            case 228:
            case 259:
            case 260:
            case 261:
                updateState228();
                return;
            case 233:
                return;
            case 245:
            case 251:
                // Afterimages live for `color` (6) ticks. `maxFrames` carries the facing they were
                // made with.
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile part = (Projectile) this.projectiles.get(i);
                    part.age++;
                    if (part.age >= part.color) {
                        this.projectiles.removeAt(i);
                        i--;
                    }
                }
                // Frame 6 holds target and leaves an afterimage 30 pixels ahead of it.
                if (this.frame == 6 && !isActorDown(1)) {
                    this.target.held = true;
                    Projectile part = new Projectile(this.target.posX + this.flags * 30, this.target.posY - this.target.bodyHeight / 2);
                    part.color = 6;
                    part.maxFrames = this.target.facing;
                    this.projectiles.add(part);
                }
                // Frame 7 moves target to 30 pixels behind target3, but only when owner and
                // target3 are closer than 260. A second afterimage is left a further 30 pixels
                // back.
                if (this.frame == 7 && Creature2.distanceBetween(this.owner.posX, this.owner.posY, this.target3.posX,
                        this.target3.posY) < 260 && !isActorDown(3)) {
                    this.target.posX = this.target3.posX - this.flags * 30;
                    this.target.posY = this.target3.posY;
                    Projectile part = new Projectile(this.target.posX - this.flags * 30, this.target.posY - this.target.bodyHeight / 2);
                    part.color = 6;
                    part.maxFrames = this.target.facing;
                    this.projectiles.add(part);
                }
                if (this.frame == 8 && !isActorDown(1)) {
                    this.target.held = false;
                }
                if (this.state == 251 && this.frame >= 8 && this.frame <= 20 && !isActorDown(3)) {
                    // State 251 lifts both actors in steps of 12 every three frames: frames 8–10
                    // give 0, 11–13 give 12, up to 48 at frame 20.
                    this.target.elevation = (this.frame - 8) / 3 * 12;
                    this.target3.elevation = this.target.elevation;
                }
                // Effects appear on frames 9, 12, 15 and 18, but damage is dealt only on 9 and 15.
                if (!isActorDown(2) && (this.frame == 9 || this.frame == 12 || this.frame == 15 || this.frame == 18)) {
                    MiniGame.spawnEffect((short) 10, 0, this.target3.posX,
                            this.target3.posY - this.target3.elevation - this.target3.bodyHeight / 2, this.side, this.owner);
                    if (this.frame == 9 || this.frame == 15) {
                        dealDamage(1, this.target3);
                    }
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 246:
            case 253:
                for (int i = 0; i < this.projectiles.size(); i++) {
                    Projectile bolt = (Projectile) this.projectiles.get(i);
                    bolt.update();
                    // Bolt life cycle: phase 0 falls until age equals color, then lands. Phase 1
                    // lingers for `modifier` (16–24) more ticks. Phase 2 lasts 4 ticks and phase 3
                    // lasts 2, then the bolt is removed. Every transition tests for equality, so
                    // age has to pass through each exact value.
                    if (bolt.phase == 0 && bolt.age == bolt.color) {
                        bolt.phase = 1;
                        bolt.dx = 0;
                        bolt.dy = 0;
                        bolt.modifier = MathUtils.nextInRange(16, 24);
                        MiniGame.spawnEffect((short) 133, 1, bolt.x, bolt.y, this.side, this.owner);
                        MiniGame.spawnEffect((short) 59, 0, bolt.x, bolt.y + 5, this.side, this.owner);
                        // Damage goes to the creature the bolt was aimed at. Stray bolts have no
                        // owner and only show effects.
                        if (bolt.owner != null) {
                            dealDamage(1, bolt.owner);
                        }
                    }
                    if (bolt.phase == 1 && bolt.age == bolt.color + bolt.modifier) {
                        bolt.phase = 2;
                        bolt.age = 0;
                    }
                    if (bolt.phase == 2 && bolt.age == 4) {
                        bolt.phase = 3;
                        bolt.age = 0;
                    }
                    if (bolt.phase == 3 && bolt.age == 2) {
                        this.projectiles.remove(bolt);
                        i--;
                    }
                }
                // Frame 12 drops one bolt on every hit target still found. Entries that are null
                // or no longer resolve are skipped, but they still use up an index.
                if (this.frame == 12) {
                    for (int i = 0; i < this.hitTargets.size(); i++) {
                        HitRecord entry = (HitRecord) this.hitTargets.get(i);
                        Creature2 victim;
                        if (entry != null
                                && (victim = Creature2.find((int) entry.kind, entry.id)) != null) {
                            // each bolt starts above its landing point and falls onto it
                            Projectile bolt = new Projectile();
                            bolt.dy = MathUtils.nextInRange(30, 40);
                            bolt.maxFrames = MathUtils.nextInRange(14, 26);
                            // The landing delay is index + 4, so the victims are hit one tick
                            // apart. With dy = 35 and color = 4, the bolt starts 140 pixels above
                            // its landing point.
                            bolt.color = i + 4;
                            bolt.x = victim.posX;
                            bolt.y = victim.posY + MathUtils.nextInt(5);
                            // The side bolts land 25 pixels either side of the victim, one and two
                            // ticks after the main bolt. They take their height from bolt.y before
                            // the line below raises it, so this block must stay above that line.
                            if (this.state == 253) {
                                for (int j = 0; j < 2; j++) {
                                    Projectile extra = new Projectile();
                                    extra.dy = MathUtils.nextInRange(30, 40);
                                    extra.maxFrames = bolt.maxFrames + 10;
                                    extra.color = i + 5 + j;
                                    extra.x = victim.posX - 25 + j * 50;
                                    extra.y = bolt.y - extra.dy * extra.color;
                                    extra.phase = 0;
                                    this.projectiles.add(extra);
                                }
                            }
                            bolt.y += -bolt.dy * bolt.color;
                            bolt.phase = 0;
                            bolt.owner = victim;
                            this.projectiles.add(bolt);
                        }
                    }
                    if (!isActorDown(1)) {
                        int count = MathUtils.nextInRange(1, 3);
                        for (int i = 0; i < count; i++) {
                            Projectile stray = new Projectile();
                            stray.dy = MathUtils.nextInRange(30, 40);
                            stray.maxFrames = MathUtils.nextInRange(14, 26);
                            // Strays take delay slots after the last hit-target index, so they
                            // follow the aimed bolts.
                            stray.color = 4 + this.hitTargets.size() + i;
                            stray.x = this.target3.posX + MathUtils.nextNonZeroSigned(100);
                            stray.y = this.target3.posY + MathUtils.nextNonZeroSigned(80);
                            stray.phase = 0;
                            int tile;
                            // A stray is only dropped where the collision map's tile is 0.
                            // Otherwise it is discarded.
                            if ((tile = World.collisionMap.tileAt(stray.x, stray.y)) == 0) {
                                stray.y += -(stray.dy * stray.color) + MathUtils.nextInt(5);
                                this.projectiles.add(stray);
                            }
                        }
                    }
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 247:
            case 254:
                // Sparks expire when age reaches color: 4 ticks, or 5 for some sparks in state
                // 254.
                for (int i = 0; i < this.particles.size(); i++) {
                    Projectile spark = (Projectile) this.particles.get(i);
                    spark.age++;
                    if (spark.age >= spark.color) {
                        this.particles.remove(spark);
                    }
                }
                // trajectory positions are kept in tenths of a pixel
                for (int i = 0; i < this.projectiles.size(); i++) {
                    // Each spark is placed one velocity step behind the shot, with a little random
                    // scatter. x / 10 converts back to pixels.
                    Trajectory shot = (Trajectory) this.projectiles.get(i);
                    shot.update();
                    // A shot keeps its trail for 10 ticks after reaching its target.
                    if (shot.age < shot.flightTime + 10) {
                        int count = MathUtils.nextInRange(1, 4);
                        for (int j = 0; j < count; j++) {
                            Projectile spark = new Projectile(shot.x / 10 + MathUtils.nextNonZeroSigned(4) - shot.velocityX / 10,
                                    shot.y / 10 + MathUtils.nextNonZeroSigned(4) - shot.velocityY / 10);
                            spark.color = 4;
                            if (this.state == 254 && j == 0 && MathUtils.nextInt(3) == 0) {
                                spark.color = 5;
                            }
                            this.particles.add(spark);
                        }
                    } else {
                        this.projectiles.remove(shot);
                    }
                    // Damage lands on the single tick where age equals flightTime.
                    if (shot.age == shot.flightTime && !isActorDown(2)) {
                        dealDamage(1, this.target3);
                        MiniGame.spawnEffect((short) 8, 0, shot.x / 10, shot.y / 10, this.side, this.owner);
                        if (this.state == 254) {
                            MiniGame.spawnEffect((short) 108, 1, shot.x / 10, shot.y / 10 + MathUtils.nextNonZeroSigned(10), this.side,
                                    this.owner);
                        }
                    }
                }
                // Shots are fired on frames 10 and 15 at target3's mid-body. All coordinates are
                // scaled by 10 to match the trajectory units.
                if (this.frame == 10 || this.frame == 15) {
                    Trajectory origin = new Trajectory(this.x * 10, this.y * 10);
                    if (!isActorDown(2)) {
                        int deltaX = this.target3.posX - this.x;
                        Trajectory shot = launchTrajectory(deltaX * 10, (this.target3.posY - this.target3.bodyHeight / 2 - this.y) * 10, origin,
                                this.x * 10, this.y * 10, this.target3.posX * 10,
                                (this.target3.posY - this.target3.bodyHeight / 2) * 10);
                        shot.direction = 0;
                        // direction is 2 when target3 is to the right (deltaX > 0), and 0
                        // otherwise, including when deltaX is zero.
                        if (deltaX > 0) {
                            shot.direction = 2;
                        }
                        this.projectiles.add(shot);
                    }
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 248:
            case 255:
                if (!isActorDown(1)) {
                    // Frames 6 and 11 hold target, and frame 7 lets go between the two grabs.
                    if (this.frame == 6 || this.frame == 11) {
                        this.target.held = true;
                    }
                    if (this.frame == 7) {
                        this.target.held = false;
                    }
                    // At frame 12 target is placed on target3, 5 pixels lower, and raised to
                    // elevation 400, but only when the two are closer than 260. Frame 14 sets 400
                    // again in either case.
                    if (this.frame == 12 && Creature2.distanceBetween(this.target.posX, this.target.posY, this.target3.posX,
                            this.target3.posY) < 260) {
                        this.target.posX = this.target3.posX;
                        this.target.posY = this.target3.posY + 5;
                        this.target.elevation = 400;
                    }
                    if (this.frame == 14) {
                        this.target.held = false;
                        this.target.elevation = 400;
                    }
                    if (this.frame >= 15 && this.frame <= 19) {
                        if (this.state == 255) {
                            MiniGame.spawnEffect((short) 108, 5, this.target.posX, this.target.posY - this.target.elevation,
                                    this.side, this.owner);
                            MiniGame.spawnEffect((short) 108, 5, this.target.posX, this.target.posY - this.target.elevation + 40,
                                    this.side, this.owner);
                        }
                        // Dropping 80 per frame over frames 15–19 takes 400 to 320, 240, 160, 80
                        // and then 0. Frame 19 also sets 0, as a clamp.
                        if (this.target.elevation >= 0) {
                            this.target.elevation -= 80;
                        }
                    }
                    // The landing on frame 19 carries the damage and ground effects.
                    if (this.frame == 19) {
                        this.target.elevation = 0;
                        dealDamage(1, this.target3);
                        MiniGame.spawnEffect((short) 148, 0, this.target.posX, this.target.posY, this.side, this.owner);
                        if (this.state == 255) {
                            MiniGame.spawnEffect((short) 54, 12, this.target.posX, this.target.posY, this.side, this.owner);
                        }
                        MiniGame.spawnEffect((short) 45, 0, this.target.posX, this.target.posY + 25, this.side, this.owner);
                    }
                }
                // Ends one frame after scale, because it compares with >.
                if (this.frame > this.scale) {
                    finish();
                    return;
                }
                break;
            case 249:
            case 252:
                for (int i = 0; i < this.projectiles.size(); i++) {
                    // A slash lives for burstPattern.length ticks. With an empty pattern it still
                    // hits once at age 1, because the hit check comes before the expiry check.
                    Projectile slash = (Projectile) this.projectiles.get(i);
                    slash.age++;
                    if (this.state == 252) {
                        // State 252 lifts both the slash and its victim by 12 every three ticks of
                        // the slash's age.
                        slash.elevation = (slash.age - 1) / 3 * 12;
                        slash.owner.elevation = slash.elevation;
                    }
                    // Effects appear at ages 1, 4, 7 and 10. Damage is dealt only at ages 1 and 7.
                    if (slash.age == 1 || slash.age == 4 || slash.age == 7 || slash.age == 10) {
                        MiniGame.spawnEffect((short) 10, 0, slash.owner.posX,
                                slash.owner.posY - slash.owner.elevation - slash.owner.bodyHeight / 2, this.side,
                                this.owner);
                        if (slash.age == 1 || slash.age == 7) {
                            dealDamage(1, slash.owner);
                        }
                    }
                    if (slash.age >= slash.color) {
                        this.projectiles.removeAt(i);
                        i--;
                    }
                }
                // target is held from frame 7 until frame 20.
                if (this.frame == 7 && !isActorDown(1)) {
                    this.target.held = true;
                }
                if (this.frame == 8) {
                    for (int i = 0; i < this.hitTargets.size(); i++) {
                        HitRecord entry = (HitRecord) this.hitTargets.get(i);
                        Creature2 victim;
                        if (entry != null
                                && (victim = Creature2.find((int) entry.kind, entry.id)) != null) {
                            Projectile slash = new Projectile();
                            // maxFrames is 0 or 2. It selects modifier as -1 or +1, which sets
                            // which side of the victim, 30 pixels away, the slash starts on.
                            slash.maxFrames = MathUtils.nextInt(2) << 1;
                            slash.modifier = -1;
                            if (slash.maxFrames == 2) {
                                slash.modifier = 1;
                            }
                            int offset = 30 * slash.modifier;
                            slash.x = victim.posX - offset;
                            slash.color = this.burstPattern.length;
                            slash.y = victim.posY - victim.bodyHeight / 2;
                            // The starting phase is a random multiple of 3.
                            slash.phase = MathUtils.nextInt(4) * 3;
                            slash.owner = victim;
                            this.projectiles.add(slash);
                        }
                    }
                }
                if (!isActorDown(2) && (this.frame == 9 || this.frame == 12 || this.frame == 15 || this.frame == 18)) {
                    MathUtils.nextInt(2);
                }
                if (this.frame == 20 && !isActorDown(1)) {
                    this.target.held = false;
                }
                if (this.frame >= this.scale && this.projectiles.size() == 0) {
                    finish();
                    return;
                }
                break;
            case 250:
                updateState250();
                return;
            case 266:
                updateState266();
                return;
            case 267:
                updateState267();
                return;
            case 268:
                updateState268();
                return;
            case 269:
                updateState269();
                return;
            case 271:
                updateState271();
                return;
            case 274:
            case 275:
                updateState274();
                return;
            case 276:
                updateState276();
                return;
            case 277:
                updateState277();
                return;
            case 278:
            case 279:
                updateState278();
                return;
            case 280:
                // While the attacker is right of minX it is snapped back to minX and nudged down 5
                // pixels. The nudge only happens until y reaches limitY + 20.
                if (this.x > this.minX) {
                    this.x = this.minX;
                    if (this.y < this.limitY + 20) {
                        this.y += 5;
                    }
                }
                if (this.frame == 15) {
                    MiniGame.spawnEffect((short) 178, 0, this.minX, this.limitY - 55, this.side, this.owner);
                }
                if (this.frame == 10) {
                    MiniGame.spawnEffect((short) 119, 4, this.target.posX + 20, this.target.posY - this.target.bodyHeight / 2 + 2,
                            this.side, this.owner);
                }
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 281:
                updateState281();
                return;
            case 282:
                updateState282();
                return;
            case 283:
                updateState283();
                return;
            // Same grab pattern as state 219, without the jump onto target3. Placement is redone
            // on frames 0, 8, 15 and 25, and frames 8 and 15 add effect 119.
            case 291:
                {
                    if (this.frame >= this.scale || isActorDown(3)) {
                        this.target.held = false;
                        finish();
                    }
                    if (this.frame == 0 || this.frame == 8 || this.frame == 15 || this.frame == 25) {
                        this.target.held = true;
                        this.flags = -1;
                        if (this.side == 2) {
                            this.flags = 1;
                        }
                        this.target.direction2 = this.side;
                        this.x = this.target3.posX + this.flags * 30;
                        this.y = this.target3.posY;
                        if (this.frame == 8 || this.frame == 15) {
                            MiniGame.spawnEffect((short) 119, 4, this.target3.posX + this.flags * 10,
                                    this.target3.posY - this.target3.bodyHeight / 2 - 5, this.side, this.owner);
                        }
                    }
                    // Frames other than the four hit frames stop here. Frame 15 is both a
                    // placement frame and a hit frame.
                    if (this.frame != 6 && this.frame != 11 && this.frame != 15 && this.frame != 20) {
                        break;
                    }
                    int variant = 0;
                    if (this.frame == 6 || this.frame == 15) {
                        variant = 1;
                    }
                    MiniGame.spawnEffect((short) 108, 7, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    applyStance(5, 5, 10, true);
                    MiniGame.spawnEffect((short) 36, variant, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    MiniGame.spawnEffect((short) 25, 4, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    dealDamage(1, this.target3);
                    return;
                }
            // Like state 219, and in addition the attacker rises and falls while holding target.
            case 292:
                {
                    if (this.frame >= this.scale || isActorDown(3)) {
                        this.target.held = false;
                        finish();
                    }
                    if (this.frame == 0 || this.frame == 8 || this.frame == 15 || this.frame == 25) {
                        if (Creature2.distanceBetween(this.target.posX, this.target.posY, this.target3.posX, this.target3.posY)
                                < 160) {
                            this.target.posX = this.target3.posX;
                            this.target.posY = this.target3.posY;
                        }
                        this.target.held = true;
                        alignToTarget();
                        this.flags = -1;
                        if (this.side == 2) {
                            this.flags = 1;
                        }
                        this.target.direction2 = this.side;
                        this.x = this.target3.posX + this.flags * 30;
                        this.y = this.target3.posY;
                    }
                    // The rise adds 12, 24, 36, 48 and 60 on frames 15–19, 180 pixels in total. It
                    // is applied after frame 15's placement has reset y.
                    if (this.frame >= 15 && this.frame <= 19) {
                        this.y -= 12 * (this.frame - 14);
                        this.target.held = true;
                    }
                    // The fall takes back 12 through 60 on frames 20–24, the same 180 pixels, so y
                    // is back at target3.posY by frame 24.
                    if (this.frame >= 20 && this.frame <= 24) {
                        this.y += 12 * (this.frame - 19);
                        this.target.held = true;
                    }
                    if (this.frame == 25) {
                        MiniGame.spawnEffect((short) 172, 0, this.target3.posX, this.y + 5, this.side, this.owner);
                    }
                    if (this.frame != 6 && this.frame != 11 && this.frame != 15 && this.frame != 20) {
                        break;
                    }
                    int variant = 0;
                    if (this.frame == 6 || this.frame == 15) {
                        variant = 1;
                    }
                    MiniGame.spawnEffect((short) 108, 7, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    applyStance(5, 5, 10, true);
                    MiniGame.spawnEffect((short) 36, variant, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    MiniGame.spawnEffect((short) 25, 4, this.target3.posX - this.flags * 5,
                            this.target3.posY - this.target3.bodyHeight / 2 + MathUtils.nextNonZeroSigned(10), this.side, this.owner);
                    dealDamage(1, this.target3);
                    return;
                }
            case 302:
                updateState302();
                return;
            case 303:
                updateState303();
                return;
            case 313:
                updateState313();
                return;
            // States 233 and 401 do nothing beyond super.move() and never call finish() here.
            case 401:
                return;
            case 402:
                updateState402();
                return;
            case 1998:
            case 1999:
                updateState1998();
                return;
            case 2000:
                updateState2000();
                return;
            case 10001:
                updateState10001();
                return;
            case 10002:
                updateState10002();
                return;
            case 10003:
            case 10017:
            case 10020:
            case 10021:
            case 10022:
            case 10026:
                // These states run on a clock rather than on frames. They end once
                // World.lastFrameTime has advanced timeLimit past startTime.
                if (World.lastFrameTime - this.startTime >= this.timeLimit) {
                    finish();
                    return;
                }
                break;
            case 10004:
                updateState10004();
                return;
            case 10005:
                updateState10005();
                return;
            case 10006:
                updateState10006();
                return;
            case 10007:
                updateState10007();
                return;
            case 10008:
                updateState10008();
                return;
            case 10009:
                updateState10009();
                return;
            case 10010:
            case 10013:
                updateState10010();
                return;
            case 10011:
            case 10024:
                updateState10011();
                return;
            case 10012:
                updateState10012();
                return;
            case 10015:
                updateState10015();
                return;
            case 10018:
                updateState10018();
                return;
            case 10019:
                // target is pushed 15 per tick in the direction of flags. The push is reset to 0
                // when the move ends.
                if (!isActorDown(1)) {
                    this.target.knockbackX = this.flags * 15;
                }
                if (this.frame >= this.scale) {
                    if (!isActorDown(1)) {
                        this.target.knockbackX = 0;
                    }
                    finish();
                    return;
                }
                break;
            case 10023:
                updateState10023();
                return;
            case 10025:
                if (this.frame >= this.scale) {
                    MiniGame.spawnEffect((short) 57, 0, this.minX, this.limitY, this.side, this.owner);
                    finish();
                    return;
                }
                break;
            case 10027:
                if (this.frame >= this.scale) {
                    finish();
                    return;
                }
                break;
            case 10028:
                updateState10028();
                break;
            case 10030:
                updateState10030();
                return;
            // Unlisted states only get the base update.
            default:
                break;
        }
    }
}
