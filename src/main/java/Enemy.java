/**
 * An enemy walks by its speed each tick and turns round at walls. hitTimer, missed and damage
 * are what the HUD shows over it after a hit.
 */
public final class Enemy extends Entity
{
	int							speedX;
	int							speedY;
	boolean							blocked;
	int							hitTimer;
	boolean							missed;
	int							damage;
	
	
	/**
	 * Reverses the walk and faces the other way.
	 */
	public final void turnAround()
	{
		this.speedX = -this.speedX;
		this.speedY = -this.speedY;
		this.flip = !this.flip;
	}
}
