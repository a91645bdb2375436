/*
 * Stand-in for the karaoke player that the remote controls: a small server for trying the app
 * here, written from the app's own protocol. It plays nothing; it keeps the song list, the
 * playlist and the player's state, and answers the app's lines as the player would.
 *
 * Run: java stubs/KaraokeServer.java PORT PASSWORD VERSION SONGFILE
 * VERSION is the answer to the right password: 1 for the old player, 2.1.8 for the new one.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Listens on the loopback address and hands each accepted connection to its own thread running
 * serve, with all threads sharing one instance. serve expects the password as the first line; on a
 * mismatch it replies "0" and closes, otherwise it sends the version, then splits each later line
 * on "@@" and writes back whatever lines answer returns. answer is synchronized because every
 * connection reads and changes the same song list, playlist, per-song queue counts and player
 * flags, and it picks its case from the first one or two fields. A line that throws a
 * RuntimeException, such as one with too few fields, is logged and skipped without ending the
 * connection.
 */
public class KaraokeServer {
	private static final int PAGE = 50;

	private final String password;
	private final String version;
	// song fields: number, title, singer, path, channel, category
	private final List<String[]> songs = new ArrayList<>();
	// row 0 is the song playing
	private final List<String[]> playlist = new ArrayList<>();
	private final Map<String, Integer> queued = new HashMap<>();
	private boolean playing = false;
	private boolean music = true;
	private boolean repeat = false;
	private int volume = 50;
	private int pitch = 0;

	KaraokeServer(String password, String version, Path songFile) throws IOException {
		this.password = password;
		this.version = version;
		for (String line : Files.readAllLines(songFile)) {
			if (!line.isBlank()) songs.add(line.split("%%", -1));
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 4) {
			System.err.println("usage: java stubs/KaraokeServer.java PORT PASSWORD VERSION SONGFILE");
			System.exit(2);
		}
		KaraokeServer player = new KaraokeServer(args[1], args[2], Path.of(args[3]));
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("karaoke player on " + server.getLocalSocketAddress() + " with " + player.songs.size() + " songs");
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> player.serve(socket)).start();
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			if (!password.equals(in.readLine())) {
				System.out.println("wrong password from " + socket.getRemoteSocketAddress());
				out.println("0");
				return;
			}
			System.out.println("connected: " + socket.getRemoteSocketAddress());
			out.println(version);
			for (String line; (line = in.readLine()) != null; ) {
				System.out.println("< " + line);
				try {
					for (String reply : answer(line.split("@@", -1))) {
						out.println(reply);
					}
				} catch (RuntimeException e) {
					System.out.println("malformed line: " + e);
				}
			}
			System.out.println("closed: " + socket.getRemoteSocketAddress());
		} catch (IOException e) {
			System.out.println("connection lost: " + e.getMessage());
		}
	}

	synchronized List<String> answer(String[] f) {
		switch (f[0] + (f.length > 1 ? "@@" + f[1] : "")) {
			case "STATUS":
				return List.of(playState(), musicState());
			case "VIEW@@TABLE":
				return List.of(table(f));
			case "VIEW@@PLAYLIST":
				return List.of(playlistLine());
			case "UPDATE@@ADD":
			case "UPDATE@@ADDCOPY":
				String[] song = { f[2], f[3], f[4], f[5], f[6], f.length > 7 ? f[7] : "" };
				playlist.add(song);
				queued.merge(song[0], 1, Integer::sum);
				System.out.println("queued " + song[1] + ", playlist has " + playlist.size());
				return List.of(playlistLine());
			case "UPDATE@@TOP":
				int row = Integer.parseInt(f[2]);
				if (row > 1 && row < playlist.size()) playlist.add(1, playlist.remove(row));
				System.out.println("row " + row + " moved to the top");
				return List.of(playlistLine());
			case "UPDATE@@DELETE":
				row = Integer.parseInt(f[2]);
				if (row < playlist.size()) playlist.remove(row);
				System.out.println("row " + row + " deleted");
				return List.of(playlistLine());
			case "CONTROL@@NEXT":
				if (!playlist.isEmpty()) playlist.remove(0);
				System.out.println("next song");
				return List.of(playlistLine());
			case "CONTROL@@PLAYPAUSE":
				playing = !playing;
				System.out.println(playing ? "playing" : "paused");
				return List.of(playState());
			case "CONTROL@@STOP":
				playing = false;
				System.out.println("stopped");
				return List.of(playState());
			case "CONTROL@@MUSICVOCAL":
				music = !music;
				System.out.println(music ? "music only" : "with vocal");
				return List.of(musicState());
			case "CONTROL@@REPEAT":
				repeat = !repeat;
				System.out.println("repeat " + (repeat ? "on" : "off"));
				return List.of();
			case "CONTROL@@VOLUP":
			case "CONTROL@@VOLDOWN":
				volume = Math.max(0, Math.min(100, volume + (f[1].equals("VOLUP") ? 5 : -5)));
				System.out.println("volume " + volume);
				return List.of();
			case "CONTROL@@PITCHUP":
			case "CONTROL@@PITCHDOWN":
				pitch += f[1].equals("PITCHUP") ? 1 : -1;
				System.out.println("pitch " + pitch);
				return List.of();
			default:
				System.out.println("unknown line");
				return List.of();
		}
	}

	/**
	 * VIEW@@TABLE@@MODE@@BY@@CATEGORY@@WORD@@COUNT[@@SORT]: NEW and TOP answer the first COUNT
	 * songs, ADD the page after the COUNT rows the app holds.
	 */
	private String table(String[] f) {
		String mode = f[2];
		int field = f[3].equals("SINGER") ? 2 : 1;
		String word = f[5].toUpperCase();
		List<String[]> rows = songs.stream()
				.filter(s -> mode.equals("TOP") || f[4].equals("ALLSONG") || s[5].equals(f[4]))
				.filter(s -> s[field].toUpperCase().contains(word))
				.collect(Collectors.toList());
		if (mode.equals("TOP")) {
			rows.sort(Comparator.comparing((String[] s) -> queued.getOrDefault(s[0], 0)).reversed());
		} else if (f.length > 7) {
			int sortField = f[7].equals("SINGER") ? 2 : 1;
			rows.sort(Comparator.comparing((String[] s) -> s[sortField].toUpperCase()));
		}
		int count = Integer.parseInt(f[6]);
		int from = mode.equals("ADD") ? Math.min(count, rows.size()) : 0;
		int to = Math.min(rows.size(), mode.equals("ADD") ? from + PAGE : count);
		System.out.println(mode + " " + f[4] + ": rows " + from + " to " + to + " of " + rows.size());
		return "TABLE%%" + (mode.equals("ADD") ? "ADD" : "NEW") + songLines(rows.subList(from, to));
	}

	private String playlistLine() {
		return "PLAYLIST" + songLines(playlist);
	}

	private static String songLines(List<String[]> list) {
		StringBuilder line = new StringBuilder();
		for (String[] song : list) line.append("@@").append(String.join("%%", song));
		return line.toString();
	}

	private String playState() {
		return playing ? "CONTROL@@PLAY" : "CONTROL@@PAUSE";
	}

	private String musicState() {
		return music ? "CONTROL@@MUSIC" : "CONTROL@@VOCAL";
	}
}
