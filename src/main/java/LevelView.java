/*
 * Keeps a camera over a tiled stage, moves the player and enemies inside that stage, and draws one
 * frame of it. updateCamera eases the camera toward the player each call, stepCameraTo walks it
 * toward a fixed point, and moveCamera clamps it to the stage. Each frame, renderScene fills the
 * view, draws background tiles and particles, rebuilds drawList from coins or object tiles plus
 * every entity, sorts it by bottom edge, then draws it and the foreground according to
 * stage.layers. allocateSpriteMap must run first, with counts that match the array lengths the
 * build methods read. The collectItems methods record trigger hits in pickupId, pickupType and
 * itemFound, and push the player clear of the first wall it overlaps.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class LevelView
{
	/**
	 * Supplies the bounds, walls, triggers, tile lists and images used here. As this class reads
	 * them, wall rows are x, y, width, height, and trigger rows are id, type, then an x, y, width,
	 * height box in columns 2 to 5.
	 */
	Stage							stage;
	Player							player;
	/**
	 * Each array below is indexed by column 1 of its drawList entries, so reordering or resizing
	 * an array between buildSpriteMap and the render pass would draw the wrong object.
	 */
	Enemy[]						enemies;
	Pickup[]						pickups;
	Npc[]						npcs;
	Prop[]						blocks;
	Prop[]						traps;
	Effect[]						effects;
	/**
	 * Only entries 4, 5, 7 and 8 are read in this class: 4 above the player, 5 below the player
	 * and as the bonus marker, 7 for state 6, and 8 as the NPC selection marker. Each is animated
	 * whenever it is drawn.
	 */
	Effect[]						hudSprites;
	Effect[]						particles;
	Bonus[]						bonuses;
	Coin[]						coins;
	/**
	 * Indexed by each object's sprite index; coins in renderSpriteMap always use entry 64.
	 */
	SpriteSheet[]	sprites;
	/**
	 * x and y are the view's top-left corner in stage coordinates. screenX and screenY are used
	 * only for the background fill and the border. Sprites and tiles are drawn at stage position
	 * minus camera position, with no screen offset added.
	 */
	Camera						camera;
	/**
	 * -1 until a trigger is hit. Only the collectItems methods write these three fields, and only
	 * to record a hit; nothing in this class resets them, so a hit stays recorded until other code
	 * changes them.
	 */
	public byte							pickupId = -1;
	public byte							pickupType = -1;
	public boolean							itemFound = false;
	// each entry: kind, index within its array, depth (bottom y) used for draw ordering
	private int[][]						drawList;
	
	
	/**
	 * Places the camera directly, without the stage clamping that moveCamera applies, so a
	 * position outside the stage stays until the next centerCamera or updateCamera call.
	 */
	public final void setCamera(int x, int y)
	{
		this.camera.x = x;
		this.camera.y = y;
	}
	
	
	/**
	 * Moves the camera one step toward the target: 2 pixels on the longer axis and a proportional
	 * share on the shorter one. It returns true once both axes are within 2 pixels. No clamping is
	 * done here. Example: camera (0,0), target (100,50) gives dirX 256 and dirY 128, so the camera
	 * moves by (2,1).
	 */
	public final boolean stepCameraTo(int targetX, int targetY, int step)
	{
		int moveX = 0;
		int moveY = 0;
		// direction in 8.8 fixed point, the longer axis gets a full unit
		int dirX = 256;
		int dirY = 256;
		int distX = Math.abs(this.camera.x - targetX);
		int distY = Math.abs(this.camera.y - targetY);
		// The division always uses the larger distance, so it is never zero in either branch. When
		// both distances are equal, both axes get a full unit; at the target itself that means a
		// +2 step on each axis, which still lands inside the ±2 window.
		if (distX > distY)
		{
			dirX = this.camera.x > targetX ? -dirX : dirX;
			dirY = this.camera.y > targetY ? -(dirY * distY / distX) : dirY * distY / distX;
		}
		else
		{
			if (distX < distY)
			{
				dirX = this.camera.x > targetX ? -(dirX * distX / distY) : dirX * distX / distY;
				dirY = this.camera.y > targetY ? -dirY : dirY;
			}
			else
			{
				dirX = this.camera.x > targetX ? -dirX : dirX;
				dirY = this.camera.y > targetY ? -dirY : dirY;
			}
		}
		// dir << 1 >> 8 turns the 8.8 value into whole pixels for two units per step. The shift is
		// arithmetic, so it rounds toward negative infinity: a minor component of 100 moves 0
		// pixels, but -100 moves -1.
		moveX = dirX << 1 >> 8;
		moveY = dirY << 1 >> 8;
		this.camera.x = this.camera.x + moveX;
		this.camera.y = this.camera.y + moveY;
		// The ±2 window matches the 2-pixel step size, so the camera cannot overshoot back and
		// forth around the target without ever reporting arrival.
		return this.camera.x >= targetX - 2 && this.camera.x <= targetX + 2 && this.camera.y >= targetY - 2 && this.camera.y <= targetY + 2;
	}
	
	
	public final void centerCamera(byte mode)
	{
		// Puts the player's centre, as given by box 0, in the middle of the view. The mode
		// argument is not read.
		this.camera.x = this.player.getCenterX((byte) 0) - (this.camera.width >> 1);
		this.camera.y = this.player.getCenterY((byte) 0) - (this.camera.height >> 1);
		// A zero move still runs the clamp, so centering near a stage edge stops at the edge
		// instead of showing space outside the stage.
		this.moveCamera(0, 0);
	}
	
	
	public final void updateCamera(byte mode, byte flags)
	{
		int shake = 2;
		// The shift binds looser than the subtractions, so the whole offset from view-centre to
		// player-centre is quartered. Example: player centre 200, camera.x 0, width 160 gives (200
		// - 0 - 80) >> 2 = 30. Each call closes a quarter of the gap.
		this.moveCamera(this.player.getCenterX((byte) 0) - this.camera.x - (this.camera.width >> 1) >> 2, this.player.getCenterY((byte) 0) - this.camera.y - (this.camera.height >> 1) >> 2);
		// The shake is applied after moveCamera has clamped, so it can push the view up to 2
		// pixels past a stage edge for one frame. The next call clamps it again. The shaking flag
		// itself is not cleared here.
		if (this.camera.shaking && this.camera.shakeTime > 0)
		{
			--this.camera.shakeTime;
			// The counter is decremented before the parity test, so the offsets alternate. From
			// shakeTime 4, the calls go +2, -2, +2, -2, and the view ends back where it started.
			if (this.camera.shakeTime % shake == 0)
			{
				this.camera.x = this.camera.x - shake;
				this.camera.y = this.camera.y - shake;
			}
			else
			{
				this.camera.x = this.camera.x + shake;
				this.camera.y = this.camera.y + shake;
			}
		}
	}
	
	
	/**
	 * Adds the offset, then nudges the camera one pixel at a time until the whole view lies inside
	 * the stage. Each loop costs as many iterations as the number of pixels outside.
	 */
	private void moveCamera(int dx, int dy)
	{
		this.camera.x = this.camera.x + dx;
		this.camera.y = this.camera.y + dy;
		// The enclosing test only skips the four loops when nothing is out of range; the loops
		// would do nothing in that case anyway.
		if (this.camera.x < 0 || this.camera.y < 0 || this.camera.x + this.camera.width > this.stage.width || this.camera.y + this.camera.height > this.stage.height)
		{
			while (this.camera.x < 0)
			{
				++this.camera.x;
			}
			while (this.camera.y < 0)
			{
				++this.camera.y;
			}
			// The right and bottom loops run after the left and top ones. A view wider than the
			// stage therefore ends with its right edge on the stage edge and a negative x.
			while (this.camera.x + this.camera.width > this.stage.width)
			{
				--this.camera.x;
			}
			while (this.camera.y + this.camera.height > this.stage.height)
			{
				--this.camera.y;
			}
		}
	}
	
	
	/**
	 * Advances the enemy by its speed, pulls it back inside the stage, then undoes the step and
	 * reverses it on the first wall it touches. Any of these sets blocked, which nothing here
	 * clears. The mode argument is not read.
	 */
	public final void moveEnemy(int index, int mode)
	{
		int wall = 0;
		this.enemies[index].x = this.enemies[index].x + this.enemies[index].speedX;
		this.enemies[index].y = this.enemies[index].y + this.enemies[index].speedY;
		// The test uses box 0, but the loops below treat x as the horizontal centre and y as the
		// bottom edge of width by height. Both sets of bounds matter when changing either one.
		if (this.enemies[index].boxLeft(this.enemies[index].x, 0) < 0 || this.enemies[index].boxTop(this.enemies[index].y, 0) < 0 || this.enemies[index].boxLeft(this.enemies[index].x, 0) + this.enemies[index].boxWidth(0) > this.stage.width || this.enemies[index].boxTop(this.enemies[index].y, 0) + this.enemies[index].boxHeight(0) > this.stage.height)
		{
			while (this.enemies[index].x - (this.enemies[index].width >> 1) < 0)
			{
				this.enemies[index].shift(1, 0);
			}
			while (this.enemies[index].y - this.enemies[index].height < 0)
			{
				this.enemies[index].shift(0, 1);
			}
			while (this.enemies[index].x + (this.enemies[index].width >> 1) > this.stage.width)
			{
				this.enemies[index].shift(-1, 0);
			}
			while (this.enemies[index].y > this.stage.height)
			{
				this.enemies[index].shift(0, -1);
			}
			// Set whenever the box test fires, even if the loops moved nothing.
			this.enemies[index].blocked = true;
		}
		wall = 0;
		// Walls are checked in order, and only the first overlap is handled, because of the
		// return.
		while (wall < this.stage.walls.length)
		{
			if (this.enemies[index].collides(this.enemies[index].x, this.enemies[index].y, this.stage.walls[wall][0], this.stage.walls[wall][1], this.stage.walls[wall][2], this.stage.walls[wall][3], 0, 1))
			{
				// Subtracting the speed reverses this call's step on both axes at once, before
				// turnAround changes direction.
				this.enemies[index].x = this.enemies[index].x - this.enemies[index].speedX;
				this.enemies[index].y = this.enemies[index].y - this.enemies[index].speedY;
				this.enemies[index].turnAround();
				this.enemies[index].blocked = true;
				return;
			}
			wall++;
		}
	}
	
	
	/**
	 * Applies the player's own move and then clamps it into the stage, with the same centre-x and
	 * bottom-y geometry as moveEnemy. There is no wall handling here; the collectItems methods and
	 * stopAtWalls do that.
	 */
	public final void movePlayer(int mode)
	{
		this.player.move();
		if (this.player.boxLeft(this.player.getX(), 0) < 0 || this.player.boxTop(this.player.getY(), 0) < 0 || this.player.boxLeft(this.player.getX(), 0) + this.player.boxWidth(0) > this.stage.width || this.player.boxTop(this.player.getY(), 0) + this.player.boxHeight(0) > this.stage.height)
		{
			while (this.player.getX() - (this.player.getWidth() >> 1) < 0)
			{
				this.player.shift(1, 0);
			}
			while (this.player.getY() - this.player.getHeight() < 0)
			{
				this.player.shift(0, 1);
			}
			while (this.player.getX() + (this.player.getWidth() >> 1) > this.stage.width)
			{
				this.player.shift(-1, 0);
			}
			while (this.player.getY() > this.stage.height)
			{
				this.player.shift(0, -1);
			}
		}
	}
	
	
	/**
	 * Runs in two stages. A trigger of type 12 to 15 touching box 0 is recorded and ends the call.
	 * Otherwise, the first wall overlapping box 1 pushes the player just left of that wall, slides
	 * it up or down, and then stops it if it still touches any wall. The mode and flags arguments
	 * are not read.
	 */
	public final void collectItemsAndPushLeft(byte mode, byte flags)
	{
		int savedSpeedY = 0;
		int i = 0;
		while (i < this.stage.triggers.length)
		{
			// Columns 2 to 5 of the trigger are passed in the same positions as a wall's x, y,
			// width and height.
			if (this.stage.triggers[i][1] >= 12 && this.stage.triggers[i][1] <= 15 && this.player.collides(this.player.getX(), this.player.getY(), this.stage.triggers[i][2], this.stage.triggers[i][3], this.stage.triggers[i][4], this.stage.triggers[i][5], 0, 1))
			{
				this.itemFound = true;
				this.pickupId = (byte) this.stage.triggers[i][0];
				this.pickupType = (byte) this.stage.triggers[i][1];
				// Returning here means a trigger hit skips the wall push for this call.
				return;
			}
			i++;
		}
		i = 0;
		while (i < this.stage.walls.length)
		{
			// Box 1 decides whether there is a collision and where to push to, while box 0 chooses
			// the vertical slide.
			if (this.player.collides(this.player.getX(), this.player.getY(), this.stage.walls[i][0], this.stage.walls[i][1], this.stage.walls[i][2], this.stage.walls[i][3], 1, 1))
			{
				// When the player is no taller than the wall, box 0's top is compared with the
				// wall's top and bottom. When it is taller, the box 1 centre is compared with the
				// wall centre: at or above it slides up, below it slides down.
				if (this.player.boxHeight(0) <= this.stage.walls[i][3])
				{
					if (this.player.boxTop(this.player.getY(), 0) <= this.stage.walls[i][1])
					{
						// The speed puts box 1's right edge one pixel left of the wall. Example:
						// box left 90, width 12 (right edge 102) and wall x 100 give speedX -(102
						// - 100 + 1) = -3, leaving the right edge at 99.
						this.player.setSpeedX(-(this.player.boxLeft(this.player.getX(), 1) + this.player.boxWidth(1) - this.stage.walls[i][0] + 1));
						// The negation happens before the shift. With speed 5, -5 >> 1 is -3
						// upward, while the downward case below gives 5 >> 1 = 2, so sliding up is
						// one pixel faster for odd speeds.
						this.player.setSpeedY(-this.player.getSpeed() >> 1);
						savedSpeedY = this.player.getSpeedY();
					}
					else if (this.player.boxTop(this.player.getY(), 0) + this.player.boxHeight(0) < this.stage.walls[i][1] + this.stage.walls[i][3])
					{
						// A box lying fully within the wall's height only gets the horizontal
						// push; savedSpeedY stays 0, so the player ends with no vertical speed.
						this.player.setSpeedX(-(this.player.boxLeft(this.player.getX(), 1) + this.player.boxWidth(1) - this.stage.walls[i][0] + 1));
						this.player.setSpeedY(0);
					}
					else
					{
						this.player.setSpeedX(-(this.player.boxLeft(this.player.getX(), 1) + this.player.boxWidth(1) - this.stage.walls[i][0] + 1));
						this.player.setSpeedY(this.player.getSpeed() >> 1);
						savedSpeedY = this.player.getSpeedY();
					}
				}
				else if (this.player.boxTop(this.player.getY(), 1) + (this.player.boxHeight(1) >> 1) <= this.stage.walls[i][1] + (this.stage.walls[i][3] >> 1))
				{
					// The player is taller than the wall and its box 1 centre is at or above the
					// wall's centre, so it slides up.
					this.player.setSpeedX(-(this.player.boxLeft(this.player.getX(), 1) + this.player.boxWidth(1) - this.stage.walls[i][0] + 1));
					this.player.setSpeedY(-this.player.getSpeed() >> 1);
					savedSpeedY = this.player.getSpeedY();
				}
				else
				{
					this.player.setSpeedX(-(this.player.boxLeft(this.player.getX(), 1) + this.player.boxWidth(1) - this.stage.walls[i][0] + 1));
					this.player.setSpeedY(this.player.getSpeed() >> 1);
					savedSpeedY = this.player.getSpeedY();
				}
				// The push is applied as one move. Horizontal speed is then zeroed so that it does
				// not carry into later moves, while the vertical slide is kept.
				this.player.move();
				this.player.setSpeedX(0);
				this.player.setSpeedY(savedSpeedY);
				// A push can land the player in another wall, or back in the same one if the slide
				// moved it. This final check halts the player in that case.
				this.stopAtWalls(1);
				return;
			}
			i++;
		}
	}
	
	
	/**
	 * Mirror of collectItemsAndPushLeft. It reacts to trigger types 4 to 7 and pushes the player to
	 * the right of the wall instead of to the left.
	 */
	public final void collectItemsAndPushRight(byte mode, byte flags)
	{
		int savedSpeedY = 0;
		int i = 0;
		// Trigger types 4 to 7 end the call in the same way as in the left-hand version, before
		// any wall is checked.
		while (i < this.stage.triggers.length)
		{
			if (this.stage.triggers[i][1] >= 4 && this.stage.triggers[i][1] <= 7 && this.player.collides(this.player.getX(), this.player.getY(), this.stage.triggers[i][2], this.stage.triggers[i][3], this.stage.triggers[i][4], this.stage.triggers[i][5], 0, 1))
			{
				this.itemFound = true;
				this.pickupId = (byte) this.stage.triggers[i][0];
				this.pickupType = (byte) this.stage.triggers[i][1];
				return;
			}
			i++;
		}
		i = 0;
		while (i < this.stage.walls.length)
		{
			if (this.player.collides(this.player.getX(), this.player.getY(), this.stage.walls[i][0], this.stage.walls[i][1], this.stage.walls[i][2], this.stage.walls[i][3], 1, 1))
			{
				if (this.player.boxHeight(0) <= this.stage.walls[i][3])
				{
					if (this.player.boxTop(this.player.getY(), 0) <= this.stage.walls[i][1])
					{
						// The speed puts box 1's left edge one pixel right of the wall. Example:
						// wall x 100 and width 20 (right edge 120) with box left 115 give speedX
						// 120 - 115 + 1 = 6, leaving the left edge at 121.
						this.player.setSpeedX(this.stage.walls[i][0] + this.stage.walls[i][2] - this.player.boxLeft(this.player.getX(), 1) + 1);
						this.player.setSpeedY(-this.player.getSpeed() >> 1);
						savedSpeedY = this.player.getSpeedY();
					}
					else if (this.player.boxTop(this.player.getY(), 0) + this.player.boxHeight(0) < this.stage.walls[i][1] + this.stage.walls[i][3])
					{
						this.player.setSpeedX(this.stage.walls[i][0] + this.stage.walls[i][2] - this.player.boxLeft(this.player.getX(), 1) + 1);
						this.player.setSpeedY(0);
					}
					else
					{
						this.player.setSpeedX(this.stage.walls[i][0] + this.stage.walls[i][2] - this.player.boxLeft(this.player.getX(), 1) + 1);
						this.player.setSpeedY(this.player.getSpeed() >> 1);
						savedSpeedY = this.player.getSpeedY();
					}
				}
				else if (this.player.boxTop(this.player.getY(), 1) + (this.player.boxHeight(1) >> 1) <= this.stage.walls[i][1] + (this.stage.walls[i][3] >> 1))
				{
					this.player.setSpeedX(this.stage.walls[i][0] + this.stage.walls[i][2] - this.player.boxLeft(this.player.getX(), 1) + 1);
					this.player.setSpeedY(-this.player.getSpeed() >> 1);
					savedSpeedY = this.player.getSpeedY();
				}
				else
				{
					this.player.setSpeedX(this.stage.walls[i][0] + this.stage.walls[i][2] - this.player.boxLeft(this.player.getX(), 1) + 1);
					this.player.setSpeedY(this.player.getSpeed() >> 1);
					savedSpeedY = this.player.getSpeedY();
				}
				// Same follow-up as the left-hand push: one move, horizontal speed zeroed,
				// vertical slide kept, then a final wall check.
				this.player.move();
				this.player.setSpeedX(0);
				this.player.setSpeedY(savedSpeedY);
				this.stopAtWalls(1);
				return;
			}
			i++;
		}
	}
	
	
	/**
	 * The first wall overlapping the player's box number box stops it and marks it colliding.
	 * This method sets colliding but never clears it. With no walls, nothing happens.
	 */
	public final void stopAtWalls(int box)
	{
		int i = 0;
		while (i < this.stage.walls.length)
		{
			// box is passed in the same argument position as the 1 in the push methods, so
			// stopAtWalls(1) tests the same box that caused the push.
			if (this.player.collides(this.player.getX(), this.player.getY(), this.stage.walls[i][0], this.stage.walls[i][1], this.stage.walls[i][2], this.stage.walls[i][3], box, 1))
			{
				this.player.halt();
				this.player.resetState();
				this.player.setColliding(true);
				return;
			}
			i++;
		}
	}
	
	
	/**
	 * Sizes drawList as one slot per tile or coin, one for the player, and one per entity of each
	 * kind. Example: 5 tiles and 3 enemies, with everything else 0, give 9 slots: 0 to 4 for
	 * tiles, 5 for the player, 6 to 8 for enemies.
	 */
	public final void allocateSpriteMap(int tileCount, int enemyCount, int pickupCount, int npcCount, int blockCount, int trapCount, int effectCount, int bonusCount)
	{
		int i = 0;
		// The build methods fill fixed ranges from the live array lengths and give every leftover
		// slot to bonuses. tileCount must equal coins.length for scene type 0, or
		// stage.objectTiles.length for the other scene types, and the other counts must match
		// their arrays.
		this.drawList = new int[tileCount + 1 + enemyCount + pickupCount + npcCount + blockCount + trapCount + effectCount + bonusCount][];
		i = 0;
		while (i < this.drawList.length)
		{
			// The rows are allocated once and reused; each build overwrites all three fields of
			// every row, so their order from the previous frame does not matter.
			this.drawList[i] = new int[3];
			i++;
		}
	}
	
	
	/**
	 * Fills drawList with one entry per coin, the player, and every entity, each tagged with a
	 * kind from 0 to 8, its array index, and a depth. It then sorts ascending by depth, so lower
	 * objects are drawn later and on top. The mode argument is not read.
	 */
	private void buildSpriteMap(int mode)
	{
		int i = 0;
		int index = 0;
		int slot = 0;
		int outer = 0;
		int inner = 0;
		while (i < this.coins.length)
		{
			this.drawList[i][0] = 0;
			this.drawList[i][1] = i;
			// Coins use their y directly as depth, while every other kind uses the bottom of its
			// box 0.
			this.drawList[i][2] = this.coins[i].y;
			i++;
		}
		// The player always takes the slot right after the last coin, with kind 1 and index 0.
		this.drawList[this.coins.length][0] = 1;
		this.drawList[this.coins.length][1] = 0;
		this.drawList[this.coins.length][2] = this.player.boxTop(this.player.getY(), 0) + this.player.boxHeight(0);
		index = 0;
		// Each range starts where the previous one ended. Adding a kind means shifting every later
		// start and bound, and growing allocateSpriteMap.
		slot = this.coins.length + 1;
		while (slot < this.coins.length + this.enemies.length + 1)
		{
			this.drawList[slot][0] = 2;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.enemies[index].boxTop(this.enemies[index].y, 0) + this.enemies[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.coins.length + this.enemies.length + 1;
		while (slot < this.coins.length + this.enemies.length + this.pickups.length + 1)
		{
			this.drawList[slot][0] = 3;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.pickups[index].boxTop(this.pickups[index].y, 0) + this.pickups[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.coins.length + this.enemies.length + this.pickups.length + 1;
		while (slot < this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + 1)
		{
			this.drawList[slot][0] = 4;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.npcs[index].boxTop(this.npcs[index].y, 0) + this.npcs[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + 1;
		while (slot < this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + 1)
		{
			this.drawList[slot][0] = 5;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.blocks[index].boxTop(this.blocks[index].y, 0) + this.blocks[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + 1;
		while (slot < this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + 1)
		{
			this.drawList[slot][0] = 6;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.traps[index].boxTop(this.traps[index].y, 0) + this.traps[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + 1;
		while (slot < this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + this.effects.length + 1)
		{
			this.drawList[slot][0] = 7;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.effects[index].boxTop(this.effects[index].y, 0) + this.effects[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.coins.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + this.effects.length + 1;
		// This loop runs to the end of the array instead of to a bonus count, so the number of
		// bonus entries is whatever allocateSpriteMap left over.
		while (slot < this.drawList.length)
		{
			this.drawList[slot][0] = 8;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.bonuses[index].boxTop(this.bonuses[index].y, 0) + this.bonuses[index].boxHeight(0);
			index++;
			slot++;
		}
		// An exchange sort with O(n²) compares per frame that swaps whole rows. It is not stable:
		// depths [A5, C5, B3] end as B, C, A, so objects with equal depth can swap drawing order
		// from one frame to the next.
		outer = 0;
		while (outer < this.drawList.length)
		{
			inner = outer + 1;
			while (inner < this.drawList.length)
			{
				if (this.drawList[inner][2] < this.drawList[outer][2])
				{
					int[] entry = this.drawList[inner];
					this.drawList[inner] = this.drawList[outer];
					this.drawList[outer] = entry;
				}
				inner++;
			}
			outer++;
		}
	}
	
	
	/**
	 * Same layout and sort as buildSpriteMap, but kind 0 entries are the stage's object tiles
	 * instead of coins. The tile images therefore interleave with sprites by depth.
	 */
	private void buildSpriteMapWithTiles(int mode)
	{
		int i = 0;
		int index = 0;
		int slot = 0;
		int outer = 0;
		int inner = 0;
		while (i < this.stage.objectTiles.length)
		{
			this.drawList[i][0] = 0;
			this.drawList[i][1] = i;
			// Object tile rows are image index, x, y and transform. Depth is the tile's top y plus
			// its image height, which is its bottom edge for untransformed tiles.
			this.drawList[i][2] = this.stage.objectTiles[i][2] + this.stage.images[this.stage.objectTiles[i][0]].getHeight();
			i++;
		}
		// The player slot follows the last object tile, so the tile count here must match the
		// tileCount given to allocateSpriteMap.
		this.drawList[this.stage.objectTiles.length][0] = 1;
		this.drawList[this.stage.objectTiles.length][1] = 0;
		this.drawList[this.stage.objectTiles.length][2] = this.player.boxTop(this.player.getY(), 0) + this.player.boxHeight(0);
		index = 0;
		slot = this.stage.objectTiles.length + 1;
		while (slot < this.stage.objectTiles.length + this.enemies.length + 1)
		{
			this.drawList[slot][0] = 2;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.enemies[index].boxTop(this.enemies[index].y, 0) + this.enemies[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.stage.objectTiles.length + this.enemies.length + 1;
		while (slot < this.stage.objectTiles.length + this.enemies.length + this.pickups.length + 1)
		{
			this.drawList[slot][0] = 3;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.pickups[index].boxTop(this.pickups[index].y, 0) + this.pickups[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.stage.objectTiles.length + this.enemies.length + this.pickups.length + 1;
		while (slot < this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + 1)
		{
			this.drawList[slot][0] = 4;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.npcs[index].boxTop(this.npcs[index].y, 0) + this.npcs[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + 1;
		while (slot < this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + 1)
		{
			this.drawList[slot][0] = 5;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.blocks[index].boxTop(this.blocks[index].y, 0) + this.blocks[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + 1;
		while (slot < this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + 1)
		{
			this.drawList[slot][0] = 6;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.traps[index].boxTop(this.traps[index].y, 0) + this.traps[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + 1;
		while (slot < this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + this.effects.length + 1)
		{
			this.drawList[slot][0] = 7;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.effects[index].boxTop(this.effects[index].y, 0) + this.effects[index].boxHeight(0);
			index++;
			slot++;
		}
		index = 0;
		slot = this.stage.objectTiles.length + this.enemies.length + this.pickups.length + this.npcs.length + this.blocks.length + this.traps.length + this.effects.length + 1;
		// As in buildSpriteMap, every remaining slot is taken as a bonus.
		while (slot < this.drawList.length)
		{
			this.drawList[slot][0] = 8;
			this.drawList[slot][1] = index;
			this.drawList[slot][2] = this.bonuses[index].boxTop(this.bonuses[index].y, 0) + this.bonuses[index].boxHeight(0);
			index++;
			slot++;
		}
		// Same unstable exchange sort as buildSpriteMap.
		outer = 0;
		while (outer < this.drawList.length)
		{
			inner = outer + 1;
			while (inner < this.drawList.length)
			{
				if (this.drawList[inner][2] < this.drawList[outer][2])
				{
					int[] entry = this.drawList[inner];
					this.drawList[inner] = this.drawList[outer];
					this.drawList[outer] = entry;
				}
				inner++;
			}
			outer++;
		}
	}
	
	
	/**
	 * True when the rectangle overlaps the view grown by margin on all four sides. The comparisons
	 * are strict, so a rectangle that only touches the grown edge counts as outside. Example:
	 * camera.x 100, margin 10, x 50, width 40 gives 90 > 90, which is false.
	 */
	public final boolean isNearCamera(int x, int y, int width, int height, int margin)
	{
		return x + width > this.camera.x - margin && x < this.camera.x + this.camera.width + margin && y + height > this.camera.y - margin && y < this.camera.y + this.camera.height + margin;
	}
	
	
	/**
	 * Draws one frame for the given scene type. Type 0 uses the coin draw list and
	 * renderSpriteMap. Types 1 to 5 use the object-tile list and renderSpriteMapFull, and differ
	 * only in the fill colour, with type 5 drawing no fill. Any other value draws only the border.
	 */
	public final void renderScene(Graphics graphics, int sceneType)
	{
		int i = 0;
		switch(sceneType)
		{
			case 0:
			{
				// Clears the view rectangle at its screen position before anything else, so tiles
				// and sprites from the previous frame do not show through.
				graphics.setColor(206, 174, 107);
				graphics.fillRect(this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
				this.renderBackgroundTiles(graphics);
				this.renderParticles(graphics);
				// The list is rebuilt even when stage.layers is 1 or less, in which case it is not
				// drawn.
				this.buildSpriteMap(0);
				if (this.stage.layers > 1)
				{
					i = 0;
					while (i < this.effects.length)
					{
						// Effects of type 0 and 1 are drawn only here, and the sprite-list
						// renderers skip them. Each visible one first blacks out a camera-sized
						// rectangle at (0,0), covering the background, particles and any earlier
						// such effect, and is then drawn on top.
						if (this.effects[i].type == 0 || this.effects[i].type == 1)
						{
							if (this.effects[i].visible)
							{
								graphics.setColor(0);
								graphics.fillRect(0, 0, this.camera.width, this.camera.height);
								this.sprites[this.effects[i].spriteIndex].draw(graphics, this.effects[i].x - this.camera.x, this.effects[i].y - this.camera.y, this.effects[i].getFrame(), this.effects[i].getFlip());
							}
						}
						i++;
					}
					// Drawn after those effects, so sorted sprites appear over the black overlay.
					this.renderSpriteMap(graphics);
				}
				// Foreground tiles come last, over every sprite, and only when the stage has more
				// than two layers.
				if (this.stage.layers > 2)
				{
					this.renderForeground(graphics);
				}
				break;
			}
			case 1:
			{
				graphics.setColor(206, 174, 107);
				graphics.fillRect(this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
				this.renderBackgroundTiles(graphics);
				this.renderParticles(graphics);
				this.buildSpriteMapWithTiles(0);
				if (this.stage.layers > 1)
				{
					i = 0;
					while (i < this.effects.length)
					{
						if (this.effects[i].type == 0 || this.effects[i].type == 1)
						{
							if (this.effects[i].visible)
							{
								graphics.setColor(0);
								graphics.fillRect(0, 0, this.camera.width, this.camera.height);
								this.sprites[this.effects[i].spriteIndex].draw(graphics, this.effects[i].x - this.camera.x, this.effects[i].y - this.camera.y, this.effects[i].getFrame(), this.effects[i].getFlip());
							}
						}
						i++;
					}
					this.renderSpriteMapFull(graphics);
				}
				if (this.stage.layers > 2)
				{
					this.renderForeground(graphics);
				}
				break;
			}
			case 2:
			{
				graphics.setColor(0, 153, 255);
				graphics.fillRect(this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
				this.renderBackgroundTiles(graphics);
				this.renderParticles(graphics);
				this.buildSpriteMapWithTiles(0);
				if (this.stage.layers > 1)
				{
					i = 0;
					while (i < this.effects.length)
					{
						if (this.effects[i].type == 0 || this.effects[i].type == 1)
						{
							if (this.effects[i].visible)
							{
								graphics.setColor(0);
								graphics.fillRect(0, 0, this.camera.width, this.camera.height);
								this.sprites[this.effects[i].spriteIndex].draw(graphics, this.effects[i].x - this.camera.x, this.effects[i].y - this.camera.y, this.effects[i].getFrame(), this.effects[i].getFlip());
							}
						}
						i++;
					}
					this.renderSpriteMapFull(graphics);
				}
				if (this.stage.layers > 2)
				{
					this.renderForeground(graphics);
				}
				break;
			}
			case 3:
			{
				graphics.setColor(0);
				graphics.fillRect(this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
				this.renderBackgroundTiles(graphics);
				this.renderParticles(graphics);
				this.buildSpriteMapWithTiles(0);
				if (this.stage.layers > 1)
				{
					i = 0;
					while (i < this.effects.length)
					{
						if (this.effects[i].type == 0 || this.effects[i].type == 1)
						{
							if (this.effects[i].visible)
							{
								graphics.setColor(0);
								graphics.fillRect(0, 0, this.camera.width, this.camera.height);
								this.sprites[this.effects[i].spriteIndex].draw(graphics, this.effects[i].x - this.camera.x, this.effects[i].y - this.camera.y, this.effects[i].getFrame(), this.effects[i].getFlip());
							}
						}
						i++;
					}
					this.renderSpriteMapFull(graphics);
				}
				if (this.stage.layers > 2)
				{
					this.renderForeground(graphics);
				}
				break;
			}
			case 4:
			{
				graphics.setColor(44, 48, 74);
				graphics.fillRect(this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
				this.renderBackgroundTiles(graphics);
				this.renderParticles(graphics);
				this.buildSpriteMapWithTiles(0);
				if (this.stage.layers > 1)
				{
					i = 0;
					while (i < this.effects.length)
					{
						if (this.effects[i].type == 0 || this.effects[i].type == 1)
						{
							if (this.effects[i].visible)
							{
								graphics.setColor(0);
								graphics.fillRect(0, 0, this.camera.width, this.camera.height);
								this.sprites[this.effects[i].spriteIndex].draw(graphics, this.effects[i].x - this.camera.x, this.effects[i].y - this.camera.y, this.effects[i].getFrame(), this.effects[i].getFlip());
							}
						}
						i++;
					}
					this.renderSpriteMapFull(graphics);
				}
				if (this.stage.layers > 2)
				{
					this.renderForeground(graphics);
				}
				break;
			}
			case 5:
			{
				// No fill here, so any area the background tiles do not cover keeps whatever the
				// previous frame left there.
				this.renderBackgroundTiles(graphics);
				this.renderParticles(graphics);
				this.buildSpriteMapWithTiles(0);
				if (this.stage.layers > 1)
				{
					i = 0;
					while (i < this.effects.length)
					{
						if (this.effects[i].type == 0 || this.effects[i].type == 1)
						{
							if (this.effects[i].visible)
							{
								graphics.setColor(0);
								graphics.fillRect(0, 0, this.camera.width, this.camera.height);
								this.sprites[this.effects[i].spriteIndex].draw(graphics, this.effects[i].x - this.camera.x, this.effects[i].y - this.camera.y, this.effects[i].getFrame(), this.effects[i].getFlip());
							}
						}
						i++;
					}
					this.renderSpriteMapFull(graphics);
				}
				if (this.stage.layers > 2)
				{
					this.renderForeground(graphics);
				}
				break;
			}
		}
		// MIDP drawRect outlines a rectangle one pixel wider and taller than its arguments, so the
		// border sits just outside the filled area on the right and bottom.
		graphics.setColor(0);
		graphics.drawRect(this.camera.screenX, this.camera.screenY, this.camera.width, this.camera.height);
	}
	
	
	/**
	 * Draws every particle, with no visibility or camera check, and then advances its animation.
	 * Particles therefore animate only while a scene is being rendered.
	 */
	private void renderParticles(Graphics graphics)
	{
		int i = 0;
		while (i < this.particles.length)
		{
			this.sprites[this.particles[i].spriteIndex].draw(graphics, this.particles[i].x - this.camera.x, this.particles[i].y - this.camera.y, this.particles[i].getFrame(), this.particles[i].getFlip());
			this.particles[i].animate();
			i++;
		}
	}
	
	
	private void renderBackgroundTiles(Graphics graphics)
	{
		int i = 0;
		while (i < this.stage.backgroundTiles.length)
		{
			// Culls by the tile's top-left corner against the view grown by one tile up and left.
			// A tile larger than tileWidth or tileHeight can therefore vanish while partly
			// visible. Transform codes 1, 2 and 3 draw it mirrored, upside down and turned half
			// round; any other code draws nothing.
			if (this.stage.backgroundTiles[i][2] >= this.camera.y - this.stage.tileHeight && this.stage.backgroundTiles[i][2] <= this.camera.y + this.camera.height && this.stage.backgroundTiles[i][1] >= this.camera.x - this.stage.tileWidth && this.stage.backgroundTiles[i][1] <= this.camera.x + this.camera.width)
			{
				// Background rows are image index, x, y and transform code, the same layout as
				// object tiles.
				switch(this.stage.backgroundTiles[i][3])
				{
					// Anchor 0 is treated by MIDP as top-left, matching the transformed draws
					// below.
					case 0:
					{
						graphics.drawImage(this.stage.images[this.stage.backgroundTiles[i][0]], this.stage.backgroundTiles[i][1] - this.camera.x, this.stage.backgroundTiles[i][2] - this.camera.y, 0);
						break;
					}
					case 1:
					{
						GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.backgroundTiles[i][0]], Sprite.TRANS_MIRROR, this.stage.backgroundTiles[i][1] - this.camera.x, this.stage.backgroundTiles[i][2] - this.camera.y, 0);
						break;
					}
					case 2:
					{
						GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.backgroundTiles[i][0]], Sprite.TRANS_MIRROR_ROT180, this.stage.backgroundTiles[i][1] - this.camera.x, this.stage.backgroundTiles[i][2] - this.camera.y, 0);
						break;
					}
					case 3:
					{
						GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.backgroundTiles[i][0]], Sprite.TRANS_ROT180, this.stage.backgroundTiles[i][1] - this.camera.x, this.stage.backgroundTiles[i][2] - this.camera.y, 0);
					}
				}
			}
			i++;
		}
	}
	
	
	/**
	 * Same row layout, culling and transform codes as renderBackgroundTiles. It runs after the
	 * sprite list, so these tiles cover sprites.
	 */
	private void renderForeground(Graphics graphics)
	{
		int i = 0;
		while (i < this.stage.foregroundTiles.length)
		{
			if (this.stage.foregroundTiles[i][2] >= this.camera.y - this.stage.tileHeight && this.stage.foregroundTiles[i][2] <= this.camera.y + this.camera.height && this.stage.foregroundTiles[i][1] >= this.camera.x - this.stage.tileWidth && this.stage.foregroundTiles[i][1] <= this.camera.x + this.camera.width)
			{
				switch(this.stage.foregroundTiles[i][3])
				{
					case 0:
					{
						graphics.drawImage(this.stage.images[this.stage.foregroundTiles[i][0]], this.stage.foregroundTiles[i][1] - this.camera.x, this.stage.foregroundTiles[i][2] - this.camera.y, 0);
						break;
					}
					case 1:
					{
						GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.foregroundTiles[i][0]], Sprite.TRANS_MIRROR, this.stage.foregroundTiles[i][1] - this.camera.x, this.stage.foregroundTiles[i][2] - this.camera.y, 0);
						break;
					}
					case 2:
					{
						GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.foregroundTiles[i][0]], Sprite.TRANS_MIRROR_ROT180, this.stage.foregroundTiles[i][1] - this.camera.x, this.stage.foregroundTiles[i][2] - this.camera.y, 0);
						break;
					}
					case 3:
					{
						GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.foregroundTiles[i][0]], Sprite.TRANS_ROT180, this.stage.foregroundTiles[i][1] - this.camera.x, this.stage.foregroundTiles[i][2] - this.camera.y, 0);
					}
				}
			}
			i++;
		}
	}
	
	
	/**
	 * Walks the sorted list and draws each entry by kind, for scene type 0. Unlike
	 * renderSpriteMapFull, coins are not culled against the camera, NPCs get no bonus marker, and
	 * bonuses get no shadow.
	 */
	private void renderSpriteMap(Graphics graphics)
	{
		int i = 0;
		while (i < this.drawList.length)
		{
			switch(this.drawList[i][0])
			{
				case 0:
				{
					// hideObjects suppresses coins only. A hidden coin also does not advance its
					// animation.
					if (!GameCanvas.hideObjects)
					{
						this.sprites[64].draw(graphics, this.coins[this.drawList[i][1]].x - this.camera.x, this.coins[this.drawList[i][1]].y - this.camera.y, this.coins[this.drawList[i][1]].getFrame(), this.coins[this.drawList[i][1]].getFlip());
						this.coins[this.drawList[i][1]].animate();
					}
					break;
				}
				case 1:
				{
					if (this.player.visible)
					{
						// Draw order around the player: charge meter and top icon first, so they
						// lie under the player sprite, then shadow, sprite, bottom icon, damage
						// text and aura, which lie over it.
						this.renderChargeMeter(graphics);
						this.renderPlayerIconTop(graphics);
						// Shadows are centred on the object's x and y with half the current frame
						// width, widened to at least 20 by drawShadow.
						drawShadow(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.camera.y, this.sprites[this.player.getSpriteIndex()].frameWidth(this.player.getFrame(), this.player.getX()) >> 1, 10, 2238242);
						this.sprites[this.player.getSpriteIndex()].draw(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.camera.y, this.player.getFrame(), this.player.getFlip());
						this.renderPlayerIconBottom(graphics);
						this.renderPlayerDamage(graphics);
						this.renderPlayerAura(graphics);
					}
					break;
				}
				case 2:
				{
					if (this.enemies[this.drawList[i][1]].visible)
					{
						drawShadow(graphics, this.enemies[this.drawList[i][1]].x - this.camera.x, this.enemies[this.drawList[i][1]].y - this.camera.y, this.sprites[this.enemies[this.drawList[i][1]].spriteIndex].frameWidth(this.enemies[this.drawList[i][1]].getFrame(), this.enemies[this.drawList[i][1]].x) >> 1, 10, 2238242);
						this.sprites[this.enemies[this.drawList[i][1]].spriteIndex].draw(graphics, this.enemies[this.drawList[i][1]].x - this.camera.x, this.enemies[this.drawList[i][1]].y - this.camera.y, this.enemies[this.drawList[i][1]].getFrame(), this.enemies[this.drawList[i][1]].getFlip());
					}
					// Called outside the visibility test, so an enemy's hit countdown keeps
					// running while it is hidden. It receives the list position i, not the enemy
					// index.
					this.renderEnemyDamage(graphics, i);
					break;
				}
				case 3:
				{
					if (this.pickups[this.drawList[i][1]].visible)
					{
						drawShadow(graphics, this.pickups[this.drawList[i][1]].x - this.camera.x, this.pickups[this.drawList[i][1]].y - this.camera.y, this.sprites[this.pickups[this.drawList[i][1]].spriteIndex].frameWidth(this.pickups[this.drawList[i][1]].getFrame(), this.pickups[this.drawList[i][1]].x) >> 1, 10, 2238242);
						this.sprites[this.pickups[this.drawList[i][1]].spriteIndex].draw(graphics, this.pickups[this.drawList[i][1]].x - this.camera.x, this.pickups[this.drawList[i][1]].y - this.camera.y, this.pickups[this.drawList[i][1]].getFrame(), this.pickups[this.drawList[i][1]].getFlip());
					}
					break;
				}
				case 4:
				{
					if (this.npcs[this.drawList[i][1]].visible)
					{
						drawShadow(graphics, this.npcs[this.drawList[i][1]].x - this.camera.x, this.npcs[this.drawList[i][1]].y - this.camera.y, this.sprites[this.npcs[this.drawList[i][1]].spriteIndex].frameWidth(this.npcs[this.drawList[i][1]].getFrame(), this.npcs[this.drawList[i][1]].x) >> 1, 10, 2238242);
						this.sprites[this.npcs[this.drawList[i][1]].spriteIndex].draw(graphics, this.npcs[this.drawList[i][1]].x - this.camera.x, this.npcs[this.drawList[i][1]].y - this.camera.y, this.npcs[this.drawList[i][1]].getFrame(), this.npcs[this.drawList[i][1]].getFlip());
						this.renderSelectionMarker(graphics, this.drawList[i][1]);
					}
					break;
				}
				case 5:
				{
					if (this.blocks[this.drawList[i][1]].visible)
					{
						// Blocks, traps, effects and bonuses are lifted by elevation when drawn.
						// Their sort depth ignores elevation, so a raised object keeps its
						// ground-level drawing order.
						this.sprites[this.blocks[this.drawList[i][1]].spriteIndex].draw(graphics, this.blocks[this.drawList[i][1]].x - this.camera.x, this.blocks[this.drawList[i][1]].y - this.blocks[this.drawList[i][1]].elevation - this.camera.y, this.blocks[this.drawList[i][1]].getFrame(), this.blocks[this.drawList[i][1]].getFlip());
					}
					break;
				}
				case 6:
				{
					if (this.traps[this.drawList[i][1]].visible)
					{
						this.sprites[this.traps[this.drawList[i][1]].spriteIndex].draw(graphics, this.traps[this.drawList[i][1]].x - this.camera.x, this.traps[this.drawList[i][1]].y - this.traps[this.drawList[i][1]].elevation - this.camera.y, this.traps[this.drawList[i][1]].getFrame(), this.traps[this.drawList[i][1]].getFlip());
					}
					break;
				}
				case 7:
				{
					if (this.effects[this.drawList[i][1]].visible)
					{
						if (this.effects[this.drawList[i][1]].type != 0 && this.effects[this.drawList[i][1]].type != 1)
						{
							this.sprites[this.effects[this.drawList[i][1]].spriteIndex].draw(graphics, this.effects[this.drawList[i][1]].x - this.camera.x, this.effects[this.drawList[i][1]].y - this.effects[this.drawList[i][1]].elevation - this.camera.y, this.effects[this.drawList[i][1]].getFrame(), this.effects[this.drawList[i][1]].getFlip());
						}
					}
					break;
				}
				case 8:
				{
					if (this.bonuses[this.drawList[i][1]].visible)
					{
						this.sprites[this.bonuses[this.drawList[i][1]].spriteIndex].draw(graphics, this.bonuses[this.drawList[i][1]].x - this.camera.x, this.bonuses[this.drawList[i][1]].y - this.bonuses[this.drawList[i][1]].elevation - this.camera.y, this.bonuses[this.drawList[i][1]].getFrame(), this.bonuses[this.drawList[i][1]].getFlip());
					}
				}
			}
			i++;
		}
	}
	
	
	/**
	 * Counts an enemy's hitTimer down by one per frame. For values 6 down to 1 after the
	 * decrement, it draws a hit mark or the damage number 20 to 30 pixels above the enemy's top,
	 * rising 2 pixels per frame. entry is a drawList position, and the enemy is found through its
	 * column 1.
	 */
	private void renderEnemyDamage(Graphics graphics, int entry)
	{
		if (this.enemies[this.drawList[entry][1]].hitTimer >= 0)
		{
			// The decrement comes before the checks. A timer set to 7 shows all six positions;
			// from 3, only the last two at 28 and 30 pixels are drawn. Values 0 and -1 after the
			// decrement draw nothing.
			--this.enemies[this.drawList[entry][1]].hitTimer;
			if (this.enemies[this.drawList[entry][1]].missed)
			{
				// missed chooses the hit mark over the damage number for the whole countdown.
				if (this.enemies[this.drawList[entry][1]].hitTimer == 6)
				{
					GameCanvas.drawHitMark(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 20 - this.camera.y);
				}
				else if (this.enemies[this.drawList[entry][1]].hitTimer == 5)
				{
					GameCanvas.drawHitMark(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 22 - this.camera.y);
				}
				else if (this.enemies[this.drawList[entry][1]].hitTimer == 4)
				{
					GameCanvas.drawHitMark(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 24 - this.camera.y);
				}
				else if (this.enemies[this.drawList[entry][1]].hitTimer == 3)
				{
					GameCanvas.drawHitMark(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 26 - this.camera.y);
				}
				else if (this.enemies[this.drawList[entry][1]].hitTimer == 2)
				{
					GameCanvas.drawHitMark(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 28 - this.camera.y);
				}
				else if (this.enemies[this.drawList[entry][1]].hitTimer == 1)
				{
					GameCanvas.drawHitMark(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 30 - this.camera.y);
				}
			}
			else if (this.enemies[this.drawList[entry][1]].hitTimer == 6)
			{
				GameCanvas.drawDamage(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 20 - this.camera.y, 1, this.enemies[this.drawList[entry][1]].damage);
			}
			else if (this.enemies[this.drawList[entry][1]].hitTimer == 5)
			{
				GameCanvas.drawDamage(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 22 - this.camera.y, 1, this.enemies[this.drawList[entry][1]].damage);
			}
			else if (this.enemies[this.drawList[entry][1]].hitTimer == 4)
			{
				GameCanvas.drawDamage(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 24 - this.camera.y, 1, this.enemies[this.drawList[entry][1]].damage);
			}
			else if (this.enemies[this.drawList[entry][1]].hitTimer == 3)
			{
				GameCanvas.drawDamage(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 26 - this.camera.y, 1, this.enemies[this.drawList[entry][1]].damage);
			}
			else if (this.enemies[this.drawList[entry][1]].hitTimer == 2)
			{
				GameCanvas.drawDamage(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 28 - this.camera.y, 1, this.enemies[this.drawList[entry][1]].damage);
			}
			else if (this.enemies[this.drawList[entry][1]].hitTimer == 1)
			{
				GameCanvas.drawDamage(graphics, this.enemies[this.drawList[entry][1]].x - this.camera.x, this.enemies[this.drawList[entry][1]].y - this.enemies[this.drawList[entry][1]].height - 30 - this.camera.y, 1, this.enemies[this.drawList[entry][1]].damage);
			}
		}
		else
		{
			// Reached only once the timer is already negative, so missed is cleared one frame
			// after the countdown ends and again on every frame after that.
			this.enemies[this.drawList[entry][1]].missed = false;
		}
	}
	
	
	/**
	 * Same countdown and rise as renderEnemyDamage. The fourth drawDamage argument is 0 here where
	 * enemies pass 1.
	 */
	private void renderPlayerDamage(Graphics graphics)
	{
		if (this.player.getHitTimer() >= 0)
		{
			// With the decrement first, a value of 7 gives the full six-frame rise and 0 becomes
			// -1, which draws nothing.
			this.player.setHitTimer(this.player.getHitTimer() - 1);
			if (this.player.isMissed())
			{
				if (this.player.getHitTimer() == 6)
				{
					GameCanvas.drawPlayerHitMark(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 20 - this.camera.y);
				}
				else if (this.player.getHitTimer() == 5)
				{
					GameCanvas.drawPlayerHitMark(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 22 - this.camera.y);
				}
				else if (this.player.getHitTimer() == 4)
				{
					GameCanvas.drawPlayerHitMark(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 24 - this.camera.y);
				}
				else if (this.player.getHitTimer() == 3)
				{
					GameCanvas.drawPlayerHitMark(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 26 - this.camera.y);
				}
				else if (this.player.getHitTimer() == 2)
				{
					GameCanvas.drawPlayerHitMark(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 28 - this.camera.y);
				}
				else if (this.player.getHitTimer() == 1)
				{
					GameCanvas.drawPlayerHitMark(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 30 - this.camera.y);
				}
			}
			else if (this.player.getHitTimer() == 6)
			{
				GameCanvas.drawDamage(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 20 - this.camera.y, 0, this.player.getDamage());
			}
			else if (this.player.getHitTimer() == 5)
			{
				GameCanvas.drawDamage(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 22 - this.camera.y, 0, this.player.getDamage());
			}
			else if (this.player.getHitTimer() == 4)
			{
				GameCanvas.drawDamage(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 24 - this.camera.y, 0, this.player.getDamage());
			}
			else if (this.player.getHitTimer() == 3)
			{
				GameCanvas.drawDamage(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 26 - this.camera.y, 0, this.player.getDamage());
			}
			else if (this.player.getHitTimer() == 2)
			{
				GameCanvas.drawDamage(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 28 - this.camera.y, 0, this.player.getDamage());
			}
			else if (this.player.getHitTimer() == 1)
			{
				GameCanvas.drawDamage(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.player.getHeight() - 30 - this.camera.y, 0, this.player.getDamage());
			}
		}
		else
		{
			// As for enemies, missed is cleared on every frame once the timer has gone negative.
			this.player.setMissed(false);
		}
	}
	
	
	/**
	 * In player state 6, draws and animates hudSprites[7] 32 pixels above the player's y.
	 */
	private void renderPlayerAura(Graphics graphics)
	{
		if (this.player.getState() == 6)
		{
			this.sprites[this.hudSprites[7].spriteIndex].draw(graphics, this.player.getX() - this.camera.x, this.player.getY() - 32 - this.camera.y, this.hudSprites[7].getFrame(), this.hudSprites[7].getFlip());
			this.hudSprites[7].animate();
		}
	}
	
	
	/**
	 * In player state 5, draws six nested coloured columns centred on the player's x, each the
	 * full view height and ending at the player's y, with the widest drawn first so that narrower
	 * ones lie on top. It then draws and animates hudSprites[4] 10 pixels above the player.
	 */
	private void renderChargeMeter(Graphics graphics)
	{
		if (this.player.getState() == 5)
		{
			// The width bands are symmetric in chargeTime: 19 and 0 give the narrowest outer bar
			// (12 wide), 18 and 1 give 16, 17 and 2 give 22, 16 and 3 give 30, 15 and 4 give 40,
			// and 5 to 14 give 50. Values of 20 or more, or below 0, draw no bars but still draw
			// the icon.
			if (this.player.getChargeTime() < 20 && this.player.getChargeTime() >= 19 || this.player.getChargeTime() == 0)
			{
				// Each bar spans x minus half its width to x plus half its width. For example, x -
				// 6 with width 12 is centred on the player. The inner bars shrink toward the
				// centre.
				drawColorBar(graphics, 546122, this.player.getX() - 6 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 12, this.camera.height);
				drawColorBar(graphics, 3771994, this.player.getX() - 5 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 10, this.camera.height);
				drawColorBar(graphics, 4894298, this.player.getX() - 4 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 8, this.camera.height);
				drawColorBar(graphics, 7067466, this.player.getX() - 3 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 6, this.camera.height);
				drawColorBar(graphics, 12445497, this.player.getX() - 2 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 4, this.camera.height);
				drawColorBar(graphics, 15728540, this.player.getX() - 1 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 2, this.camera.height);
			}
			else if (this.player.getChargeTime() < 19 && this.player.getChargeTime() >= 18 || this.player.getChargeTime() < 2 && this.player.getChargeTime() > 0)
			{
				drawColorBar(graphics, 546122, this.player.getX() - 8 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 16, this.camera.height);
				drawColorBar(graphics, 3771994, this.player.getX() - 7 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 14, this.camera.height);
				drawColorBar(graphics, 4894298, this.player.getX() - 6 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 12, this.camera.height);
				drawColorBar(graphics, 7067466, this.player.getX() - 5 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 10, this.camera.height);
				drawColorBar(graphics, 12445497, this.player.getX() - 4 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 8, this.camera.height);
				drawColorBar(graphics, 15728540, this.player.getX() - 2 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 4, this.camera.height);
			}
			else if (this.player.getChargeTime() < 18 && this.player.getChargeTime() >= 17 || this.player.getChargeTime() < 3 && this.player.getChargeTime() >= 2)
			{
				drawColorBar(graphics, 546122, this.player.getX() - 11 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 22, this.camera.height);
				drawColorBar(graphics, 3771994, this.player.getX() - 10 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 20, this.camera.height);
				drawColorBar(graphics, 4894298, this.player.getX() - 8 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 16, this.camera.height);
				drawColorBar(graphics, 7067466, this.player.getX() - 6 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 12, this.camera.height);
				drawColorBar(graphics, 12445497, this.player.getX() - 4 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 8, this.camera.height);
				drawColorBar(graphics, 15728540, this.player.getX() - 2 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 4, this.camera.height);
			}
			else if (this.player.getChargeTime() < 17 && this.player.getChargeTime() >= 16 || this.player.getChargeTime() < 4 && this.player.getChargeTime() >= 3)
			{
				drawColorBar(graphics, 546122, this.player.getX() - 15 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 30, this.camera.height);
				drawColorBar(graphics, 3771994, this.player.getX() - 14 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 28, this.camera.height);
				drawColorBar(graphics, 4894298, this.player.getX() - 12 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 24, this.camera.height);
				drawColorBar(graphics, 7067466, this.player.getX() - 10 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 20, this.camera.height);
				drawColorBar(graphics, 12445497, this.player.getX() - 7 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 14, this.camera.height);
				drawColorBar(graphics, 15728540, this.player.getX() - 3 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 6, this.camera.height);
			}
			else if (this.player.getChargeTime() < 16 && this.player.getChargeTime() >= 15 || this.player.getChargeTime() < 5 && this.player.getChargeTime() >= 4)
			{
				drawColorBar(graphics, 546122, this.player.getX() - 20 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 40, this.camera.height);
				drawColorBar(graphics, 3771994, this.player.getX() - 19 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 38, this.camera.height);
				drawColorBar(graphics, 4894298, this.player.getX() - 17 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 34, this.camera.height);
				drawColorBar(graphics, 7067466, this.player.getX() - 15 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 30, this.camera.height);
				drawColorBar(graphics, 12445497, this.player.getX() - 12 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 24, this.camera.height);
				drawColorBar(graphics, 15728540, this.player.getX() - 8 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 16, this.camera.height);
			}
			else if (this.player.getChargeTime() < 15 && this.player.getChargeTime() >= 5)
			{
				// The widest band covers chargeTime 5 to 14, so the column holds its full width
				// for ten values between the growing and shrinking steps.
				drawColorBar(graphics, 546122, this.player.getX() - 25 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 50, this.camera.height);
				drawColorBar(graphics, 3771994, this.player.getX() - 24 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 48, this.camera.height);
				drawColorBar(graphics, 4894298, this.player.getX() - 22 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 44, this.camera.height);
				drawColorBar(graphics, 7067466, this.player.getX() - 20 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 40, this.camera.height);
				drawColorBar(graphics, 12445497, this.player.getX() - 17 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 34, this.camera.height);
				drawColorBar(graphics, 15728540, this.player.getX() - 13 - this.camera.x, this.player.getY() - this.camera.height - this.camera.y, 26, this.camera.height);
			}
			// hudSprites[4] is also drawn and animated by renderPlayerIconTop. When the player is
			// both charging and powered up, it advances twice in the same frame.
			this.sprites[this.hudSprites[4].getSpriteIndex()].draw(graphics, this.player.getX() - this.camera.x, this.player.getY() - 10 - this.camera.y, this.hudSprites[4].getFrame(), this.hudSprites[4].getFlip());
			this.hudSprites[4].animate();
		}
	}
	
	
	/**
	 * MIDP setColor(int) takes a 0xRRGGBB value. The colour is left set after the fill, so later
	 * draws that do not set their own colour would use it.
	 */
	private static void drawColorBar(Graphics graphics, int color, int x, int y, int width, int height)
	{
		graphics.setColor(color);
		graphics.fillRect(x, y, width, height);
	}
	
	
	/**
	 * While powered up, draws and animates hudSprites[4] 10 pixels above the player's y. It is
	 * called before the player sprite, so the sprite covers it.
	 */
	private void renderPlayerIconTop(Graphics graphics)
	{
		if (this.player.isPoweredUp())
		{
			this.sprites[this.hudSprites[4].spriteIndex].draw(graphics, this.player.getX() - this.camera.x, this.player.getY() - 10 - this.camera.y, this.hudSprites[4].getFrame(), this.hudSprites[4].getFlip());
			this.hudSprites[4].animate();
		}
	}
	
	
	/**
	 * While powered up, draws and animates hudSprites[5] 10 pixels below the player's y. It is
	 * called after the player sprite, so it lies on top.
	 */
	private void renderPlayerIconBottom(Graphics graphics)
	{
		if (this.player.isPoweredUp())
		{
			this.sprites[this.hudSprites[5].spriteIndex].draw(graphics, this.player.getX() - this.camera.x, this.player.getY() + 10 - this.camera.y, this.hudSprites[5].getFrame(), this.hudSprites[5].getFlip());
			this.hudSprites[5].animate();
		}
	}
	
	
	/**
	 * Draw pass for scene types 1 to 5. It matches renderSpriteMap except that kind 0 is an object
	 * tile culled like background tiles, entities are read through accessors, visible NPCs also
	 * get the bonus marker, and bonuses get a shadow.
	 */
	private void renderSpriteMapFull(Graphics graphics)
	{
		int i = 0;
		while (i < this.drawList.length)
		{
			switch(this.drawList[i][0])
			{
				case 0:
				{
					// hideObjects hides object tiles here, just as it hides coins in the other
					// renderer. Culling uses the tile's top-left corner against the view grown by
					// one tile up and left.
					if (!GameCanvas.hideObjects && this.stage.objectTiles[this.drawList[i][1]][2] >= this.camera.y - this.stage.tileHeight && this.stage.objectTiles[this.drawList[i][1]][2] <= this.camera.y + this.camera.height && this.stage.objectTiles[this.drawList[i][1]][1] >= this.camera.x - this.stage.tileWidth && this.stage.objectTiles[this.drawList[i][1]][1] <= this.camera.x + this.camera.width)
					{
						switch(this.stage.objectTiles[this.drawList[i][1]][3])
						{
							case 0:
							{
								graphics.drawImage(this.stage.images[this.stage.objectTiles[this.drawList[i][1]][0]], this.stage.objectTiles[this.drawList[i][1]][1] - this.camera.x, this.stage.objectTiles[this.drawList[i][1]][2] - this.camera.y, 0);
								break;
							}
							case 1:
							{
								GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.objectTiles[this.drawList[i][1]][0]], Sprite.TRANS_MIRROR, this.stage.objectTiles[this.drawList[i][1]][1] - this.camera.x, this.stage.objectTiles[this.drawList[i][1]][2] - this.camera.y, 0);
								break;
							}
							case 2:
							{
								GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.objectTiles[this.drawList[i][1]][0]], Sprite.TRANS_MIRROR_ROT180, this.stage.objectTiles[this.drawList[i][1]][1] - this.camera.x, this.stage.objectTiles[this.drawList[i][1]][2] - this.camera.y, 0);
								break;
							}
							case 3:
							{
								GameCanvas.drawTransformed(graphics, this.stage.images[this.stage.objectTiles[this.drawList[i][1]][0]], Sprite.TRANS_ROT180, this.stage.objectTiles[this.drawList[i][1]][1] - this.camera.x, this.stage.objectTiles[this.drawList[i][1]][2] - this.camera.y, 0);
							}
						}
					}
					break;
				}
				case 1:
				{
					if (this.player.isVisible())
					{
						this.renderChargeMeter(graphics);
						this.renderPlayerIconTop(graphics);
						drawShadow(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.camera.y, this.sprites[this.player.getSpriteIndex()].frameWidth(this.player.getFrame(), this.player.getX()) >> 1, 10, 2238242);
						this.sprites[this.player.getSpriteIndex()].draw(graphics, this.player.getX() - this.camera.x, this.player.getY() - this.camera.y, this.player.getFrame(), this.player.getFlip());
						this.renderPlayerIconBottom(graphics);
						this.renderPlayerDamage(graphics);
						this.renderPlayerAura(graphics);
					}
					break;
				}
				case 2:
				{
					if (this.enemies[this.drawList[i][1]].isVisible())
					{
						drawShadow(graphics, this.enemies[this.drawList[i][1]].getX() - this.camera.x, this.enemies[this.drawList[i][1]].getY() - this.camera.y, this.sprites[this.enemies[this.drawList[i][1]].getSpriteIndex()].frameWidth(this.enemies[this.drawList[i][1]].getFrame(), this.enemies[this.drawList[i][1]].getX()) >> 1, 10, 2238242);
						this.sprites[this.enemies[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.enemies[this.drawList[i][1]].getX() - this.camera.x, this.enemies[this.drawList[i][1]].getY() - this.camera.y, this.enemies[this.drawList[i][1]].getFrame(), this.enemies[this.drawList[i][1]].getFlip());
					}
					// As in renderSpriteMap, the damage countdown runs whether or not the enemy is
					// visible.
					this.renderEnemyDamage(graphics, i);
					break;
				}
				case 3:
				{
					if (this.pickups[this.drawList[i][1]].isVisible())
					{
						drawShadow(graphics, this.pickups[this.drawList[i][1]].getX() - this.camera.x, this.pickups[this.drawList[i][1]].getY() - this.camera.y, this.sprites[this.pickups[this.drawList[i][1]].getSpriteIndex()].frameWidth(this.pickups[this.drawList[i][1]].getFrame(), this.pickups[this.drawList[i][1]].getX()) >> 1, 10, 2238242);
						this.sprites[this.pickups[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.pickups[this.drawList[i][1]].getX() - this.camera.x, this.pickups[this.drawList[i][1]].getY() - this.camera.y, this.pickups[this.drawList[i][1]].getFrame(), this.pickups[this.drawList[i][1]].getFlip());
					}
					break;
				}
				case 4:
				{
					if (this.npcs[this.drawList[i][1]].isVisible())
					{
						drawShadow(graphics, this.npcs[this.drawList[i][1]].getX() - this.camera.x, this.npcs[this.drawList[i][1]].getY() - this.camera.y, this.sprites[this.npcs[this.drawList[i][1]].getSpriteIndex()].frameWidth(this.npcs[this.drawList[i][1]].getFrame(), this.npcs[this.drawList[i][1]].getX()) >> 1, 10, 2238242);
						this.sprites[this.npcs[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.npcs[this.drawList[i][1]].getX() - this.camera.x, this.npcs[this.drawList[i][1]].getY() - this.camera.y, this.npcs[this.drawList[i][1]].getFrame(), this.npcs[this.drawList[i][1]].getFlip());
						// The marker is always placed at npcs[0], so with several visible NPCs it
						// is drawn at the same spot and animated once for each of them.
						this.renderBonusMarker(graphics);
						this.renderSelectionMarker(graphics, this.drawList[i][1]);
					}
					break;
				}
				case 5:
				{
					if (this.blocks[this.drawList[i][1]].isVisible())
					{
						this.sprites[this.blocks[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.blocks[this.drawList[i][1]].getX() - this.camera.x, this.blocks[this.drawList[i][1]].getY() - this.blocks[this.drawList[i][1]].getElevation() - this.camera.y, this.blocks[this.drawList[i][1]].getFrame(), this.blocks[this.drawList[i][1]].getFlip());
					}
					break;
				}
				case 6:
				{
					if (this.traps[this.drawList[i][1]].isVisible())
					{
						this.sprites[this.traps[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.traps[this.drawList[i][1]].getX() - this.camera.x, this.traps[this.drawList[i][1]].getY() - this.traps[this.drawList[i][1]].getElevation() - this.camera.y, this.traps[this.drawList[i][1]].getFrame(), this.traps[this.drawList[i][1]].getFlip());
					}
					break;
				}
				case 7:
				{
					if (this.effects[this.drawList[i][1]].isVisible())
					{
						if (this.effects[this.drawList[i][1]].getType() != 0 && this.effects[this.drawList[i][1]].getType() != 1)
						{
							this.sprites[this.effects[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.effects[this.drawList[i][1]].getX() - this.camera.x, this.effects[this.drawList[i][1]].getY() - this.effects[this.drawList[i][1]].getElevation() - this.camera.y, this.effects[this.drawList[i][1]].getFrame(), this.effects[this.drawList[i][1]].getFlip());
						}
					}
					break;
				}
				case 8:
				{
					if (this.bonuses[this.drawList[i][1]].isVisible())
					{
						// The shadow uses the bonus's ground y, while the sprite is lifted by
						// elevation, so a raised bonus keeps its shadow below it.
						drawShadow(graphics, this.bonuses[this.drawList[i][1]].getX() - this.camera.x, this.bonuses[this.drawList[i][1]].getY() - this.camera.y, this.sprites[this.bonuses[this.drawList[i][1]].getSpriteIndex()].frameWidth(this.bonuses[this.drawList[i][1]].getFrame(), this.bonuses[this.drawList[i][1]].getX()) >> 1, 10, 2238242);
						this.sprites[this.bonuses[this.drawList[i][1]].getSpriteIndex()].draw(graphics, this.bonuses[this.drawList[i][1]].getX() - this.camera.x, this.bonuses[this.drawList[i][1]].getY() - this.bonuses[this.drawList[i][1]].getElevation() - this.camera.y, this.bonuses[this.drawList[i][1]].getFrame(), this.bonuses[this.drawList[i][1]].getFlip());
					}
				}
			}
			i++;
		}
	}
	
	
	/**
	 * Shows hudSprites[5] offset (24,16) from the first NPC while gameState is 2 and stateTimer is
	 * between 40 and 140 inclusive. It is reached only from the NPC case, so npcs holds at least
	 * one entry whenever it runs.
	 */
	private void renderBonusMarker(Graphics graphics)
	{
		if (GameCanvas.gameState == 2 && GameCanvas.stateTimer >= 40 && GameCanvas.stateTimer <= 140)
		{
			this.sprites[this.hudSprites[5].spriteIndex].draw(graphics, this.npcs[0].x + 24 - this.camera.x, this.npcs[0].y + 16 - this.camera.y, this.hudSprites[5].getFrame(), this.hudSprites[5].getFlip());
			this.hudSprites[5].animate();
		}
	}
	
	
	/**
	 * -1 means no NPC is selected. The marker is drawn only while the list entry being drawn is
	 * the selected NPC, so it is drawn and animated once per frame, at (x - 5, y + 8) of that NPC.
	 */
	private void renderSelectionMarker(Graphics graphics, int npcIndex)
	{
		if (GameCanvas.selectedNpc != -1)
		{
			if (GameCanvas.selectedNpc == npcIndex)
			{
				this.sprites[this.hudSprites[8].spriteIndex].draw(graphics, this.npcs[GameCanvas.selectedNpc].x - 5 - this.camera.x, this.npcs[GameCanvas.selectedNpc].y + 8 - this.camera.y, this.hudSprites[8].getFrame(), this.hudSprites[8].getFlip());
				this.hudSprites[8].animate();
			}
		}
	}
	
	
	// the height and color arguments are ignored; the shadow is always 10 high and at least 20 wide
	private static void drawShadow(Graphics graphics, int x, int y, int width, int height, int color)
	{
		// Widths up to 20 become 20. Example: a frame 30 wide is passed as 15 and drawn 20 wide; a
		// frame 60 wide is drawn 30 wide.
		if (width <= 20)
		{
			width = 20;
		}
		graphics.setColor(2238242);
		// A full 360-degree arc fills an ellipse. Its box starts half the width left of x and 5
		// pixels above y, so the ellipse is centred on the given point.
		graphics.fillArc(x - (width >> 1), y - 5, width, 10, 0, 360);
	}
}
