/*
 * Each test builds a fresh level through GameCanvas.buildLevel and calls LevelView's camera,
 * movement, collision or drawing methods directly, with no game loop running, then checks fields
 * or pixels of a 176x176 image. Every tile and sprite sheet is a blank mutable image and so draws
 * white, which lets the pixel checks tell layers apart by colour: backdrop, shadow, white art and
 * red painted by a test. GameCanvas statics are shared by all tests and are put back after each
 * one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What LevelView does on the level that GameCanvas builds (camera 176x176 at (152, 96), player
 * at (240, 200) drawn at screen (88, 104)), then the rules they rest on.
 */
public class LevelViewTest
{
	/**
	 * Colours without alpha, as pixel and count return them.
	 */
	static final int	BACKDROP = 13545067;
	static final int	SHADOW = 2238242;
	static final int	WHITE = 16777215;
	
	
	@BeforeClass
	public static void startHost()
	{
		// Starts MicroEmulator with no MIDlet so that images can be created and drawn in these
		// tests.
		Headless.main(new String[0]);
	}
	
	
	/**
	 * Ten copies of the one frame let coins and HUD sprites with frameCount 10 animate without
	 * indexing past the sheet; buildLevel put one sheet in all 65 slots, so this widens every
	 * sprite index at once.
	 */
	static LevelView level(int coins)
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		int[][] frames = new int[10][];
		int i = 0;
		while (i < frames.length)
		{
			frames[i] = level.sprites[0].frames[0];
			i++;
		}
		level.sprites[0].frames = frames;
		level.coins = new Coin[coins];
		i = 0;
		while (i < coins)
		{
			level.coins[i] = new Coin();
			level.coins[i].place(250 + 20 * i, 150, 16, 16);
			level.coins[i].frameCount = 10;
			i++;
		}
		level.allocateSpriteMap(coins, 2, 1, 1, 1, 1, 1, 1);
		return level;
	}
	
	
	static Image draw(LevelView level, int sceneType)
	{
		Image image = Image.createImage(176, 176);
		level.renderScene(image.getGraphics(), sceneType);
		return image;
	}
	
	
	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masks off alpha so results compare with 24-bit colours.
		return rgb[0] & 16777215;
	}
	
	
	static int count(Image image, int color, int x, int y, int width, int height)
	{
		int[] rgb = new int[width * height];
		int found = 0;
		int i = 0;
		// Reads row by row with width as the scan length; the rectangle has to lie inside the
		// image.
		image.getRGB(rgb, 0, width, x, y, width, height);
		while (i < rgb.length)
		{
			found += (rgb[i] & 16777215) == color ? 1 : 0;
			i++;
		}
		return found;
	}
	
	
	@Test
	public void cameraCentresFollowsShakesPansAndTellsWhatIsNear()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		// Centred on the player: 240 - 88 = 152, and the body centre 184 less 88 = 96.
		assertEquals(152, level.camera.x);
		assertEquals(96, level.camera.y);
		level.player.shift(40, 0);
		level.updateCamera((byte) 0, (byte) 0);
		// The centre now asks for 192, yet the camera moves 10, a quarter of the 40-pixel gap.
		assertEquals(162, level.camera.x);
		level.camera.shaking = true;
		level.camera.shakeTime = 2;
		level.updateCamera((byte) 0, (byte) 0);
		assertEquals(171, level.camera.x);
		assertEquals(98, level.camera.y);
		level.setCamera(0, 0);
		// Not arrived yet: one call moves 2 in x and 1 in y toward (100, 50).
		assertFalse(level.stepCameraTo(100, 50, 0));
		assertEquals(2, level.camera.x);
		assertEquals(1, level.camera.y);
		assertFalse(level.isNearCamera(-20, 0, 22, 10, 0));
		// Same rectangle, reaching x 2 inside the view; only the last argument differs between the
		// two answers.
		assertTrue(level.isNearCamera(-20, 0, 22, 10, 1));
		level.setCamera(100, 100);
		level.centerCamera((byte) 0);
		// Re-centres at once on the player, now at 280: 280 - 88 = 192.
		assertEquals(192, level.camera.x);
		assertEquals(96, level.camera.y);
	}
	
	
	@Test
	public void stepCameraToArrivesWithinTwoPixels()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		level.setCamera(0, 0);
		assertFalse(level.stepCameraTo(5, 3, 0));
		// The second step reaches (4, 2), one pixel short of (5, 3) on each axis, and reports
		// arrival.
		assertTrue(level.stepCameraTo(5, 3, 0));
		assertEquals(4, level.camera.x);
		assertEquals(2, level.camera.y);
	}
	
	
	@Test
	public void enemiesWalkAndTurnRoundAtWalls()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		level.moveEnemy(0, 0);
		// Enemy 0 walks by speedX 2 with nothing in its way.
		assertEquals(202, level.enemies[0].x);
		assertFalse(level.enemies[0].blocked);
		level.enemies[0].x = 64;
		level.enemies[0].speedX = -2;
		level.moveEnemy(0, 0);
		// A step to 62 would put the feet box at 54 to 70, into the wall at x 40 to 56 whose
		// height covers the feet, so the enemy stays, reverses and flips.
		assertEquals(64, level.enemies[0].x);
		assertEquals(2, level.enemies[0].speedX);
		assertTrue(level.enemies[0].flip);
		assertTrue(level.enemies[0].blocked);
	}
	
	
	@Test
	public void playerWalksBySpeed()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		level.player.setSpeedX(4);
		level.player.setSpeedY(-2);
		level.movePlayer(0);
		assertEquals(244, level.player.x);
		assertEquals(198, level.player.y);
	}
	
	
	@Test
	public void cameraEnemiesAndPlayerStayInTheStage()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		level.player.place(470, 398, 16, 32);
		level.centerCamera((byte) 0);
		// Clamped so the view ends at the stage edge: 480 - 176 = 304 and 400 - 176 = 224.
		assertEquals(304, level.camera.x);
		assertEquals(224, level.camera.y);
		level.enemies[0].place(4, 398, 16, 32);
		level.enemies[0].speedX = -2;
		level.enemies[0].speedY = 4;
		level.moveEnemy(0, 0);
		// The anchor stops half a width, 8, from the left edge, and y stops at the stage height
		// 400.
		assertEquals(8, level.enemies[0].x);
		assertEquals(400, level.enemies[0].y);
		assertTrue(level.enemies[0].blocked);
		level.player.setSpeedX(-500);
		level.player.setSpeedY(-500);
		level.movePlayer(0);
		assertEquals(8, level.player.x);
		// The top of the 32-pixel body stays at 0, so y is 32.
		assertEquals(32, level.player.y);
		level.player.setSpeedX(500);
		level.player.setSpeedY(500);
		level.movePlayer(0);
		// 480 - 8 = 472 on the right, and the stage height below.
		assertEquals(472, level.player.x);
		assertEquals(400, level.player.y);
	}
	
	
	@Test
	public void playerPicksUpTriggersAndIsPushedOffWalls()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		level.player.place(132, 144, 16, 32);
		level.collectItemsAndPushLeft((byte) 0, (byte) 0);
		assertTrue(level.itemFound);
		// The body box, 124 to 140 by 112 to 144, overlaps trigger 1 at 120 to 144, whose id and
		// type are recorded.
		assertEquals(1, level.pickupId);
		assertEquals(12, level.pickupType);
		level.player.place(294, 200, 16, 32);
		level.player.setSpeedX(4);
		level.collectItemsAndPushLeft((byte) 0, (byte) 0);
		// The feet box, 286 to 302, meets the wall at x 300; it is pushed until its right edge is
		// 299, one pixel clear, and the walk stops.
		assertEquals(291, level.player.x);
		assertEquals(0, level.player.speedX);
	}
	
	
	@Test
	public void pushLeftTakesTriggerTypesTwelveToFifteenAndPushRightFourToSeven()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		// The edges of both ranges and the types just outside them.
		int[] types = {3, 4, 7, 8, 11, 12, 15, 16};
		int i = 0;
		level.player.place(132, 144, 16, 32);
		while (i < types.length)
		{
			level.stage.triggers = new int[][] {{9, types[i], 120, 120, 24, 24}};
			level.itemFound = false;
			level.collectItemsAndPushLeft((byte) 0, (byte) 0);
			assertEquals("type " + types[i], types[i] >= 12 && types[i] <= 15, level.itemFound);
			level.itemFound = false;
			level.collectItemsAndPushRight((byte) 0, (byte) 0);
			assertEquals("type " + types[i], types[i] >= 4 && types[i] <= 7, level.itemFound);
			i++;
		}
	}
	
	
	@Test
	public void wallPushSlidesByWhereThePlayerMeetsTheWall()
	{
		// {push right, wall height, x, y, x after, y after, speedY after}: up, none and down for a
		// player no taller than the wall, then up and down by the box centres for a taller one
		int[][] cases = {{0, 48, 294, 190, 291, 188, -2}, {0, 48, 294, 200, 291, 200, 0}, {0, 48, 294, 215, 291, 217, 2}, {0, 20, 294, 170, 291, 168, -2}, {0, 20, 294, 190, 291, 192, 2}, {1, 48, 320, 190, 325, 188, -2}, {1, 48, 320, 200, 325, 200, 0}, {1, 48, 320, 215, 325, 217, 2}, {1, 20, 320, 170, 325, 168, -2}, {1, 20, 320, 190, 325, 192, 2}};
		int i = 0;
		// In case 0 the body, 158 to 190, starts above the wall top at 160 and the player slides
		// up 2; in case 2 it ends at 215, below the bottom at 208, and slides down 2; in case 1 it
		// lies within and stays.
		while (i < cases.length)
		{
			LevelView level = GameCanvas.buildLevel(176, 176);
			level.stage.walls = new int[][] {{300, 160, 16, cases[i][1]}};
			level.player.place(cases[i][2], cases[i][3], 16, 32);
			if (cases[i][0] == 1)
			{
				level.collectItemsAndPushRight((byte) 0, (byte) 0);
			}
			else
			{
				level.collectItemsAndPushLeft((byte) 0, (byte) 0);
			}
			// A left push leaves the right edge at 299 and a right push the left edge at 317, each
			// one pixel clear of the wall.
			assertEquals("case " + i, cases[i][4], level.player.x);
			assertEquals("case " + i, cases[i][5], level.player.y);
			assertEquals("case " + i, cases[i][6], level.player.getSpeedY());
			assertEquals("case " + i, 0, level.player.speedX);
			i++;
		}
	}
	
	
	@Test
	public void pushIntoAnotherWallHaltsThePlayer()
	{
		LevelView level = GameCanvas.buildLevel(176, 176);
		level.stage.walls = new int[][] {{300, 160, 16, 48}, {280, 160, 10, 48}};
		level.player.place(294, 190, 16, 32);
		level.player.state = 5;
		level.collectItemsAndPushLeft((byte) 0, (byte) 0);
		// The pushed-out feet at 283 to 299 overlap the second wall at 280 to 290, so the player
		// does not slide: vertical speed is 0, state goes from 5 back to 0 and colliding is set.
		assertEquals(291, level.player.x);
		assertEquals(0, level.player.getSpeedY());
		assertEquals(0, level.player.getState());
		assertTrue(level.player.colliding);
	}
	
	
	@Test
	public void everySceneTypeDrawsItsBackdropTilesAndEntities()
	{
		// Expected backdrop at (150, 150) for scene types 0 to 5; the other points are shared art:
		// a background tile shown at 72 to 104 by 0 to 32, the player's body, and the shadow just
		// under its feet at 104.
		int[] backdrops = {BACKDROP, BACKDROP, 39423, 0, 2895946, WHITE};
		int type = 0;
		Image image = null;
		while (type < backdrops.length)
		{
			image = draw(level(2), type);
			assertEquals("type " + type, backdrops[type], pixel(image, 150, 150));
			assertEquals("type " + type, WHITE, pixel(image, 80, 10));
			assertEquals("type " + type, WHITE, pixel(image, 88, 90));
			assertEquals("type " + type, SHADOW, pixel(image, 88, 106));
			assertEquals("type " + type, 0, pixel(image, 0, 50));
			type++;
		}
		// Type 6 draws no shadow under the player.
		image = draw(level(2), 6);
		assertEquals(WHITE, pixel(image, 88, 106));
		assertEquals(0, pixel(image, 0, 50));
	}
	
	
	@Test
	public void layersAddTheSortedListWithFullViewEffectsThenTheForeground()
	{
		LevelView level = level(2);
		// A white foreground tile shown at 88 to 120 by 84 to 116 covers the shadow point (92,
		// 106).
		level.stage.foregroundTiles = new int[][] {{0, 240, 180, 0}};
		level.particles[0].frameCount = 2;
		level.stage.layers = 1;
		Image image = draw(level, 1);
		assertEquals(BACKDROP, pixel(image, 92, 106));
		// Particles animate even with only layer 1 drawn.
		assertEquals(1, level.particles[0].frame);
		level.stage.layers = 2;
		assertEquals(SHADOW, pixel(draw(level, 1), 92, 106));
		level.stage.layers = 3;
		assertEquals(WHITE, pixel(draw(level, 1), 92, 106));
		level.effects[0].type = 0;
		image = draw(level, 1);
		// A type 0 effect fills the view black instead of being drawn in the sorted list.
		assertEquals(0, pixel(image, 150, 150));
		level.effects[0].visible = false;
		assertEquals(BACKDROP, pixel(draw(level, 1), 150, 150));
	}
	
	
	@Test
	public void tileTransformCodesMirrorAndRotateTheImage()
	{
		LevelView level = level(2);
		int red = 16711680;
		// Paints the top-left quarter of the one tile image red, so each transform shows by where
		// that quarter lands.
		Graphics graphics = level.stage.images[0].getGraphics();
		graphics.setColor(red);
		graphics.fillRect(0, 0, 16, 16);
		// codes 0 to 3 and an unknown 9, at screen x 0, 36, 72, 108 and 140, y 8
		level.stage.backgroundTiles = new int[][] {{0, 152, 104, 0}, {0, 188, 104, 1}, {0, 224, 104, 2}, {0, 260, 104, 3}, {0, 292, 104, 9}};
		Image image = draw(level, 1);
		// Code 0 keeps the quarter top-left, code 1 moves it top-right, code 2 bottom-left, code 3
		// bottom-right; code 9 draws nothing and leaves the backdrop at (150, 20).
		assertEquals(red, pixel(image, 4, 12));
		assertEquals(WHITE, pixel(image, 28, 36));
		assertEquals(red, pixel(image, 64, 12));
		assertEquals(WHITE, pixel(image, 40, 12));
		assertEquals(red, pixel(image, 76, 36));
		assertEquals(WHITE, pixel(image, 76, 12));
		assertEquals(red, pixel(image, 136, 36));
		assertEquals(WHITE, pixel(image, 112, 12));
		assertEquals(BACKDROP, pixel(image, 150, 20));
	}
	
	
	@Test
	public void coinLayoutDrawsEveryEntityOnceInDepthOrder()
	{
		LevelView level = level(3);
		Image red = Image.createImage(16, 32);
		Graphics graphics = red.getGraphics();
		graphics.setColor(16711680);
		graphics.fillRect(0, 0, 16, 32);
		// A red sheet for enemy 0 alone, so its pixels stand apart from the white player.
		level.sprites[1] = new SpriteSheet(red, new int[][] {{0, 0, 16, 32}});
		level.enemies[0].spriteIndex = 1;
		// Four pixels below the player it sorts after it and covers the player's body at (88, 90).
		level.enemies[0].place(240, 204, 16, 32);
		level.enemies[0].hitTimer = 5;
		level.enemies[1].hitTimer = 5;
		assertEquals(16711680, pixel(draw(level, 0), 88, 90));
		// One draw counts each hit timer down once and steps each coin one frame, so no entity is
		// drawn twice.
		assertEquals(4, level.enemies[0].hitTimer);
		assertEquals(4, level.enemies[1].hitTimer);
		assertEquals(1, level.coins[0].frame);
		assertEquals(1, level.coins[2].frame);
		// Now above the player, it is drawn first and the player covers it.
		level.enemies[0].y = 196;
		assertEquals(WHITE, pixel(draw(level, 0), 88, 90));
	}
	
	
	@Test
	public void hudShowsChargeAuraIconsHitMarksMarkersAndHidesObjects()
	{
		LevelView level = level(2);
		int i = 0;
		while (i < level.hudSprites.length)
		{
			level.hudSprites[i].frameCount = 10;
			i++;
		}
		// Object tile shown at 20 to 52 by 120 to 152, so (30, 130) is white until hideObjects is
		// set.
		level.stage.objectTiles[0] = new int[] {0, 172, 216, 0};
		level.player.state = 5;
		level.player.chargeTime = 10;
		level.player.hitTimer = 7;
		level.player.damage = 12;
		level.enemies[0].place(300, 200, 16, 32);
		level.enemies[0].hitTimer = 7;
		level.enemies[0].missed = true;
		GameCanvas.selectedNpc = 0;
		// Inside the 40 to 140 window in which the bonus marker shows.
		GameCanvas.stateTimer = 90;
		Image image = draw(level, 1);
		assertEquals(546122, pixel(image, 63, 50));
		assertEquals(15728540, pixel(image, 88, 40));
		// The player's damage 12 in drawMark's colour for kind 0 above it, and the enemy's white
		// MISS near its screen x 148.
		assertTrue(count(image, 16728128, 60, 30, 56, 23) > 0);
		assertTrue(count(image, WHITE, 124, 30, 48, 23) > 0);
		assertEquals(1, level.hudSprites[8].frame);
		assertEquals(1, level.hudSprites[5].frame);
		assertEquals(WHITE, pixel(image, 30, 130));
		assertEquals(BACKDROP, pixel(image, 88, 111));
		level.player.state = 6;
		level.player.poweredUp = true;
		GameCanvas.hideObjects = true;
		image = draw(level, 1);
		// State 6 with poweredUp adds the aura, so (88, 111) below the feet turns white.
		assertEquals(WHITE, pixel(image, 88, 50));
		assertEquals(WHITE, pixel(image, 88, 111));
		assertEquals(BACKDROP, pixel(image, 30, 130));
	}
	
	
	@After
	public void resetScreen()
	{
		// These statics outlive a test and would carry over into the next one.
		GameCanvas.hideObjects = false;
		GameCanvas.selectedNpc = -1;
	}
}
