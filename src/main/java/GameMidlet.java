import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet, which the phone starts: it shows the game screen.
 */
public final class GameMidlet extends MIDlet
{
	private final GameCanvas					canvas = new GameCanvas();
	
	
	protected void startApp()
	{
		Display.getDisplay(this).setCurrent(this.canvas);
	}
	
	
	protected void pauseApp()
	{
	}
	
	
	protected void destroyApp(boolean unconditional)
	{
	}
}
