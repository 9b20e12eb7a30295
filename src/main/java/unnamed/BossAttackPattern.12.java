package unnamed;

/**
 * Each init method prepares one step of an attack. It shifts x and y by side, picks sprites, and
 * sets scale and speed, and some also spawn an effect or fill projectiles or particles. Methods
 * that test side==0 treat every other value as the opposite facing. Methods that test side==2
 * treat every other value like 0.
 */
public final class BossAttackPattern extends Mover {

    private int anchorX;
    private int anchorY;
    
    /**
     * Each entry is an (x, y) pair added to the position. Only x is mirrored when facing side 2.
     */
    private int[][] offsets;

    
    private Creature2 target3;
    private ObjectList projectiles;
    private ObjectList particles;
    
    private int savedX;
    private int savedY;

    private void initEntrance() {
        side=(byte)target.facing;
        for(int i=0;i<2;i++) {
            // The fallback of 25 keeps the vertical spread above zero, because a bodyHeight of 1
            // would halve to 0. Example: bodyHeight 40 gives a spread of 20.
            int i1=25;
            if(target.bodyHeight>1) {
                i1=target.bodyHeight/2;
            }
            Projectile p=new Projectile(x+MathUtils.nextNonZeroSigned(20),
                    y+MathUtils.nextNonZeroSigned(i1));
            projectiles.add(p);
        }
        scale=16;
        if(side==0) {
            x-=20;
        }else {
            x+=20;
        }
        bodySprite=new TiledSprite(299,26,26,2);
        headSprite=new TiledSprite(273,24,24,4);
        delay=target.emblemByte;
    }

    private void initSpawn() {
        scale=20;
        maxSpeed=10;
        savedX=x;
        // This shift follows target.direction2, not side. savedX keeps the x from before the
        // shift.
        if(target.direction2==0) {
            x-=20;
        }else {
            x+=20;
        }
        delay=target.emblemByte;
        if(state==31) {
            headSprite=new TiledSprite(83,14,14);
            bodySprite=new TiledSprite(298,24,24,6);
        }else if(state==55||state==56||state==191||state==223||state==313) {
            headSprite=new TiledSprite(81,24,24);
            bodySprite=new TiledSprite(299,26,26,2);
            legSprite=new TiledSprite(27,24,24);
            // These four states also get a larger scale and a spawn effect on top of the shared
            // sprites.
            if(state==56||state==191||state==223||state==313) {
                // The shift binds looser than the division, so this is (bodyHeight/3)*2, truncated
                // first. Example: bodyHeight 40 gives 13*2 = 26 above posY.
                GameScreen.spawnEffect((short)30,0,x,target.posY-(target.bodyHeight/3<<1),1000,side,owner);
                scale=26;
            }
        }
    }

    private void initStep() {
        scale=16;
        if(side==0) {
            x-=20;
        }else {
            x+=20;
        }
        delay=target.emblemByte;
        bodySprite=new TiledSprite(298,24,24,6);
        // Outside state 51 the head sprite set earlier is left in place.
        if(state==51) {
            headSprite=new TiledSprite(299,26,26,2);
        }
    }

    private void initThrow2() {
        if(side==0) {
            this.x-=30;
        }else {
            this.x+=30;
        }
        y-=15;
        headSprite=new TiledSprite(116,38,53);
        bodySprite=new TiledSprite(117,38,22);
        scale=10;
        // This local x shadows the field. The field keeps the 30-unit shift, and the effect is
        // placed 45 units back the other way. For side 0 that is 15 ahead of the starting x.
        int x=this.x;
        if(side==0) {
            x+=45;
        }else {
            x-=45;
        }
        GameScreen.spawnEffect((short)30,0,x,y-30,300,side,
                owner);
    }

    private void initRecoil() {
        if(side==0) {
            x-=26;
        }else {
            x+=26;
        }
        y-=15;
        headSprite=new TiledSprite(116,38,53);
        scale=2;
    }

    private void initFlinch() {
        if(side==0) {
            x-=14;
        }else {
            x+=14;
        }
        y-=10;
        scale=6;
        if(state==73) {
            headSprite=new TiledSprite(115,34,27);
        }else {
            headSprite=new TiledSprite(35,34,27);
        }
    }

