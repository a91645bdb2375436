/*
 * Drives StartActivity on its own. Connecting saves the settings and a new StartActivity restores
 * them, the version answer picks the main screen, and failed connections show toasts. A scanned
 * code fills the fields and connects, and the orientation depends on screen size.
 */
package terra.karaoke.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class StartActivityTest extends ConnectedTest {

	@Test
	public void connectOpensMainActivityAndSavesTheSettings() throws Exception {
		Intent main = connect("1");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// Connecting stores host, port and password in the MyPref preferences under IP, port and
		// password.
		SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		assertEquals(HOST, pref.getString("IP", ""));
		assertEquals(player.port(), pref.getInt("port", 0));
		assertEquals(PASSWORD, pref.getString("password", ""));

		// A fresh StartActivity fills its fields from those saved settings.
		StartActivity next = Robolectric.setupActivity(StartActivity.class);
		assertEquals(HOST, next.hostField.getText().toString());
		assertEquals("" + player.port(), next.portField.getText().toString());
		assertEquals(PASSWORD, next.passwordField.getText().toString());
	}

	@Test
	public void aNewServerOpensMainActivity218() throws Exception {
		// The answer 2.1.8 leads to MainActivity218 instead of MainActivity.
		assertEquals(MainActivity218.class.getName(), connect("2.1.8").getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordAndAPortThatClosesOrIsClosedToast() throws Exception {
		StartActivity start = start("1");
		// The test player answers "0" to a wrong password.
		start.passwordField.setText("wrong");
		start.connectButton.performClick();
		until(() -> "Wrong Password.".equals(ShadowToast.getTextOfLatestToast()));

		// This server accepts each connection and closes it at once, so the app gets no version
		// line.
		ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) closing.accept().close();
			} catch (IOException e) {
			}
		}).start();
		start.portField.setText("" + closing.getLocalPort());
		start.connectButton.performClick();
		until(() -> "Unable to connect.".equals(ShadowToast.getTextOfLatestToast()));
		closing.close();

		// Binding and then closing gives a port where nothing listens, so the connection is
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		start.portField.setText("" + closed.getLocalPort());
		start.connectButton.performClick();
		until(() -> "Unable to connect.".equals(ShadowToast.getTextOfLatestToast()));
		// None of the three failed attempts started a screen.
		assertEquals(null, shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void aScannedBarcodeFillsTheFieldsAndConnects() throws Exception {
		StartActivity start = start("1");
		// Cleared so that the later check shows the barcode filled the host back in.
		start.hostField.setText("");
		Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		// Registers a scanner activity for the SCAN intent, so the scan button finds something to
		// start.
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(scan, scanner);

		start.scanButton.performClick();
		Intent request = shadowOf(start).getNextStartedActivity();
		// A result that is not in host:port@password form only toasts.
		shadowOf(start).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "not a code"));
		assertEquals("Invalid barcode!", ShadowToast.getTextOfLatestToast());

		start.scanButton.performClick();
		request = shadowOf(start).getNextStartedActivity();
		shadowOf(start).receiveResult(request, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", HOST + ":" + player.port() + "@" + PASSWORD));
		assertEquals(HOST, start.hostField.getText().toString());
		assertEquals("" + player.port(), start.portField.getText().toString());
		assertEquals(PASSWORD, start.passwordField.getText().toString());
		// A valid code connects by itself, without a click on the connect button.
		Intent main = until(() -> shadowOf(start).getNextStartedActivity());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void settingButtonMakesTheFieldsEditable() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// The fields start disabled until the setting button is pressed.
		assertFalse(start.hostField.isEnabled());
		start.settingButton.performClick();
		assertTrue(start.hostField.isEnabled());
		assertTrue(start.portField.isEnabled());
		assertTrue(start.passwordField.isEnabled());
	}

	@Test
	public void smallScreensArePortrait() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// Without the large qualifier, the screen requests portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start.getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreensAreLandscape() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start.getRequestedOrientation());
	}

	@Test
	public void everyScreenOpensOnSmallAndLargeScreens() throws Exception {
		// One intent from a real connection is reused to build all three screens at both sizes.
		Intent main = connect("1");
		for (String size : new String[] {"normal", "large"}) {
			RuntimeEnvironment.setQualifiers(size);
			MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			// 17 category buttons on MainActivity and 16 on MainActivity218, which has no TOP
			// button.
			assertEquals(17, mainActivity.categoryLayout.getChildCount());
			MainActivity218 main218 = Robolectric.buildActivity(MainActivity218.class, main).setup().get();
			assertEquals(16, main218.categoryLayout.getChildCount());
			PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, main).setup().get();
			assertTrue(playlist.findViewById(R.id.playlistLayout) != null);
		}
	}
}
