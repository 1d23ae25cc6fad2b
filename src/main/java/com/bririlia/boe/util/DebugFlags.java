/*
 * Static helpers for device and environment details: a file's MD5, device identifiers tagged by
 * their source, the locale country, network availability, copying to the clipboard and opening the
 * store page. Methods that need a context fetch GameActivity.getInstance() and return an empty
 * string, return false or do nothing when it is null. getDeviceId takes the first non-empty of
 * Wi-Fi MAC, Android ID and hardware serial. getMacId, getAndroidId and getSerial each read one of
 * those sources, with the same prefix and no fallback.
 */
package com.bririlia.boe.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bririlia.boe.GameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DebugFlags
{	
    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the lowercase hex digest, 32
     * characters long. Returns null when the path is not a regular file, or when opening, reading
     * or hashing throws; in that case the stream is closed first if it was opened.
     */
    public static String fileMd5(File file)
    {
    	if(!file.isFile())
    		return null;
    	
    	MessageDigest digest = null;
    	FileInputStream in = null;
    	byte buffer[] = new byte[1024];
    	int len = 0;
    	
    	try
    	{
    		digest = MessageDigest.getInstance("MD5");
    		in = new FileInputStream(file);
    		while(( len = in.read(buffer, 0, 1024)) != -1)
    		{
    			digest.update(buffer, 0, len);
    		}
    		
    		in.close();
    		byte[] bytes = digest.digest();
        	return bytesToHex(bytes);
    		
    	} catch(Exception ex) {
    		GameLogger.logException(ex);
    		try
    		{
    			if (in != null)
    				in.close();
    		} catch (IOException e) {
    			GameLogger.logException(e);
    		}
    		return null;
    	}
    }
       
    /**
     * Returns null for null or empty input; otherwise two hex digits per byte, so the 16 MD5 bytes
     * give 32 characters.
     */
    private static String bytesToHex(byte bytes[]) 
    {
        if ((bytes != null) && (bytes.length> 0)) 
        {
            StringBuilder hex = new StringBuilder();

            String stmp = "";
            for(final byte b : bytes)
            {
            	// Masking with 0xff keeps the byte unsigned, so byte -1 becomes 255 and "ff"
            	// rather than the sign-extended "ffffffff".
            	stmp = Integer.toHexString(b & 0xff);
            	// A single digit gets a leading zero, so 0x0A gives "0a" and every byte takes
            	// exactly two characters.
            	if (stmp.length() == 1)
            		stmp = "0" + stmp;

            	hex.append(stmp);
            }

            return hex.toString();
        }
        else 
        {
            return null;
        }
    }
    
    
    
    // Prefix tells the source: 0_ Wi-Fi MAC, 1_ Android ID, 2_ hardware serial
    public static String getDeviceId()
    {
    	String id = "";
    	
    	// Each test assigns id before comparing it, so when all three sources are empty the method
    	// returns the empty string.
    	if(!"".equals((id = readWifiMac())))
    	{
    		id = "0_" + id;
    	}
    	else if(!"".equals((id = readAndroidId())))
    	{
    		id = "1_" + id;
    	}
    	else if(!"".equals((id = Build.SERIAL)))
    	{
    		id = "2_" + id;
    	}
    	
    	return id;
    }
    
    /**
     * Uses the same Wi-Fi source and 0_ prefix as getDeviceId, but has no fallback: it returns the
     * empty string when no MAC is read.
     */
    public static String getMacId()
    {     	
    	String id = "";
    	if(!"".equals((id = readWifiMac())))
    		id = "0_" + id;
    	return id;
    }
    
    /**
     * Uses the Android ID source with the 1_ prefix and no fallback; it returns the empty string
     * when nothing is read.
     */
    public static String getAndroidId()
    {
    	String id = "";
    	if(!"".equals((id = readAndroidId())))
    		id = "1_" + id;
    	return id;
    }
    
    /**
     * Uses the hardware serial with the 2_ prefix; an empty serial gives an empty result.
     */
    public static String getSerial()
    {
    	String id = "";
    	if(!"".equals((id = Build.SERIAL)))
    	{
    		id = "2_" + id;
    	}
    	return id;
    }
    
    /**
     * Crash reports are off in this build, so GameActivity never sets up the report SDK.
     */
    public static boolean isCrashReportEnabled()
    {
    	return false;
    }
    
    /**
     * Comes from the device's default locale, and is the empty string when that locale has no
     * country.
     */
    public static String getCountryCode()
    {
    	return Locale.getDefault().getCountry();
    }
    
    /**
     * Returns false when the activity, its application context, the connectivity service or an
     * active network is missing; otherwise the active network's availability flag decides.
     */
    public static boolean isNetworkAvailable()
    {
    	final Activity activity = GameActivity.getInstance();
        if (activity == null)
            return false;

        android.content.Context context = activity.getApplicationContext();
        if (context == null)
            return false;

    	NetworkInfo info = null;
    	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if(manager == null)
    		return false;
    	
    	if((info = manager.getActiveNetworkInfo()) == null)
    		return false;
    	
		return info.isAvailable();
    }
    
    /**
     * Returns the empty string when there is no activity; otherwise it returns whatever the
     * settings lookup yields for the ANDROID_ID key.
     */
    private static String readAndroidId()
    {
    	final Activity activity = GameActivity.getInstance();
    	
        if (activity == null)
            return "";
    	
    	return android.provider.Settings.System.getString(activity.getContentResolver(),
    			android.provider.Settings.Secure.ANDROID_ID);
    }
    
    /**
     * Reads the wlan0 hardware address by listing network interfaces on Android N and later, or
     * from the sysfs address file on older versions. Failures are logged, and an empty string is
     * returned when nothing is read.
     */
    private static String readWifiMac()
    {    	
    	String wifiMac = "";

    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    	{  
    		try
    		{
		    	final List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
    			for (NetworkInterface networkInterface : networkInterfaces)
		        {
		            // Only wlan0 is considered; when no interface has that name, the loop ends and
		            // the empty default is returned.
		            if(!networkInterface.getName().equalsIgnoreCase("wlan0") )
		            {
		            	continue;
		            }
		
		            final byte[] macBytes = networkInterface.getHardwareAddress();
		            if (macBytes == null)
		            {
		                // A wlan0 interface without a readable hardware address ends the search
		                // with an empty string.
		                return "";
		            }
		
		            final StringBuilder mac = new StringBuilder();
		            for (byte b : macBytes)
		            {
		                // Each byte becomes two uppercase hex digits followed by a colon, so six
		                // bytes give 18 characters, such as 0A:1B:2C:3D:4E:5F: with a colon at the
		                // end.
		                mac.append(String.format("%02X:",b));
		            }
		
		            if (mac.length() > 0)
		            {
		                // Dropping the trailing colon leaves the usual 17-character form.
		                mac.deleteCharAt(mac.length() - 1);
		            }
		            
		            return mac.toString();
		        }
    		} catch (Exception e) {
        		GameLogger.logException(e);
        	}
    	}
        else
        {
	    	try
	    	{      
	    		final File macFile = new File("/sys/class/net/wlan0/address");      
	    		BufferedReader wifiReader = new BufferedReader(new FileReader(macFile)); 
	    		try
	    		{
	    			wifiMac = wifiReader.readLine();
	    		} finally {
	    			// The finally block closes the reader even if readLine throws.
	    			wifiReader.close();
	    		}
	    		
	    	} catch (IOException e) {
	    		GameLogger.logException(e);
	    	}
        }
    	
    	return wifiMac;
     }
    
	/**
	 * Does nothing when there is no activity. Otherwise it posts ClipboardCopier to the UI thread,
	 * so the clipboard write happens there, after this method has returned.
	 */
	public static void copyToClipboard(String text)
	{
		final GameActivity activity = GameActivity.getInstance();
		
        if (activity == null)
            return;
        
		final Runnable task = new ClipboardCopier(activity, text);
		activity.runOnUiThread(task);
	}
    
    public static void openMarketPage(String packageName)
    {
        final Activity activity = GameActivity.getInstance();
        
        if (activity == null)
            return;
        
        try
        {
            final Activity current = GameActivity.getInstance();
            // The market URL always names this app's own package; packageName, when non-empty,
            // only limits which installed app may handle the link.
            String urlStr = "market://details?id=" + (current == null ? "" : current.getPackageName());
            Uri uri = Uri.parse(urlStr);
            final Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, uri);
            
            if (!TextUtils.isEmpty(packageName))
            {
                openURL.setPackage(packageName);
            }
            
            GameLogger.info("GotoAppPage with [" + packageName + "]");
    
            // NEW_TASK lets the store open in its own task. The intent is started only if some
            // activity resolves it, so a device without a handler is skipped silently.
            openURL.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (openURL.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivity(openURL);
        }
        catch(Exception exc)
        {
        	// Any failure while building or starting the intent is logged, and no page is opened.
        	GameLogger.logException(exc);
        }
    }
}
