package terra.karaoke.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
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
        
	public static String Init(String n, int p, String password2) {
        
		name = n;
		port = p;
		password = password2;
        String endString = connect();
        return endString;
	}

	public static void write(String msg) {
        final String message = msg;
        
        // Each message is sent from its own short-lived thread, so callers never block on the
        // socket.
        new Thread(new Runnable() {
            @Override
            public void run() {
                out.println(message);
                out.flush();
            }
        }).start();
	}

	/**
	 * Blocks until one line arrives. Returns an empty string on an I/O error or after a reconnect.
	 */
	public static String listen() {
        String userInput = "";
        try {
            String line = in.readLine();
            if (line == null) {
                // connection lost: retry every second until the server is reachable again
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
        } catch (IOException ex) {
            Logger.getLogger(AndroidClient.class.getName()).log(Level.SEVERE, null, ex);
        }
        return userInput;
	}

	public static String connect() {
        try {
        	socket = new Socket(name, port);
            
            out = new PrintWriter(socket.getOutputStream(), true);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            
            // Handshake: the password goes first, and the server's first line decides the result;
            // "0" means rejected.
            write(password);
            
            String userInput = listen();
            if (userInput.compareTo("0") == 0) return "WRONG";
            else return userInput;
        } catch (IOException e) {
        	return "NO";
        }
	}
        
}
