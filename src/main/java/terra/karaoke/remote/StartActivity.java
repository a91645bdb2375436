/*
 * Lets the user type or scan a host, port and password for the karaoke server, saves them in the
 * "MyPref" preferences and connects through AndroidClient.Init on a background task. onCreate
 * fills the text fields from the saved values. The scan path parses the barcode into the same
 * fields and then connects. SocketTask reads the fields back, stores them and turns the handshake
 * reply into the next screen or an error toast.
 */
package terra.karaoke.remote;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import terra.karaoke.utils.AndroidClient;

public class StartActivity extends Activity {
	
	public Button connectButton, scanButton, settingButton;
	private String host;
	private int port;
	private String password;
	private SharedPreferences pref;
	public EditText hostField, portField, passwordField;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
        connectButton = (Button)findViewById(R.id.connectButton);
        connectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				connectButtonClicked();
			}
		});
        
        scanButton = (Button)findViewById(R.id.scanButton);
        scanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				scanButtonClicked();
			}
		});
        
        settingButton = (Button)findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				settingButtonClicked();
			}
		});
        
        // Saved values come back here; with nothing saved, the host and password start empty and
        // the port at 6000.
        pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        host = pref.getString("IP", "");
        port = pref.getInt("port", 6000);
        password = pref.getString("password", "");
        
        hostField = (EditText)findViewById(R.id.hostField);
        portField = (EditText)findViewById(R.id.portField);
        passwordField = (EditText)findViewById(R.id.passwordField);
        
        hostField.setText(host);
        portField.setText("" + port);
        passwordField.setText(password);
        
        // A boolean resource picks the orientation, so a resource configuration can lock portrait
        // while the default is landscape.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
	}
	
	public void connectButtonClicked() {
		new SocketTask().execute();
	}
	
	public void scanButtonClicked() {
		new IntentIntegrator(this).initiateScan();
	}
	
	/**
	 * parseActivityResult returns null when this result does not come from the scan request, and
	 * then only a toast is shown.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(result != null){
            // expected format: host:port@password
            String barcode = result.getContents();
            try {
                // For "pc:6000@abc" this yields host "pc", port 6000 and password "abc"; a missing
                // ":" or "@", a non-numeric port or null contents throws and ends in the "Invalid
                // barcode!" toast.
                host = barcode.split(":")[0];
                port = Integer.parseInt(barcode.split(":")[1].split("@")[0]);
                password = barcode.split(":")[1].split("@")[1];
                
                hostField.setText(host);
                portField.setText("" + port);
                passwordField.setText(password);
                
                // The fields are filled before connecting because SocketTask reads its values back
                // from them, not from these variables.
                new SocketTask().execute();
                
            } catch (Exception e) {
            	Toast.makeText(getApplicationContext(), "Invalid barcode!", Toast.LENGTH_SHORT).show();
            }
        } else {
			Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_SHORT).show();
        }
    }
	
	/**
	 * Unlocks the three fields for typing and touch focus; nothing in this class locks them again.
	 */
	public void settingButtonClicked() {
		hostField.setEnabled(true);
		portField.setEnabled(true);
		passwordField.setEnabled(true);
		
		hostField.setFocusableInTouchMode(true);
		portField.setFocusableInTouchMode(true);
		passwordField.setFocusableInTouchMode(true);
	}
	
	private class SocketTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					connectButton.setEnabled(false);
					settingButton.setEnabled(false);
				}
			});
			
			try {
				// If the port text is not a number, host and password have already been taken from
				// the fields and the port keeps its earlier value.
				host = hostField.getText().toString();
				password = passwordField.getText().toString();
				port = Integer.parseInt(portField.getText().toString());
				
			} catch (Exception e) {
			}
			
			// The values are stored before connecting, so they come back on the next start even
			// when the connection fails.
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("IP", host);
			edit.putInt("port", port);
			edit.putString("password", password);
			edit.commit();
			return AndroidClient.Init(host, port, password);
		}
		
		protected void onPostExecute(String result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					connectButton.setEnabled(true);
					settingButton.setEnabled(true);
				}
			});
			// A reply of "1" opens MainActivity; otherwise the reply is checked against the two
			// error codes and then read as a version.
			if (result.compareTo("1") == 0) {
				Intent myIntent = new Intent(StartActivity.this, MainActivity.class);
                StartActivity.this.startActivity(myIntent);
			} else if (result.compareTo("NO") == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						connectButton.setEnabled(true);
						settingButton.setEnabled(true);
					}
				});
				Toast.makeText(getApplicationContext(), "Unable to connect.", Toast.LENGTH_LONG).show();
			} else if (result.compareTo("WRONG") == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						connectButton.setEnabled(true);
						settingButton.setEnabled(true);
					}
				});
				Toast.makeText(getApplicationContext(), "Wrong Password.", Toast.LENGTH_LONG).show();
			} else {
				// any other reply is the server version, e.g. "2.1.8"
				try {
					// The dots are dropped and the digits read as one number: "2.1.8" gives 218
					// and opens MainActivity218, "2.1.7" gives 217 and opens nothing, and a
					// non-numeric reply is ignored.
					if (Integer.parseInt(result.replace(".", "")) >= 218){
						Intent myIntent = new Intent(StartActivity.this, MainActivity218.class);
						StartActivity.this.startActivity(myIntent);
					}
				} catch (NumberFormatException e) {
				}
			}
		}

	}
}
