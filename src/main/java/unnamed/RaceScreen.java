package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceScreen {
   private int                stage;
   private boolean            mainEvent;
   private JumpScene          rider;
   private Vector             obstacles;
   private Image              imgBkLayer1;
   private Image              imgBkLayer2;
   private Image              imgBkLayer3;
   private Image              imgBkLayer4;
   private Image              imgGround;
   private Image              imgDialog;
   private int                trackLength;   // length of the track
   private byte[]             abHeightProfile;
   private int                iState;
   private boolean            boPaused = false;
   private boolean            boStarted = false;
   private boolean            boFinished = false;
   private long               lRemainingTime;
   private long               lStartTime;
   private long               lTotalTime;
   private long               lAllowedTime;
   private long               lPauseTime;
   private int                iMeter;
   private int                iMeterIncr;
   private int                iMeterDecr;
   private int                iPoints = 0;
   private int                iMeterIncrShown = 0;
   private int                iMeterIncrFrames = 15;
   private int                iWellDoneFrames = 10;
   private int                iFrameCounter3 = 30;
   private int                iCrashFrames = 10;
   private int                iFailedAttempts = 0;
   private int                iNextJumpDistance = Integer.MAX_VALUE;
   private int                iNextJumpGap;
   private boolean            boWellDone = false;
   private Sprite             sprWheelieZone = null;
   private int                iWheelieStart;

   /**
    * Pausing also stops the rider's running through setRunning.
    */
   public void togglePause() {
      setPaused(!boPaused);
   }

   public void setPaused(boolean paused) {
      boPaused = paused;
      rider.setRunning(!paused);
      if(boPaused) {
         lPauseTime = System.currentTimeMillis();
      }
      else {
         // Only whole seconds of pause are added, so a 2.9 s pause adds 2 s. The rest of each
         // pause comes off the remaining time.
         lAllowedTime += (System.currentTimeMillis() - lPauseTime) / 1000;
         // Resuming while the rider is in state 4 respawns at once, because render() skips its
         // own respawn while paused.
         if(rider.getState() == 4) {
            respawn();
         }
      }
   }

   public void start() {
      iState = RaceScreen.iSTATE_IN_PROGRESS;

      rider = new JumpScene(this);
      // sort the obstacles by their draw order
      boolean swapped;
      do {
         swapped = false;
         // Bubble sort by flags, ascending, swapping neighbours until a full pass makes no swap.
         // Render relies on this order to split obstacles behind and in front of the rider.
         for (int i = 0; i < obstacles.size() - 1; i++) {
            Sprite sprite1 = (Sprite)obstacles.elementAt(i);
            Sprite sprite2 = (Sprite)obstacles.elementAt(i + 1);
            if(sprite1.getFlags() > sprite2.getFlags()) {
               obstacles.removeElementAt(i + 1);
               obstacles.insertElementAt(sprite2, i);
               swapped = true;
            }
         }
      } while(swapped);

      iFailedAttempts = 0;
      lStartTime = System.currentTimeMillis();
      boStarted = true;

      GameCanvas.getCachedSprite(43).setFrame(0);
   }

   public void respawn() {
      boPaused = false;
      sprWheelieZone = null;
      iFrameCounter3 = 30;
      int closestDist = Integer.MAX_VALUE;

      // In a main event and after a timeout the rider restarts from 0. After a timeout the clock is
      // also refilled from lTotalTime and restarted.
      if(mainEvent) {
         iState = RaceScreen.iSTATE_IN_PROGRESS;
         rider.reset(0,0);
         return;
      }
      else
      if(iState == RaceScreen.iSTATE_FAILED) {
         iState = RaceScreen.iSTATE_IN_PROGRESS;
         rider.reset(0,0);
         lRemainingTime = lAllowedTime = lTotalTime;
         lStartTime = System.currentTimeMillis();
         return;
      }

      // restart right behind the closest chasm already passed
      Sprite closestGap = null;
      int total = obstacles.size();
      for(int i = 0; i < total; i++) {
         Sprite sprite = (Sprite)obstacles.elementAt(i);
         if(sprite.getSpriteId() == 40) {
            int dist = rider.getLeft() - sprite.getLeft();
            if(dist > 0 && dist < closestDist) {
               closestDist = dist;
               closestGap = sprite;
            }
         }
      }
      if(closestGap == null) {
         rider.reset(0,0);
      }
      else {
         rider.reset(closestGap.getLeft() + closestGap.getWidth(), 0);
      }
   }

   public boolean isStarted() {
      return boStarted;
   }

   public boolean isFinished() {
      return boFinished;
   }

   private void updateObstacles() {
      Sprite collision = null;
      int total = obstacles.size();
      for(int i = 0; i < total; i++) {
         Sprite sprite = (Sprite)obstacles.elementAt(i);
         // Kind 3 starts a wheelie when state 0 and pose 6 meet a position inside [left, left +
         // depth]. sprWheelieZone remembers which one, so wheelie(false) fires only after passing
         // that same obstacle's far end.
         if(sprite.getKind() == 3) {
            if(rider.getState() == 0 && rider.getPose() == 6
                  && rider.getLeft() >= sprite.getLeft() && rider.getLeft() <= sprite.getLeft() + sprite.getDepth()) {
               rider.wheelie(true);
               sprWheelieZone = sprite;
               iWheelieStart = sprWheelieZone.getLeft();
               break;
            }
            else if(rider.getState() == 5 && sprWheelieZone == sprite
                  && rider.getLeft() > sprite.getLeft() + sprite.getDepth()) {
               rider.wheelie(false);
            }
         }
         else if(sprite.getKind() == 4) {
            if(rider.getLeft() >= sprite.getLeft() && rider.getLeft() <= sprite.getLeft() + sprite.getDepth() && rider.getOffset() == 0) {
               collision = sprite;
               break;
            }
         }
         else if(sprite.getBounds().intersects(rider.getBounds())) {
            // Id 666 takes priority and stops the scan. Otherwise the hit with the smallest left
            // edge wins.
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
      rider.update(collision);
      // Past the track end the rider is held still.
      if(rider.getLeft() > trackLength) {
         rider.setSpeed(0);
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
         int dist = sprite.getLeft() - rider.getLeft();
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
      iNextJumpDistance = nearest;
      iNextJumpGap = nextValue;
   }


   public void render(Graphics graphics) {
      if(iState == RaceScreen.iSTATE_IN_PROGRESS) {
         // After three crashes in a main event the screen reports itself finished before drawing
         // anything.
         if(mainEvent && iFailedAttempts == 3) {
            boFinished = true;
            return;
         }
         if(rider.getState() == 4) {
            iCrashFrames--;
            if(iCrashFrames == 0) {
               iCrashFrames = 10;
               if(mainEvent) {
                  iState = RaceScreen.iSTATE_ATTEMPT_FAILED;
                  return;
               }
               else if(!boPaused) {
                  respawn();
               }
            }
         }
         // A remaining time of zero also stops updates, so the time-up branch below runs on the
         // same frame.
         boolean running = (lRemainingTime != 0 && !boPaused);
         if(iWellDoneFrames > 0 && lRemainingTime > 0) {
            if(running) {
               if(!mainEvent) {
                  // Remaining time is counted from lStartTime against lAllowedTime, which
                  // setPaused() raises by the paused seconds. For example, with 90 s total, a 10 s
                  // pause and 30 s since start, 60 s remain.
                  lRemainingTime = lAllowedTime
                                   - (System.currentTimeMillis() - lStartTime) / 1000;
                  if(lRemainingTime < 0) {
                     lRemainingTime = 0;
                  }
               }
               updateObstacles();
            }

            iYOffsetGround = Layout.screenHeight - 10 - imgGround.getHeight();
            iYOffsetBkLayer4 = iYOffsetGround - this.imgBkLayer4.getHeight();
            iYOffsetBkLayer3 = iYOffsetBkLayer4 - this.imgBkLayer3.getHeight();
            iYOffsetBkLayer2 = iYOffsetBkLayer3 - this.imgBkLayer2.getHeight();
            iYOffsetBkLayer1 = iYOffsetBkLayer2 - this.imgBkLayer1.getHeight();
            int left = rider.getLeft() - Layout.riderScreenOffset;
            // Positions appear to be in sixths of a pixel. This is the visible world range passed
            // to overlaps(), six screen widths wide.
            int right = rider.getLeft() + 6 * Layout.screenWidth - Layout.riderScreenOffset;
            if(iMeter >= 100) {
               GameCanvas.getCachedSprite(
                     RaceScreen.iSPR_STAR).setFrame(1);
               boWellDone = true;
            }

            graphics.setColor(182, 222, 255);

            graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);

            // parallax background layers
            int x = (0 - (left / 6 + Layout.screenWidth / 2) / 15) % Layout.screenWidth;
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
               // Layer 4 is drawn without the scroll offset, so it stays fixed. The ground tiles
               // share the loop and therefore the layer 4 tile count.
               graphics.drawImage(this.imgBkLayer4, counter
                                  * imgBkLayer4.getWidth(), iYOffsetBkLayer4,
                                  iFLAGS);
               graphics.drawImage(imgGround, x + counter * imgGround.getWidth(),
                                  iYOffsetGround, iFLAGS);
            }
            // obstacles behind the rider first, then the rider, then the rest
            Sprite sprite;
            synchronized(obstacles) {
               int counter = obstacles.size() - 1;
               do {
                  // Draws from the back of the sorted list while flags are at or above the
                  // rider's, then the rider, then the rest. If every obstacle's flags are
                  // at or above the rider's, counter goes below zero and elementAt throws. An
                  // empty list also throws here.
                  sprite = (Sprite) obstacles.elementAt(counter--);
                  if(sprite.overlaps(left, right)) {
                     sprite.draw(graphics, left);
                  }
               }
               while(sprite.getFlags() >= rider.getFlags());
               rider.draw(graphics, left);
               while(counter >= 0) {
                  sprite = (Sprite) obstacles.elementAt(counter--);
                  if(sprite.overlaps(left, right)) {
                     sprite.draw(graphics, left);
                  }
               }
            }
            RampSprite sprScore = GameCanvas.getCachedSprite(RaceScreen.iSPR_SCORE);
            int x1 = Layout.screenWidth - sprScore.getWidth();
            int y1 = Layout.screenHeight - 10 - sprScore.getHeight();
            int textOffsetY = Layout.screenHeight - 10 - sprScore.getHeight() + iYOFFSET_POINTS;
            sprScore.draw(graphics, x1, y1);
            graphics.setColor(iCLR_POINTS_R,
                                 iCLR_POINTS_G, iCLR_POINTS_B);
            String points = String.valueOf(rider.getPower());
            // The width is measured with the font already set before the medium font is chosen. If
            // the two fonts differ, the centring is off.
            int pointsWidth = graphics.getFont().charsWidth(points.toCharArray(), 0, points.length());
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            graphics.drawString(points, x1 + (sprScore.getWidth() - pointsWidth) / 2, textOffsetY, iANCHOR);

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
               // Black fills the meter from the filled fraction to the end. For example, iMeter 40
               // covers 47 * 40 / 100 = 18 px filled and 29 px black. Values of 100 and above fill
               // it completely.
               graphics.fillRect(x2 + meterPos + rectoffset * iMeter / 100, 9,
                                 rectoffset - rectoffset * iMeter / 100, 5);
               sprStar.draw(graphics, x3, starPos);
               if(iMeterIncrShown != 0) {
                  // The +/- change stays on screen for 15 frames, then clears.
                  if(iMeterIncrFrames > 0) {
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
                     iMeterIncrFrames--;
                  }
                  else {
                     iMeterIncrShown = 0;
                     iMeterIncrFrames = 15;
                  }
               }
               RampSprite sprClock = GameCanvas.getCachedSprite(RaceScreen.iSPR_CLOCK);
               int starty = 2;
               sprClock.draw(graphics, 0, starty);
               // lRemainingTime holds seconds. For example, 75 shows as "1:15".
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

            if(Layout.jumpInfoOn) {
               // The hint is shown only when the next jump is 1 to 149 pixels ahead.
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
                        // gives 50 and 240 gives 60. In a main event a fixed value per stage is
                        // used instead, and an unlisted stage keeps the raw value.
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
            // trackLength must be set and non-zero before rendering, otherwise this division
            // throws.
            int characterPos = Layout.screenWidth * rider.getLeft() / trackLength;
            graphics.setColor(255, 0, 0);

            // The height profile scrolls in proportion to track progress. When it is no wider than
            // the screen, it does not scroll.
            int maxTerrainScroll = Math.max(0, abHeightProfile.length - Layout.screenWidth);
            int currentTerrainScroll = maxTerrainScroll * rider.getLeft() / trackLength;

            for(int i=0; i<Layout.screenWidth; i++) {
               byte height = 0;

               if(i + currentTerrainScroll < abHeightProfile.length) {
                  height = abHeightProfile[i + currentTerrainScroll];
               }
               graphics.drawLine(i, Layout.screenHeight - 1, i,
                                    (Layout.screenHeight - 1) - height);
            }
            graphics.setColor(0, 255, 0);
            graphics.drawLine(characterPos, Layout.screenHeight, characterPos, Layout.screenHeight - 10);
            if(rider.getState() == 5 ||
               (mainEvent && rider.getState() == 1)) {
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
               // The marker moves right to left across the bar as the current frame of cached
               // sprite 3 goes from zero to half its frame count.
               int xpos2 = (xpos + width - width * GameCanvas.getCachedSprite(3).getAnimation().getFrame() /
                                (GameCanvas.getCachedSprite(3).getFrames().length / 2));
               graphics.setColor(255, 0, 0);
               graphics.drawLine(xpos2, ypos + 1, xpos2, ypos + height - 1);
            }
            if(boWellDone) {
               // Counting down to zero makes isVictoryDone() true. After that, the iWellDoneFrames
               // > 0 guard stops drawing this screen.
               iWellDoneFrames--;
               drawMessage(graphics, new String[] {"Well done"}, true);
            }
            if(boPaused) {
               drawMessage(graphics, new String[] {"Press right soft", "key to resume", "press (*) to exit"}, false);
            }
         }
         // On timeout the failure count rises, points and meter reset, and the state switches so
         // the next frame shows "Time's up !".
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
         drawMessage(graphics,
                     new String[] {
                     (3 - iFailedAttempts) + " more",
                     "attempts"
         }, false);
      }
   }

   private void drawMessage(Graphics graphics, String[] lines,
                            boolean bold) {
      int x = (Layout.screenWidth - imgDialog.getWidth()) / 2;
      int y = (Layout.screenHeight - imgDialog.getHeight()) / 2;
      graphics.drawImage(imgDialog, x, y, iFLAGS);
      // Only one to three lines are drawn. Any other count draws just the dialog image.
      if(lines.length == 1) {
         graphics.setColor(255, 0, 0);
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
                                            Font.STYLE_PLAIN | (bold
                 ? Font.STYLE_BOLD : 0),
                                            Font.SIZE_MEDIUM));
         graphics.drawString(lines[0], Layout.screenWidth / 2, y + 10,
                                  Graphics.TOP | Graphics.HCENTER);
      }
      else if(lines.length == 2) {
          graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
                  (Font.STYLE_PLAIN | Font.STYLE_BOLD),
                  Font.SIZE_SMALL));

         graphics.setColor(0, 0, 255);
         graphics.drawString(lines[0], Layout.screenWidth / 2, y + 7,
                                  Graphics.TOP | Graphics.HCENTER);
         graphics.setColor(255, 0, 0);
         graphics.drawString(lines[1], Layout.screenWidth / 2, y + 22,
                                  Graphics.TOP | Graphics.HCENTER);
      }
      else if(lines.length == 3) {
         graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN | Font.STYLE_BOLD, Font.SIZE_SMALL));
         graphics.setColor(0, 0, 255);
         graphics.drawString(lines[0], Layout.screenWidth / 2, y + 3,
                                  Graphics.TOP | Graphics.HCENTER);
         graphics.drawString(lines[1], Layout.screenWidth / 2, y + 15,
                                  Graphics.TOP | Graphics.HCENTER);
         graphics.setColor(255, 0, 0);
         graphics.drawString(lines[2], Layout.screenWidth / 2, y + 27,
                                  Graphics.TOP | Graphics.HCENTER);
      }
   }

   public boolean isVictoryDone() {
      return iWellDoneFrames == 0;
   }

   public RaceScreen(int stage, boolean mainEvent) {
      obstacles = new Vector();
      this.stage = stage;
      this.mainEvent = mainEvent;
   }

   public void setTrackLength(int length) {
      trackLength = length;
   }

   public void setImages(Image bkLayer1, Image bkLayer2,
                         Image bkLayer3, Image bkLayer4, Image ground,
                         Image dialog) {
      imgBkLayer1 = bkLayer1;
      imgBkLayer2 = bkLayer2;
      imgBkLayer3 = bkLayer3;
      imgBkLayer4 = bkLayer4;
      imgGround = ground;
      imgDialog = dialog;
   }

   public void releaseImages() {
      imgBkLayer1 = null;
      imgBkLayer2 = null;
      imgBkLayer3 = null;
      imgBkLayer4 = null;
      imgGround = null;
      imgDialog = null;
      abHeightProfile = null;
   }

   public void addObstacle(Sprite sprite) {
      // Each obstacle with sprite id 40 is preceded by an extra Gap one unit to its left with the
      // same flags. The sort in start() only swaps on a strict flags difference, so the pair keeps
      // its order.
      if(sprite.getSpriteId() == 40) {
         obstacles.addElement(new Gap(sprite.getLeft()
                                          - 1, 0,
                                          sprite.getFlags()));
      }
      obstacles.addElement(sprite);
   }

   public void setMeterStep(int step) {
      iMeterIncr = step;
   }

   public void setPenaltyStep(int step) {
      iMeterDecr = step;
   }

   public void addMeter() {
      if(mainEvent) {
         boWellDone = true;
      }
      else {
         iMeter += iMeterIncr;
         iMeterIncrShown = iMeterIncr;
      }
   }

   public void awardWheelie() {
      int distance = rider.getLeft() - iWheelieStart;
      int credit = distance / 100;
      // Wheelie credit is distance / 100, capped at the zone's depth / 100, then divided by 10
      // for the meter. Points are a tenth of the distance. For example, a distance of 2500 with
      // depth 3000 gives meter +2 and 250 points.
      if(credit > sprWheelieZone.getDepth() / 100) {
         credit = sprWheelieZone.getDepth() / 100;
      }
      iMeterIncrShown = credit / 10;
      iMeter += iMeterIncrShown;
      iPoints += distance * 10 / 100;
   }

   public void applyCrash() {
      if(!mainEvent) {
         // The meter never goes below zero: when it holds less than the penalty it is left
         // unchanged, though the penalty is still displayed.
         if(iMeter >= iMeterDecr) {
            iMeter -= iMeterDecr;
         }
         iMeterIncrShown = -iMeterDecr;
      }
      else {
         iFailedAttempts++;
      }
   }

   public void resetTimer(int seconds) {
      // All three time fields are set to the same number of seconds. lTotalTime is kept for
      // refills after a timeout.
      lRemainingTime = lTotalTime = lAllowedTime = seconds;
   }

   public int getRemainingSeconds() {
      return (int) lRemainingTime;
   }

   public int getPoints() {
      return iPoints;
   }

   public int getAttempts() {
      return iFailedAttempts;
   }

   public void setHeightProfile(byte[] heightProfile) {
      abHeightProfile = heightProfile;
   }

   public int getState() {
      return iState;
   }

   public boolean isPaused() {
      return boPaused;
   }

   private int                          iYOffsetBkLayer4;
   private int                          iYOffsetBkLayer3;
   private int                          iYOffsetBkLayer2;
   private int                          iYOffsetBkLayer1;
   private int                          iYOffsetGround;
   private static final int             iYOFFSET_POINTS      = 3;
   private static final int             iCLR_POINTS_R        = 255;
   private static final int             iCLR_POINTS_G        = 255;
   private static final int             iCLR_POINTS_B        = 255;
   private static final int             iMETER_EMPTY_SPACE_LEFT             = 3;
   private static final int             iMETER_EMPTY_SPACE  = 47;
   private static final int             iSTATE_IN_PROGRESS   = 1;
   public static final int              iSTATE_FAILED        = 2;
   public static final int              iSTATE_ATTEMPT_FAILED        = 3;
   public static final int              iNEXT_WHEELIE       = -1;
   private static final int             iFLAGS               = Graphics.TOP | Graphics.LEFT;
   private static final int             iANCHOR              = Graphics.TOP | Graphics.LEFT;
   public static final int              iSPR_METER_BG        = 38;
   public static final int              iSPR_SCORE           = 42;
   public static final int              iSPR_CLOCK           = 44;
   public static final int              iSPR_SKULL           = 53;
   public static final int              iSPR_STAR            = 43;
}
