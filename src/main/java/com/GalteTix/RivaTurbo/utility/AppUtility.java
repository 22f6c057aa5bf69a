package com.GalteTix.RivaTurbo.utility;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.GalteTix.RivaTurbo.ApplicationConsts;
import com.GalteTix.RivaTurbo.ApplicationDelegate;
import com.GalteTix.RivaTurbo.models.DeviceStateModel;
import com.ralsavik.textview.FontManager;
import com.ralsavik.volumecontrol.activity.RemoteActvity;

/**
 * Static helpers for the saved theme, the saved device names keyed by Bluetooth address, fonts,
 * TWS status and Bluetooth state.
 */
public class AppUtility {

	//methods used to get current theme name(color) from the SKIN_COLOR
	public static int getColor(ApplicationConsts.SKIN_COLOR skin_color)
	{
		int result;
		if(skin_color==ApplicationConsts.SKIN_COLOR.WHITE)
			result=ApplicationConsts.SKIN.WHITE.getColor();
		else 
			result=ApplicationConsts.SKIN.BLACK.getColor();

		return result;
	}
	
	//method used to save current app theme in shared preferences
	public static void setSkinColorInSharedPreference(Context context,ApplicationConsts.SKIN_COLOR skin_color)
	{
		SharedPreferences preference=context.getSharedPreferences(RemoteActvity.class.getSimpleName(),0);
		SharedPreferences.Editor edit=preference.edit();
		// This stores the resolved colour value rather than the enum. Reading it back depends on
		// matching SKIN.BLACK's colour, so changing that colour makes saved black themes read as
		// white.
		edit.putInt(ApplicationConsts.Skin_Color,getColor(skin_color));
		// commit() writes synchronously, so the new theme is on disk before this method returns.
		edit.commit();
	}
	
	//methods used to get current app theme from shared preferences
	public static ApplicationConsts.SKIN_COLOR getSkinColorFromSharedPreference(Context context)
	{
		SharedPreferences preference=context.getSharedPreferences(RemoteActvity.class.getSimpleName(),0);
		// A missing key yields 0, which is BLACK's colour, so black is the default; any other value
		// maps to WHITE.
		int skin_color=preference.getInt(ApplicationConsts.Skin_Color, 0);
		return skin_color==ApplicationConsts.SKIN.BLACK.getColor() ? ApplicationConsts.SKIN_COLOR.BLACK :ApplicationConsts.SKIN_COLOR.WHITE;
	}
	
	//method used to check whether application is in white theme
	public static boolean isThemeWhite(Context context)
	{
		return getSkinColorFromSharedPreference(context) == ApplicationConsts.SKIN_COLOR.WHITE;
	}
	
	//method used to get type face of ttf font by passing font name
	public static Typeface getTypeFace(Context context, String fontName)
	{
		return FontManager.getInstance(context).getTypeface(fontName);
	}
	
	//method used to get TWS_STATUS
	public static ApplicationConsts.TWS_STATUS getTwsStatusConstForValue(int twsStatus)
	{
		ApplicationConsts.TWS_STATUS status;
		// Values outside 0 to 2 fall back to OFF, the same as 0.
		switch (twsStatus) {
		case 0:
			status = ApplicationConsts.TWS_STATUS.OFF;
			break;
		case 1:
			status = ApplicationConsts.TWS_STATUS.CONNECTION;
			break;
		case 2:
			status = ApplicationConsts.TWS_STATUS.CONNECTED;
			break;
		default:
			status = ApplicationConsts.TWS_STATUS.OFF;
			break;
		}
		
		return status;
	}
	
	//methods used to set the battery background and the battery text color
	public static void setChargeProgress(Context context, ImageView chargeImage, DeviceStateModel deviceState, int colorResId, int chargeInBg, ImageView lowBg, TextView lowText, int 	lowBgResId)
	{	
		lowBg.setBackgroundResource(lowBgResId);
		lowText.setTextColor(context.getResources().getColorStateList(colorResId));
	}
	
	//method to get bluetooth is in on state or off state
	public static boolean isBlueToothOn()
	{
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}
	
	//method to set device name respect to the bluetooth address	
	public static void setDeviceNameInSharedPreference(Context context,String bluetoothAddress ,String name){
		// Names live in a separate preferences file from the theme and are keyed by the raw
		// address. Each address holds one name, and a later call replaces it.
		SharedPreferences preference=context.getSharedPreferences(ApplicationDelegate.class.getSimpleName(),0);
		SharedPreferences.Editor edit=preference.edit();
		edit.putString(bluetoothAddress, name);
		edit.commit();

	}
	
	//method to get device name from bluetooth address
	public static String getDeviceName(Context context,String bluetoothAddress )
	{
		SharedPreferences preference=context.getSharedPreferences(ApplicationDelegate.class.getSimpleName(),0);

		// Returns null when nothing is saved for this address.
		return preference.getString(bluetoothAddress,null);
	}
	
	//method to check whether there is already  name from bluetooth address
	public static boolean deviceNameExist(Context context,String bluetoothAddress)
	{
		SharedPreferences preference=context.getSharedPreferences(ApplicationDelegate.class.getSimpleName(),0);

		// This checks only that the key is present, not what name it holds.
		return preference.contains(bluetoothAddress);
	}
}
