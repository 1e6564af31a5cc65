/**
 * The player walks by its speed. state is 0 when normal, 5 while charging (chargeTime runs the
 * meter) and 6 with its aura; hitTimer, missed and damage are what the HUD shows after a hit.
 */
public final class Player extends Entity
{
	/**
	 * Magnitude that keyPressed turns into speedX or speedY, negated for left and up; buildLevel
	 * sets 4.
	 */
	int							speed;
	int							speedX;
	int							speedY;
	int							state;
	int							chargeTime;
	boolean							poweredUp;
	boolean							colliding;
	int							hitTimer;
	boolean							missed;
	int							damage;
	
	
	public final int getWidth()
	{
		return this.width;
	}
	
	
	public final int getHeight()
	{
		return this.height;
	}
	
	
	/**
	 * Centre of box 0 or 1 from Entity's box geometry: at x 240 with width 16, boxLeft is 232 and
	 * the centre 240 for either box, since both boxes share the full width.
	 */
	public final int getCenterX(byte box)
	{
		return this.boxLeft(this.x, box) + (this.boxWidth(box) >> 1);
	}
	
	
	/**
	 * For y 200 and height 32, box 0 spans 168 to 200 with centre 184, while box 1, the feet,
	 * spans 184 to 200 with centre 192.
	 */
	public final int getCenterY(byte box)
	{
		return this.boxTop(this.y, box) + (this.boxHeight(box) >> 1);
	}
	
	
	/**
	 * Adds both speeds once per call, so the player keeps drifting on every call until halt or a
	 * key changes them.
	 */
	public final void move()
	{
		this.shift(this.speedX, this.speedY);
	}
	
	
	public final int getSpeed()
	{
		return this.speed;
	}
	
	
	public final void setSpeedX(int speedX)
	{
		this.speedX = speedX;
	}
	
	
	public final void setSpeedY(int speedY)
	{
		this.speedY = speedY;
	}
	
	
	public final int getSpeedY()
	{
		return this.speedY;
	}
	
	
	/**
	 * Zeroes both axes, so releasing any key stops a walk in either direction.
	 */
	public final void halt()
	{
		this.speedX = 0;
		this.speedY = 0;
	}
	
	
	public final void resetState()
	{
		this.state = 0;
	}
	
	
	public final void setColliding(boolean colliding)
	{
		this.colliding = colliding;
	}
	
	
	public final int getState()
	{
		return this.state;
	}
	
	
	public final int getChargeTime()
	{
		return this.chargeTime;
	}
	
	
	public final boolean isPoweredUp()
	{
		return this.poweredUp;
	}
	
	
	public final int getHitTimer()
	{
		return this.hitTimer;
	}
	
	
	public final void setHitTimer(int hitTimer)
	{
		this.hitTimer = hitTimer;
	}
	
	
	public final boolean isMissed()
	{
		return this.missed;
	}
	
	
	public final void setMissed(boolean missed)
	{
		this.missed = missed;
	}
	
	
	public final int getDamage()
	{
		return this.damage;
	}
}
