/*
 * Moves and draws the rider for one jump run. Each update reads the held key from InputState and
 * turns the time since lastMoveTime into a horizontal step. It then runs crash checks against the
 * obstacle passed in and acts by state: a wheelie lets the frame sink, flight follows a falling
 * jumpSpeed until it meets the ground samples and judges the landing, and riding follows the
 * obstacle's height samples or launches off sprite 39. Within this class, position changes only
 * through moveTo, which also restamps lastMoveTime and rebuilds bounds. The rider's animation
 * frame is kept on GameCanvas.getCachedSprite(3), where update, draw and the power methods read
 * and write it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Rider on the jump screen. State 0 rides the ramp surface, 1 is airborne, 4 has crashed and 5 is
 * a wheelie. Positions are in world units, six per screen pixel.
 */
public class JumpScene
    extends Sprite
{
    /**
     * Receives applyCrash on every crash, addMeter after each accepted landing and awardWheelie
     * whenever a wheelie ends.
     */
    private RaceScreen host;

    /**
     * Only reset, increasePower and decreasePower write it, so it stays a multiple of 4 between 0
     * and 152; on the ground it sets speed and jumpSpeed on each update.
     */
    private int power = 0;

    /**
     * Horizontal world units per 30 ms; update turns it into moveStep.
     */
    private int speed = 0;

    /**
     * Vertical world units per 30 ms while flying; advance lowers it by 6 on each call, whatever
     * the elapsed time.
     */
    private int jumpSpeed = 0;

    /**
     * Besides fail, only the launch code in update, advance's touchdown, wheelie and reset change
     * it.
     */
    private int state = 0;

    /**
     * Read by the host through getPose: 6 after reset and over any obstacle whose kind is not 3,
     * and 7 once a wheelie starts, ends or crashes.
     */
    private int pose = 6;

    /**
     * Pixel size of one rider frame, taken from the sprite's full size in world units; draw clips
     * to it and slides the frame strip by frame times viewWidth.
     */
    private int viewWidth;

    private int viewHeight;

    /**
     * Frames the rider may show when landing where the back wheel's ground sample is 0; any other
     * frame crashes.
     */
    private int[] flatLandingFrames = {
        0, 
        1, 
        2, 
        3, 
        4, 
        5, 
        6
    };

    /**
     * Frames accepted when landing where that sample is above 0; 15 to 17 count as well as 0 to 3.
     */
    private int[] slopeLandingFrames = {
        15, 
        16, 
        17, 
        0, 
        1, 
        2, 
        3
    };

    /**
     * Stamped by moveTo and by setRunning(true); moveStep and advance both scale their movement by
     * the milliseconds since this stamp, divided by 30.
     */
    private long lastMoveTime = 0;

    /**
     * Recomputed at the start of every update outside state 4, before any crash check uses it.
     */
    private int moveStep;

    /**
     * Lower end of the landing window set at launch: a landing at offset 0 to the left of it
     * crashes.
     */
    private int destination = Integer.MAX_VALUE;

    /**
     * Upper end, 90 units past destination. It goes back to Integer.MAX_VALUE after every landing,
     * which leaves only the lower end until the next launch.
     */
    private int maxDestination = Integer.MAX_VALUE;

    /**
     * Counts ground updates so that power decays on every second one.
     */
    private int delay = 0;

    /**
     * Counts flight updates; the frame advances on every second one.
     */
    private int animEveryTwoFrames = 0;

    /**
     * Counts wheelie updates; the frame sinks on every third one, and wheelie(true) sets it to 0.
     */
    private int delayEveryThreeFrames = 0;

    /**
     * Crash animation step, read and advanced by draw from 0 to 7; reset sets it to 0. Local
     * variables named frame in update hide it.
     */
    public int frame = 0;

    public JumpScene(RaceScreen host) {
        // Sprite's constructor stores offset 0 + 60 and, since sprite id 3 is not 0, calls
        // updateBounds. That runs this class's override before this class's field initializers;
        // computeBounds reads no fields, so this early call still works.
        super(100, 3, 0, 0, 10);
        this.host = host;
        viewWidth = GameCanvas.getCachedSprite(3).getFullWidth() / 6;
        viewHeight = GameCanvas.getCachedSprite(3).getFullHeight() / 6;
    }

    /**
     * Replaces Sprite's single-image box with one that includes both wheels, measured 60 units
     * above the stored offset; moveTo and reset call it, and update's crash checks read bounds.
     */
    public void updateBounds() {
        bounds = computeBounds(getLeft(), getOffset() + 60);
    }

    /**
     * Box around the rider and both wheels, each wheel centred on one of the rider's two
     * animation points. The result is shrunk by half a wheel on every side.
     */
    private Rect computeBounds(int xPosition, int yPosition) {
        RampSprite rider = GameCanvas.getCachedSprite(3);
        RampSprite wheel = GameCanvas.getCachedSprite(48);
        int halfWheel = wheel.getFullWidth() / 2;
        int halfWheelHeight = wheel.getFullHeight() / 2;
        // Wheel x corners are the anchor points minus half a wheel width: point 0 at x 30,
        // xPosition 600 and a 60-unit wheel give backX 600.
        int backX = xPosition 
                + rider.getAnimation().getPoints()[0].getX() 
                - halfWheel;
        int backY = yPosition 
                + rider.getAnimation().getPoints()[0].getY() 
                + halfWheelHeight;
        int frontX = xPosition 
                + rider.getAnimation().getPoints()[1].getX() 
                - halfWheel;
        int frontY = yPosition 
                + rider.getAnimation().getPoints()[1].getY() 
                + halfWheelHeight;
        int left = min(xPosition, min(backX, frontX));
        // Heights grow upward, so top takes the largest y and bottom the smallest.
        int top = max(yPosition 
                + rider.getFullHeight(), 
                max(backY 
                + wheel.getFullHeight(), 
                frontY 
                + wheel.getFullHeight()));
        int right = max(xPosition 
                + rider.getFullWidth(), 
                max(backX 
                + wheel.getFullWidth(), 
                frontX 
                + wheel.getFullWidth()));
        int bottom = min(yPosition, min(backY, frontY));
        // Rect takes top, left, right and bottom in that order, the same order Sprite.updateBounds
        // uses.
        return new Rect(
            top 
                - halfWheelHeight, 
            left 
                + halfWheel, 
            right 
                - halfWheel, 
            bottom 
                + halfWheelHeight);
    }

    /**
     * Resetting lastMoveTime on a resume keeps the paused time out of the next update's movement.
     */
    public void setRunning(boolean running) {
        if (running) {
            lastMoveTime = System.currentTimeMillis();
        }
    }

    /**
     * One step of play. A held key first adjusts power or the frame, then the obstacle checks may
     * crash the rider, then the current state moves it. A crash usually returns at once, and in
     * state 4 the whole call does nothing. A null obstacle means flat ground at height 0.
     */
    public void update(Sprite obstacle) {
        if (state == 4) {
            return;
        }
        int key = InputState.getInstance().getValue();
        // -666 means no key is held.
        if (key != -666) {
            // On the ground these keys change power; in flight or a wheelie they turn the frame
            // instead.
            if (key == Canvas.KEY_NUM4) {
                decreasePower();
            } else if (key == Canvas.KEY_NUM6) {
                increasePower();
            }
        }
        RampSprite rider = GameCanvas.getCachedSprite(3);
        // Elapsed time is measured from lastMoveTime before anything moves: speed 45 over 40 ms
        // gives a step of 60 units, ten pixels.
        moveStep = (int)((speed 
                * (System.currentTimeMillis() - lastMoveTime)) / 30);
        if (obstacle != null) {
            if (obstacle.getKind() != 3) {
                pose = 6;
            }
            // Obstacles 13 to 16: crash when the rider's bounds leave
            // the obstacle's vertical span.
            int obstacleIdentifier = obstacle.getSpriteId();
            if (((obstacleIdentifier == 13 
                    || obstacleIdentifier == 14) 
                    || obstacleIdentifier == 15) 
                    || obstacleIdentifier == 16) 
            {
                // Heights grow upward, so the obstacle spans from its offset up to its offset plus
                // its height in world units.
                int obstacleTop = obstacle.getOffset() 
                        + obstacle.getHeight();
                int obstacleBottom = obstacle.getOffset();
                if (bounds.getTop() > obstacleTop 
                        || bounds.getBottom() < obstacleBottom) {
                    fail();
                    return;
                }
            }
        }
        // Resting exactly at ground height 0 over a kind 4 obstacle crashes.
        if (obstacle != null && obstacle.getKind() == 4 
            && getOffset() == 0) {
            fail();
            return;
        }
        // point2 holds animation point 0, the back wheel's anchor, and point1 holds point 1, the
        // front wheel's anchor.
        ShortRect point2 = rider.getAnimation().getPoints()[0];
        ShortRect point1 = rider.getAnimation().getPoints()[1];
        // Candidate left edge after this step; the checks below test it before anything moves.
        int tX = getLeft() 
            + moveStep;
        // Any obstacle outside the listed ids crashes unless it is id 33. Over id 33 the rider
        // crashes if either wheel's ground sample at tX lies above the current offset, so a sample
        // of 300 under an offset of 240 crashes.
        if (obstacle != null 
                && obstacle.getSpriteId() != 39 
                && obstacle.getSpriteId() != 40 
                && obstacle.getSpriteId() != 11 
                && obstacle.getSpriteId() != 15 
                && obstacle.getSpriteId() != 16 
                && obstacle.getSpriteId() != 13 
                && obstacle.getSpriteId() != 14) 
        {
            if (obstacle.getSpriteId() != 33) {
                fail();
                return;
            }
            int frontSample = obstacle.getSample(
                    tX 
                        + point1.getX());
            int backSample = obstacle.getSample(
                    tX 
                        + point2.getX());
            if (getOffset() < frontSample 
                    || getOffset() < backSample) {
                fail();
                return;
            }
        }
        // Wheelie: the rider's nose drops one frame every third update and the wheelie ends at
        // frame 0. A frame above 6 at any point counts as a crash.
        if (state == 5) {
            if (rider.getAnimation().getFrame() 
                    > 6) 
            {
                pose = 7;
                fail();
            } else if (++delayEveryThreeFrames == 3) {
                int frame = rider.getAnimation().getFrame();
                if(frame <= 0) {
                    wheelie(false);
                    return;
                }
                frame--;
                rider.setFrame(frame);
                delayEveryThreeFrames = 0;
            } 
            // A wheelie moves only forward and keeps its height, without following the ground
            // samples.
            moveTo(tX, getOffset());
            return;
        }
        // Without an obstacle both samples stay 0, which the code below treats as flat ground.
        int nextSample = 0;
        int oldSample = 0;
        if (obstacle != null) {
            // oldSample is the ground under the back wheel, nextSample the ground under the front
            // wheel.
            oldSample = obstacle.getSample(
                    tX 
                        + point2.getX());
            nextSample = obstacle.getSample(
                    tX 
                        + point1.getX());
        }
        if (state == 1) {
            boolean instantaneousLanding = false;
            if (obstacle != null 
                    && obstacle.getSpriteId() == 39) {
                // Over sprite 39 touching down does not end the flight
                instantaneousLanding = true;
            } else if (++animEveryTwoFrames == 2) {
                int frame = rider.getAnimation().getFrame();
                // In flight the frame climbs by one and holds at the last frame, while the keys
                // wrap it.
                if(frame < (rider.getFrames()).length - 1) {
                    frame++;
                }
                rider.setFrame(frame);
                animEveryTwoFrames = 0;
            }
            // The back wheel's ground sample is the floor; dropping below it sets state 0 unless
            // the obstacle is sprite 39.
            advance(tX, oldSample, instantaneousLanding);
            // State 0 here means advance touched down during this call, so the landing is judged
            // now.
            if (state == 0) {
                // Landed: check the rider's frame and the landing zone
                int frame = rider.getAnimation().getFrame();
                // Flat ground needs one of flatLandingFrames and raised ground one of
                // slopeLandingFrames. A touchdown at height 0 must also fall between destination
                // and maxDestination. Passing every check adds a meter.
                if (oldSample == 0 
                        && !contains(
                                flatLandingFrames, 
                                frame)) 
                {
                    fail();
                } else if (oldSample > 0 
                        && !contains(
                                slopeLandingFrames, 
                                frame)) 
                {
                    fail();
                } else if (getOffset() == 0 
                        && (getLeft() < destination 
                        || getLeft() > maxDestination)) 
                {
                    fail();
                } else {
                    host.addMeter();
                }
                maxDestination = Integer.MAX_VALUE;
            }
        } else if (state == 0) {
            boolean needsParabolic = false;
            if (obstacle != null 
                    && obstacle.getSpriteId() == 39) {
                // On sprite 39 a launch happens when the ground under either wheel lies below the
                // current offset; with offset 300, a front sample of 280 launches.
                needsParabolic = nextSample 
                        < getOffset() 
                        || oldSample 
                        < getOffset();
            }
            if (needsParabolic) {
                // Snap to parabolic path.
                speed = power 
                        * cosScaled(20) 
                        / 1000;
                jumpSpeed = power 
                        * sinScaled(20) 
                        / 1000;
                state = 1;
                // The landing window starts at the obstacle's far side, left plus depth plus
                // width, and runs for 90 units: left 600, depth 0 and width 300 give 900 to 990.
                destination = 
                        obstacle.getLeft() 
                            + obstacle.getDepth() 
                            + obstacle.getWidth();
                maxDestination = 
                        obstacle.getLeft() 
                            + obstacle.getDepth() 
                            + obstacle.getWidth() 
                            + 90;
                // Passing true keeps this first step from ending the flight even if it would fall
                // below the current offset.
                advance(tX, getOffset(), true);
            } else {
                if (++delay == 2) {
                    // Without input, power drops every second update
                    if (key == -666) {
                        decreasePower();
                    }
                    delay = 0;
                }
                // Slope times 1000, from the back and front ground samples over the horizontal gap
                // between the anchors: samples 60 and 120 with point x values 10 and 70 give
                // 1000*(-60)/(-60) = 1000.
                int scaledSlope = 
                        1000 
                        * (oldSample - nextSample) 
                        / (point2.getX() - point1.getX());
                // A slope of 1000 maps to 40, so frameNumber is 4 and, at power 100, speed becomes
                // 76 and jumpSpeed 64.
                int degrees = angleToStep(scaledSlope);
                int frameNumber = degrees / 10;
                // Angles from 0 up use frames below half the frame count, and negative angles
                // count back from the end, so -20 shows frame length minus 2; anything else falls
                // back to frame 0.
                if (frameNumber >= 0 
                        && frameNumber < (rider.getFrames()).length / 2) {
                    rider.setFrame(frameNumber);
                } else if (-frameNumber > 0 
                        && -frameNumber < (rider.getFrames()).length / 2) {
                    rider.setFrame((rider.getFrames()).length 
                            + frameNumber);
                } else {
                    rider.setFrame(0);
                }
                speed = power 
                        * cosScaled(
                                degrees) 
                        / 1000;
                jumpSpeed = power 
                        * sinScaled(degrees) 
                        / 1000;
                // The rider sits on the back wheel's ground sample instead of taking its height
                // from jumpSpeed.
                moveTo(tX, oldSample);
            }
        }
    }

    /**
     * Advances player along parabolic path.
     * @param nX new horizontal position
     * @param lowerLimit lowest allowable Y value
     * @param landing when true, reaching the lower limit does not end the flight
     */
    private void advance(int nX, int lowerLimit, boolean landing) {
        // Reads lastMoveTime before moveTo restamps it, so vertical and horizontal movement cover
        // the same elapsed time.
        int nY = getOffset() 
                + (int)((jumpSpeed 
                * (System.currentTimeMillis() - lastMoveTime)) / 30);
        if (nY < lowerLimit) {
            nY = lowerLimit;
            if (!landing) {
                state = 0;
            }
        }
        moveTo(nX, nY);
        // From jumpSpeed 34 the calls see 34, 28, 22, 16, 10, 4 and then -2, when the rider starts
        // to fall.
        jumpSpeed = jumpSpeed 
                -6;
    }

    /**
     * Moves player to a location and updates the bounds.
     * @param nX new horizontal position
     * @param nY new vertical position
     */
    private void moveTo(int nX, int nY) {
        setLeft(nX);
        setOffset(nY);
        // Every later moveStep and advance measures from here; a call that returns before reaching
        // moveTo leaves the stamp unchanged.
        lastMoveTime = System.currentTimeMillis();
        updateBounds();
    }

    /** 
     * Fails the player by causing a crash 
     */
    private void fail() {
        state = 4;
        // State is set before the host is told, so the host sees state 4 through getState.
        host.applyCrash();
    }

    /**
     * Draws the rider, or the crash animation after a crash.
     * @param g graphics to draw on
     * @param scroll horizontal scroll position
     */
    public void draw(Graphics g, int scroll) {
        // Ground line on screen, 10 pixels above the bottom; heights are subtracted from it
        // because screen y grows downward.
        int bottom = Layout.screenHeight 
            -10;
        if (state != 4) {
            RampSprite sprite = GameCanvas.getCachedSprite(3);
            RampSprite wheel = GameCanvas.getCachedSprite(48);
            int wheelWidth = wheel.getFullWidth() / 6;
            int wheelHeight = wheel.getHeight();
            int xPosition = (getLeft() 
                    - scroll) / 6;
            Animation bike = sprite.getAnimation();
            // Screen y of the wheel's anchor at the rider's height.
            int alignmentPositiony = (bottom 
                    - getOffset() / 6) 
                    - wheel.getAnimation().getPoints()[0].getY() / 6;
            // Top of the rider frame, placed from the wheel line by 4 pixels and by the rider's
            // height less its point 0 height.
            int drawY = alignmentPositiony 
                    -4 
                    - (
                            sprite.getHeight() 
                            - bike.getPoints()[0].getY() / 6);
            // Clipping to one frame and shifting the whole image left by frame times viewWidth
            // shows only the current frame: frame 3 with viewWidth 20 draws the image 60 pixels to
            // the left.
            g.setClip(
                xPosition, 
                drawY, 
                viewWidth, 
                viewHeight);
            // Draw the rider's current frame
            g.drawImage(sprite.getImage(), 
                    xPosition 
                        - bike.getFrame() 
                            * viewWidth, 
                    drawY, 
                    Graphics.TOP | Graphics.LEFT);
            // Draw the back wheel.
            int backPositionX = xPosition 
                    + (bike.getPoints()[0].getX() 
                    - wheel.getAnimation().getPoints()[0].getX()) 
                    / 6;
            int backPositionY = alignmentPositiony 
                    - wheelHeight / 2 
                    -4;
            g.setClip(
                backPositionX, 
                backPositionY, 
                wheelWidth, 
                wheelHeight);
            g.drawImage(wheel.getImage(), 
                    backPositionX, 
                    backPositionY, 
                    Graphics.TOP | Graphics.LEFT);
            // Draw the front wheel.
            int frontPositionX = xPosition 
                    + (bike.getPoints()[1].getX() 
                    - wheel.getAnimation().getPoints()[0].getX()) 
                    / 6;
            // The front wheel's y comes from the bottom of the rider frame less its point 1
            // height, while the back wheel's y comes from the ground line.
            int frontPositionY = drawY 
                    + viewHeight 
                    - wheelHeight / 2 
                    - bike.getPoints()[1].getY() / 6;
            g.setClip(
                frontPositionX, 
                frontPositionY, 
                wheelWidth, 
                wheelHeight);
            g.drawImage(wheel.getImage(), 
                    frontPositionX, 
                    frontPositionY, 
                    Graphics.TOP | Graphics.LEFT);
            // Restores the full-screen clip so that later drawing is not confined to the wheel.
            g.setClip(
                0, 
                0, 
                Layout.screenWidth, 
                Layout.screenHeight);
        } else {
            // After a crash this draws a counter that advances one step per paint and stops at 7,
            // with sprites 1 and 2 at the rider's screen offset.
            RampSprite tensSprite = GameCanvas.getCachedSprite(1);
            RampSprite unitiesSprite = GameCanvas.getCachedSprite(2);
            int frameIndex = frame;
            // Steps 0 to 3 show sprite 1 alone, alternating frames 0 and 1, 5 pixels further right
            // on each step.
            if (frameIndex < 4) {
                tensSprite.setFrame(frameIndex 
                        % 2);
                tensSprite.draw(g, Layout.riderScreenOffset 
                        / 6 
                        + frameIndex 
                            * 5, bottom 
                        - tensSprite.getHeight());
            } else {
                // Steps 4 to 7 hold sprite 1 at frame 1, 15 pixels in, and show sprite 2 at frame
                // step minus 4; step 5 puts frame 1 at 40 pixels past the offset.
                tensSprite.setFrame(1);
                unitiesSprite.setFrame(frameIndex 
                        - 4);
                tensSprite.draw(g, Layout.riderScreenOffset 
                        / 6 
                        + 
                            15, bottom 
                        - tensSprite.getHeight());
                unitiesSprite.draw(g, Layout.riderScreenOffset 
                        / 6 
                        + 
                            15 
                            + frameIndex 
                            * 5, bottom 
                        - unitiesSprite.getHeight());
            }
            // Stops at 7 so the last picture stays on screen; reset returns it to 0.
            if (this.frame < 7) {
                frame++;
            }
        }
    }

    /**
     * Increase power
     */
    private void increasePower() {
        if (state == 0) {
            // Power rises in steps of 4 up to 150, and can go past 150 by up to 3. The rider's
            // screen offset follows it from 36 to 120; power 75 gives 36+42 = 78.
            power = power < 150 
                ? power + 4 : power;
            Layout.riderScreenOffset = 36 +84 * power / 150;
        } else if (state == 1) {
            RampSprite rampSprite = GameCanvas.getCachedSprite(3);
            int frameIndex = rampSprite.getAnimation().getFrame();
            if (frameIndex == 0) {
                frameIndex = (rampSprite.getFrames()).length 
                        -1;
            } else {
                frameIndex--;
            }
            rampSprite.setFrame(frameIndex);
        } else if (state == 5) {
            RampSprite rampSprite = GameCanvas.getCachedSprite(3);
            int frameIndex = rampSprite.getAnimation().getFrame();
            if(frameIndex > 0) {
                frameIndex--;
            } else {
                wheelie(false);
                return;
            }
            rampSprite.setFrame(frameIndex);
        }
    }

    /**
     * Decrease power
     */
    private void decreasePower() {
        if (state == 0) {
            // Subtracting 4 from a positive multiple of 4 never goes below 0.
            power = power > 0 
                ? power -4 : power;
            // Same mapping as in increasePower: power 148 gives 36 + 12432/150 = 118.
            Layout.riderScreenOffset =36 +84 *power /150;
        } else if (state == 1 || state == 5) {
            RampSprite rampSprite = GameCanvas.getCachedSprite(3);
            int frameIndex = rampSprite.getAnimation().getFrame();
            if (frameIndex == (rampSprite.getFrames()).length 
                    -1) {
                frameIndex = 0;
            } else {
                frameIndex++;
            }
            rampSprite.setFrame(frameIndex);
        }
    }

    public int getState() {
        return state;
    }

    public int getPose() {
        return pose;
    }

    /**
     * true starts a wheelie in state 5; false ends it and awards it through the host.
     */
    public void wheelie(boolean start) {
        if (start) {
            delayEveryThreeFrames = 0;
            state = 5;
            pose = 7;
            // Starting at frame 5 with no input, the frame drops on updates 3, 6, 9, 12 and 15,
            // and the wheelie ends on update 18.
            GameCanvas.getCachedSprite(3).setFrame(5);
        } else {
            pose = 7;
            state = 0;
            GameCanvas.getCachedSprite(3).setFrame(0);
            host.awardWheelie();
        }
    }

    /**
     * Resets the rider to a position.
     * @param x new horizontal position
     * @param y new vertical position
     */
    public void reset(int x, int y) {
        frame = 0;
        // moveTo comes first so that lastMoveTime is stamped and the next update measures its
        // elapsed time from here; speeds and power are cleared after it.
        moveTo(x, y);
        jumpSpeed = 0;
        speed = 0;
        power = 0;
        state = 0;
        pose = 6;
        GameCanvas.getCachedSprite(3).setFrame(0);
        updateBounds();
    }

    public int getPower() {
        return power;
    }

    /**
     * A ground update uses speed for that step's move and then overwrites it from power, so a
     * value set here moves the rider for one ground update; flight and wheelies keep it.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Linear search; an empty array yields false.
     */
    public static boolean contains(int[] frames, int value) {
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] == value) {
                return true;
            }
        }
        return false;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    /**
     * Rounds the slope's size to the nearer first-column entry of the table and returns that
     * entry's second column with the slope's sign; ties go to the higher entry. For example, 500
     * lies between 363 and 577, nearer 577, so it gives 30; sizes above 5671 give 0.
     */
    public static int angleToStep(int scaledSlope) {
        int absScaledSlope = scaledSlope >= 0 
            ? scaledSlope : -1 * scaledSlope;
        int sign = scaledSlope >= 0 
            ? 1 : -1;
        int[][] data = {
            {
                0, 
                0
            }, 
            {
                176, 
                10
            }, 
            {
                363, 
                20
            }, 
            {
                577, 
                30
            }, 
            {
                839, 
                40
            }, 
            {
                1191, 
                50
            }, 
            {
                1732, 
                60
            }, 
            {
                2747, 
                70
            }, 
            {
                5671, 
                80
            }
        };
        for (int i = 0; i < data.length 
                -1; i++) {
            if (absScaledSlope >= data[i][0] 
                    && absScaledSlope <= data[i + 1][0]) {
                if (absScaledSlope 
                        - data[i][0] < data[i + 1][0] 
                        - absScaledSlope) {
                    return sign *data[i][1];
                } else {
                    return sign *data[i + 1][1];
                }
            }
        }
        return 0;
    }

    /**
     * The index is the angle's size divided by 10 with truncation, so 25 and 29 both read 342;
     * sizes of 70 or more return 0, and negative angles negate the result.
     */
    public static int sinScaled(int deg) {
        int[] results = {
            0, 
            173, 
            342, 
            500, 
            642, 
            766, 
            866
        };
        int absDeg = deg >= 0 
            ? deg : -1 * deg;
        int sign = deg >= 0 
            ? 1 : -1;
        if (absDeg / 10 > results.length 
                -1) {
            return 0;
        }
        return sign *results[absDeg / 10];
    }

    /**
     * The sign is dropped, so -20 and 20 both give 939; sizes of 70 or more return 1000.
     */
    public static int cosScaled(int deg) {
        int absDeg = deg >= 0 
            ? deg : -1 * deg;
        int[] results = {
            1000, 
            984, 
            939, 
            866, 
            766, 
            642, 
            500
        };
        if (absDeg / 10 > results.length 
                -1) {
            return results[0];
        }
        return results[absDeg / 10];
    }
}
