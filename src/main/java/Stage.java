import javax.microedition.lcdui.Image;

/**
 * One level's ground. Tile rows are {image, x, y, transform} with image an index into images,
 * wall rows are {x, y, w, h} and trigger rows are {id, type, x, y, w, h}. layers tells how much
 * is drawn: 1 the backdrop, background tiles and particles, 2 also the effects and the
 * depth-sorted entities, 3 also the foreground tiles.
 */
public final class Stage
{
	int							width;
	int							height;
	int							tileWidth;
	int							tileHeight;
	int							layers;
	Image[]						images;
	int[][]						backgroundTiles;
	int[][]						objectTiles;
	int[][]						foregroundTiles;
	int[][]						walls;
	int[][]						triggers;
}
