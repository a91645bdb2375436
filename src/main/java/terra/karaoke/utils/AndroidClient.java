package terra.karaoke.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One connection per process, held in static fields. Init stores the target so that listen can
 * reconnect later.
 */
public class AndroidClient {
	private static String name;
	private static int port;
	private static String password;
	private static Socket socket;
	private static PrintWriter out;
	private static BufferedReader in;
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
        
	public static String Init(String n, int p, String pw) {
        
		name = n;
		port = p;
		password = pw;
        return connect();
	}

	public static void write(final String message) {
        // Messages are sent in order from one background thread, so callers never block on the
        // socket.
        sender.execute(new Runnable() {
            @Override
            public void run() {
                out.println(message);
                out.flush();
            }
        });
	}

	/**
	 * Blocks until one line arrives. Returns an empty string after a reconnect.
	 */
	public static String listen() {
        String userInput = "";
        String line = null;
        try {
            line = in.readLine();
        } catch (IOException ex) {
            Logger.getLogger(AndroidClient.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (line == null) {
            // connection lost or reset: retry every second until the server is reachable again
            while (true) {
                String result = connect();
                // Any reply other than "NO", including "WRONG", ends the retry loop.
                if (result.compareTo("NO") != 0) break;
                
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(AndroidClient.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            userInput = line;
        }
        return userInput;
	}

	public static String connect() {
        try {
        	socket = new Socket(name, port);
            
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            
            // Handshake: the password goes first, and the server's first line decides the result;
            // "0" means rejected, and a connection closed before that line counts as none.
            write(password);
            
            String userInput = in.readLine();
            if (userInput == null) return "NO";
            if (userInput.compareTo("0") == 0) return "WRONG";
            else return userInput;
        } catch (IOException e) {
        	return "NO";
        }
	}
        
}