    private void initBite() {
        if(side==0) {
            x-=14;
        }else {
            x+=14;
        }
        savedX=x;
        savedY=y-10;
        maxSpeed=14;
        headSprite=new TiledSprite(47,41,14);
        bodySprite=new TiledSprite(35,34,27);
        // computeViewport is called after x is shifted, so the distances it receives are measured
        // from the new position. The same order holds in the other init methods that call it.
        computeViewport(minX-x, limitY-y, null);
        // bodySprite must be assigned before this line, since its frame count bounds the random
        // start frame.
        startX=MathUtils.nextBounded(bodySprite.frameCount);
    }

    private void initStrike() {
        if(side==0) {
            x-=25;
        }else {
            x+=25;
        }
        maxSpeed=14;
        headSprite=new TiledSprite(20,10,10);
        computeViewport(minX-x, limitY-y, null);
        GameScreen.spawnEffect((short)3,0,x,y,side,
                owner);
    }

    private void initCast() {
        maxSpeed=12;
        if(state==145) {
            headSprite=new TiledSprite(60,15,15);
        }else if(state==146) {
            headSprite=new TiledSprite(59,23,23);
        }else if(state==147) {
            headSprite=new TiledSprite(20,10,10);
        }else if(state==148) {
            headSprite=new TiledSprite(73,20,20);
            priority=2;
            maxSpeed=14;
        }else {
            headSprite=new TiledSprite(114,21,14);
        }
        computeViewport(minX-x, limitY-y, null);
        target.aliveFlag=false;
    }
    
    private void initDash2() {
        scale=44;
        maxSpeed=12;
        headSprite=new TiledSprite(8,40,47,40,47);
        GameScreen.spawnEffect((short)30,0,x,y,300,side,owner);
    }
    
    private void initWait2() {
        scale=50;
        maxSpeed=12;
        headSprite=new TiledSprite(88,32,70);
        y=target.posY;
    }
    
    private void initGuard() {
        scale=16;
        if(state==183||state==215) {
            scale=18;
        }
        maxSpeed=12;
        headSprite=new TiledSprite(88,32,70);
        if(state==215) {
            headSprite=new TiledSprite(319,32,70);
        }
        y=target.posY;
    }
    
    private void initVolley2() {
        scale=20;
        maxSpeed=18;
        headSprite=new TiledSprite(422,32,70);
        y=target.posY;
        savedX=x+30*flags;
        legSprite=new TiledSprite(417,3);
        // i is always 30*flags, because savedX was just set from x. Both particles share it and
        // differ only by 5 in height.
        int i=savedX-x;
        particles.add(computeViewportRect(i,0,new Trajectory(),
                x,y-target.bodyHeight-20,minX, limitY));
        particles.add(computeViewportRect(i,0,new Trajectory(),
                x,y-target.bodyHeight-15,minX, limitY));
    }
    
    private void initIdle() {
        // -1 is the default. States 214 and 273 override it with 0.
        timeLeft=-1;
        scale=30;
        if(state==182) {
            headSprite=new TiledSprite(276,90,50);
        }else if(state==214||state==273) {
            headSprite=new TiledSprite(317,90,50);
            timeLeft=0;
        }else {
            headSprite=new TiledSprite(1,80,40);
        }
        bodySprite=new TiledSprite(27,24,32);
        legSprite=new TiledSprite(8,40,47,40,47);
        side=(byte)target.facing;
    }
    
    private void initSummon2() {
        // The camera is locked only when the target is the HUD actor.
        if(target==GameScreen.hud) {
            GameScreen.setCameraLocked(true);
        }
        // Unless actor 3 is down, the target is placed 30 units beside target3 at the same height,
        // on the left when side is 2.
        if(!isActorDown(3)) {
            target.posX=target3.posX+30;
            if(side==2) {
                target.posX=target3.posX-30;
            }
            target.posY=target3.posY;
        }
        int i=-15;
        if(side==0) {
            i=15;
        }
        GameScreen.spawnEffect((short)30,0,x+i,y,300,side,
                owner);
        headSprite=new TiledSprite(4,20,20);
        bodySprite=new TiledSprite(8,40,47,40,47);
        legSprite=new TiledSprite(11,40,50);
        scale=34;
    }
    
