/*
 * Applies the black or white skin to the settings and remote screens, and sets the rim and bar
 * colours of a ProgressWheel. It walks resource arrays of view IDs and sets each found view's
 * background drawable, background colour or text colour. setSkinColor is the entry point, and both
 * skins go through changeSkinColor, which picks the per-skin image array and background colour and
 * then calls the helpers in a fixed order. Each helper pairs an ID array with a colour or drawable
 * chosen by skin, often by index, and recycles the TypedArrays it obtains. Every listed ID must
 * resolve to a view inside the given parent, because results are cast and used without null
 * checks.
 */
package com.GalteTix.RivaTurbo.managers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.GalteTix.RivaTurbo.ApplicationConsts.SKIN_COLOR;
import com.GalteTix.RivaTurbo.R;
import com.ralsavik.volumecontrol.ProgressWheel;

public class SettingsManager
{
	
	/*
	 * Function to change the skin between black and white.
	 */
    public static void setSkinColor(Context context, SKIN_COLOR in_SkinColor, View parentView, ProgressWheel waveSeekbar)
    {
        // A null parent makes the whole call a no-op before any resources are read.
        if(parentView == null)
        {
            return;
        }
        
        // Both cases call the same method with the skin passed along; other SKIN_COLOR values
        // change nothing.
        switch (in_SkinColor)
        {
            /*
             * Change the skin to black skin
             */
            case BLACK:
            {
       	     	changeSkinColor(context, parentView, in_SkinColor, waveSeekbar);
            }
                break;
            /*
             * Change the skin to white skin. 
             */
            case WHITE:
	       {
	    	   changeSkinColor(context, parentView, in_SkinColor, waveSeekbar);
	       }
           break;    
            default:
                break;
        }
        
        
    }
    
    /*
     * Common function to do all the view change.
     */
    private static void changeSkinColor(Context context, View parentView, SKIN_COLOR in_SkinColor, ProgressWheel waveSeekbar)
    {
    	// The black array is loaded first. For WHITE it is recycled before being replaced, and
    	// whichever array remains is handed to setSkin, which recycles it.
    	TypedArray skinResources = context.getResources().obtainTypedArray(R.array.black_skin_image_array);
        int screenBackgroundColor = Color.BLACK;
        if (in_SkinColor == SKIN_COLOR.WHITE) 
        {
			skinResources.recycle();
			skinResources = context.getResources().obtainTypedArray(R.array.white_skin_image_array);
			screenBackgroundColor = Color.WHITE;
        } 
        // setSkin recycles skinResources, so it must not be read after this call.
        setSkin(context, parentView, skinResources, screenBackgroundColor);
        setScreenBackgroundColor(context, parentView, in_SkinColor);
        setTextColor(context, parentView, in_SkinColor);
        setCheckMark(context, parentView, in_SkinColor);
        setRimColor(context, parentView , in_SkinColor, waveSeekbar);
        
        //setTextColor for remote screen
        setTextColorForRemoteScreen(context, parentView, in_SkinColor);
    }
    
    /*
     * Set Text color for remote screen
     */
    private static void setTextColorForRemoteScreen(Context context, View view, SKIN_COLOR in_SkinColor)
    {
    	// The two arrays are parallel: the view ID at index i gets the colour at index i, so they
    	// must match in length and order. A missing colour entry yields 0, which is fully
    	// transparent.
    	TypedArray _resources = context.getResources().obtainTypedArray(R.array.resources_array_with_different_text_colors);
    	TypedArray _colors = context.getResources().obtainTypedArray(R.array.black_skin_resources_color_array);
    	if (in_SkinColor == SKIN_COLOR.WHITE) 
    	{
			_colors.recycle();
			_colors = context.getResources().obtainTypedArray(R.array.white_skin_resources_color_array);
		}
    	
    	for (int i = 0; i < _resources.length(); i++) 
    	{
			int resourceId = _resources.getResourceId(i, 0);
			TextView _view = (TextView)view.findViewById(resourceId);
			_view.setTextColor(_colors.getColor(i, 0));
		}
    	
        _resources.recycle();
        _colors.recycle();
    }
    
    /*
     * Method to change the color of the rim of progress bar
     */
    private static void setRimColor(Context context, View view, SKIN_COLOR in_SkinColor, ProgressWheel waveSeekbar)
    {
        // Black uses the rim_color and riva_turbo_x pair, and any other skin gets the white pair.
        if (in_SkinColor == SKIN_COLOR.BLACK)
        {
        	waveSeekbar.setRimColor(context.getResources().getColor(R.color.rim_color));
        	waveSeekbar.setBarColor(context.getResources().getColor(R.color.riva_turbo_x));
        }
        else
        {
        	waveSeekbar.setRimColor(context.getResources().getColor(R.color.white_riva_turbo_rim_color));
        	waveSeekbar.setBarColor(context.getResources().getColor(R.color.white_riva_turbo_x));
        }
    }
    
