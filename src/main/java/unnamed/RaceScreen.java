/*
 * Runs one race on a side-scrolling track: it owns the sorted obstacle list, the rider (a
 * JumpScene), the countdown clock, the meter, the points and the attempt count, and draws each
 * frame. A caller builds it with a stage and a main-event flag, hands over images, height profile,
 * track length, timer and obstacles, then calls start before any render. render is the per-frame
 * driver: while in progress it recomputes the clock, calls updateObstacles to resolve collisions
 * and the next-jump hint, draws background, obstacles, rider and HUD, and moves iState to failed
 * or attempt-failed. respawn, setPaused, addMeter, awardWheelie and applyCrash change the same
 * shared fields between frames.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceScreen {
   /**
    * Read only in render, where a main event shows a fixed jump speed for stages 1 to 5.
    */
   private int                stage;
   /**
    * When true, the clock is not recomputed and the meter, clock and lives HUD is hidden. Crashes
    * count as attempts, and addMeter goes straight to "Well done".
    */
   private boolean            mainEvent;
   private JumpScene          character;
   /**
    * Sprite elements, sorted by getFlags ascending in start; render walks them from the end to
    * layer them around the rider.
    */
   private Vector             obstacles;
   private Image              imgBkLayer1;
   private Image              imgBkLayer2;
   private Image              imgBkLayer3;
   private Image              imgBkLayer4;
   private Image              imgGround;
   private Image              imgDialog;
   private int                trackLength;   // length of the track
   /**
    * Height per screen column for the terrain strip, in pixels up from the bottom row.
    */
   private byte[]             abData;
   private int                iState;
   private boolean            boPaused = false;
   private boolean            boStarted = false;
   private boolean            boFinished = false;
   /**
    * Seconds left. It is recomputed only outside main events; elsewhere it changes only through
    * resetTimer and respawn.
    */
   private long               lRemainingTime;
   private long               lStartTime;
   /**
    * lTotalTime is the full budget set by resetTimer. lTotalTime2 is the budget used by the
    * countdown, and it grows by each paused span.
    */
   private long               lTotalTime;
   private long               lTotalTime2;
   private long               lPauseTime;
   /**
    * Meter total. Reaching 100 or more in render sets the star frame and starts the "Well done"
    * countdown.
    */
   private int                iMeter;
   private int                iMeterIncr;
   private int                iMeterDecr;
   private int                iPoints = 0;
   /**
    * Signed step shown as a popup for iFrameCounter1 frames, then cleared. 0 means no popup.
    */
   private int                iMeterIncrShown = 0;
   /**
    * Frame counters: 1 times the meter popup (15), 2 times the "Well done" message (10), 3 is
    * reset to 30, and 4 delays a crash by 10 frames before respawn or attempt-failed.
    */
   private int                iFrameCounter1 = 15;
   private int                iFrameCounter2 = 10;
   private int                iFrameCounter3 = 30;
   private int                iFrameCounter4 = 10;
   /**
    * Crashes counted in a main event; render finishes the race when it reaches 3.
    */
   private int                iRunCount = 0;
   /**
    * Distance from the rider to the nearest hint obstacle ahead; it stays MAX_VALUE while none is
    * ahead. iNextJumpGap is 0 for no hint, iNEXT_WHEELIE for a wheelie, else a raw speed value.
    */
   private int                iNextJumpDistance = Integer.MAX_VALUE;
   private int                iNextJumpGap;
   private boolean            boWellDone = false;
   /**
    * Kind 3 obstacle whose wheelie is in progress. awardWheelie reads its depth, and respawn
    * clears it.
    */
   private Sprite             sprObstacle = null;
   private int                iWheelieStart;

   public void togglePause() {
      setPaused(!boPaused);
   }

   /**
    * Pausing stops the rider and stamps the time. Resuming adds the whole paused seconds to
    * lTotalTime2, so the clock, which measures from lStartTime, skips the pause: 3500 ms paused
    * adds 3. A rider left in state 4 is respawned on resume.
    */
   public void setPaused(boolean paramBoolean) {
      boPaused = paramBoolean;
      character.setRunning(!paramBoolean);
      if(boPaused) {
         lPauseTime = System.currentTimeMillis();
      }
      else {
         lTotalTime2 += (System.currentTimeMillis() - lPauseTime) / 1000;
         if(character.getState() == 4) {
            respawn();
         }
      }
   }

   /**
    * Must run before render, which reads character. It creates a fresh rider, orders obstacles and
    * starts the clock from now.
    */
   public void start() {
      iState = RaceScreen.iSTATE_IN_PROGRESS;

      character = new JumpScene(this);
      // sort the obstacles by their draw order
      boolean b;
      // Adjacent bubble sort by flags. Equal flags are never swapped, so the Gap that addObstacle
      // puts just before its sprite stays ahead of it.
      do {
         b = false;
         for (int i = 0; i < obstacles.size() - 1; i++) {
            Sprite sprite1 = (Sprite)obstacles.elementAt(i);
            Sprite sprite2 = (Sprite)obstacles.elementAt(i + 1);
            if(sprite1.getFlags() > sprite2.getFlags()) {
               obstacles.removeElementAt(i + 1);
               obstacles.insertElementAt(sprite2, i);
               b = true;
            }
         }
      } while(b);

      iRunCount = 0;
      lStartTime = System.currentTimeMillis();
      boStarted = true;

      // Puts the star (iSPR_STAR) back on frame 0; render switches it to frame 1 when the meter
      // reaches 100.
      GameCanvas.getCachedSprite(43).setFrame(0);
   }

   /**
    * Clears pause and any wheelie obstacle, then picks where the rider starts again. It also
    * serves as the recovery from iSTATE_FAILED and iSTATE_ATTEMPT_FAILED.
    */
   public void respawn() {
      boPaused = false;
      sprObstacle = null;
      iFrameCounter3 = 30;
      int closestDist = Integer.MAX_VALUE;

      // A main event or a timeout restarts the character from 0. After a timeout the clock is
      // also refilled from lTotalTime and restarted.
      if(mainEvent) {
         iState = RaceScreen.iSTATE_IN_PROGRESS;
         character.reset(0,0);
         return;
      }
      else
      if(iState == RaceScreen.iSTATE_FAILED) {
         iState = RaceScreen.iSTATE_IN_PROGRESS;
         character.reset(0,0);
         lRemainingTime = lTotalTime2 = lTotalTime;
         lStartTime = System.currentTimeMillis();
         return;
      }

      // restart right behind the closest chasm already passed
      Sprite closestGap = null;
      int total = obstacles.size();
      for(int i = 0; i < total; i++) {
         Sprite sprite = (Sprite)obstacles.elementAt(i);
         if(sprite.getSpriteId() == 40) {
            // Only id 40 sprites strictly behind the rider's left edge count; a gap at exactly the
            // rider's position is skipped. With the rider at 1000 and gaps at 400 (width 100) and
            // 800 (width 50), the nearest is 800, so the restart is at 850.
            int dist = character.getLeft() - sprite.getLeft();
            if(dist > 0 && dist < closestDist) {
               closestDist = dist;
               closestGap = sprite;
            }
         }
      }
      // No passed gap, so the rider restarts from the track start.
      if(closestGap == null) {
         character.reset(0,0);
      }
      else {
         character.reset(closestGap.getLeft() + closestGap.getWidth(), 0);
      }
   }

   public boolean isStarted() {
      return boStarted;
   }

   public boolean isFinished() {
      return boFinished;
   }

   /**
    * One pass picks at most one collision for character.update. It also starts and ends wheelies,
    * then a second pass finds the next hint obstacle ahead.
    */
   private void updateObstacles() {
      Sprite collision = null;
      int total = obstacles.size();
      for(int i = 0; i < total; i++) {
         Sprite sprite = (Sprite)obstacles.elementAt(i);
         // Kind 3 starts a wheelie when state 0 and pose 6 meet a position inside [left, left +
         // depth]. sprObstacle remembers which one, so wheelie(false) fires only after passing that
         // same obstacle's far end.
         if(sprite.getKind() == 3) {
            if(character.getState() == 0 && character.getPose() == 6
                  && character.getLeft() >= sprite.getLeft() && character.getLeft() <= sprite.getLeft() + sprite.getDepth()) {
               character.wheelie(true);
               sprObstacle = sprite;
               iWheelieStart = sprObstacle.getLeft();
               // Leaving the loop here means any collision later in the list is not passed to the
               // rider this frame.
               break;
            }
            else if(character.getState() == 5 && sprObstacle == sprite
                  && character.getLeft() > sprite.getLeft() + sprite.getDepth()) {
               character.wheelie(false);
            }
         }
         else if(sprite.getKind() == 4) {
            // Kind 4 is a range test on the rider's left edge, not a bounds test, and counts only
            // while getOffset is 0.
            if(character.getLeft() >= sprite.getLeft() && character.getLeft() <= sprite.getLeft() + sprite.getDepth() && character.getOffset() == 0) {
               collision = sprite;
               break;
            }
         }
         else if(sprite.getBounds().intersects(character.getBounds())) {
            // An id 666 hit wins at once. Otherwise the leftmost intersecting sprite is kept, so
            // hits at lefts 500 and 480 give 480.
            if(sprite.getSpriteId() == 666) {
               collision = sprite;
               break;
            }
            if(collision == null) {
               collision = sprite;
            }
            else if(sprite.getLeft() < collision.getLeft()) {
               collision = sprite;
            }
         }
      }
      // Receives null when nothing was hit.
      character.update(collision);
      // Past the track end the rider is stopped.
      if(character.getLeft() > trackLength) {
         character.setSpeed(0);
      }

      // find the next jump ahead for the hint
      int nearest = Integer.MAX_VALUE;
      int nextValue = 0;
      for(int i = 0; i < obstacles.size(); i++) {
         Sprite sprite = (Sprite)obstacles.elementAt(i);
         // Only id 39 and kind 3 obstacles feed the hint. Kind 3 is flagged with -1
         // (iNEXT_WHEELIE). For id 39 the value is depth / 6 minus the width of cached sprite 39.
         if(sprite.getSpriteId() != 39 && sprite.getKind() != 3) {
            continue;
         }
         // Only obstacles strictly ahead count. On equal distance the earlier one in the list is
         // kept, because the test is strict.
         int dist = sprite.getLeft() - character.getLeft();
         if(dist > 0) {
            if(dist < nearest) {
               nearest = dist;
               if(sprite.getKind() == 3) {
                  nextValue = -1;
               }
               else {
                  nextValue = (sprite.getDepth() / 6 - GameCanvas.getCachedSprite(39).getWidth());
               }
            }
         }
      }
      // With nothing ahead, the distance stays MAX_VALUE and the gap 0, so render shows no hint.
      iNextJumpDistance = nearest;
      iNextJumpGap = nextValue;
   }


   /**
    * Per-frame entry. Besides drawing, it advances the crash delay, the clock and the obstacle
    * update, and changes iState. In iSTATE_FAILED or iSTATE_ATTEMPT_FAILED it only draws a dialog
    * until respawn.
    */
   public void render(Graphics graphics) {
      if(iState == RaceScreen.iSTATE_IN_PROGRESS) {
         // After three crashes in a main event the screen reports itself finished before drawing
         // anything.
         if(mainEvent && iRunCount == 3) {
            boFinished = true;
            return;
         }
         // A crashed rider (state 4) waits 10 frames. Then a main event switches to
         // attempt-failed, and otherwise the rider respawns unless paused.
         if(character.getState() == 4) {
            iFrameCounter4--;
            if(iFrameCounter4 == 0) {
               iFrameCounter4 = 10;
               if(mainEvent) {
                  iState = RaceScreen.iSTATE_ATTEMPT_FAILED;
                  return;
               }
               else if(!boPaused) {
                  respawn();
               }
            }
         }
         // The world advances only while time is left and the game is not paused.
         boolean b = (lRemainingTime != 0 && !boPaused);
         // Nothing is drawn once the "Well done" frames have run out or the time is gone.
         if(iFrameCounter2 > 0 && lRemainingTime > 0) {
            if(b) {
               if(!mainEvent) {
                  // Budget minus whole seconds since start: with a budget of 90 and 30500 ms
                  // elapsed, this gives 60. It is clamped at 0 so the timeout check below fires.
                  lRemainingTime = lTotalTime2
                                   - (System.currentTimeMillis() - lStartTime) / 1000;
                  if(lRemainingTime < 0) {
                     lRemainingTime = 0;
                  }
               }
               updateObstacles();
            }

            // The ground sits 10 px above the bottom, leaving room for the terrain strip, and each
            // background layer is stacked directly above the previous one.
            iYOffsetGround = Layout.screenHeight - 10 - imgGround.getHeight();
            iYOffsetBkLayer4 = iYOffsetGround - this.imgBkLayer4.getHeight();
            iYOffsetBkLayer3 = iYOffsetBkLayer4 - this.imgBkLayer3.getHeight();
            iYOffsetBkLayer2 = iYOffsetBkLayer3 - this.imgBkLayer2.getHeight();
            iYOffsetBkLayer1 = iYOffsetBkLayer2 - this.imgBkLayer1.getHeight();
            // left is the world x at the screen's left edge. right spans 6 screen widths of world
            // units, matching the /6 scaling used for parallax and hint distance.
            int left = character.getLeft() - Layout.riderScreenOffset;
            int right = character.getLeft() + 6 * Layout.screenWidth - Layout.riderScreenOffset;
            // Only a non-main race grows iMeter; main events set boWellDone through addMeter.
            if(iMeter >= 100) {
               GameCanvas.getCachedSprite(
                     RaceScreen.iSPR_STAR).setFrame(1);
               boWellDone = true;
            }

            graphics.setColor(182, 222, 255);

            graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);

            // parallax background layers
            int x = (0 - (left / 6 + Layout.screenWidth / 2) / 15) % Layout.screenWidth;
            // Tiles copies rightward until the screen width is covered.
            for(int counter = 0; x + counter * imgBkLayer1.getWidth() < Layout.screenWidth; counter++) {
               graphics.drawImage(this.imgBkLayer1,
                                  x + counter * imgBkLayer1.getWidth(),
                                  iYOffsetBkLayer1, iFLAGS);
            }
            x = (0 - (left / 6 + Layout.screenWidth / 2) / 2) % Layout.screenWidth;
            for(int counter = 0; x + counter * imgBkLayer2.getWidth() < Layout.screenWidth; counter++) {
               graphics.drawImage(this.imgBkLayer2,
                                  x + counter * imgBkLayer2.getWidth(),
                                  iYOffsetBkLayer2, iFLAGS);
            }
            x = (0 - (left / 6 + Layout.screenWidth / 2)) % Layout.screenWidth;
            for(int counter = 0; x + counter * imgBkLayer3.getWidth() < Layout.screenWidth; counter++) {
               graphics.drawImage(this.imgBkLayer3,
                                  x + counter * imgBkLayer3.getWidth(),
                                  iYOffsetBkLayer3, iFLAGS);
            }
            x = (0 - (left / 6 + Layout.screenWidth / 2)) % Layout.screenWidth;
            for(int counter = 0; x + counter * imgBkLayer4.getWidth() < Layout.screenWidth; counter++) {
               graphics.drawImage(this.imgBkLayer4, counter
                                  * imgBkLayer4.getWidth(), iYOffsetBkLayer4,
                                  iFLAGS);
               graphics.drawImage(imgGround, x + counter * imgGround.getWidth(),
                                  iYOffsetGround, iFLAGS);
            }
            // obstacles behind the character first, then the character, then the rest
            Sprite sprite;
            // Holds the Vector's lock while walking it. The walk goes from the highest flags down,
            // switching to the rider once a sprite with lower flags than the rider's is reached.
            // The list must not be empty, because the first step reads the last element.
            synchronized(obstacles) {
               int counter = obstacles.size() - 1;
               do {
                  sprite = (Sprite) obstacles.elementAt(counter--);
                  if(sprite.overlaps(left, right)) {
                     sprite.draw(graphics, left);
                  }
               }
               while(sprite.getFlags() >= character.getFlags());
               character.draw(graphics, left);
               while(counter >= 0) {
                  sprite = (Sprite) obstacles.elementAt(counter--);
                  if(sprite.overlaps(left, right)) {
                     sprite.draw(graphics, left);
                  }
               }
            }
            // Score box at the bottom right, above the terrain strip, showing the rider's getPower
            // value centred in white.
            RampSprite sprScore = GameCanvas.getCachedSprite(RaceScreen.iSPR_SCORE);
            int x1 = Layout.screenWidth - sprScore.getWidth();
            int y1 = Layout.screenHeight - 10 - sprScore.getHeight();
            int textOffsetY = Layout.screenHeight - 10 - sprScore.getHeight() + iYOFFSET_POINTS;
            sprScore.draw(graphics, x1, y1);
            graphics.setColor(iCLR_POINTS_R,
                                 iCLR_POINTS_G, iCLR_POINTS_B);
            String points = String.valueOf(character.getPower());
            int pointsWidth = graphics.getFont().charsWidth(points.toCharArray(), 0, points.length());
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            graphics.drawString(points, x1 + (sprScore.getWidth() - pointsWidth) / 2, textOffsetY, iANCHOR);

            // The meter, clock and lives HUD appear only outside main events.
            if(!mainEvent) {
               RampSprite sprMeterBg = GameCanvas.getCachedSprite(RaceScreen.iSPR_METER_BG);
               RampSprite sprStar = GameCanvas.getCachedSprite(RaceScreen.iSPR_STAR);
               int x2 = Layout.screenWidth - sprMeterBg.getWidth() - sprStar.getWidth() / 2;
               int x3 = Layout.screenWidth - sprStar.getWidth() / 2;
               int starPos = 4;
               sprMeterBg.draw(graphics, x2, 6);
               graphics.setColor(0, 0, 0);

               // black out the unfilled part of the meter
               int meterPos = iMETER_EMPTY_SPACE_LEFT;
               int rectoffset = iMETER_EMPTY_SPACE;
               // Blacks out the empty part of the 47 px bar, after a 3 px inset. With iMeter 40,
               // 18 px stay filled and a 29 px black rectangle starts at x2 + 21.
               graphics.fillRect(x2 + meterPos + rectoffset * iMeter / 100, 9,
                                 rectoffset - rectoffset * iMeter / 100, 5);
               sprStar.draw(graphics, x3, starPos);
               // The popup shows the signed step with a 1 px black shadow under red text. After 15
               // frames it clears and re-arms the counter.
               if(iMeterIncrShown != 0) {
                  if(iFrameCounter1 > 0) {
                     int textX = Layout.screenWidth - 25;
                     int textY = starPos + sprStar.getHeight();
                     String meterString =
                                new StringBuffer()
                                .append(iMeterIncrShown > 0 ? "+" : "")
                                .append(String.valueOf(iMeterIncrShown))
                                .toString();
                     graphics.setColor(0, 0, 0);
                     graphics.drawString(meterString, textX + 1, textY + 1,
                                         iANCHOR);
                     graphics.setColor(255, 0, 0);
                     graphics.drawString(meterString, textX, textY, iANCHOR);
                     iFrameCounter1--;
                  }
                  else {
                     iMeterIncrShown = 0;
                     iFrameCounter1 = 15;
                  }
               }
               RampSprite sprClock = GameCanvas.getCachedSprite(RaceScreen.iSPR_CLOCK);
               int starty = 2;
               sprClock.draw(graphics, 0, starty);
               // Seconds as m:ss, so 125 gives "2:05".
               int mins = (int) (lRemainingTime / 60);
               int seconds = (int) (lRemainingTime % 60);
               String sTmp =
                         new StringBuffer()
                         .append(String.valueOf(mins))
                         .append(":")
                         .append(seconds < 10 ? "0"
                                 : "")
                         .append(String.valueOf(seconds)).toString();
               graphics.setColor(0, 0, 0);
               graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
               graphics.drawString(sTmp, 1, starty + 3, iANCHOR);
               RampSprite sprSkull = GameCanvas.getCachedSprite(RaceScreen.iSPR_SKULL);
               // One skull is drawn per remaining life, out of 3 minus Layout.livesUsed.
               for(int i = 0; i < 3 - Layout.livesUsed; i++) {
                  sprSkull.draw(graphics, i * (sprSkull.getWidth() + 2), starty + sprClock.getHeight() + 1);
               }
            }

            // The hint distance is scaled by 6. It shows only between 1 and 149 with a hint
            // present: 600 units gives 100 and is shown, while MAX_VALUE is never shown.
            if(Layout.jumpInfoOn) {
               int val = iNextJumpDistance / 6;
               int speed = iNextJumpGap;
               if(val > 0 && val < 150 && iNextJumpGap != 0) {
                  String[] sArray = new String[2];
                  sArray[0] = "Next:";
                  if(iNextJumpGap == RaceScreen.iNEXT_WHEELIE) {
                     sArray[1] = "Wheelie!";
                  }
                  else {
                     if(!mainEvent) {
                        // The speed shown is derived in three bands. For example, 90 gives 36, 150
                        // gives 50 and 240 gives 60. A main event uses a fixed value per level
                        // instead, and an unlisted level keeps the raw value.
                        speed = (iNextJumpGap < 100) ? (iNextJumpGap * 2 / 5)
                                            : ((iNextJumpGap >= 100
                                                && iNextJumpGap < 200) ? iNextJumpGap / 3
                                               : iNextJumpGap / 4);
                     }
                     else {
                        switch(stage) {
                           case 1:
                              speed = 44;
                              break;
                           case 2:
                              speed = 52;
                              break;
                           case 3:
                              speed = 50;
                              break;
                           case 4:
                              speed = 56;
                              break;
                           case 5:
                              speed = 60;
                              break;
                        }
                     }
                     sArray[1] = speed + " mph Jump";
                  }
                  drawMessage(graphics, sArray, true);
               }
            }

            // terrain profile and progress marker at the bottom
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, Layout.screenHeight - 10, Layout.screenWidth, Layout.screenHeight);
            // Green progress marker: screenWidth 176, rider at 5000 on a 10000 track gives x 88.
            // trackLength must be set nonzero before the first render.
            int characterPos = Layout.screenWidth * character.getLeft() / trackLength;
            graphics.setColor(255, 0, 0);

            // The height profile scrolls in proportion to track progress. When it is no wider than
            // the screen, it does not scroll.
            int maxTerrainScroll = Math.max(0, abData.length - Layout.screenWidth);
            // With 400 profile bytes on a 176 px screen, the scroll ranges over 0 to 224, so
            // halfway along the track it is 112.
            int currentTerrainScroll = maxTerrainScroll * character.getLeft() / trackLength;

            for(int i=0; i<Layout.screenWidth; i++) {
               byte height = 0;

               // Columns past the end of the profile draw with height 0.
               if(i + currentTerrainScroll < abData.length) {
                  height = abData[i + currentTerrainScroll];
               }
               graphics.drawLine(i, Layout.screenHeight - 1, i,
                                    (Layout.screenHeight - 1) - height);
            }
            graphics.setColor(0, 255, 0);
            graphics.drawLine(characterPos, Layout.screenHeight, characterPos, Layout.screenHeight - 10);
            // Timing bar shown during a wheelie (state 5), or in state 1 in a main event. It has
            // red outer sixths and a green centre line.
            if(character.getState() == 5 ||
               (mainEvent && character.getState() == 1)) {
               int xpos = 31;
               int ypos = 30;
               int width = Layout.screenWidth - 2 * xpos;
               int height = 11;

               graphics.setColor(0, 0, 0);
               graphics.fillRect(xpos, ypos, width, height);

               graphics.setColor(255, 255, 255);
               graphics.drawRect(xpos, ypos, width, height);

               graphics.setColor(255, 0, 0);
               graphics.fillRect(xpos + 1, ypos + 1, width / 6, height - 1);
               graphics.fillRect(xpos + 5 * width / 6, ypos + 1, width / 6, height - 1);

               graphics.setColor(0, 255, 0);

               graphics.drawLine(xpos + width / 2, ypos + 1, xpos + width / 2, ypos + height - 1);
               // The red marker moves with cached sprite 3's animation frame over half its frame
               // count. Frame 0 puts it at the right edge, and frame n/2 at the left edge.
               int xpos2 = (xpos + width - width * GameCanvas.getCachedSprite(3).getAnimation().getFrame() /
                                (GameCanvas.getCachedSprite(3).getFrames().length / 2));
               graphics.setColor(255, 0, 0);
               graphics.drawLine(xpos2, ypos + 1, xpos2, ypos + height - 1);
            }
            if(boWellDone) {
               // Counts down the message frames; at 0, isVictoryDone turns true and the drawing
               // block above stops running.
               iFrameCounter2--;
               drawMessage(graphics, new String[] {"Well done"}, true);
            }
            if(boPaused) {
               drawMessage(graphics, new String[] {"Press right soft", "key to resume", "press (*) to exit"}, false);
            }
         }
         // On timeout the race enters iSTATE_FAILED, uses one life and zeroes points and meter.
         // Drawing then switches to the "Time's up" dialog until respawn.
         if(lRemainingTime == 0) {
            iFrameCounter3--;
            iState = iSTATE_FAILED;
            Layout.livesUsed++;
            iPoints = 0;
            iMeter = 0;
            iFrameCounter3 = 30;
            return;
         }
      }
      else if(iState == iSTATE_FAILED) {
         drawMessage(graphics, new String[] {"Time's up !"}, true);
      }
      else if(iState == iSTATE_ATTEMPT_FAILED) {
         // Attempts left are 3 minus the crashes counted by applyCrash.
         drawMessage(graphics,
                     new String[] {
                     (3 - iRunCount) + " more",
                     "attempts"
         }, false);
      }
   }

   /**
    * Draws the dialog image centred on screen with one to three centred lines. The flag only makes
    * a single line bold, and other array lengths draw just the image.
    */
   private void drawMessage(Graphics paramGraphics, String[] paramArrayOfString,
                            boolean paramBoolean) {
      int x = (Layout.screenWidth - imgDialog.getWidth()) / 2;
      int y = (Layout.screenHeight - imgDialog.getHeight()) / 2;
      paramGraphics.drawImage(imgDialog, x, y, iFLAGS);
      if(paramArrayOfString.length == 1) {
         paramGraphics.setColor(255, 0, 0);
         paramGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,
                                            Font.STYLE_PLAIN | (paramBoolean
                 ? Font.STYLE_BOLD : 0),
                                            Font.SIZE_MEDIUM));
         paramGraphics.drawString(paramArrayOfString[0], Layout.screenWidth / 2, y + 10,
                                  Graphics.TOP | Graphics.HCENTER);
      }
      else if(paramArrayOfString.length == 2) {
          // Two lines use a small bold font, with a blue heading over a red second line.
          paramGraphics.setFont(Font.getFont(Font.FACE_SYSTEM,
                  (Font.STYLE_PLAIN | Font.STYLE_BOLD),
                  Font.SIZE_SMALL));

         paramGraphics.setColor(0, 0, 255);
         paramGraphics.drawString(paramArrayOfString[0], Layout.screenWidth / 2, y + 7,
                                  Graphics.TOP | Graphics.HCENTER);
         paramGraphics.setColor(255, 0, 0);
         paramGraphics.drawString(paramArrayOfString[1], Layout.screenWidth / 2, y + 22,
                                  Graphics.TOP | Graphics.HCENTER);
      }
      else if(paramArrayOfString.length == 3) {
         // Three lines: the first two in blue, the last in red, 12 px apart.
         paramGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN | Font.STYLE_BOLD, Font.SIZE_SMALL));
         paramGraphics.setColor(0, 0, 255);
         paramGraphics.drawString(paramArrayOfString[0], Layout.screenWidth / 2, y + 3,
                                  Graphics.TOP | Graphics.HCENTER);
         paramGraphics.drawString(paramArrayOfString[1], Layout.screenWidth / 2, y + 15,
                                  Graphics.TOP | Graphics.HCENTER);
         paramGraphics.setColor(255, 0, 0);
         paramGraphics.drawString(paramArrayOfString[2], Layout.screenWidth / 2, y + 27,
                                  Graphics.TOP | Graphics.HCENTER);
      }
   }

   /**
    * True once "Well done" has been shown for 10 frames, since only that path decrements
    * iFrameCounter2.
    */
   public boolean isVictoryDone() {
      return iFrameCounter2 == 0;
   }

   /**
    * Starts with an empty obstacle list; images, profile, track length and timer come through the
    * setters before render.
    */
   public RaceScreen(int paramInt, boolean paramBoolean) {
      obstacles = new Vector();
      stage = paramInt;
      mainEvent = paramBoolean;
   }

   public void setTrackLength(int paramInt) {
      trackLength = paramInt;
   }

   public void setImages(Image paramImage1, Image paramImage2,
                         Image paramImage3, Image paramImage4, Image paramImage5,
                         Image paramImage6) {
      imgBkLayer1 = paramImage1;
      imgBkLayer2 = paramImage2;
      imgBkLayer3 = paramImage3;
      imgBkLayer4 = paramImage4;
      imgGround = paramImage5;
      imgDialog = paramImage6;
   }

   /**
    * Also drops the height profile. Images and profile must be set again before render draws.
    */
   public void releaseImages() {
      imgBkLayer1 = null;
      imgBkLayer2 = null;
      imgBkLayer3 = null;
      imgBkLayer4 = null;
      imgGround = null;
      imgDialog = null;
      abData = null;
   }

   /**
    * An id 40 sprite is preceded by a Gap one unit to its left with the same flags; start's sort
    * keeps that order.
    */
   public void addObstacle(Sprite paramSprite) {
      if(paramSprite.getSpriteId() == 40) {
         obstacles.addElement(new Gap(paramSprite.getLeft()
                                          - 1, 0,
                                          paramSprite.getFlags()));
      }
      obstacles.addElement(paramSprite);
   }

   public void setMeterStep(int paramInt) {
      iMeterIncr = paramInt;
   }

   public void setPenaltyStep(int paramInt) {
      iMeterDecr = paramInt;
   }

   /**
    * In a main event one call triggers "Well done". Otherwise it adds the step and shows it, so a
    * step of 20 reaches 100 after five calls.
    */
   public void addMeter() {
      if(mainEvent) {
         boWellDone = true;
      }
      else {
         iMeter += iMeterIncr;
         iMeterIncrShown = iMeterIncr;
      }
   }

   /**
    * Needs the wheelie state set in updateObstacles: sprObstacle must be non-null, so it applies
    * only between a wheelie start and the next respawn.
    */
   public void awardWheelie() {
      int distance = character.getLeft() - iWheelieStart;
      int credit = distance / 100;
      // Wheelie credit is distance / 100, capped at the zone's depth / 100, then divided by 10
      // for the meter. Points are a tenth of the distance. For example, a distance of 2500 with
      // depth 3000 gives meter +2 and 250 points.
      if(credit > sprObstacle.getDepth() / 100) {
         credit = sprObstacle.getDepth() / 100;
      }
      iMeterIncrShown = credit / 10;
      iMeter += iMeterIncrShown;
      iPoints += distance * 10 / 100;
   }

   /**
    * Outside main events the penalty is taken only if the meter covers it, so the meter never goes
    * below 0. The popup still shows it: meter 10 with penalty 25 stays 10 and shows -25. In a main
    * event it counts an attempt instead.
    */
   public void applyCrash() {
      if(!mainEvent) {
         if(iMeter >= iMeterDecr) {
            iMeter -= iMeterDecr;
         }
         iMeterIncrShown = -iMeterDecr;
      }
      else {
         iRunCount++;
      }
   }

   /**
    * Seconds. It sets the shown time, the full budget and the pause-adjusted budget together.
    */
   public void resetTimer(int paramInt) {
      lRemainingTime = lTotalTime = lTotalTime2 = paramInt;
   }

   public int getRemainingSeconds() {
      return (int) lRemainingTime;
   }

   public int getPoints() {
      return iPoints;
   }

   public int getAttempts() {
      return iRunCount;
   }

   public void setHeightProfile(byte[] paramArrayOfByte) {
      abData = paramArrayOfByte;
   }

   public int getState() {
      return iState;
   }

   public boolean isPaused() {
      return boPaused;
   }

   /**
    * Recomputed every frame in render from the current image heights.
    */
   private int                          iYOffsetBkLayer4;
   private int                          iYOffsetBkLayer3;
   private int                          iYOffsetBkLayer2;
   private int                          iYOffsetBkLayer1;
   private int                          iYOffsetGround;
   /**
    * Vertical text inset inside the score box.
    */
   private static final int             iYOFFSET_POINTS      = 3;
   private static final int             iCLR_POINTS_R        = 255;
   private static final int             iCLR_POINTS_G        = 255;
   private static final int             iCLR_POINTS_B        = 255;
   /**
    * Meter geometry in pixels: a 3 px left inset and a 47 px fill span.
    */
   private static final int             iMETER_EMPTY_SPACE_LEFT             = 3;
   private static final int             iMETER_EMPTY_SPACE  = 47;
   /**
    * Values of iState. respawn returns the screen to iSTATE_IN_PROGRESS.
    */
   private static final int             iSTATE_IN_PROGRESS   = 1;
   public static final int              iSTATE_FAILED        = 2;
   public static final int              iSTATE_ATTEMPT_FAILED        = 3;
   /**
    * iNextJumpGap value that makes the hint read "Wheelie!".
    */
   public static final int              iNEXT_WHEELIE       = -1;
   private static final int             iFLAGS               = Graphics.TOP | Graphics.LEFT;
   private static final int             iANCHOR              = Graphics.TOP | Graphics.LEFT;
   /**
    * Cached sprite ids for the HUD pieces drawn in render.
    */
   public static final int              iSPR_METER_BG        = 38;
   public static final int              iSPR_SCORE           = 42;
   public static final int              iSPR_CLOCK           = 44;
   public static final int              iSPR_SKULL           = 53;
   public static final int              iSPR_STAR            = 43;
}