    private void initCharge2() {
        if(target==GameScreen.hud) {
            GameScreen.setCameraLocked(true);
        }
        if(!isActorDown(3)) {
            target.posX=target3.posX+30;
            if(side==2) {
                target.posX=target3.posX-30;
            }
            target.posY=target3.posY;
        }
        headSprite=new TiledSprite(4,20,20);
        bodySprite=new TiledSprite(8,40,47,40,47);
        legSprite=new TiledSprite(11,40,50);
        if(state==213||state==272) {
            shadowSprite=new TiledSprite(316,44,47);
        }
        scale=24;
    }
    
    private void initLeap() {
        // savedX takes half of the 20-unit shift and is based on the unshifted x.
        if(side==0) {
            savedX=x-10;
            x-=20;
        }else {
            savedX=x+10;
            x+=20;
        }
        savedY=y-12;
        headSprite=new TiledSprite(114,16,13);
        bodySprite=new TiledSprite(35,34,27);
        scale=6;
        stepX=3*flags;
    }
    
    private void initTurn() {
        scale=5;
        headSprite=new TiledSprite(120,50,25);
        if(state==143) {
            headSprite=new TiledSprite(2,53,29);
        }
        if(state==149) {
            headSprite=new TiledSprite(68,28,44);
        }
        priority=1;
        if(side==0) {
            x-=10;
        }else {
            x+=10;
        }
        if(side==0) {
            stepX=-8;
        }else {
            stepX=8;
        }
    }
    
    private void initRetreat2() {
        priority=1;
        if(side==0) {
            x-=10;
        }else {
            x+=10;
        }
        if(side==0) {
            deltaX=-12;
        }else {
            deltaX=12;
        }
        maxSpeed=12;
        headSprite=new TiledSprite(120,50,25);
        if(state==144) {
            headSprite=new TiledSprite(2,53,29);
        }
        computeViewport(minX-x, limitY-y, null);
    }
    
    private void initBurst2() {
        scale=26;
        if(state==227) {
            headSprite=new TiledSprite(317,90,50);
            bodySprite=new TiledSprite(334,75,42);
        }else {
            headSprite=new TiledSprite(1,80,40);
            bodySprite=new TiledSprite(62,48,34);
        }
        if(!isActorDown(3)) {
            // The target must be moved before x and y are copied from it. When actor 3 is down,
            // neither the target nor this mover is moved.
            target.posX=target3.posX-(flags*48);
            target.posY=target3.posY;
            x=target.posX;
            y=target.posY-target.bodyHeight/2;
        }
        for(int i=0;i<2;i++) {
        Projectile p=new Projectile();
            p.x=x+(flags*15);
            p.y=y;
            p.dx=flags*(5+MathUtils.nextBounded(2));
            p.dy=MathUtils.nextNonZeroSigned(2);
            p.color=6+MathUtils.nextBounded(3);
            p.maxFrames=MathUtils.nextBounded(3)==0?0:1;
            projectiles.add(p);
        }
    }
    
    private void initPull() {
        int i=20;
        if(side==2) {
            i=-20;
        }
        GameScreen.spawnEffect((short)30,0,x+i,y,300,side,
                owner);
        scale=8;
    }
    
    private void initShield() {
        scale=5;
        headSprite=new TiledSprite(186,19,22);
        bodySprite=new TiledSprite(187,20,20);
        legSprite=new TiledSprite(120,50,25);
        maxSpeed=14;
        int i=-14;
        if(side==2) {
            i=14;
        }
        x+=i;
    }
    
    private void initRoar2() {
        headSprite=new TiledSprite(125,60,44,60,44);
        bodySprite=new TiledSprite(126,45,45);
        legSprite=new TiledSprite(3,30,50);
        shadowSprite=new TiledSprite(128,16,16);
        maxSpeed=24;
        int i=-14;
        if(side==2) {
            i=14;
        }
        savedX=x+i;
        savedY=y+14;
        scale=49;
    }
    
    private void initSlide() {
        scale=5;
        int i=-25;
        if(side==2) {
            i=25;
        }
        x+=i;
        headSprite=new TiledSprite(124,27,22);
        maxSpeed=10;
    }
    
    private void initBackstep() {
        scale=8;
        headSprite=new TiledSprite(120,50,25);
        int i=-25;
        if(side==2) {
            i=25;
        }
        x+=i;
        y+=10;
    }
    
