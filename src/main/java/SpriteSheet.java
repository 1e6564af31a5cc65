import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * One image cut into frames, each a row {x, y, width, height} of the image. A frame is drawn with
 * its anchor, the horizontal centre and the bottom, at the given point, mirrored when flipped.
 */
public final class SpriteSheet
{
	Image							image;
	int[][]						frames;
	
	
	public SpriteSheet(Image image, int[][] frames)
	{
		this.image = image;
		this.frames = frames;
	}
	
	
	public final void draw(Graphics graphics, int x, int y, int frame, boolean flip)
	{
		graphics.drawRegion(this.image, this.frames[frame][0], this.frames[frame][1], this.frames[frame][2], this.frames[frame][3], flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.BOTTOM);
	}
	
	
	/**
	 * The x argument is not read; every frame has one width wherever it stands.
	 */
	public final int frameWidth(int frame, int x)
	{
		return this.frames[frame][2];
	}
}