    /*
     * Method to set check mark
     */
    private static void setCheckMark(Context context, View view, SKIN_COLOR in_SkinColor)
    {
    	// Every check mark view receives this same Drawable instance.
    	Drawable checkMarkDrawable = context.getResources().getDrawable(R.drawable.checkmark_icon);
    	if (in_SkinColor == SKIN_COLOR.WHITE) 
    	{
			checkMarkDrawable = context.getResources().getDrawable(R.drawable.white_checkmark_icon);
		}
    	
    	TypedArray _resources = context.getResources().obtainTypedArray(R.array.checkmark_resources_array);
    	for (int i = 0; i < _resources.length(); i++)
    	{
			int resourceId = _resources.getResourceId(i, 0);
			ImageView checkMark = (ImageView)view.findViewById(resourceId);
			checkMark.setBackgroundDrawable(checkMarkDrawable);
		}
    	
    	_resources.recycle();
    }
    
    /*
     * Common method to change the text color for all views.
     */
    private static void setTextColor(Context context, View view, SKIN_COLOR in_SkinColor)
    {
        // All three colours default to the black-skin values and are swapped together for WHITE,
        // so each skin uses one consistent set.
        TypedArray _resources = context.getResources().obtainTypedArray(R.array.resources_array_for_text_color);
        int textColor = context.getResources().getColor(R.color.setting);
        ColorStateList radioButtonTextColor = context.getResources().getColorStateList(R.color.black_skin_text_color);
        int riva_turbo_x_textColor = context.getResources().getColor(R.color.riva_turbo_x);
        
        if (in_SkinColor == SKIN_COLOR.WHITE) 
        {
			textColor = context.getResources().getColor(R.color.white_setting);
			radioButtonTextColor = context.getResources().getColorStateList(R.color.white_skin_text_color);
			riva_turbo_x_textColor = context.getResources().getColor(R.color.white_riva_turbo_x);
		}
        for (int i = 0; i < _resources.length(); i++) 
        {
            int resourceId = _resources.getResourceId(i, 0);
           
            TextView _view = (TextView)view.findViewById(resourceId);
            _view.setTextColor(textColor);
        }
      //speaker name hack 
      setSpeakerNameColor(view,radioButtonTextColor);
        
      _resources.recycle();
      
      // The variable is reused for the radio button ID array after the first array is recycled;
      // this one is recycled at the end of the method.
      _resources = context.getResources().obtainTypedArray(R.array.settings_item_text_resources_radio_button_array);
      
      for (int i = 0; i < _resources.length(); i++) 
      {
    	  
          int _id = _resources.getResourceId(i,0);
          
          RadioButton _radioButton = (RadioButton)view.findViewById(_id);
          _radioButton.setTextColor(radioButtonTextColor);
      }
      
      /*
       * Set the text color of the speaker name edit text.
       */
      EditText _rivaTurboXEditText = (EditText)view.findViewById(R.id.speaker_name_edittext);
      // This runs after setSpeakerNameColor, so the speaker name field ends up with
      // riva_turbo_x_textColor rather than the radio button colour set earlier.
      _rivaTurboXEditText.setTextColor(riva_turbo_x_textColor);

      
      _resources.recycle();
    }
    
    /*
     * Change the text color for speaker name text view
     */
    private static void setSpeakerNameColor(View view, ColorStateList radioButtonTextColor)
    {
      // Looks up the same speaker_name_edittext that setTextColor colours again afterwards.
      EditText _speakerNameEditText = (EditText)view.findViewById(R.id.speaker_name_edittext);
      _speakerNameEditText.setTextColor(radioButtonTextColor);
    }
    
    /*
     * Set the screen background color according to the skin.
     */
    private static void setScreenBackgroundColor(Context context, View view, SKIN_COLOR in_SkinColor)
    {
        
       // The settings scroll view, the remote layout and the parent itself all receive the same
       // stripe colour.
       View _settingsView = view.findViewById(R.id.settings_scrollview);
       View _remoteView = view.findViewById(R.id.remote_control_layout);

       int backgroundColor = context.getResources().getColor(R.color.setting_stripe);
       if (in_SkinColor == SKIN_COLOR.WHITE) 
       {
		   backgroundColor = context.getResources().getColor(R.color.white_setting_stripe);
	   }
       _settingsView.setBackgroundColor(backgroundColor);
       _remoteView.setBackgroundColor(backgroundColor);
       view.setBackgroundColor(backgroundColor); 
    }
    
    private static void setSkin(Context context, View view, TypedArray _resources, int screenBackgroundColor)
    {
        // resource_array and the skin image array are parallel: view i gets drawable i, so both
        // arrays must list their entries in the same order.
        TypedArray _idResources = context.getResources().obtainTypedArray(R.array.resource_array);
        for(int i = 0; i < _idResources.length(); i++)
        {
            int _id = _idResources.getResourceId(i, 0); 
            View _itemViewObject = view.findViewById(_id);
            _itemViewObject.setBackgroundDrawable(_resources.getDrawable(i));
        }
        
        _idResources.recycle();
        
        // The same ID array is used for both skins; only the colour passed in differs, black or
        // white as chosen by changeSkinColor.
        _idResources = context.getResources().obtainTypedArray(R.array.black_skin_resources_array_for_background_color);
        
        for (int index = 0; index < _idResources.length(); index++)
        {
            int _id = _idResources.getResourceId(index,0); 
            View _View = view.findViewById(_id);
            _View.setBackgroundColor(screenBackgroundColor);
        }
        
        _idResources.recycle();
        // Recycles the skin image array that changeSkinColor handed over, which ends its use.
        _resources.recycle();
    }
}
