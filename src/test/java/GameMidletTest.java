/*
 * Starts the game MIDlet in a headless emulator, waits for its screen, checks that its running
 * loop has painted the backdrop and a shadow, then holds the right arrow key and expects the
 * player to have walked right.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import static org.junit.Assert.assertTrue;

public class GameMidletTest
{
	@Test(timeout = 30000)
	public void startShowsTheLevelAndArrowKeysWalkThePlayer() throws Exception
	{
		// The system class loader puts GameMidlet in the test's own loader, so the cast to
		// GameCanvas below works.
		Headless.main(new String[] {"--appclassloader", "system", "GameMidlet"});
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		while (display.getCurrent() == null)
		{
			Thread.sleep(50);
		}
		GameCanvas canvas = (GameCanvas) display.getCurrent();
		int x = canvas.level.player.getX();
		// About six 50-millisecond ticks of the game loop, time for frames to be painted.
		Thread.sleep(300);
		Image frame = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		assertTrue(LevelViewTest.count(frame, LevelViewTest.BACKDROP, 0, 0, frame.getWidth(), frame.getHeight()) > 0);
		assertTrue(LevelViewTest.count(frame, LevelViewTest.SHADOW, 0, 0, frame.getWidth(), frame.getHeight()) > 0);
		display.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		Thread.sleep(300);
		display.keyReleased(canvas.getKeyCode(Canvas.RIGHT));
		assertTrue(canvas.level.player.getX() > x);
	}
}
