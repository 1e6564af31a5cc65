/**
 * What every drawn kind shares. The anchor (x, y) is the horizontal centre and the bottom of the
 * sprite, which spans x ± width/2 and y - height to y. Box 0 is that whole body; box 1 is its
 * lower half, the feet, that meet walls. Props, effects and bonuses are drawn raised by their
 * elevation.
 */
public class Entity
{
	int							x;
	int							y;
	int							width;
	int							height;
	int							elevation;
	int							spriteIndex;
	int							frame;
	int							frameCount = 1;
	boolean							flip;
	boolean							visible = true;
	
	
	final void place(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	
	public final int getX()
	{
		return this.x;
	}
	
	
	public final int getY()
	{
		return this.y;
	}
	
	
	public final boolean isVisible()
	{
		return this.visible;
	}
	
	
	public final int getSpriteIndex()
	{
		return this.spriteIndex;
	}
	
	
	public final int getFrame()
	{
		return this.frame;
	}
	
	
	public final boolean getFlip()
	{
		return this.flip;
	}
	
	
	public final int getElevation()
	{
		return this.elevation;
	}
	
	
	/**
	 * Steps to the next frame of the animation, back to the first after the last.
	 */
	public final void animate()
	{
		this.frame = (this.frame + 1) % this.frameCount;
	}
	
	
	public final void shift(int dx, int dy)
	{
		this.x = this.x + dx;
		this.y = this.y + dy;
	}
	
	
	public final int boxLeft(int x, int box)
	{
		return x - (this.width >> 1);
	}
	
	
	public final int boxTop(int y, int box)
	{
		return box == 0 ? y - this.height : y - (this.height >> 1);
	}
	
	
	public final int boxWidth(int box)
	{
		return this.width;
	}
	
	
	public final int boxHeight(int box)
	{
		return box == 0 ? this.height : this.height >> 1;
	}
	
	
	/**
	 * True when box number box, with the anchor at (x, y), overlaps the rectangle. Edges that only
	 * touch do not count. k is not read; every caller passes 1.
	 */
	public final boolean collides(int x, int y, int rx, int ry, int rw, int rh, int box, int k)
	{
		return this.boxLeft(x, box) < rx + rw && rx < this.boxLeft(x, box) + this.boxWidth(box) && this.boxTop(y, box) < ry + rh && ry < this.boxTop(y, box) + this.boxHeight(box);
	}
}