    private void initPounce2() {
        headSprite=new TiledSprite(45,80,25);
        bodySprite=new TiledSprite(8,40,47,40,47);
        scale=18;
        target.dead=true;
        limitY=target3.posY;
        y=target.posY;
    }
    
    private void initChant() {
        scale=5;
        headSprite=new TiledSprite(131,20,10);
        bodySprite=new TiledSprite(27,12,12);
        legSprite=new TiledSprite(120,50,25);
        maxSpeed=14;
        int i=-14;
        if(side==2) {
            i=14;
        }
        x+=i;
    }
    
    private void initSweep() {
        headSprite=new TiledSprite(120,50,25);
        scale=27;
        savedX=-15;
        if(side==2) {
            savedX=15;
        }
        // Integer division truncates toward zero, so five steps can fall short of the full
        // distance. Example: a distance of 47 gives stepX 9, which covers 45.
        stepX=(minX-(x+savedX))/5;
    }
    
    private void initDrift() {
        headSprite=new TiledSprite(130,48,39);
        scale=12;
        stepX=(minX-x)/5;
    }
    
    private void initNudge() {
        scale=10;
        headSprite=new TiledSprite(120,50,25);
        int i=-14;
        if(side==2) {
            i=14;
        }
        x+=i;
    }
    
    private void initRise2() {
        headSprite=new TiledSprite(129,40,80);
        bodySprite=new TiledSprite(76,32,70);
        limitY=target3.posY;
        scale=15;
    }
    
    private void initSpin2() {
        scale=32;
        headSprite=new TiledSprite(144,37,55);
        savedX=-30;
        if(side==2) {
            savedX=30;
        }
        y-=5;
        GameScreen.spawnEffect((short)30,0,x,y,300,side,
                owner);
    }
    
    private void initSnap() {
        maxSpeed=14;
        headSprite=new TiledSprite(20,10,10);
        scale=40;
        y-=5;
        int i=10;
        if(side==2) {
            i=-10;
        }
        x+=i;
        GameScreen.spawnEffect((short)30,0,x,y,300,side,
                owner);
    }
    
    private void initPush() {
        maxSpeed=14;
        headSprite=new TiledSprite(20,10,10);
        scale=20;
        y-=5;
        int i=10;
        if(side==2) {
            i=-10;
        }
        x+=i;
    }    
    
    private void initHowl() {
        maxSpeed=14;
        headSprite=new TiledSprite(81,24,24);
        if(state==150) {
            headSprite=new TiledSprite(83,14,14);
        }else if(state==151) {
            headSprite=new TiledSprite(80,30,15);
            startX=0;
        }else if(state==152) {
            headSprite=new TiledSprite(80,30,15);
            startX=1;
        }else if(state==153) {
            headSprite=new TiledSprite(80,30,15);
            startX=2;
        }
        scale=24;
        y-=10;
        // The offset is chosen here but added only at the end, so the state 113 effect spawns at
        // the unshifted x, though y has already moved up by 10.
        int i=10;
        if(side==2) {
            i=-10;
        }
        if(state==113) {
            GameScreen.spawnEffect((short)30,0,x,y,600,side,
                    owner);
        }else {
            // Every state except 113 overrides the scale and speed set above and spawns no effect.
            scale=8;
            maxSpeed=16;
        }
        x+=i;
    }
    
    private void initSwipe() {
        scale=30;
        headSprite=new TiledSprite(137,75,65);
        offsets=new int[2][];
        offsets[0]=new int[2];
        offsets[1]=new int[2];
        offsets[0][0]=0;
        offsets[0][1]=-37;
        offsets[1][0]=-28;
        offsets[1][1]=-28;
        int i=25;
        // offsets[0][0] is 0, so offsets[1][0] is the only x that needs mirroring.
        if(side==2) {
            offsets[1][0]=28;
            i=-25;
        }
        GameScreen.spawnEffect((short)30,0,x+i,y,300,side,
                owner);
    }
    
    private void initWhip() {
        headSprite=new TiledSprite(134,30,42);
        bodySprite=new TiledSprite(135,20,20);
        maxSpeed=12;
        int i=10;
        savedX=15;
        targetAngle=-10;
        if(side==0) {
            i=-10;
            savedX=-15;
            targetAngle=10;
        }
        x+=i;
        y-=5;
        scale=22;
    }
    
