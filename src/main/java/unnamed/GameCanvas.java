/*
 * Loads a race level from a binary level file and a set of sprite files, runs it, and sends the
 * result back to the app. loadLevel must come before startGame. It drops the previous level,
 * empties the static sprite cache, sets the per-stage timing, and fills a new RaceScreen with the
 * track, height profile and objects. startGame starts the level and a RepaintThread that repaints
 * the canvas every 30 ms. paint, keyPressed and that thread can each call finishLevel, which
 * scores the run, stops the thread and picks the next screen. Key events are translated into the
 * shared InputState singleton.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import com.alvazo.knievel.KnievelApp;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas
extends FullCanvas
{
	private KnievelApp app;
	private RaceScreen level;
	private RepaintThread repaintThread;
	/**
	 * Kept so that finishLevel can tell which stage and which kind of run is ending.
	 */
	private int stage;
	private boolean mainEvent;
	/**
	 * Shared by every instance and keyed by the id stored inside each sprite file. getSprite fills
	 * it and endLevel empties it.
	 */
	private static Hashtable spriteCache = new Hashtable();
	/**
	 * Set only by finishLevel and read through getScore.
	 */
	private int score = 0;

	public GameCanvas(KnievelApp app)
	{
		this.app = app;

		// Read once at construction into the static Layout fields.
		Layout.screenWidth = getWidth();
		Layout.screenHeight = getHeight();
	}

	public void loadLevel(int stage, boolean mainEvent)
	{
		this.stage = stage;
		this.mainEvent = mainEvent;

		// Frees the old level and empties the sprite cache before building the new one, so sprites
		// from another stage are read again.
		endLevel();

		level = new RaceScreen(stage, mainEvent);

		// A stage outside 1 to 5 gets none of these meter, penalty or timer settings.
		switch (stage)
		{
		case 1:
			level.setMeterStep(45);
			level.setPenaltyStep(2);
			level.resetTimer(60);
			break;
		case 2:
			level.setMeterStep(25);
			level.setPenaltyStep(5);
			level.resetTimer(120);
			break;
		case 3:
			level.setMeterStep(25);
			level.setPenaltyStep(5);
			level.resetTimer(120);
			break;
		case 4:
			level.setMeterStep(10);
			level.setPenaltyStep(8);
			level.resetTimer(180);
			break;
		case 5:
			level.setMeterStep(5);
			level.setPenaltyStep(5);
			level.resetTimer(180);
			break;
		}

		// loads description
		try
		{
		// Stage 2 gives "/img/level2-2.level" for the main event and "/img/level2-1.level"
		// otherwise.
		String levelPath = "/img/level" + String.valueOf(stage) + "-" + (mainEvent ? "2" : "1") + ".level";
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(levelPath));

		// level length
		int trackLength = dis.readInt();
		level.setTrackLength(trackLength);

		// number of objects
		short sz = dis.readShort();

		// Each stage from 1 to 5 has its own road sprite file.
		String roadTexture = null;
		switch(stage)
		{
		case 1:
			roadTexture = "/img/18.sprite";
			break;
		case 2:
			roadTexture = "/img/19.sprite";
			break;
		case 3:
			roadTexture = "/img/20.sprite";
			break;
		case 4:
			roadTexture = "/img/21.sprite";
			break;
		case 5:
			roadTexture = "/img/22.sprite";
			break;
		}
		// These loads take images from other files and do not consume the level stream.
		Image roadTextureImg = loadImage(roadTexture);

		Image cloudTexture = loadImage("/img/7.sprite");
		Image peakTexture = loadImage("/img/5.sprite");
		Image hillTexture = loadImage("/img/12.sprite");

		Image groundTexture = loadImage("/img/41.sprite");
		Image dialogTexture = loadImage("/img/50.sprite");

		level.setImages(roadTextureImg, cloudTexture, peakTexture,
			hillTexture, groundTexture, dialogTexture);

		// The height profile starts 22 bytes after the object count.
		dis.skip(22);

		// height profile
		short profileLength = dis.readShort();
		// Each stored byte holds two heights, so the array is twice the stored length.
		byte[] heightProfile = new byte[profileLength * 2];
		for (int i = 0; i < profileLength * 2; i += 2)
		{
			byte tmpByte = (byte)dis.read();
			// The low nibble comes first, then the high one: 0x5A gives 10 then 5.
			heightProfile[i] = (byte)(tmpByte & 0x0F);
			heightProfile[i + 1] = (byte)((tmpByte & 0xFF) >> 4);
		}
		level.setHeightProfile(heightProfile);

		// These sprites go into the cache before any object record is read.
		getSprite(3);
		getSprite(48);
		getSprite(1);
		getSprite(2);
		getSprite(RaceScreen.iSPR_SCORE);
		getSprite(RaceScreen.iSPR_METER_BG);
		getSprite(RaceScreen.iSPR_STAR);
		getSprite(RaceScreen.iSPR_CLOCK);
		getSprite(RaceScreen.iSPR_SKULL);

		for (int i = 0; i < sz; i++)
		{
			// Each object record holds a depth byte, a short id, int x and y, a mirror byte, and
			// for depths 3 to 6 a trailing short.
			byte depth = dis.readByte();
			short id = dis.readShort();

			int px = dis.readInt();
			int py = dis.readInt();
			byte mirror = dis.readByte();

			short extraInfo = 0;

			// Depths 3 and 4 become zone objects and skip the sprite and hotspot steps. Depths 5
			// and 6 only keep extraInfo for createSprite.
			if (depth == 3 || depth == 4 || depth == 5 || depth == 6)
			{
				extraInfo = dis.readShort();

				if (depth == 3)
				{
					Sprite wheelieZone = new Sprite(3, px, extraInfo);
					level.addObstacle(wheelieZone);
					continue;
				}
				else if (depth == 4)
				{
					getSprite(45);
					getSprite(46);
					getSprite(47);

					MeterWidget hazard = new MeterWidget(px, extraInfo);
					level.addObstacle(hazard);
					continue;
				}
			}

			// Loads the sprite template, whose first animation's hotspots decide whether a child
			// object is added.
			RampSprite spriteData = getSprite(id);

			Sprite object = createSprite(depth, id, px, py, mirror, extraInfo);
			level.addObstacle(object);

			// hotspots
			Animation spriteAnim = spriteData.getAnimation();

			if (spriteAnim.getPoints().length > 0)
			{
				// first hotspot of the animation
				ShortRect hotspot = spriteAnim.getPoints()[0];

				// The first hotspot's width field carries the child sprite id, and 0 means no
				// child.
				short childId = hotspot.getWidth();

				if (childId > 0)
				{
					RampSprite origChild = getSprite(childId);

					// create the child sprite
					int x = px + (hotspot.getX() - origChild.getAnimation().getPoints()[0].getX());
					// The child's first hotspot is placed on the parent's hotspot. With px 100, a
					// parent hotspot x of 40 and a child hotspot x of 10, the child gets x 130.
					int y = py + (hotspot.getY() - origChild.getAnimation().getPoints()[0].getY());

					if (origChild.getId() == 16 || origChild.getId() == 14)
					{
						// Children with id 16 or 14 are never mirrored.
						mirror = 0;
					}

					Sprite child = createSprite(depth, childId, x, y, mirror, extraInfo);

					level.addObstacle(child);
				}
			}
		}
		dis.close();
		}
		catch(Exception e)
		{
			// An error stops reading where it happened, and the level keeps whatever was set up
			// before it.
			e.printStackTrace();
		}
	}

	public void startGame()
	{
		// Needs a level from loadLevel. Each call starts a new repaint thread.
		InputState.getInstance().reset();

		level.start();

		repaintThread = new RepaintThread(this);
		repaintThread.start();
	}

	private Sprite createSprite(byte depth, short id, int px, int py, byte mirror, short extraInfo)
	{
		Sprite result;

            // The listed ids become type 1 sprites whose depth comes from the record's extraInfo.
            // Every other id becomes a type 0 sprite.
            switch(id) {
            case 6:
            case 11:
            case 13:
            case 15:
            case 33:
            case 39:
            case 40:
                result = new Sprite(1, id, px, py, mirror);
                result.setDepth(extraInfo); //depth from extraInfo
                return result;
            }
        result = new Sprite(0, id, px, py, mirror);
		return result;
	}


	private RampSprite getSprite(int sprite)
	{
		// Reads the file only on a miss. The second lookup relies on the file's stored id matching
		// the requested one.
		if (getCachedSprite(sprite) == null)
		{
			RampSprite newSprite = readSprite(sprite);
			cacheSprite(newSprite);
		}
		return getCachedSprite(sprite);
	}

	public void endLevel()
	{
		// Does nothing when no level is loaded, so the sprite cache survives in that case.
		if (level != null)
		{
			level.releaseImages();
			level = null;

			// clear resource cache
			clearCache();
		}
	}

	private Image loadImage(String fileName)
	{
		try
		{
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(fileName));

			// Skips the same 5-byte header that readSprite parses (short id, flags byte, short
			// xOffset), then reads the size-prefixed image bytes.
			dis.skip(5);
			int sz = dis.readShort();
			byte[] data = new byte[sz];
			dis.readFully(data);
			dis.close();

			return Image.createImage(data, 0, data.length);
		}
		catch (Exception e)
		{
		}

		// Any failure while reading or decoding gives null.
		return null;
	}

	public void paint(Graphics g)
	{
		if (level != null)
		{
			// Only a main event ends from paint; a level finishes through the repaint thread's
			// victory check.
			if (mainEvent && level.isFinished())
			{
				finishLevel();
				return;
			}

			// Nothing is drawn until the level has started.
			if (level.isStarted())
			{
				level.render(g);
			}
		}
	}

	public void keyPressed(int keyCode)
	{
		if (level == null)
		{
			return;
		}

		// Once the level has failed, any key either ends the level after the third life is used or
		// respawns the rider. The key itself is then dropped.
		if (level.getState() == RaceScreen.iSTATE_FAILED)
		{
			if (Layout.livesUsed >= 3)
			{
				finishLevel();
				return;
			}

			level.respawn();
			return;
		}

		// After a failed attempt the rider respawns, and the same key is still handled below.
		if (level.getState() == RaceScreen.iSTATE_ATTEMPT_FAILED && !level.isFinished())
		{
			level.respawn();
		}

		// Key code -7 toggles pause, except once the victory has finished.
		if (keyCode == -7 && !level.isVictoryDone())
		{
			level.togglePause();
		}
		else if (keyCode == Canvas.KEY_STAR)
		{
			// The star key acts only while paused: it stops repainting, saves progress and
			// switches to screen 2.
			if (level.isPaused())
			{
				repaintThread.requestStop();
				app.saveProgress();
				app.setScreen(2);
			}
		}
		// key codes -4 and -3 are forwarded as the number keys 6 and 4
		else if (keyCode == -4)
		{
			InputState.getInstance().setValue(Canvas.KEY_NUM6);
		}
		else if (keyCode == -3)
		{
			InputState.getInstance().setValue(Canvas.KEY_NUM4);
		}
		else
		{
			// Any other key goes to InputState unchanged.
			InputState.getInstance().setValue(keyCode);
		}
	}

	public int getScore()
	{
		return score;
	}

	void finishLevel()
	{
		if (!mainEvent)
		{
			// For example, 42 seconds left and 150 points give a score of 570.
			score = (level.getRemainingSeconds() * 10) + level.getPoints();
		}
		else
		{
			// A first-try success scores 1000. One earlier attempt gives 800, two give 600, and
			// more give 0.
			switch (1 + level.getAttempts())
			{
			case 1:
				score = 1000;
				break;
			case 2:
				score = 800;
				break;
			case 3:
				score = 600;
				break;
			default:
				score = 0;
				break;
			}
		}

		// Stops the repaint loop before the screen changes. When the thread itself calls this, its
		// loop also breaks.
		repaintThread.requestStop();

		if (Layout.livesUsed >= 3)
		{
			app.failLevel();
			// An instant game has no game over: it ends in the main menu, as after its main event.
			if (app.isInstantGame())
			{
				app.restartMenu();
				return;
			}
		}
		else
		{
			if (app.isInstantGame() && mainEvent)
			{
				app.restartMenu();
				return;
			}

			// The main event of stage 5 goes to endJump. Every other finished run goes to
			// finishJump.
			if (stage == 5 && mainEvent)
			{
				app.endJump();
			}
			else
			{
				app.finishJump(stage, mainEvent);
			}
		}

		// Every path that did not return to the menu ends on screen 7.
		app.setScreen(7);
	}


	public void keyReleased(int keyCode)
	{
		// Releasing any key clears the input state, so input holds only while a key is down.
		InputState.getInstance().reset();
	}

	public void hideNotify()
	{
		super.hideNotify();

		if (level != null)
		{
			// Hiding the canvas pauses a running level.
			level.setPaused(true);
		}
	}

	public int getStage()
	{
		return stage;
	}

	public boolean isMainEvent()
	{
		return mainEvent;
	}

	/**
	 * Parses a sprite file into a RampSprite. The layout is: header, image bytes, an optional
	 * extra block when flag bit value 2 is set, then the animations, each with its hotspot
	 * rectangles.
	 */
	public static RampSprite readSprite(int spriteId)
	{
		try
		{
			String fileName = "/img/" + spriteId + ".sprite";
			DataInputStream dis = new DataInputStream(fileName.getClass().getResourceAsStream(fileName));

			short id = dis.readShort();
			byte flags = dis.readByte();
			short xOffset = dis.readShort();

			short imgSize = dis.readShort();
			byte[] data = null;
			// Ids 39 and 40 keep no image and are built as AscRamp and DescRamp.
			if (id == 39 || id == 40)
			{
				dis.skip(imgSize);
			}
			else
			{
				data = new byte[imgSize];
				dis.readFully(data);
			}

			byte[] extraData = new byte[0];
			// flag bit 2: extra data block follows
			if ((flags & 2) > 0)
			{
				extraData = new byte[dis.readShort()];
				dis.readFully(extraData);
			}

			// Stays 0 unless flag bit value 1 is set. Otherwise it keeps the last animation's
			// value.
			int startY = 0;
			byte animations = dis.readByte();
			Animation[] animation = new Animation[animations];
			for (int i = 0; i < animations; i++)
			{
				short x = dis.readShort();
				short y = dis.readShort();

				// flag bit 1: each animation carries a start y
				if ((flags & 1) > 0)
				{
					// A stored 4 becomes 24. Hotspot x and y below are scaled by 6 in the same
					// way.
					startY = dis.readByte() * 6;
				}

				byte partitions = dis.readByte();
				ShortRect[] partition = new ShortRect[partitions];
				for (int j = 0; j < partitions; j++)
				{
					short px = (short)(dis.readShort() * 6);
					short py = (short)(dis.readShort() * 6);
					short composite = dis.readShort();
					short pw = (short)(composite & 0x7FF);
					// Width is the low 11 bits and height the bits above them: 0x1805 gives width
					// 5 and height 3.
					short ph = (short)((composite) >> 11);

					partition[j] = new ShortRect(px, py);
					partition[j].setWidth(pw);
					partition[j].setHeight(ph);
				}

				animation[i] = new Animation(i, x, y);
				animation[i].setPoints(partition);
			}

			dis.close();

			RampSprite sprite;

			if (id == 39)
			{
				sprite = new AscRamp(id, null, xOffset, startY, animation);
			}
			else if (id == 40)
			{
				sprite = new DescRamp(id, null, xOffset, startY, animation);
			}
			else
			{
				Image img = Image.createImage(data, 0, data.length);
				sprite = new RampSprite(id, img, xOffset, startY, animation);
			}

			sprite.setData(extraData);

			return sprite;
		}
		catch (IOException e)
		{
			// Only IOException turns into null. Other exceptions, such as bad image data, reach
			// the caller.
			return null;
		}
	}

	public static void cacheSprite(RampSprite sprite)
	{
		// A sprite with the same id replaces the earlier entry.
		spriteCache.put(new Integer(sprite.getId()), sprite);
	}

	public static RampSprite getCachedSprite(int spriteId)
	{
		return (RampSprite)spriteCache.get(new Integer(spriteId));
	}

	public static void clearCache()
	{
		spriteCache.clear();
	}

	public RaceScreen getLevel()
	{
		return level;
	}
}
