/**
 * An animated effect; hud sprites and particles are effects too. Types 0 and 1 cover the whole
 * view and are drawn apart from the depth-sorted list.
 */
public final class Effect extends Entity
{
	int							type;
	
	
	public final int getType()
	{
		return this.type;
	}
}