    private void initHeal() {
        headSprite=new TiledSprite(134,30,42);
        bodySprite=new TiledSprite(136,16,12);
        legSprite=new TiledSprite(131,20,10);
        maxSpeed=8;
        int i=10;
        savedX=15;
        targetAngle=-10;
        if(side==0) {
            i=-10;
            savedX=-15;
            targetAngle=10;
        }
        x+=i;
        y-=5;
        scale=22;
        // The anchor records the position after the shift, not the starting one.
        anchorX=x;
        anchorY=y;
    }
    
    private void initBlast2() {
        target.aliveFlag=false;
        scale=30;
        headSprite=new TiledSprite(133,36,44);
        int i=3;
        Projectile p;
        stepX=-8;
        if(side==2) {
            i=-3;
            stepX=8;
        }
        (p=new Projectile(x-15,y+i)).alpha=0;
        p.maxFrames=4;
        projectiles.add(p);
        (p=new Projectile(x+15,y-i)).alpha=1;
        p.maxFrames=4;
        projectiles.add(p);
    }
    
    private void initScatter() {
        headSprite=new TiledSprite(132,60,35);
        int i=25;
        int i1=10;
        if(side==0) {
            i=-25;
        }
        if(state==65||state==70) {
            headSprite=new TiledSprite(215,60,35);
            if(state==70) {
                maxSpeed=16;
                bodySprite=new TiledSprite(216,18,18);
            }
            i=28;
            if(side==0) {
                i=-28;
            }
            i1=13;
            timeLeft=-1;
        }
        scale=6;
        x+=i;
        y+=i1;
    }
    
    private void initShoot() {
        scale=34;
        maxSpeed=12;
        headSprite=new TiledSprite(78,22,28);
        bodySprite=new TiledSprite(20,10,10);
        Projectile p;
        (p=new Projectile(x-18,y-10)).alpha=MathUtils.nextBounded(3);
        projectiles.add(p);
        (p=new Projectile(x+18,y-10)).alpha=MathUtils.nextBounded(3);
        projectiles.add(p);
    }
    
    private void initHop() {
        scale=10;
        int i=15;
        if(side==0) {
            i=-15;
        }
        GameScreen.spawnEffect((short)30,0,x-i,y,300,side,
                owner);
        x+=i;
    }
    
    private void initDive() {
        headSprite=new TiledSprite(45,80,25);
        bodySprite=new TiledSprite(8,40,47,40,47);
        // y snaps to the target before savedX and savedY record it.
        scale=38;
        y=target.posY;
        savedX=x;
        savedY=y;
    }
    
    private void initStomp() {
        headSprite=new TiledSprite(148,104,85);
        bodySprite=new TiledSprite(149,73,73);
        legSprite=new TiledSprite(150,66,70,42,45);
        target.dead=false;
        offsets=new int[5][];
        for(int i=0;i<offsets.length;i++) {
            offsets[i]=new int[2];
        }
        offsets[0][0]=-15;
        offsets[0][1]=-30;
        offsets[1][0]=-30;
        offsets[1][1]=10;
        offsets[2][0]=38;
        offsets[2][1]=-30;
        offsets[3][0]=-30;
        offsets[3][1]=-20;
        offsets[4][0]=-20;
        offsets[4][1]=20;
        // Only the x of each pair is negated. This must run before the effect below, which reads
        // the mirrored offsets[2].
        if(side==2) {
            for(int i=0;i<offsets.length;i++) {
                offsets[i][0]=-offsets[i][0];
            }
        }
        GameScreen.spawnEffect((short)30,0,x+offsets[2][0],y+offsets[2][1],350,side,
                owner);
        scale=20;
    }
    
    private void initFreeze() {
        headSprite=new TiledSprite(146,96,24);
        bodySprite=new TiledSprite(147,48,12);
        legSprite=new TiledSprite(256,80,40);
        target.dead=false;
        scale=40;
        maxSpeed=30;
    }
    
