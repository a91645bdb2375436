/*
 * Drops the connection from the player side, first with a plain close and then with a reset
 * through zero linger. Each time the app must handshake again, and a later button press must still
 * reach the player.
 */
package terra.karaoke.remote;

import org.junit.Test;

public class ReconnectTest extends ConnectedTest {

	@Test
	public void theAppConnectsAgainWhenThePlayerClosesOrResetsTheConnection() throws Exception {
		MainActivity main = open(MainActivity.class, "1");
		player.await("STATUS");
		player.client.close();
		until(() -> player.handshakes.get() == 2);
		player.client.setSoLinger(true, 0);
		player.client.close();
		until(() -> player.handshakes.get() == 3);
		main.findViewById(R.id.stopButton).performClick();
		player.await("CONTROL@@STOP");
	}
}
