import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen. It builds one level and runs it about 20 times a second: the arrow keys walk
 * the player and releasing a key halts it, the player meets walls and items, the enemies walk, the
 * camera follows, and paint draws the scene through LevelView. The art is missing, so every tile
 * and sprite sheet is a blank placeholder image.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	/**
	 * Hides the coins and object tiles.
	 */
	static boolean							hideObjects = false;
	/**
	 * The level begins in state 2; the bonus marker shows while stateTimer is 40 to 140.
	 */
	static int							gameState = 2;
	static int							stateTimer;
	/**
	 * The selected NPC, -1 for none.
	 */
	static int							selectedNpc = -1;
	LevelView						level;
	int							sceneType = 1;
	
	
	public GameCanvas()
	{
		this.level = buildLevel(this.getWidth(), this.getHeight());
		new Thread(this).start();
	}
	
	
	static LevelView buildLevel(int width, int height)
	{
		int i = 0;
		LevelView level = new LevelView();
		SpriteSheet sheet = new SpriteSheet(Image.createImage(16, 32), new int[][] {{0, 0, 16, 32}});
		level.stage = new Stage();
		level.stage.width = 480;
		level.stage.height = 400;
		level.stage.tileWidth = 32;
		level.stage.tileHeight = 32;
		level.stage.layers = 3;
		level.stage.images = new Image[] {Image.createImage(32, 32)};
		level.stage.backgroundTiles = new int[][] {{0, 0, 0, 0}, {0, 32, 0, 1}, {0, 192, 64, 2}, {0, 224, 96, 3}, {0, 96, 352, 0}};
		level.stage.objectTiles = new int[][] {{0, 280, 40, 0}, {0, 64, 96, 1}};
		level.stage.foregroundTiles = new int[][] {{0, 240, 360, 2}};
		level.stage.walls = new int[][] {{40, 290, 16, 60}, {360, 290, 16, 60}, {424, 40, 32, 16}, {424, 240, 32, 16}, {300, 160, 16, 48}};
		level.stage.triggers = new int[][] {{1, 12, 120, 120, 24, 24}, {2, 4, 180, 60, 24, 24}};
		level.camera = new Camera();
		level.camera.width = width;
		level.camera.height = height;
		level.player = new Player();
		level.player.place(240, 200, 16, 32);
		level.player.speed = 4;
		level.enemies = new Enemy[] {new Enemy(), new Enemy()};
		level.enemies[0].place(200, 340, 16, 32);
		level.enemies[0].speedX = 2;
		level.enemies[1].place(440, 150, 16, 32);
		level.enemies[1].speedY = 2;
		level.pickups = new Pickup[] {new Pickup()};
		level.pickups[0].place(132, 144, 16, 16);
		level.npcs = new Npc[] {new Npc()};
		level.npcs[0].place(80, 200, 16, 32);
		level.blocks = new Prop[] {new Prop()};
		level.blocks[0].place(180, 300, 16, 16);
		level.traps = new Prop[] {new Prop()};
		level.traps[0].place(240, 260, 16, 16);
		level.effects = new Effect[] {new Effect()};
		level.effects[0].place(200, 100, 16, 16);
		level.effects[0].type = 2;
		level.bonuses = new Bonus[] {new Bonus()};
		level.bonuses[0].place(160, 250, 16, 16);
		level.bonuses[0].elevation = 8;
		level.particles = new Effect[] {new Effect(), new Effect()};
		level.particles[0].place(100, 60, 0, 0);
		level.particles[1].place(260, 40, 0, 0);
		level.hudSprites = new Effect[9];
		i = 0;
		while (i < level.hudSprites.length)
		{
			level.hudSprites[i] = new Effect();
			i++;
		}
		level.coins = new Coin[0];
		level.sprites = new SpriteSheet[65];
		i = 0;
		while (i < level.sprites.length)
		{
			level.sprites[i] = sheet;
			i++;
		}
		level.allocateSpriteMap(level.stage.objectTiles.length, level.enemies.length, level.pickups.length, level.npcs.length, level.blocks.length, level.traps.length, level.effects.length, level.bonuses.length);
		level.centerCamera((byte) 0);
		return level;
	}
	
	
	public void run()
	{
		int i = 0;
		while (true)
		{
			this.level.movePlayer(0);
			if (this.level.player.getFlip())
			{
				this.level.collectItemsAndPushRight((byte) 0, (byte) 0);
			}
			else
			{
				this.level.collectItemsAndPushLeft((byte) 0, (byte) 0);
			}
			i = 0;
			while (i < this.level.enemies.length)
			{
				this.level.moveEnemy(i, 0);
				i++;
			}
			this.level.updateCamera((byte) 0, (byte) 0);
			++stateTimer;
			this.repaint();
			this.serviceRepaints();
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
	
	
	protected void paint(Graphics graphics)
	{
		this.level.renderScene(graphics, this.sceneType);
	}
	
	
	/**
	 * Left and right walk the player at its speed and face it that way; up and down walk it
	 * vertically.
	 */
	protected void keyPressed(int keyCode)
	{
		int action = this.getGameAction(keyCode);
		int speed = this.level.player.getSpeed();
		if (action == LEFT || action == RIGHT)
		{
			this.level.player.flip = action == LEFT;
			this.level.player.setSpeedX(action == LEFT ? -speed : speed);
		}
		else if (action == UP || action == DOWN)
		{
			this.level.player.setSpeedY(action == UP ? -speed : speed);
		}
	}
	
	
	protected void keyReleased(int keyCode)
	{
		this.level.player.halt();
	}
	
	
	/**
	 * Draws the whole image with a Sprite transform code at the anchor.
	 */
	static void drawTransformed(Graphics graphics, Image image, int transform, int x, int y, int anchor)
	{
		graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
	}
	
	
	/**
	 * The damage number centred over (x, y); kind 0 is the player's, 1 an enemy's.
	 */
	static void drawDamage(Graphics graphics, int x, int y, int kind, int damage)
	{
		drawMark(graphics, x, y, kind, String.valueOf(damage));
	}
	
	
	static void drawHitMark(Graphics graphics, int x, int y)
	{
		drawMark(graphics, x, y, 1, "MISS");
	}
	
	
	static void drawPlayerHitMark(Graphics graphics, int x, int y)
	{
		drawMark(graphics, x, y, 0, "MISS");
	}
	
	
	private static void drawMark(Graphics graphics, int x, int y, int kind, String text)
	{
		graphics.setColor(kind == 0 ? 16728128 : 16777215);
		graphics.drawString(text, x, y, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