    private void initAura() {
        headSprite=new TiledSprite(145,80,80,60,60);
        scale=12;
        target.dead=false;
        // With more than one route entry, one projectile is placed at each hero that is found, and
        // the return skips the position shift below. Null records and heroes that are not found
        // add nothing. maxFrames is 2 for heroes right of x and 0 otherwise.
        if(route.size()>1) {
            ModelRecord record;
        for(int j=0;j<route.size();j++) {
        if((record=(ModelRecord)route.get(j))!=null) {
        Creature2 hero;
        if((hero=Creature2.findBySpriteId((int)record.typeCode,
                record.flags))!=null) {
        Projectile p=new Projectile(hero.posX,hero.posY-hero.bodyHeight/2);
        if(x<p.x) {
            p.maxFrames=2;
        }else {
            p.maxFrames=0;
        }
        projectiles.add(p);
        }}}
            return;
        }
        int i=-15;
        if(side==2) {
            i=15;
        }
        x+=i;
        y-=10;
    }
    
    private void initLunge() {
        headSprite=new TiledSprite(144,37,55);
        scale=30;
        savedX=-25;
        savedY=-25;
        if(side==2) {
            savedX=25;
        }
        stepX=(minX-(x+savedX))/5;
        GameScreen.spawnEffect((short)30,0,x,y,300,side,
                owner);
    }
    
    private void initSparks() {
        scale=40;
        headSprite=new TiledSprite(179,54,25);
        for(int i=0;i<5;i++) {
            Projectile p;
            (p=new Projectile()).y=-MathUtils.nextBounded(30);
            p.dy=MathUtils.nextSignedInRange(3,8);
            p.alpha=MathUtils.nextBounded(3);
            projectiles.add(p);
        }
    }
    
    private void initArc() {
        // i ends as the negated sum of the first turnRate steps: -(4+8+12+16+20+24) = -84. The
        // search below then counts how many further steps, each growing by targetAngle, bring i1
        // back to zero.
        targetAngle=4;
        turnRate=6;
        int i=0;
        for(int j=1;j<=turnRate;j++) {
            i-=j*targetAngle;
        }
        headSprite=new TiledSprite(83,14,14);
        bodySprite=new TiledSprite(51,9,9);
        legSprite=new TiledSprite(52,5,5);
        x=target.posX;
        y=target.posY-target.bodyHeight/2;
        // horizontal position is kept in fixed point (x1000)
        savedX=x*1000;
        savedY=y;
        int i1=i-(limitY-y);
        int j=turnRate-1;
        // j starts at turnRate-1 and grows by the step count found here. Example: with limitY
        // equal to y, i1 is -84 and the sum 4+8+...+24 reaches zero at j1=6, so j becomes 11. If
        // the sum up to j1=59 (7080) never reaches zero, j stays 5, so the division below never
        // divides by zero.
        if(i1<0) {
            for(int j1=1;j1<60;j1++) {
                i1+=j1*targetAngle;
                if(i1>=0) {
                    j+=j1;
                    break;
                }          
            }
        }
        deltaY=-(targetAngle*turnRate);
        // deltaX uses the same x1000 scale as savedX and spreads the whole horizontal gap over j
        // steps. Example: a gap of 110 with j=11 gives 10000 per step.
        deltaX=((minX-x)*1000)/j;
        scale=j;
    }
    
    private void initBlink() {
        headSprite=new TiledSprite(165,27,50);
        bodySprite=new TiledSprite(167,78,22);
        legSprite=new TiledSprite(166,50,60);
        scale=36;
        maxSpeed=12;
        GameScreen.spawnEffect((short)30,0,x,y,500,side,
                owner);
        int i=-15;
        // savedX is taken from the unshifted x: x+15 by default, or x-63 when side is 2.
        savedX=x+15;
        savedY=target.posY-22;
        if(side==2) {
            i=15;
            savedX=x-63;
        }
        x+=i;
        y-=5;
    }
    
    private void initDrop2() {
        headSprite=new TiledSprite(165,27,50);
        scale=30;
        GameScreen.spawnEffect((short)30,0,x,y,400,side,
                owner);
        int i=-15;
        if(side==2) {
            i=15;
        }
        x+=i;
        y-=5;
    }
    
    private void initPoke() {
        headSprite=new TiledSprite(188,9,16);
        maxSpeed=12;
        y=target.posY-target3.bodyHeight/2;
        if(side==0) {
            x-=15;
        }else {
            x+=15;
        }
        computeViewport(minX-x, limitY-y, null);
    }
}
