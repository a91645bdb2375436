package terra.karaoke.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import terra.karaoke.adapter.AdapterContainer;
import terra.karaoke.utils.AndroidClient;

/**
 * Runs the app from StartActivity against the test's own loopback player, and ends the app's
 * connection and its reader threads after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConnectedTest {
	static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
	static final String PASSWORD = "pw";
	Player player;

	/**
	 * Answers the handshake (its version for the right password, "0" otherwise), records each
	 * line the app sends and replies on the newest connection.
	 */
	static class Player {
		final ServerSocket server;
		final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		final List<String> all = new CopyOnWriteArrayList<>();
		final AtomicInteger handshakes = new AtomicInteger();
		volatile Socket client;
		volatile PrintWriter out;

		Player(final String version) throws IOException {
			server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			new Thread(() -> {
				try {
					while (true) {
						Socket s = server.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
						String password = in.readLine();
						client = s;
						out = new PrintWriter(s.getOutputStream(), true);
						out.println(PASSWORD.equals(password) ? version : "0");
						handshakes.incrementAndGet();
						new Thread(() -> {
							try {
								for (String line; (line = in.readLine()) != null; ) {
									lines.add(line);
									all.add(line);
								}
							} catch (IOException e) {
							}
						}).start();
					}
				} catch (IOException e) {
				}
			}).start();
		}

		int port() {
			return server.getLocalPort();
		}

		void send(String line) {
			out.println(line);
		}

		/** The next line the app sends that starts with prefix; lines before it are dropped. */
		String await(String prefix) {
			return until(() -> {
				for (String line; (line = lines.poll()) != null; ) {
					if (line.startsWith(prefix)) return line;
				}
				return null;
			});
		}
	}

	/** Idles the main looper until value gives something other than null or false. */
	static <T> T until(Supplier<T> value) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) return v;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** Row i of a list, once the list has been laid out. */
	static View row(Activity activity, int list, int i) {
		return until(() -> ((ListView) activity.findViewById(list)).getChildAt(i));
	}

	/** The drawable resource that a view's background was made from. */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	void click(Activity activity, int button, String line) {
		activity.findViewById(button).performClick();
		player.await(line);
	}

	/** Song records from, from + 1, ... as the player sends them. */
	static String songs(int from, int count, String category) {
		StringBuilder songs = new StringBuilder();
		for (int i = from; i < from + count; i++) {
			songs.append("@@").append(1000 + i).append("%%Title ").append(i).append("%%Singer ").append(i)
					.append("%%songs/").append(i).append(".mpg%%1%%").append(category);
		}
		return songs.toString();
	}

	/** Starts StartActivity and fills its fields for this test's player. */
	StartActivity start(String version) throws IOException {
		player = new Player(version);
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.hostField.setText(HOST);
		start.portField.setText("" + player.port());
		start.passwordField.setText(PASSWORD);
		return start;
	}

	/** Connects from StartActivity and returns the screen it opens. */
	Intent connect(String version) throws IOException {
		StartActivity start = start(version);
		start.connectButton.performClick();
		return until(() -> shadowOf(start).getNextStartedActivity());
	}

	/** Opens the screen that StartActivity opens for the version, as the app does. */
	<T extends Activity> T open(Class<T> screen, String version) throws IOException {
		Intent intent = connect(version);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@After
	public void disconnect() throws Exception {
		// A reader thread ends when it finds no connection after its socket is closed, or when it
		// tries to connect again to a port that can't be.
		Field port = AndroidClient.class.getDeclaredField("port");
		port.setAccessible(true);
		port.set(null, -1);
		Field in = AndroidClient.class.getDeclaredField("in");
		in.setAccessible(true);
		in.set(null, null);
		Field socket = AndroidClient.class.getDeclaredField("socket");
		socket.setAccessible(true);
		if (socket.get(null) != null) ((Socket) socket.get(null)).close();
		until(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
				.anyMatch(e -> e.getClassName().endsWith("AndroidClientThread"))));
		if (player != null) player.server.close();
		AdapterContainer.tableAdapter = null;
		AdapterContainer.playlistAdapter = null;
		AdapterContainer.updated = false;
	}
}
