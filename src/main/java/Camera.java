/**
 * The view over the stage: x, y, width and height in stage pixels, drawn on screen at screenX,
 * screenY. While shaking, LevelView.updateCamera jolts it until shakeTime runs out.
 */
public final class Camera
{
	int							x;
	int							y;
	int							width;
	int							height;
	int							screenX;
	int							screenY;
	boolean							shaking;
	int							shakeTime;
}
