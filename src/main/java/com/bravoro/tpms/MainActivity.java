/*
 * Runs the tire-pressure monitor screen: it hosts the libGDX game view, turns text lines from a
 * Bluetooth receiver into per-tire pressure, temperature and battery values, posts notifications
 * when those values leave their limits, and saves settings in shared preferences. Three threads
 * work together. The UI thread builds everything in onCreate. A looper thread runs task_handler
 * and carries out every task posted through SendMessage. A monitor thread started by
 * beginTireSensor either asks for a Bluetooth open every five seconds or, while bt_is_ready is
 * set, checks each tire once a second. Incoming text is fed to GetBTData, which splits it into
 * lines for TPMS_Process and the keyword checks; tire state in FirstGame.me.tire is shared by all
 * of these threads.
 */
package com.bravoro.tpms;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class MainActivity  extends AndroidApplication implements SensorEventListener
{
	public static final String TAG = "TPMS";
    /**
     * Static handle to the running activity, set first thing in onCreate; the monitor thread, the
     * looper thread and the instance methods all reach the activity through it.
     */
    public static MainActivity me; 
    public BluetoothLedDriver bluetooth;
    /**
     * Holds the bytes of the current, unfinished line in GetBTData. bt_init_done allocates it with
     * 1024 bytes, so it is null until a connection has been reported ready.
     */
    byte[] readBuffer;
    /**
     * Count of bytes held in readBuffer. It carries over between GetBTData calls, so a line split
     * across two calls is joined; it is reset when a line ends and when a connection becomes
     * ready.
     */
    int readBufferPosition;
    public float x, y, z;

    public View gameView = null;
    public boolean music_is_on = false;
    public boolean sound_is_on = true;
    
    /**
     * Pressure and temperature unit choices; SaveGame and LoadGame persist them, with 0 as the
     * default when nothing is stored.
     */
    public int unit_p = 0;
    public int unit_t = 0;
    
    /**
     * Message codes for task_handler. The four tire warning codes (3, 5, 6, 7) are offset by tire
     * index times 100, so 205 means a pressure warning for tire 2.
     */
    public static final int TASK_BT_INIT = 1;
    public static final int TASK_BT_CLOSE = 2;
    public static final int TASK_TIRE_SENSOR_NOT_RESPONSE = 3;
    public static final int TASK_BLUETOOTH_NOT_RESPONSE = 4;
    public static final int TASK_TIRE_SENSOR_P_FAIL = 5;
    public static final int TASK_TIRE_SENSOR_T_FAIL = 6;
    public static final int TASK_TIRE_SENSOR_B_FAIL = 7;
    public static final int TASK_SAVEGAME = 8;
    public static final int TASK_LOADGAME = 9;
    public static final int TASK_CHANGE_TIRE_FL = 10;
    public static final int TASK_CHANGE_TIRE_FR = 11;
    public static final int TASK_CHANGE_TIRE_RL = 12;
    public static final int TASK_CHANGE_TIRE_RR = 13;
    public static final int TASK_CHANGE_TIRE_ALARM = 14;
    public static final int TASK_TIRE_PAIR = 15;
    public static final int TASK_RX_BATTERY_LOW = 16;
    /**
     * Set while the receiver battery level is 3 or lower; the low-battery notification is posted
     * only when this flag goes from false to true, so it fires once per low episode.
     */
    public boolean rx_battery_low = false;
    
    /**
     * Notification ids. The four tire ids are also offset by tire index times 100, giving a
     * separate notification per tire and condition; for example, tire 3's temperature warning uses
     * id 304.
     */
    public static int ID_SHOCK_WARNING_MSG = 1;
    public static int ID_TIRE_SENSOR_NOT_RESPONSE_MSG = 2;
    public static int ID_TIRE_SENSOR_P_FAIL_MSG = 3;
    public static int ID_TIRE_SENSOR_T_FAIL_MSG = 4;
    public static int ID_TIRE_SENSOR_B_FAIL_MSG = 5;
    public static int ID_RX_BATTERY_LOW_MSG = 6;
    public static int ID_BLUETOOTH_NOT_RESPONSE_MSG = 7;
    
    
    /**
     * Each TXT_ array holds one string per language, and callers pick the entry with lang_select,
     * so every array needs an entry for each value lang_select can take.
     */
    public String TXT_SHOCK_WARNING_MSG[]= { "Shock Warning !!", "\u632f\u52d5\u544a\u8b66" };
    public String TXT_TIRE_SENSOR_NOT_RESPONSE_MSG[]= { "Sensor not response !!", "\u80ce\u58d3\u5075\u6e2c\u5668\u7121\u56de\u61c9" };
    public String TXT_TIRE_SENSOR_P_FAIL_MSG[]= { "Pressure Warning !!", "\u80ce\u58d3\u7570\u5e38\u544a\u8b66" };
    public String TXT_TIRE_SENSOR_T_FAIL_MSG[]= { "Temperature Warning !!", "\u80ce\u6eab\u7570\u5e38\u544a\u8b66" };
    public String TXT_TIRE_SENSOR_B_FAIL_MSG[]= { "Sensor Battery Warning !!", "\u80ce\u58d3\u5075\u6e2c\u5668\u96fb\u529b\u4e0d\u8db3" };
    public String TXT_RX_BATTERY_LOW_MSG[]= { "Battery Warning !!", "\u96fb\u529b\u4e0d\u8db3" };
    public String TXT_BLUETOOTH_NOT_RESPONSE_MSG[]= { "TPMS Device Connecttion Fail !!", "\u80ce\u58d3\u5075\u6e2c\u5668\u9023\u7dda\u7570\u5e38" };
    
    public String TXT_TIRE_NAME_LF[]= { "Left Front", "\u5de6\u524d" };
    public String TXT_TIRE_NAME_RF[]= { "Right Front", "\u53f3\u524d" };
    public String TXT_TIRE_NAME_RR[]= { "Right Rear", "\u53f3\u5f8c" };
    public String TXT_TIRE_NAME_LR[]= { "Left Rear", "\u5de6\u5f8c" };
    
    public String TXT_BLUETOOTH_DISCONNECT[]= { "Bluetooth Disconnect", "\u85cd\u7259\u65b7\u7dda" };
    public String TXT_BLUETOOTH_CONNECTED[]= { "Bluetooth Connected", "\u5b8c\u6210\u85cd\u7259\u9023\u7dda"};
    public String TXT_START_PAIR[]= { "Start Pair", "\u958b\u59cb\u914d\u5c0d" };
    public String TXT_END_PAIR[]= { "End Pair", "\u7d50\u675f\u914d\u5c0d" };
    public String TXT_ALARM_VALUE_VALUE_SAVED[]= { "Alarm Value Saved", "\u5132\u5b58\u544a\u8b66\u503c" };
    public String TXT_CONNECTING_TO_BLUETOOTH[]= { "Connecting to Bluetooth...", "\u6e96\u5099\u85cd\u7259\u9023\u7dda" };
    
    public String TXT_SET_UNIT[]= { "Set Unit", "\u8a2d\u7f6e" };
    public String TXT_CHANGE_DISPLAY_UNIT[]= { "Change Display Unit", "\u6539\u8b8a\u986f\u793a\u65b9\u5f0f" };
    public String TXT_PRESSURE[]= { "Pressure", "\u80ce\u58d3" };
    public String TXT_CHANGE_PRESSURE_UNIT[]= { "Change Pressure Unit", "\u6539\u8b8a\u80ce\u58d3\u55ae\u4f4d" };
    public String TXT_TEMPERATURE[]= { "Temperature", "\u80ce\u6eab" };
    public String TXT_CHANGE_TEMPERATURE_UNIT[]= { "Change Temperature Unit", "\u6539\u8b8a\u80ce\u6eab\u55ae\u4f4d" };
    public String TXT_LANGUAGE[]= { "Language", "\u8a9e\u8a00" };
    public String TXT_CHANGE_LANGUAGE[]= { "Change Language", "\u6539\u8b8a\u8a9e\u8a00" };
    public String TXT_CANCEL[]= { "Cancel", "\u53d6\u6d88" };
    public String TXT_ENGLISH[]= { "English", "\u82f1\u6587" };
    public String TXT_CHINESE[]= { "Chinese", "\u4e2d\u6587" };
    public String TXT_OK[]= { "Ok", "\u78ba\u8a8d" };
    
    public String TXT_SET_ALARM[]= { "Set Alarm", "\u8a2d\u7f6e\u544a\u8b66" };
    public String TXT_SET_DEFAULT_ALARM_RANGE[]= { "Set Default Alarm Range", "\u8a2d\u7f6e\u544a\u8b66\u70ba\u76ee\u524d\u80ce\u58d3" };
    
    public String TXT_SENSOR_PAIR[]= { "Sensor Pair", "\u767c\u5c04\u5668\u914d\u5c0d" };
    public String TXT_START_SENSOR_PAIR[]= { "Start Sensor Pair", "\u9032\u884c\u767c\u5c04\u5668\u914d\u5c0d" };
    
    public String TXT_MENU_BLUETOOTH[]= { "Bluetooth", "\u85cd\u7259" };
    public String TXT_MENU_UNIT[]= { "Unit", "\u8a2d\u7f6e" };
    public String TXT_MENU_ALARM[]= { "Alarm", "\u544a\u8b66" };
    public String TXT_MENU_PAIR[]= { "Pair", "\u914d\u5c0d" };
    
    public String TXT_BLE_IS_NOT_SUPPORTED[]= { "BLE is not supported", "\u85cd\u7259\u672a\u652f\u63f4" };
    public String TXT_COULD_NOT_FIND_AVILABLE_BLUETOOTH_DEVICE[]= { "Could not find available Blutooth Device", "\u7121\u6cd5\u627e\u5230\u53ef\u7528\u7684\u85cd\u7259\u88dd\u7f6e" };
    public String TXT_SCANNING_AVILABLE_BLUETOOTH_DEVICE[]= { "Scanning available Blutooth Device", "\u641c\u5c0b\u53ef\u7528\u7684\u85cd\u7259\u88dd\u7f6e" };
    
	/**
	 * Index into every TXT_ array. LoadGame overwrites it with the stored value, or with 0 when
	 * none is stored.
	 */
	public int lang_select = 1; // 0:eng 1:cht
    
    /**
     * Last receiver battery level parsed from an RX( field; it is also passed on to
     * FirstGame.me.UpdateBattery.
     */
    public int rx_battery_level = 0;
    
    //The handler that will queue up the tasks for my app
    public Handler task_handler=null;
    
    int debug_idx = 0;
    
    Thread tire_sensor_thread = null;
    
    /**
     * Cleared to 0 whenever a received line contains ACK.
     */
    public int tpms_bluetooth_response = 0;
    public int tpms_bluetooth_reconnect = 0;
    
    private String PREFS_NAME = "com.bravoro.tpms";//shared preferences
    
    BluetoothAdapter mmBluetoothAdapter = null;
    BluetoothDevice mmDevice = null;
    BluetoothSocket mmSocket = null;
    OutputStream mmOutputStream = null;
    InputStream mmInputStream = null;
    Thread arduino_read_thread = null;
    /**
     * Written in bt_init_done (true) and bt_close (false). The monitor thread reads it to choose
     * between retrying the connection and checking tires.
     */
    boolean bt_is_ready = false;
    
    @Override  
    protected void onDestroy()
    {  
       super.onDestroy();  
       // Settings are saved on every destroy. Bluetooth is closed only if a connection had been
       // reported as ready. The handler thread stops here, the monitor thread at its next turn.
       me.SaveGame();
       if( bt_is_ready ) {
    	   bt_close();
       }
       task_handler.getLooper().quit();
    }
    
    
    public boolean getLocationPermission() {  
        try {  
            // Returns false only when the GPS provider is reported disabled, after showing a
            // toast; if the check itself throws, the stack trace is printed and true is returned,
            // so bt_init goes on.
            final LocationManager manager = (LocationManager) me.getSystemService(Context.LOCATION_SERVICE);  
            boolean isActive = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);  
            if(!isActive) {
            	Toast.makeText(this, "Please Open GPS Service", Toast.LENGTH_SHORT).show();  
            	return false;  
            }
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
        return true;  
    } 
       
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        // Must be set before anything that uses me, including the threads started below.
        me = this;
        RelativeLayout layout = new RelativeLayout(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        //full-screen 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        	    WindowManager.LayoutParams.FLAG_FULLSCREEN );  
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        //apply our game view
        gameView = initializeForView(new FirstGame(), false);

        //setup everything
        layout.addView(gameView);
        setContentView(layout);

        Log.i(TAG,"[M_TID:" + Thread.currentThread().getId() + "]This is in main thread.");
        
		// The handler thread is started before the Bluetooth driver and the monitor thread exist,
		// because both post work through task_handler.
		LooperThread looperThread = new LooperThread();
		looperThread.start();
		
		//Wait until the task_handler has been initialized
		while ( task_handler == null ) 
			Log.i(TAG,"[M_TID:" + Thread.currentThread().getId() + "]while (null == task_handler)");
		
		bluetooth = new BluetoothLedDriver();
		
		//Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
        // Started last, since its thread calls me.SendMessage right after its first five-second
        // sleep and so needs task_handler and bluetooth in place.
        beginTireSensor();
	}
    
	 @Override
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }

	 @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	    
	 @Override
	    public void onSensorChanged(SensorEvent event) {
	        // Keeps the latest sensor reading in x, y and z with every axis sign-flipped.
	        x = -event.values[0];
	        y = -event.values[1];
	        z = -event.values[2];
	    }
	 
	// Clears the tire and receiver battery notifications; a shock warning stays until it is tapped
    private void clearAllNotification() {	    
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels ids 2 to 5 plus idx*100 for every tire, which covers the no-response, pressure,
		// temperature and battery warnings of each one; ids 1 (shock) and 7 are not touched.
		for( int idx = 0; idx < FirstGame.me.tire.length; idx++ )
			for( int id = ID_TIRE_SENSOR_NOT_RESPONSE_MSG; id <= ID_TIRE_SENSOR_B_FAIL_MSG; id++ )
				mNotificationManager.cancel(id + idx * 100);
		mNotificationManager.cancel(ID_RX_BATTERY_LOW_MSG);
	}

	// Shows a tire warning notification that reopens this activity when tapped
	public void Notification(int id,String title, String str_text)
	{
		Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
		
		notificationIntent.setAction
		(Intent.ACTION_MAIN);
		notificationIntent.addCategory
		(Intent.CATEGORY_LAUNCHER);
		// The intent uses the launcher action and category so that tapping the notification brings
		// the app forward; request code 0 means every notification shares the same pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
		
		//NOTIFICATION MANAGER
		NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		
        // default alarm sound
        Uri Alert_sound_URI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        
        // The large icon is decoded and scaled to the platform's notification large-icon size for
        // every call.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.ic_tire_failure_large);
        Resources r = getResources();
        int height = (int) r.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) r.getDimension(android.R.dimen.notification_large_icon_width);
        largeIcon=Bitmap.createScaledBitmap(largeIcon, width, height, false);
		
		//NOTIFICATION BUILDER
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
			.setContentIntent(contentIntent)
			.setLargeIcon(largeIcon)
	    	.setSmallIcon(R.drawable.ic_tire_failure)
			.setContentTitle(title)
			.setContentText(str_text)
			.setAutoCancel(true)
			.setSound(Alert_sound_URI)
		 	.setVibrate(new long[] { 0, 100, 100});

		// Posting again with the same id replaces the notification already shown, so repeated
		// warnings for one tire and condition do not stack.
		notificationManager.notify(id, mBuilder.build());
	}
    
    /**
     * Callable from any thread; the task runs later on the looper thread, in the order posted.
     * Needs task_handler to be set already, or it throws.
     */
    public void SendMessage(int what,Object text)
    {
    	Log.i(TAG,"[S_ID:" + Thread.currentThread().getId() + "]Send (" + what + ") to handler.");
    	Message msg = task_handler.obtainMessage(what);
        msg.obj = text;
        task_handler.sendMessage(msg);     
    }
    
    /**
     * Finds str in text and parses the len characters that follow it as a float. It returns -1
     * when the marker is missing, when fewer than len characters follow it, or when those
     * characters do not parse. For example, text "P(325)" with str "P(" and len 3 yields 325.0.
     */
    float GetTPMSValue(String text, String str, int len)
	{
    	float ret = -1.0f;
		int idx = text.indexOf(str);
		if( idx != -1 && idx + str.length() + len <= text.length() ) {
			String p_str = text.substring(idx + str.length(), idx + str.length() + len);
			Log.d(TAG,str + "=" + p_str);
			try {
				ret = Float.parseFloat(p_str);
			} catch( NumberFormatException e ) { 
			}
		}
		
		return ret;
	}
    
    /**
     * Parses one receiver line into the tire picked by the two-character IDX( field; lines whose
     * index is outside the tire array, or that cannot be parsed, change nothing.
     */
    void TPMS_Process(String text)
	{
    	int idx;
    	float tmp;
	    
	    // Lines reporting a CRC error are ignored
	    idx = text.indexOf("CRC Err");
	    if( idx == -1 ) {   	
	    	// "IDX(02" gives 2; a missing or unparsable index gives -1, which fails the range
	    	// check below.
	    	idx = (int)GetTPMSValue(text,"IDX(",2);
	    	if( idx >= 0 && idx < FirstGame.me.tire.length ) {
		    	// Fields are parsed in a chain: temperature is read only if pressure parsed, and
		    	// battery only if temperature parsed; A( and RX( are optional once battery parsed.
		    	tmp = GetTPMSValue(text,"P(",3);
		    	if( tmp != -1 ) {
		    		// The raw pressure carries an offset of 100, floored at 0. P(325) stores 225,
		    		// and P(085) gives -15, which is stored as 0.
		    		FirstGame.me.tire[idx].tpms_p = tmp - 100;
		    		if( FirstGame.me.tire[idx].tpms_p < 0 ) {
		    			FirstGame.me.tire[idx].tpms_p = 0.0f;
		    		}
		    		
		    		tmp = GetTPMSValue(text,"T(",3);
			    	if( tmp != -1 ) {
			    		FirstGame.me.tire[idx].tpms_t = tmp;
			    		
			    		tmp = GetTPMSValue(text,"B(",4);
				    	if( tmp != -1 ) {
				    		FirstGame.me.tire[idx].tpms_b = tmp;
				    		
				    		tmp = GetTPMSValue(text,"A(",3);
					    	if( tmp != -1 ) {
					    		FirstGame.me.tire[idx].tpms_a = tmp;
					    	}
				    		
				    		tmp = GetTPMSValue(text,"RX(",2);
					    	if( tmp != -1 ) {
					    		rx_battery_level = (int)tmp;
					    		Log.d(TAG,"rx_battery=" + rx_battery_level);
					    		
					    		// A level of 3 or lower counts as low. The task is posted only on
					    		// the first low reading; any reading above 3 re-arms it.
					    		if( rx_battery_level <= 3 ) {
					    			if( rx_battery_low == false )
					    				SendMessage(TASK_RX_BATTERY_LOW,null);
					    			rx_battery_low = true;
					    		} else {
					    			rx_battery_low = false;
					    		}
					    		FirstGame.me.UpdateBattery(rx_battery_level);
					    	}
				    		
				    		// Only a line with valid P, T and B fields counts as a response; it
				    		// resets the ten-minute no-response timer and lets the monitor thread
				    		// begin limit checks for this tire.
				    		FirstGame.me.tire[idx].response_time_ms = System.currentTimeMillis();
				    		FirstGame.me.tire[idx].first_response = true;
				    	}
			    	}
		    	}	    		    	
	    	}
	    }
	}
    
    void beginTireSensor()
	{
    	//Start the thread that watches the tire values and raises warnings
    	tire_sensor_thread = new Thread(new Runnable(){  
    	        public void run()  
    	        { 
    	        	// Runs until the activity is destroyed, switching between two modes as
    	        	// bt_is_ready changes.
    	        	while( !isDestroyed() ) {                          
    	                //Retry opening Bluetooth until it is ready
    	                if( !Thread.currentThread().isInterrupted() && !bt_is_ready )
    					{
	    					try {
								// Not connected: wait five seconds, then ask the looper thread to
								// try opening Bluetooth. The request repeats every five seconds
								// until bt_is_ready turns true.
								Thread.currentThread().sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
    	                				
	    	            	me.SendMessage(TASK_BT_INIT,null);
    					}else {
    						// Connected: each pass checks every tire and then sleeps about one
    						// second, until bt_close clears bt_is_ready.
    						while( !Thread.currentThread().isInterrupted() && bt_is_ready ) {	
			            		for( int idx = 0; idx < FirstGame.me.tire.length; idx++ ) {
			            			boolean new_last_no_response = false;
			        				long time_diff = System.currentTimeMillis() - FirstGame.me.tire[idx].response_time_ms;
			        				// The timeout is 10 * 60 * 1000 = 600000 ms. A tire whose last
			        				// valid line is older than that counts as not responding.
			        				if( time_diff > 10 * 60 * 1000 ) {	//No response over 600 seconds
			        					new_last_no_response = true;
																	
			            			}
			        				
			        				// The notification is sent only when a tire moves from
			        				// responding to not responding; the flag stays true after
			        				// that, so it does not repeat each second.
			        				if( new_last_no_response == true && FirstGame.me.tire[idx].last_no_response == false ) {
			        					FirstGame.me.tire[idx].last_no_response = true;
			        					me.SendMessage(TASK_TIRE_SENSOR_NOT_RESPONSE + idx * 100,null);
			        				}
			        				FirstGame.me.tire[idx].last_no_response = new_last_no_response;
			        				
			        				// Limits are checked only for a tire that has sent a valid
			        				// line since the connection and has not timed out, so stale
			        				// readings raise no warning.
			        				if( FirstGame.me.tire[idx].last_no_response == false && FirstGame.me.tire[idx].first_response ) { //response
			        					// Both limits are inclusive. With limits 176 and 264, a
			        					// pressure of exactly 264 or 176 is a failure.
			        					if( FirstGame.me.tire[idx].tpms_p >= FirstGame.me.tire[idx].tpms_alart_p_high ||
			        						FirstGame.me.tire[idx].tpms_p <= FirstGame.me.tire[idx].tpms_alart_p_low ) {
			        						// Each mark works as a rising-edge latch: a warning is
			        						// posted once when a value first crosses its limit,
			        						// and the mark clears when the value is back in range,
			        						// so the next crossing warns again.
			        						if( FirstGame.me.tire[idx].mark_fail_p == false ) {
			        							me.SendMessage(TASK_TIRE_SENSOR_P_FAIL + idx * 100,null);
								    		}
			        						FirstGame.me.tire[idx].mark_fail_p = true;
											
										} else {
											FirstGame.me.tire[idx].mark_fail_p = false;
										}
			        					
			        					if( FirstGame.me.tire[idx].tpms_t >= FirstGame.me.tire[idx].tpms_alart_t_high ) {
			        						if( FirstGame.me.tire[idx].mark_fail_t == false ) {
			        							me.SendMessage(TASK_TIRE_SENSOR_T_FAIL + idx * 100,null);
								    		}
			        						FirstGame.me.tire[idx].mark_fail_t = true;
											
										} else {
											FirstGame.me.tire[idx].mark_fail_t = false;
										}
			        					
			        					// A battery reading at or below tpms_alart_b_low counts as
			        					// a failure.
			        					if( FirstGame.me.tire[idx].tpms_b <= FirstGame.me.tire[idx].tpms_alart_b_low ) {
			        						if( FirstGame.me.tire[idx].mark_fail_b == false ) {
			        							me.SendMessage(TASK_TIRE_SENSOR_B_FAIL + idx * 100,null);
								    		}
			        						FirstGame.me.tire[idx].mark_fail_b = true;
											
										} else {
											FirstGame.me.tire[idx].mark_fail_b = false;
										} 
			        				}
			        				else {
			        					// Marks are dropped for tires that are silent or timed
			        					// out, so they do not hold back clearAllNotification.
			        					FirstGame.me.tire[idx].mark_fail_p = false;
										FirstGame.me.tire[idx].mark_fail_t = false;
										FirstGame.me.tire[idx].mark_fail_b = false;
			        				}
			        			}
			            		
			            		try {
			            			Thread.currentThread().sleep(1000);
			            		} catch (InterruptedException e) {
			            			e.printStackTrace();
			            		}
			            		
			            		// Tire and battery notifications are cleared only when no tire has an
			            		// active fail or no-response mark and the receiver battery is not
			            		// low. Any single active condition keeps all of them shown.
			            		boolean clear_notification = true;
		            			for( int idx = 0; idx < FirstGame.me.tire.length; idx++ ) {
		            				if( 	FirstGame.me.tire[idx].mark_fail_p ||
			        						FirstGame.me.tire[idx].mark_fail_t ||
			        						FirstGame.me.tire[idx].mark_fail_b ||
			        						FirstGame.me.tire[idx].last_no_response ) {
		            					clear_notification = false;
		            				}
		            			}
		            			
		            			if( rx_battery_low ) {
		            				clear_notification = false;
		            			}
		            			
		            			if( clear_notification ) {
		            				clearAllNotification();
		            			}
    						}
    						
    						// Leaving the inner loop means Bluetooth is no longer ready, so any
    						// tire and battery warnings left on screen are cleared.
    						clearAllNotification();
    					}
    	        	}
    	        }  
    	 });
    	tire_sensor_thread.start();
	}
        
    public void SaveGame()
	{
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
    	SharedPreferences.Editor editor = settings.edit();

    	editor.putInt("unit_p",unit_p);
    	editor.putInt("unit_t",unit_t);
    	
    	for( int i=0; i<FirstGame.me.tire.length; i++ ) {
    		editor.putFloat("tpms_alart_p_high" + i,FirstGame.me.tire[i].tpms_alart_p_high);
    		editor.putFloat("tpms_alart_p_low" + i,FirstGame.me.tire[i].tpms_alart_p_low);
    		editor.putFloat("tpms_alart_t_high" + i,FirstGame.me.tire[i].tpms_alart_t_high);
    		editor.putFloat("tpms_alart_b_low" + i,FirstGame.me.tire[i].tpms_alart_b_low);
		}
    	
    	
    	editor.putInt("car_index",FirstGame.me.car.car_index);
    	editor.putInt("back_index",FirstGame.me.back_index);
    	editor.putInt("lang_select",me.lang_select);

    	editor.commit();   
    	
    	Log.d(TAG,"SaveGame p="+unit_p+",t="+unit_t);
	}
    
    public void LoadGame()
	{
    	SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);

    	unit_p = settings.getInt("unit_p", 0);
    	unit_t = settings.getInt("unit_t", 0);
    	
    	for( int i=0; i<FirstGame.me.tire.length; i++ ) {
    		// Defaults used when no value is stored: pressure 300 high and 100 low, temperature
    		// 100, battery 1900.
    		FirstGame.me.tire[i].tpms_alart_p_high = settings.getFloat("tpms_alart_p_high" + i, 300.0f);
	    	FirstGame.me.tire[i].tpms_alart_p_low = settings.getFloat("tpms_alart_p_low" + i, 100.0f);
	    	FirstGame.me.tire[i].tpms_alart_t_high = settings.getFloat("tpms_alart_t_high" + i, 100.0f);
	    	FirstGame.me.tire[i].tpms_alart_b_low = settings.getFloat("tpms_alart_b_low" + i, 1900.0f);
    	}
    	
    	FirstGame.me.car.car_index = settings.getInt("car_index", 0);
    	FirstGame.me.back_index = settings.getInt("back_index", 0);
    	me.lang_select = settings.getInt("lang_select", 0);
    	// Runs after lang_select is loaded, so the menu text matches the stored language.
    	FirstGame.me.game_menu.UpdateLang();
    	
    	Log.d(TAG,"LoadGame p="+unit_p+",t="+unit_t);
	}
    
    /**
     * device_name is not used below. Opening is skipped when GPS is off or the driver already
     * reports ready, so the five-second retries from the monitor thread do not reopen a live link.
     */
    public void bt_init(String device_name)
	{
		//1. Check that the GPS service is enabled
		if( getLocationPermission() ) {
		
			//2. Skip if Bluetooth is already open
			if( me.bluetooth.isReady() ) {
				return;
			}
			
			//3. Open Bluetooth
			me.bluetooth.open();       
		}
	}
    
    /**
     * Marks the link ready and resets every tire, giving each a fresh ten-minute window and no
     * valid reading yet. It also creates the line buffer that GetBTData needs.
     */
    void bt_init_done()
	{
    	Toast.makeText(this, TXT_BLUETOOTH_CONNECTED[lang_select],Toast.LENGTH_SHORT).show();
        				                	
    	bt_is_ready = true;
    	for( int idx = 0; idx < FirstGame.me.tire.length; idx++ ) {
    		FirstGame.me.tire[idx].last_no_response = false;
 			FirstGame.me.tire[idx].response_time_ms = System.currentTimeMillis();
 			FirstGame.me.tire[idx].first_response = false;
 		}
    	rx_battery_low = false;
    	readBufferPosition = 0;
    	readBuffer = new byte[1024];
	}
    
    void GetBTData(String text)
	{
        byte[] buff;
        // Byte 10 is the line-feed that ends each receiver line.
        byte delimiter = 10;
        
		// Bytes come from the platform default charset, and each complete line is then decoded as
		// US-ASCII.
		buff = text.getBytes();
		for (int i=0;i<buff.length;i++)
		{
			byte b = buff[i];
			if (b == delimiter)
			{
				byte[] encodedBytes = new byte[readBufferPosition];
				System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
				String data = null;
				try {
					data = new String(encodedBytes, "US-ASCII");
					// The position is reset only after decoding succeeds.
					readBufferPosition = 0;
					Log.d(TAG,"read:" + data);
					
					// Every line is first tried as a tire data line; after that, only the first
					// matching keyword below acts, since the checks are an else-if chain.
					TPMS_Process(data);
					
					if( data.indexOf("ACK") != -1 ) {
						Log.d(TAG,"tpms device ACK!!!");
						this.tpms_bluetooth_response = 0;
					}
					else if( data.indexOf("**START PAIR**") != -1 ) {
						Log.d(TAG,"tpms device start pair");
						
						Toast.makeText(this, TXT_START_PAIR[lang_select],Toast.LENGTH_SHORT).show();
					}
					else if( data.indexOf("**END PAIR**") != -1 ) {
						Log.d(TAG,"tpms device end pair");
						
						Toast.makeText(this, TXT_END_PAIR[lang_select],Toast.LENGTH_SHORT).show();
					}
					else if( data.indexOf("**SHOCK**") != -1 ) {
						Log.d(TAG,"tpms shock");
						
						Toast.makeText(this, TXT_SHOCK_WARNING_MSG[lang_select],Toast.LENGTH_SHORT).show();
						// A shock warning always uses id 1, so a new one replaces the previous
						// one, and clearAllNotification never removes it.
						Notification(ID_SHOCK_WARNING_MSG, "TPMS",TXT_SHOCK_WARNING_MSG[lang_select]);
						
					}
					else if( data.indexOf("**SET ALARM**") != -1 ) {
						for( int idx = 0; idx < FirstGame.me.tire.length; idx++ )
						{
							if( FirstGame.me.tire[idx].last_no_response == false && FirstGame.me.tire[idx].first_response ) {
								// The new limits are set at 20% above and below the current
								// pressure. For example, 220 gives a high limit of 264 and a low
								// limit of 176. Tires that have timed out, or have not replied since
								// the connection, get fixed limits of 300 and 80 instead.
								FirstGame.me.tire[idx].tpms_alart_p_high = FirstGame.me.tire[idx].tpms_p * 1.2f;
				    			FirstGame.me.tire[idx].tpms_alart_p_low = FirstGame.me.tire[idx].tpms_p * 0.8f;
				    			FirstGame.me.tire[idx].tpms_alart_t_high = 100.0f;
					    		FirstGame.me.tire[idx].tpms_alart_b_low = 1900.0f;
							}
							else {
								FirstGame.me.tire[idx].tpms_alart_p_high = 300.0f;
				    			FirstGame.me.tire[idx].tpms_alart_p_low = 80.0f;
				    			FirstGame.me.tire[idx].tpms_alart_t_high = 100.0f;
					    		FirstGame.me.tire[idx].tpms_alart_b_low = 1900.0f;
							}
			    			
			    			// All marks are cleared so that each tire's next crossing of the new
			    			// limits posts a fresh warning.
			    			FirstGame.me.tire[idx].mark_fail_p = false;
			    	    	FirstGame.me.tire[idx].mark_fail_t = false;
			    	    	FirstGame.me.tire[idx].mark_fail_b = false;	    			
			    		}
						Toast.makeText(this, TXT_ALARM_VALUE_VALUE_SAVED[lang_select],Toast.LENGTH_SHORT).show();
						// Saving goes through the handler, so the new limits are written on the
						// looper thread.
						me.SendMessage(TASK_SAVEGAME ,null);
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
                				   
                }
                else if( readBufferPosition < readBuffer.length ) {
                	readBuffer[readBufferPosition++] = b;
                }
			}
		}
    
    void bt_close()
	{
    	me.bluetooth.close();
    	
    	// Clearing the flag ends the monitor thread's inner loop, which then clears the warnings
    	// and returns to five-second reconnect attempts.
    	bt_is_ready = false;
    	tire_sensor_thread = null;
    	Log.d(TAG, "closeBT");
    	
    	// Tires get the same reset as in bt_init_done, so a later connection does not report stale
    	// timeouts.
    	for( int idx = 0; idx < FirstGame.me.tire.length; idx++ ) {
    		FirstGame.me.tire[idx].last_no_response = false;
 			FirstGame.me.tire[idx].response_time_ms = System.currentTimeMillis();
 			FirstGame.me.tire[idx].first_response = false;
 		}
    	
    	Toast.makeText(this, TXT_BLUETOOTH_DISCONNECT[lang_select],Toast.LENGTH_SHORT).show();

		FirstGame.me.stage.CloseDialogWindow();
	}
       
    class LooperThread extends Thread
	{
    	public void run()
		{
    		// The looper must be prepared on this thread before the Handler is built, so the
    		// handler binds to this thread's queue.
    		Looper.prepare();

            // Assigning task_handler here is what ends the wait loop in onCreate.
            task_handler=new Handler() {
                public void handleMessage(Message msg)
                {   
                	Log.i(TAG,"[H_TID:" + Thread.currentThread().getId() + "] Get (" + msg.what + ")");
                	
                	switch ( msg.what )
                    {                   
                    case TASK_BT_INIT:
                        // The name passed here is ignored by bt_init.
                        bt_init("HC-05");
                        break;
                        
                    case TASK_BT_CLOSE:
                        bt_close();
                        break;
                        
                    // The per-tire cases cover indexes 0 to 3 only, named left front, right front,
                    // right rear and left rear in that order; a code for any other index falls to
                    // default and does nothing.
                    case TASK_TIRE_SENSOR_NOT_RESPONSE + 0*100:
                        Notification(ID_TIRE_SENSOR_NOT_RESPONSE_MSG + 0*100, "TPMS", TXT_TIRE_NAME_LF[lang_select] + TXT_TIRE_SENSOR_NOT_RESPONSE_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_P_FAIL + 0*100:
                        Notification(ID_TIRE_SENSOR_P_FAIL_MSG + 0*100, "TPMS", TXT_TIRE_NAME_LF[lang_select] + TXT_TIRE_SENSOR_P_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_T_FAIL + 0*100:
                        Notification(ID_TIRE_SENSOR_T_FAIL_MSG + 0*100, "TPMS", TXT_TIRE_NAME_LF[lang_select] + TXT_TIRE_SENSOR_T_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_B_FAIL + 0*100:
                        Notification(ID_TIRE_SENSOR_B_FAIL_MSG + 0*100, "TPMS", TXT_TIRE_NAME_LF[lang_select] + TXT_TIRE_SENSOR_B_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_SAVEGAME:
                    	me.SaveGame();
                        break;
                        
                    case TASK_LOADGAME:
                    	me.LoadGame();
                        break;
                        
                    case TASK_CHANGE_TIRE_FL:
                    	// Tasks 10 through 15 each pass the same first value, 0x1B, to the driver,
                    	// followed by a sub-code from 0x01 to 0x06 in the order of the task codes.
                    	me.bluetooth.sendData2(0x1B,0x01);
                        break;
                        
                    case TASK_CHANGE_TIRE_FR:
                    	me.bluetooth.sendData2(0x1B,0x02);
                        break;
                        
                    case TASK_CHANGE_TIRE_RL:
                    	me.bluetooth.sendData2(0x1B,0x03);
                        break;
                        
                    case TASK_CHANGE_TIRE_RR:
                    	me.bluetooth.sendData2(0x1B,0x04);
                        break;
                        
                    case TASK_CHANGE_TIRE_ALARM:
                    	me.bluetooth.sendData2(0x1B,0x05);
                        break;
                        
                    case TASK_TIRE_PAIR:
                    	me.bluetooth.sendData2(0x1B,0x06);
                        break;
                        
                    case TASK_RX_BATTERY_LOW:
                        Notification(ID_RX_BATTERY_LOW_MSG, "TPMS", TXT_RX_BATTERY_LOW_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_NOT_RESPONSE + 1*100:
                        Notification(ID_TIRE_SENSOR_NOT_RESPONSE_MSG + 1*100, "TPMS",TXT_TIRE_NAME_RF[lang_select] + TXT_TIRE_SENSOR_NOT_RESPONSE_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_P_FAIL + 1*100:
                        Notification(ID_TIRE_SENSOR_P_FAIL_MSG + 1*100,"TPMS", TXT_TIRE_NAME_RF[lang_select] + TXT_TIRE_SENSOR_P_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_T_FAIL + 1*100:
                        Notification(ID_TIRE_SENSOR_T_FAIL_MSG + 1*100, "TPMS",TXT_TIRE_NAME_RF[lang_select] + TXT_TIRE_SENSOR_T_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_B_FAIL + 1*100:
                        Notification(ID_TIRE_SENSOR_B_FAIL_MSG + 1*100, "TPMS",TXT_TIRE_NAME_RF[lang_select] + TXT_TIRE_SENSOR_B_FAIL_MSG[lang_select]);
                        break;

                    case TASK_TIRE_SENSOR_NOT_RESPONSE + 2*100:
                        Notification(ID_TIRE_SENSOR_NOT_RESPONSE_MSG + 2*100, "TPMS",TXT_TIRE_NAME_RR[lang_select] + TXT_TIRE_SENSOR_NOT_RESPONSE_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_P_FAIL + 2*100:
                        Notification(ID_TIRE_SENSOR_P_FAIL_MSG + 2*100, "TPMS", TXT_TIRE_NAME_RR[lang_select] + TXT_TIRE_SENSOR_P_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_T_FAIL + 2*100:
                        Notification(ID_TIRE_SENSOR_T_FAIL_MSG + 2*100, "TPMS",TXT_TIRE_NAME_RR[lang_select] + TXT_TIRE_SENSOR_T_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_B_FAIL + 2*100:
                        Notification(ID_TIRE_SENSOR_B_FAIL_MSG + 2*100, "TPMS",TXT_TIRE_NAME_RR[lang_select] + TXT_TIRE_SENSOR_B_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_NOT_RESPONSE + 3*100:
                        Notification(ID_TIRE_SENSOR_NOT_RESPONSE_MSG + 3*100, "TPMS",TXT_TIRE_NAME_LR[lang_select] + TXT_TIRE_SENSOR_NOT_RESPONSE_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_P_FAIL + 3*100:
                        Notification(ID_TIRE_SENSOR_P_FAIL_MSG + 3*100, "TPMS",TXT_TIRE_NAME_LR[lang_select] + TXT_TIRE_SENSOR_P_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_T_FAIL + 3*100:
                        Notification(ID_TIRE_SENSOR_T_FAIL_MSG + 3*100, "TPMS",TXT_TIRE_NAME_LR[lang_select] + TXT_TIRE_SENSOR_T_FAIL_MSG[lang_select]);
                        break;
                        
                    case TASK_TIRE_SENSOR_B_FAIL + 3*100:
                        Notification(ID_TIRE_SENSOR_B_FAIL_MSG + 3*100, "TPMS",TXT_TIRE_NAME_LR[lang_select] + TXT_TIRE_SENSOR_B_FAIL_MSG[lang_select]);
                        break;
                        
                    default:
                        break;
                    }
                    // Passes the message on to the base Handler after the switch.
                    super.handleMessage(msg);
                }
            };

            // Blocks here, handling messages until the looper is quit in onDestroy.
            Looper.loop();

        }
	}
    
}
