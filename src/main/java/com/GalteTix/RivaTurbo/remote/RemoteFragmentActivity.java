/*
 * Drives a speaker remote-control screen: a rotary volume knob with a progress wheel, toggle
 * buttons for power, mute, surround, turbo and Bluetooth, a sliding settings panel, and media
 * transport buttons that broadcast commands to a music service. User actions become COMMAND values
 * raised through RequestCommandObserver, while device changes arrive through update() from
 * observers registered in onCreate and are routed by setViewAccordingToDeviceState to refresh one
 * part of the view. Two single-thread scheduled executors, started in onStart and stopped in
 * onStop, request a connection while disconnected and request status while connected. Volume lives
 * as progress on the wheel, converted to and from discrete device levels, and the shared model's
 * deviceState is WRITE while the user is adjusting it so incoming volume reports do not fight the
 * knob.
 */
package com.GalteTix.RivaTurbo.remote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.GalteTix.RivaTurbo.ApplicationConsts;
import com.GalteTix.RivaTurbo.ApplicationConsts.COMMAND;
import com.GalteTix.RivaTurbo.ApplicationConsts.DEVICE_STATE;
import com.GalteTix.RivaTurbo.ApplicationConsts.INPUT_SOURCE;
import com.GalteTix.RivaTurbo.ApplicationConsts.POWER_SOURCE;
import com.GalteTix.RivaTurbo.ApplicationConsts.SKIN_COLOR;
import com.GalteTix.RivaTurbo.ApplicationConsts.TWS_MODE;
import com.GalteTix.RivaTurbo.ApplicationConsts.TWS_STATUS;
import com.GalteTix.RivaTurbo.ApplicationDelegate;
import com.GalteTix.RivaTurbo.R;
import com.GalteTix.RivaTurbo.managers.SettingsManager;
import com.GalteTix.RivaTurbo.models.DeviceStateModel;
import com.GalteTix.RivaTurbo.observers.DeviceConnectedObserver;
import com.GalteTix.RivaTurbo.observers.DeviceConnectionRequestObserver;
import com.GalteTix.RivaTurbo.observers.DeviceStatusChangedObserver;
import com.GalteTix.RivaTurbo.observers.DeviceStatusRequestObserver;
import com.GalteTix.RivaTurbo.observers.RemoveTWDialogObserver;
import com.GalteTix.RivaTurbo.observers.RequestCommandObserver;
import com.GalteTix.RivaTurbo.utility.AppUtility;
import com.ralsavik.navigationdrawer.SlideController;
import com.ralsavik.utility.Utility;
import com.ralsavik.volumecontrol.ProgressWheel;
import com.ralsavik.volumecontrol.VolumeKnobOnTouchListener;
import com.ralsavik.volumecontrol.constants.ApplicationConstants;
import com.ralsavik.volumecontrol.observers.TouchEndedObserver;
import com.ralsavik.volumecontrol.observers.TouchStartedObserver;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own listener for knob angle changes, settings-panel callbacks, the shared
 * Observable notifications and a ServiceConnection whose callbacks do nothing.
 */
@SuppressLint("NewApi")
public class RemoteFragmentActivity extends
		FragmentActivity implements
		VolumeKnobOnTouchListener.AngleChangeListener,SettingsFragment.ItemCheckChangedListener,SettingsFragment.SettingsFragmentLoadListener,Observer,ServiceConnection {
	
	/**
	 * Looked up lazily in getVolumeProgressView; its progress value is the single record of the
	 * on-screen volume, from which every level and label is derived.
	 */
	private ProgressWheel mVolumeProgressBar;
	/**
	 * Created lazily; its rotated and cumulated angles are kept equal to the wheel progress, so
	 * knob angle and progress share one unit.
	 */
	private VolumeKnobOnTouchListener mVolumeKnobTouchListener;
	
	/**
	 * Cached views handed to SlideController to slide the remote area against the settings panel.
	 */
	private View rootLayout,staticLayout;
	
	/**
	 * Upper bound for wheel progress, set from the turbo state in setVolumeProgressLimits;
	 * increaseVolume and getVolumeIntervalValue clamp to it.
	 */
	private int maxProgress;

	/**
	 * Each holds one thread; the start methods only build a new pool when the field is null or
	 * already shut down, so repeated onStart calls do not stack tasks.
	 */
	private ScheduledExecutorService deviceStateRequestService,connectionRequestService;
	/**
	 * One dialog instance is kept and reused, so repeated disconnect notices show the same window
	 * instead of opening new ones.
	 */
	private Dialog dialog;
	/**
	 * Direction for the repeating step while a volume button is held; set on ACTION_DOWN and read
	 * by changeVolumeOnButtonTap.
	 */
	private boolean shouldDecrementProgress;
	
	/**
	 * Rotates the knob image by relative amounts; created lazily over the knob ImageView.
	 */
	private VolumeDialer volumeDialer;
	/**
	 * Number of levels in the normal progress span: 16 without turbo, 13 with it; it stays 0 until
	 * setVolumeProgressLimits runs, and the level math divides by it.
	 */
	private int maximumLevels;
	
	/** Instance variables for Handler to increase/decrease volume - Starts */
	final Handler volumeButtonOnTouchHandler = new Handler();

	/**
	 * Steps the volume once and reposts itself every 30 ms, so holding a button keeps stepping
	 * until the touch handler removes the callback on release or cancel.
	 */
	final Runnable onVolumeButtonTouched = new Runnable() {
		public void run() {
			changeVolumeOnButtonTap();
			volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched,30);
		}

	};

	
	/**
	 * Created on first use by startHandlerToEnableReadState and kept, so the pending readRunnable
	 * can be cancelled and rescheduled.
	 */
	private Handler handler;
	/**
	 * Kept as a field so onStop can drop a polling restart that onPowerClick scheduled.
	 */
	private final Handler powerOffHandler = new Handler();
	/**
	 * Runs three seconds after the last volume touch: realigns the knob image to the wheel
	 * progress, then sets READ so device volume reports may move the knob again.
	 */
	private Runnable readRunnable = new Runnable() {
		
		@Override
		public void run() {
			syncKnob();
			ApplicationDelegate.getDeviceStateModel().deviceState = DEVICE_STATE.READ;
		}
	};
	
	
	/**
	 * Observers are registered first, then the volume controls are built, the settings fragment is
	 * added, and finally the audio receiver is registered and the play state sampled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
	    addObservers();
		setRemoteControlState();
		loadSettingsFragment();
		
		setViews();
	}
	
	/**
	 * Stops the settings frame's parent from intercepting touches so the panel keeps its own
	 * gestures. Music activity is sampled before the toggle commands go out, and after 500 ms the
	 * play/pause button is set to the opposite of that sample, checked meaning not playing.
	 */
	private void setViews() {
		View settingsView = findViewById(R.id.settings_frame);
		settingsView.getParent().requestDisallowInterceptTouchEvent(true);
		
		setAudioIntent();
				
		AudioManager audioManager =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		final boolean initialState = audioManager.isMusicActive();
		   
		initializeAudioControls();
		 
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ToggleButton playPauseButton = (ToggleButton)findViewById(R.id.play_pause_toggle_button);
				playPauseButton.setChecked(!initialState);
			}
		}, 500);
	}

	/**
	 * Broadcasts the toggle-pause command twice; the second send is posted with zero delay, so it
	 * runs on a later pass of the main looper, after the current startup code returns.
	 */
	private void initializeAudioControls() {
		sendCommandToMusicService(ApplicationConsts.CMD_TOGGLE_PAUSE);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				sendCommandToMusicService(ApplicationConsts.CMD_TOGGLE_PAUSE);
			}
		}, 0);
	}
	
	
	/**
	 * Fire-and-forget broadcast with action SERVICECMD and the command under CMDNAME; no reply is
	 * read, and any receiver registered for that action gets it.
	 */
	private void sendCommandToMusicService(String command) {
		Intent intent = new Intent(ApplicationConsts.SERVICECMD);
		intent.putExtra(ApplicationConsts.CMDNAME, command);
		sendBroadcast(intent);
	}

	/**
	 * mReceiver is registered here and unregistered in onDestroy, so these two calls must stay
	 * paired across the activity's life.
	 */
	private void setAudioIntent() {
		IntentFilter iF = new IntentFilter();
		iF.addAction(ApplicationConsts.META_CHANGED_CMD);
		iF.addAction(ApplicationConsts.PLAY_STATE_CHANGED);
		iF.addAction(ApplicationConsts.TOGGLE_PAUSE_STATE_CHANGED);
		iF.addAction(ApplicationConsts.PLAYBACK_COMPLETE_CMD);
		iF.addAction(ApplicationConsts.QUEUECHANGED_CMD);
		registerReceiver(mReceiver, iF);
	}

	/**
	 * Each Observable here must have a matching deleteObserver in removeObservers;
	 * java.util.Observable keeps a strong reference to every registered observer.
	 */
	private void addObservers() {
		DeviceConnectedObserver.getSharedInstance().addObserver(this);
		DeviceStatusChangedObserver.getSharedInstance().addObserver(this);
		TouchEndedObserver.getSharedInstance().addObserver(this);
		TouchStartedObserver.getSharedInstance().addObserver(this);
		RemoveTWDialogObserver.getSharedInstance().addObserver(this);
	}
	
	/**
	 * Mirrors addObservers one for one so a destroyed activity receives no further notifications.
	 */
	private void removeObservers() {
		DeviceConnectedObserver.getSharedInstance().deleteObserver(this);
		DeviceStatusChangedObserver.getSharedInstance().deleteObserver(this);
		TouchEndedObserver.getSharedInstance().deleteObserver(this);
		TouchStartedObserver.getSharedInstance().deleteObserver(this);
		RemoveTWDialogObserver.getSharedInstance().deleteObserver(this);
	}
	
	@Override
	protected void onDestroy() {
		removeObservers();
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * The task runs first with no delay and then at a fixed rate; on each tick it raises a status
	 * request only when Bluetooth is on and a device is connected.
	 */
	private void startExecutorForDeviceState() {
		if (deviceStateRequestService == null || deviceStateRequestService.isShutdown()) {
			deviceStateRequestService = Executors.newScheduledThreadPool(1);

			deviceStateRequestService.scheduleAtFixedRate(new Runnable() {

				public void run() {
					if(AppUtility.isBlueToothOn() && ApplicationDelegate.isDeviceConnected()){
						DeviceStatusRequestObserver.getSharedInstance().raiseNotification(null);
					}
				}
			}, 0, ApplicationConsts.TIME_TO_NEXT_DEVICE_STATE_CALL, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * shutdownNow ends the repeating task; the isShutdown check in startExecutorForDeviceState
	 * then lets a later start build a fresh pool.
	 */
	private void stopExecutorForDeviceState() {
		deviceStateRequestService.shutdownNow();
	}
	
	/**
	 * Complement of the status poller: it raises a connection request only while Bluetooth is on
	 * and no device is connected, so on any tick at most one of the two tasks does work.
	 */
	private void startExecutorForDeviceConnection() {
		if(connectionRequestService == null || connectionRequestService.isShutdown()){
			connectionRequestService = Executors
					.newScheduledThreadPool(1);

			connectionRequestService.scheduleAtFixedRate(new Runnable() {

				public void run() {
					if(AppUtility.isBlueToothOn() && !ApplicationDelegate.isDeviceConnected()){
						DeviceConnectionRequestObserver.getSharedInstance().raiseNotification(null);
					}
				}
			}, 0, ApplicationConsts.TIME_TO_NEXT_DEVICE_CONNECTION_CALL, TimeUnit.MILLISECONDS);
		}
	}
	
	private void stopExecutorForDeviceConnection() {
		connectionRequestService.shutdownNow();
	}
	
	
	
	/**
	 * The fragment is tagged with its class's simple name, the same tag getSettingsFragment uses
	 * to find it; commit is asynchronous, so the fragment is not findable until the transaction
	 * executes.
	 */
	private void loadSettingsFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		/* load menu fragment to view with a default mode */
		SettingsFragment settingsFragment = new SettingsFragment();
		transaction.add(R.id.settings_frame, settingsFragment,
				SettingsFragment.class.getSimpleName());
		transaction.commit();
	}

	/**
	 * Touch listeners and the knob listener are created before the wheel is read from the knob
	 * angle, and the turbo-based limits are applied last.
	 */
	private void setRemoteControlState() {
		setUpViews();
		setLayoutClickListener();
		setVolumeControlStatus();
		setDialerSmallCircleInitialPos();
	}

	/**
	 * When the knob has never been turned, its rotated angle is 0, and the image is placed at the
	 * library's absolute start position.
	 */
	private void setDialerSmallCircleInitialPos() {
		VolumeKnobOnTouchListener volumeKnobTouchListener = getVolumeKnobTouchListener();
		ImageView volumeKnobImageView = getVolumeKnobImageView();
			
		if(volumeKnobTouchListener.getRotatedAngle() == 0){
			volumeKnobImageView.setRotation(ApplicationConstants.VOLUME_KNOB_ABSOLUTE_POSITION);
		}
	}
	
	/**
	 * Writes the same value as both rotated and cumulated angle, so the listener's next delta is
	 * measured from the progress just set.
	 */
	private void setVolumeKnobAngles(float volumeLevel) {
		VolumeKnobOnTouchListener touchListener = getVolumeKnobTouchListener();
		setRotationAngle(touchListener,volumeLevel);
		setCumulateAngle(touchListener,volumeLevel);
	}
	

	private void setRotationAngle(VolumeKnobOnTouchListener touchListener,
			double angle) {
		touchListener.setRotatedAngle(angle);
	}
	
	private void setCumulateAngle(VolumeKnobOnTouchListener touchListener,
			double angle) {
		touchListener.setCumulatedAngle(angle);
	}

	/**
	 * Tapping the remote area while the settings menu is out slides it back and shows the centre
	 * controls again.
	 */
	private void setLayoutClickListener() {
		final RelativeLayout remoteLayout = (RelativeLayout)findViewById(R.id.remote_control_layout);
		remoteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isMenuSlided()){
					slideRight(true);
					setViewsVisible(View.VISIBLE);
				}
			}
		});
	}
	
	private void setViewsVisible(int visibility){
		View view = findViewById(R.id.remote_center_layout);
		view.setVisibility(visibility);
	}

	private void setUpViews() {
		setListenerForViews();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Null-checked, unlike the other lookups here, so a layout without this button is tolerated.
	 */
	private void setBluetoothState(boolean isOn) {
		ToggleButton blueToothButton = (ToggleButton) findViewById(R.id.bluetooth_button);
		if (blueToothButton != null) {
			blueToothButton.setChecked(isOn);
		}
	}

	/**
	 * Closes the menu first if it is out; the sendCommand flag is then read after that slide call,
	 * so it reflects SlideController's state afterwards.
	 */
	public void onTurboClick(View view){
		if(isMenuSlided()){
			slideRight(true);
			setViewsVisible(View.VISIBLE);
		}
		onTurboButtonClick(view,!isMenuSlided());
	}
	
	
	/** 
	 * Method to set listeners for views on the screen
	 */
	private void setListenerForViews() {
		// The knob listener is attached before the dialer's image matrix is set with the drawable
		// for the current theme.
		setVolumeButtonsTouchListeners();	
		ImageView volumeKnob = getVolumeKnobImageView();
		volumeKnob.setOnTouchListener(getVolumeKnobTouchListener());
		getVolumeDialerObject().setVolumeKnobImageMatrix(getVolumeKnobDrawableAsPerTheme());
	}

	/**
	 * Both listeners return false, so the buttons still run their own touch handling such as the
	 * pressed state; only the increase button checks the menu state first.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setVolumeButtonsTouchListeners() {
		Button increaseVolumeButton = (Button) findViewById(R.id.increase_volume_button);
		increaseVolumeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isMenuSlided()){
					slideRight(true);
					setViewsVisible(View.VISIBLE);
				}else{
					increaseVolumeButtonTouched(event);
				}
				return false;
			}
		});

		Button decreaseVolumeButton = (Button) findViewById(R.id.decrease_volume_button);
		decreaseVolumeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				decreaseVolumeButtonTouched(event);
				return false;
			}
		});

	}

	protected void closeKeyboard() {
		EditText editText = (EditText) findViewById(R.id.speaker_name_edittext);
		Utility.hideSoftKeyboard(this, editText.getWindowToken());
	}

	/**
	 * The knob angle is used directly as wheel progress, truncated to an int; the label and the
	 * device volume follow from that progress.
	 */
	@Override
	public void onCumulatedAngleChange(double cumulatedAngle) {
		int progress = (int) cumulatedAngle;
		ProgressWheel volumeProgressView = getVolumeProgressView();
		volumeProgressView.setProgress(progress);
		setIncreasedVolumePercentageInView();
		setDeviceVolume();
	}
	
	public void onSettingsButtonClick(View view) {
		showHideMenu();
	}
	
	private void showHideMenu() {
		SlideController.getSharedInstance().slideView(getRootLayout(), getStaticLayout(), ApplicationConsts.SLIDEDELAY, true);
	}

	/**
	 * A ToggleButton flips its checked state before its click handler runs, so when used as the
	 * click handler a newly checked button means surround was off: the flip is undone and the ON
	 * command sent. The button then changes only when setSurroundState applies the device's
	 * report.
	 */
	public void onSurroundSoundClick(View view) {
		ToggleButton surroundButton = (ToggleButton) view;
		if (surroundButton.isChecked()) {
			surroundButton.setChecked(false);
			generateCommand(COMMAND.CMD_SET_SURROUND_SOUND_STATE_ON);
		} else {
			surroundButton.setChecked(true);
			generateCommand(COMMAND.CMD_SET_SURROUND_SOUND_STATE_OFF);
		}
	}
	
	/**
	 * Every device command in this class goes out through RequestCommandObserver; nothing here
	 * writes to the device directly.
	 */
	public void generateCommand(COMMAND command) {
		RequestCommandObserver.getSharedInstance().raiseNotification(command);
	}

	/**
	 * The click's flip is undone first, so a checked button means power was on; only then, and
	 * only while connected, is power-off sent. Both pollers stop, music is paused, and after 5 s
	 * polling restarts. Tapping while off sends nothing.
	 */
	public void onPowerClick(View view) {
		ToggleButton powerButton = (ToggleButton) view;
		powerButton.setChecked(!powerButton.isChecked());
		if (powerButton.isChecked() && ApplicationDelegate.isDeviceConnected()) {
			stopExecutorForDeviceState();
			stopExecutorForDeviceConnection();
			sendCommandToMusicService(ApplicationConsts.CMDPAUSE);
			generateCommand(COMMAND.CMD_SET_POWER_OFF);
			powerOffHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startExecutorForDeviceConnection();
					startExecutorForDeviceState();
				}
			}, 5*1000);
		}
	}

	/**
	 * The delay gives the music service time to change state before AudioManager is queried.
	 */
	private void setPlayPauseState(int delay) {
		Handler handlerMediaState = new Handler();
		handlerMediaState.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				setPlayPauseStatus();
			}
		}, delay);
	}	

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Undoes the click's flip and sends the same mute command in both branches; the button is set
	 * later by setMuteStatusInView from the device's report.
	 */
	public void onMuteClick(View view) {
		ToggleButton muteButton = (ToggleButton) view;
		if(muteButton.isChecked()){
			muteButton.setChecked(false);
			generateCommand(COMMAND.CMD_SET_MUTE_STATE);
		} else {
			muteButton.setChecked(true);
			generateCommand(COMMAND.CMD_SET_MUTE_STATE);
		}
	}
	

	private void setVolumeControlStatus() {
		setProgressBarStatus();
		setVolumeProgressLimits();
	}

	/**
	 * Same undo-the-flip pattern as surround: a newly checked button sends TURBO_STATE_ON. With
	 * sendCommand false only the flip is undone.
	 */
	private void onTurboButtonClick(View view,boolean sendCommand){
		ToggleButton turboButton = (ToggleButton) view;
		if(turboButton.isChecked()){
			turboButton.setChecked(false);
			if(sendCommand){
				generateCommand(COMMAND.CMD_SET_TURBO_STATE_ON);
			}
			
		} else {
			turboButton.setChecked(true);
			if(sendCommand){
				generateCommand(COMMAND.CMD_SET_TURBO_STATE_OFF);
			}	
		}
	}
	
	/**
	 * Reads the shared device model, not the turbo button, so the limits follow the last state
	 * stored in the model.
	 */
	private boolean isTurboOn(){
		return ApplicationDelegate.getDeviceStateModel().turboModeEnabled;
	}
	
	/**
	 * Sets the progress range and level count together; turbo mode uses 13 levels across the
	 * normal span plus extra progress above it, while normal mode uses 16 levels and a smaller
	 * maximum.
	 */
	private void setVolumeProgressLimits() {
            		
		if(isTurboOn()){
			maxProgress = ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE;
			maximumLevels = 13;
		}else{
			maxProgress = ApplicationConstants.MAX_PROGRESS_NORMAL;
			maximumLevels = 16;
		}
		
		getVolumeProgressView().setMaxProgress(maxProgress);		
		getVolumeProgressView().setMinProgress(ApplicationConstants.PROGRESS_START_ANGLE);
	}
	
	private void setVolumeAccordingToTurboState() {
		getVolumeKnobTouchListener().setTurboState(isTurboOn());
	}

	private int getVolumeKnobDrawableAsPerTheme(){
		return AppUtility.isThemeWhite(this)? R.drawable.w_dial_circle_point:R.drawable.black_dial_circle_point;
	}
	
	private ImageView getVolumeKnobImageView() {
		return (ImageView)findViewById(R.id.volume_knob_inner_layout);
	}
	
	/**
	 * Maps a level to its displayed number, with several levels sharing one label: levels 1 and 2
	 * both show 1. From level 6 up, turbo shows one more; level 7 shows 5 in turbo and 4
	 * otherwise. Negative or above-16 levels fall to the default, matching 15 and 16.
	 */
	private String getVolumeForLevel(int volumeLevel,boolean isTurboOn){
		String volumeText = "";
		switch(volumeLevel){
			case 0:
				volumeText = "0";
				break;
			case 1:
			case 2:
				volumeText = "1";
				break;
			case 3 :
			case 4:
				volumeText = "2";
				break;
			case 5: 
				volumeText = "3";
				break;
			case 6:
				volumeText = isTurboOn? "4":"3";
				break;
			case 7:
				volumeText = isTurboOn? "5":"4";
				break;
			case 8:
				volumeText = isTurboOn? "6":"5";
				break;
			case 9:
				volumeText = isTurboOn? "7":"6";
				break;
			case 10:
				volumeText = isTurboOn? "8":"7";
				break;
			case 11:
			case 12:
				volumeText = isTurboOn? "9":"8";
				break;
			case 13 :
			case 14:
				volumeText = isTurboOn? "10":"9";
				break;
			case 15:
			case 16:
				volumeText = isTurboOn? "11":"10";
				break;
			default :
				volumeText = isTurboOn? "11":"10";
				break; 
		
		}
		return volumeText;
	}
	
	/**
	 * Label is derived from the wheel progress through getVolumeLevelFromProgress, so it must run
	 * after the progress is set.
	 */
	private void setIncreasedVolumePercentageInView() {
		String percentage = getVolumeForLevel(getVolumeLevelFromProgress(), isTurboOn());
		TextView percentageTextView = (TextView)findViewById(R.id.progress_textview);
		percentageTextView.setText(percentage);
	}


	/**
	 * Moves one level in the held direction only while progress is inside the range, so a held
	 * button stops at 0 or at maxProgress.
	 */
	private void changeVolumeOnButtonTap() {
		int progress = getVolumeProgressView().getProgress();
		if(shouldDecrementProgress){
			if(progress > 0){
				decreaseVolume();
				setIncreasedVolumePercentageInView();
				setDeviceVolume();
			}
		}else{
			if(progress < maxProgress){
				increaseVolume();
				setIncreasedVolumePercentageInView();
				setDeviceVolume();
			}
		}	
	}

	/**
	 * The knob is rotated before the wheel and listener angles change, because
	 * getVolumeIntervalValue measures the delta from the old cumulated angle; setting the angles
	 * first would make that delta zero.
	 */
	private void decreaseVolume() {
		ProgressWheel progressWheel = getVolumeProgressView();
		int progress = getVolumeProgress(getVolumeLevelFromProgress() - 1);
		if(progress <= 0){
			progress = 0;
		}
		setVolumeKnobPosition(progress);
		progressWheel.setProgress(progress);		
		setVolumeKnobAngles(progress);
	}

	/**
	 * Marks the model WRITE whenever Bluetooth is on, even if nothing is sent, and stores the new
	 * level before raising one up or down step regardless of the gap: stored 5, new 6 sends
	 * VOLUME_UP. Levels above MAX_REMOTE_DEVICE_VOLUME are not sent.
	 */
	private void setDeviceVolume() {
		if(AppUtility.isBlueToothOn()){
		int deviceVolumeLevelToBeSet = getVolumeLevelFromProgress();
		DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
		deviceStateModel.deviceState = DEVICE_STATE.WRITE;
		int currentVolumeLevelOfDevice = deviceStateModel.volumeLevel;
		if(deviceVolumeLevelToBeSet != currentVolumeLevelOfDevice && deviceVolumeLevelToBeSet <= ApplicationConsts.MAX_REMOTE_DEVICE_VOLUME){
				deviceStateModel.volumeLevel = deviceVolumeLevelToBeSet;
				if(currentVolumeLevelOfDevice < deviceVolumeLevelToBeSet){
					RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_SET_VOLUME_UP);
				}else{
					RequestCommandObserver.getSharedInstance().raiseNotification(COMMAND.CMD_SET_VOLUME_DOWN);
				}
			}
		}
	}

	/**
	 * Divides progress by an integer unit of normal span over level count; above the normal span,
	 * each 8 progress points add one level past maximumLevels. With a span of 260 and 16 levels
	 * the unit is 16, so progress 100 is level 6; in turbo, 276 gives 13 plus 2, level 15.
	 */
	private int getVolumeLevelFromProgress() {
		int progress = getVolumeProgressView().getProgress();
		int unitProgress =  ApplicationConstants.MAX_PROGRESS_NORMAL / maximumLevels;
		int volume = progress / unitProgress;
		if(progress > ApplicationConstants.MAX_PROGRESS_NORMAL){
			progress -= ApplicationConstants.MAX_PROGRESS_NORMAL;
			int turboLevel = progress / 8;
			volume = maximumLevels + turboLevel;
		}
		return volume;
	}

	/**
	 * Rotation is relative: the dialer turns by the gap between the target progress and the
	 * current knob angle.
	 */
	private void setVolumeKnobPosition(int progress) {
		VolumeDialer dialer = getVolumeDialerObject();
		dialer.rotateVolumeKnob(getVolumeIntervalValue(progress));
	}

	/**
	 * The target is clamped to 0..maxProgress before subtracting the knob's cumulated angle; knob
	 * at 96 and target 112 gives a rotation of 16.
	 */
	private int getVolumeIntervalValue(int nextLevelProgress) {
		VolumeKnobOnTouchListener listener = getVolumeKnobTouchListener();
		int knobAngle = (int)listener.getCumulatedAngle();
        if (nextLevelProgress < 0) nextLevelProgress = 0;
        if (nextLevelProgress > maxProgress) nextLevelProgress = maxProgress;
        return nextLevelProgress - knobAngle;
	}

	/**
	 * (angle - progress) * -1 equals progress - angle, so the knob turns by exactly the amount
	 * needed to match the wheel.
	 */
	private void syncKnob() {
		int currentProgressByLevel = getVolumeProgressView().getProgress();
		VolumeKnobOnTouchListener listener = getVolumeKnobTouchListener();
		int knobAngle = (int)listener.getCumulatedAngle();
		knobAngle = (knobAngle - currentProgressByLevel) * -1;
		VolumeDialer dialer = getVolumeDialerObject();
		dialer.rotateVolumeKnob(knobAngle);
	}

	/**
	 * Inverse of getVolumeLevelFromProgress, using 260 as the normal span and truncating; normal
	 * level 6 of 16 is 97. In turbo, levels above maximumLevels add 8 per extra level beyond
	 * MAX_PROGRESS_NORMAL, so level 15 of 13 is that maximum plus 16.
	 */
	private int getVolumeProgress(int level) {
		int volumeProgress;
		if(isTurboOn()){
			if(level <= maximumLevels){
				volumeProgress = (int)(level * (260f / maximumLevels));
			}else{
				int diff =  level - maximumLevels;
				volumeProgress = ApplicationConstants.MAX_PROGRESS_NORMAL + (diff * 8);
			}
		} else {
			volumeProgress = (int)(level * (260f / maximumLevels));
		}
		return volumeProgress;
	}

	/**
	 * Same order as decreaseVolume, with the clamp at maxProgress instead of 0.
	 */
	private void increaseVolume() {
		ProgressWheel volumeBar = getVolumeProgressView();
		int progress = getVolumeProgress(getVolumeLevelFromProgress() + 1);
		if(progress >= maxProgress){
			progress = maxProgress;
		}
		setVolumeKnobPosition(progress);
		volumeBar.setProgress(progress);
		setVolumeKnobAngles(progress);
	}
	private boolean isMenuSlided(){
		return SlideController.getSharedInstance().isMenuSlided();
	}

	/**
	 * On press, repeats are scheduled after 200 ms unless already at the maximum; on release or
	 * cancel one more step is taken, repeats stop and the READ timer restarts. A quick tap
	 * therefore steps once, through the release branch.
	 */
	private void increaseVolumeButtonTouched(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setBoolForDecrementProgress(false);
			if(getVolumeProgressView().getProgress() != maxProgress){
				volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 200);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			changeVolumeOnButtonTap();
			volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
			startHandlerToEnableReadState();
		}
	}

	/**
	 * Removing before posting restarts the three-second wait, so only the last release or knob
	 * touch end brings the model back to READ.
	 */
	private void startHandlerToEnableReadState() {
		if(handler == null){
			handler = new Handler();
		}
		handler.removeCallbacks(readRunnable);
		handler.postDelayed(readRunnable, 3000);
	}
	
	private void decreaseVolumeButtonTouched(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setBoolForDecrementProgress(true);
			if(getVolumeProgressView().getProgress() > 0){
				volumeButtonOnTouchHandler.postDelayed(onVolumeButtonTouched, 200);
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			changeVolumeOnButtonTap();
			volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
			startHandlerToEnableReadState();
		}
	}
	
	
	/**
	 * Clamps the knob's cumulated angle to maxProgress before using it as the wheel's progress.
	 */
	private void setProgressBarStatus() {
		ProgressWheel progressWheel  = getVolumeProgressView();
		VolumeKnobOnTouchListener volumeKnobTouchListener = getVolumeKnobTouchListener();
		int angle = (int)volumeKnobTouchListener.getCumulatedAngle();
		if(angle > maxProgress){
			progressWheel.setProgress(maxProgress);
		}else{
			progressWheel.setProgress(angle);
		}
	}

	@Override
	public void onRotatedAngleChange(double rotatedAngle) {
	}

	/**
	 * Only SYNC and STEREO send commands; any other mode is ignored.
	 */
	@Override
	public void onTWSModeCheckedChanged(TWS_MODE mode) {
		switch (mode) {
		case SYNC:
			generateCommand(COMMAND.CMD_SET_SYNC_MODE);
			break;
		case STEREO:
			generateCommand(COMMAND.CMD_SET_STEREO_MODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the colours, saves the choice, swaps the dial drawable and recolours the volume bar
	 * for the current mute state, then closes the menu at once.
	 */
	@Override
	public void onSkinColorCheckChanged(SKIN_COLOR skinColor) {
		SettingsManager.setSkinColor(this,skinColor,findViewById(R.id.main_layout),getVolumeProgressView());
		AppUtility.setSkinColorInSharedPreference(this,skinColor);
		setDialerImage(skinColor);
		updateVolumeSliderColor(ApplicationDelegate.getDeviceStateModel().isMute);
		slideBackWithNoDelay();
	}
	
	/**
	 * White dial unless the chosen skin is BLACK.
	 */
	private void setDialerImage(SKIN_COLOR skinColor){
		int drawable = R.drawable.w_dial_circle_point;
		if(skinColor == SKIN_COLOR.BLACK){
			drawable =  R.drawable.black_dial_circle_point;
		}
		getVolumeDialerObject().setVolumeKnobImageMatrix(drawable);
	}
	

	/**
	 * Remote controls are hidden during the instant slide and shown again on a message posted 1 ms
	 * later, after the slide has been applied.
	 */
	private void slideBackWithNoDelay() {
		setRemoteScreenVisibility(View.INVISIBLE);
		SlideController.getSharedInstance().setBoolForMenu(false);
		SlideController.getSharedInstance().slideView(getRootLayout(), getStaticLayout(), 0, true);
		delayRemoteScreenItemsVisibility();
	}

	private void delayRemoteScreenItemsVisibility() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setRemoteScreenVisibility(View.VISIBLE);
			}
		},1);
	}
	
	
	private void setRemoteScreenVisibility(int visibility) {
		View powerSwitchView = findViewById(R.id.power_switch);
		View settingSwitchView = findViewById(R.id.settings_button);
		View batteryTextView = findViewById(R.id.battery_textview);
		View volumeTextView = findViewById(R.id.volume_textview);
		View progressTextView = findViewById(R.id.progress_textview);
		View volumeKnobInnerLayout = findViewById(R.id.volume_knob_inner_layout);
		View volumeProgressBarView = findViewById(R.id.volume_progressbar);
		View decreaseVolumeButtonView = findViewById(R.id.decrease_volume_button);
		View increaseVolumeButtonView = findViewById(R.id.increase_volume_button);
		View rivaLogoView = findViewById(R.id.riva_logo);
		View surroundSoundButtonView = findViewById(R.id.surround_sound_button);
		View bluetoothButtonView = findViewById(R.id.bluetooth_button);
		View muteButtonView = findViewById(R.id.mute_button);
		View turboButtonView = findViewById(R.id.turbo_button);
		View volumeKnobLogoButtonView = findViewById(R.id.volume_knob_dial_circle_logo_button);
		View albumTextView = findViewById(R.id.album_textview);
		View songTextview = findViewById(R.id.song_name_textview);
		View playButton = findViewById(R.id.play_pause_toggle_button);
		View backButton = findViewById(R.id.back_button);
		View forwardButton = findViewById(R.id.forward_button);
		powerSwitchView.setVisibility(visibility);
		settingSwitchView.setVisibility(visibility);
		batteryTextView.setVisibility(visibility);
		volumeTextView.setVisibility(visibility);
		progressTextView.setVisibility(visibility);
		volumeKnobInnerLayout.setVisibility(visibility);
		volumeProgressBarView.setVisibility(visibility);
		decreaseVolumeButtonView.setVisibility(visibility);
		increaseVolumeButtonView.setVisibility(visibility);
		rivaLogoView.setVisibility(visibility);
		surroundSoundButtonView.setVisibility(visibility);
		bluetoothButtonView.setVisibility(visibility);
		muteButtonView.setVisibility(visibility);
		turboButtonView.setVisibility(visibility);
		volumeKnobLogoButtonView.setVisibility(visibility);
		albumTextView.setVisibility(visibility);
		songTextview.setVisibility(visibility);
		playButton.setVisibility(visibility);
		backButton.setVisibility(visibility);
		forwardButton.setVisibility(visibility);
	}

	/**
	 * findFragmentByTag returns null until the commit from loadSettingsFragment has executed, so
	 * callers rely on the fragment being added by then.
	 */
	public SettingsFragment getSettingsFragment() {
		return (SettingsFragment) getSupportFragmentManager()
				.findFragmentByTag(SettingsFragment.class.getSimpleName());
	}

	/**
	 * Runs when the settings fragment reports it has loaded, so the saved skin colour can be
	 * applied and marked as checked there.
	 */
	@Override
	public void onFragmentLoad() {
		SKIN_COLOR skinColor = AppUtility.getSkinColorFromSharedPreference(this);
		SettingsManager.setSkinColor(this, skinColor, findViewById(R.id.main_layout),getVolumeProgressView());
		getSettingsFragment().setSkinCheck(skinColor);
	}
	
	private void slideRight(boolean right){
		SlideController.getSharedInstance().slideView(getRootLayout(), getStaticLayout(), ApplicationConsts.SLIDEDELAY, right);
	}

	/**
	 * Refreshes the play/pause button after 600 ms and shows the connect dialog if no device is
	 * connected.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setPlayPauseState(600);
		showAlertForDeviceNotConnected();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		startExecutorForDeviceConnection();
		startExecutorForDeviceState();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// onStart restarts polling, so a restart still pending from power-off is dropped.
		powerOffHandler.removeCallbacksAndMessages(null);
		// Shut pools are rebuilt by the next onStart, since the start methods test isShutdown.
		stopExecutorForDeviceConnection();
		stopExecutorForDeviceState();
	}
	
	
	/**
	 * Checks the connection 100 ms later; the dialog cannot be cancelled by the user and is
	 * dismissed only by removeDialogFromView once a connection is reported. If it is already
	 * showing, nothing is done, and an exception from show is caught and ignored.
	 */
	private void showAlertForDeviceNotConnected() {
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!ApplicationDelegate.isDeviceConnected()){
					if(dialog == null){
						dialog  = new Dialog(RemoteFragmentActivity.this, R.style.CustomDialogTheme);
					}else if(dialog.isShowing()){
						return;
					}
					dialog.setContentView(R.layout.connect_your_turbo_dialog);
					dialog.setCancelable(false);
					try {
						dialog.show();
					} catch (Exception e) {
						
					}
				}
			}
		}, 100);
		
	}

	/**
	 * Dispatches on which Observable fired; TouchStarted is ignored, and DeviceConnected's data is
	 * unboxed to a boolean, so it must be a non-null Boolean.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof DeviceStatusChangedObserver){	
			DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
			setViewAccordingToDeviceState(deviceStateModel);	
		}else if(observable instanceof DeviceConnectedObserver){
			setViewsState((Boolean)data);
		}else if(observable instanceof TouchEndedObserver){
			startHandlerToEnableReadState();
		}else if(observable instanceof TouchStartedObserver){
		}else if(observable instanceof RemoveTWDialogObserver){
			SettingsFragment settingsFragment = getSettingsFragment();
			settingsFragment.removeTWDialogFromView();

		}
	}
	
	/**
	 * The power button mirrors the connection state; the dialog is removed on connect and re-shown
	 * on disconnect, and only on connect is the fragment asked to refresh the device name.
	 */
	private void setViewsState(boolean isConnected){
		setPowerButtonStatus(isConnected);
		if(isConnected){
			removeDialogFromView();
		}else{
			showAlertForDeviceNotConnected();
		}
		if(isConnected){
			SettingsFragment settingsFragment = getSettingsFragment();
			settingsFragment.setDeviceName();
		}
	}
	
	private void removeDialogFromView(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	private void setPowerButtonStatus(boolean checked){
		ToggleButton powerButton = (ToggleButton)findViewById(R.id.power_switch);
		powerButton.setChecked(checked);
	}

	/**
	 * Only the part named by modifiedState is refreshed per notification, after which isModified
	 * is cleared; a null modifiedState skips both.
	 */
	private void setViewAccordingToDeviceState(DeviceStateModel deviceStateModel) {
		if(deviceStateModel.modifiedState != null){
			switch (deviceStateModel.modifiedState) {
			case BATTERY:
				setBatteryLevelInView(deviceStateModel);
				break;
			case VOLUME:
				setVolumeLevelInView(deviceStateModel);
				break;
			case MUTE:
				setMuteStatusInView(deviceStateModel);
				break;
			case EQ_STATE:
				setEQState(deviceStateModel);
				break;
			case POWER:
				setPowerStatusInView(deviceStateModel);
				break;
			case SPEAKER_NAME:
				setSpeakerNameInView(deviceStateModel);
				break;
			case CHARGING:
				setChargingImage(deviceStateModel);
				break;
			case VOICE_PROMPT:
				setVoicePrompt(deviceStateModel);
				break;
			case TWS_STATE:
				setTWSState(deviceStateModel.twsStatus);
				break;
			case TWS_MODE:
				setTWSMode(deviceStateModel);
				break;
			case INPUT_SOURCE:
				setInputSource(deviceStateModel);
				break;
			default:
				break;

			}
			ApplicationDelegate.getDeviceStateModel().isModified = false;
		}
	}
	
	/**
	 * Like the other device-driven updates below, it is skipped while the menu is out.
	 */
	private void setInputSource(DeviceStateModel deviceStateModel){
		if(!isMenuSlided()){
			if(deviceStateModel.inputSource == INPUT_SOURCE.BLUETOOTH){
				setBluetoothState(true);
			}else{
				setBluetoothState(false);
			}
		}	
	}
	
	private void setVoicePrompt(DeviceStateModel deviceStateModel){
		SettingsFragment settingsFragment = getSettingsFragment();
		settingsFragment.setAudioPromptChecked(deviceStateModel.voicePromptType);
	}

	/**
	 * The TWS mode is shown only when the pairing status is neither OFF nor CONNECTION.
	 */
	private void setTWSMode(DeviceStateModel deviceStateModel) {
		if(deviceStateModel.twsStatus != TWS_STATUS.OFF && deviceStateModel.twsStatus != TWS_STATUS.CONNECTION){
			SettingsFragment settingsFragment = getSettingsFragment();
			settingsFragment.setTWSViewState(deviceStateModel.twsMode);
		}
	}

	private void setTWSState(TWS_STATUS twsStatus) {
		if(twsStatus != null){
			SettingsFragment settingsFragment = getSettingsFragment();
			settingsFragment.setTWSStatus(twsStatus);
		}
	}

	private void setSpeakerNameInView(DeviceStateModel deviceStateModel) {
		
		if(!isMenuSlided()){
			SettingsFragment settingsFragment = getSettingsFragment();
			settingsFragment.updateDeviceName(deviceStateModel.speakerName);	
		}
		
	}

	private void setPowerStatusInView(DeviceStateModel deviceStateModel) {
		if(!isMenuSlided()){
			setPowerView(deviceStateModel.isPowerOn);		
		}
	}
	
	
	private void setPowerView(boolean powerStatus){
		ToggleButton powerButton = (ToggleButton)findViewById(R.id.power_switch);
		powerButton.setChecked(powerStatus);
	}
	
	/**
	 * Surround and turbo come together in one EQ report and are both applied.
	 */
	private void setEQState(DeviceStateModel deviceStateModel) {
		if(!isMenuSlided()){
			setSurroundState(deviceStateModel.surroundModeEnabled);
			setTurboState(deviceStateModel.turboModeEnabled);
		}
	}

	/**
	 * Acts only when the button and the reported state differ; the model is updated before
	 * onTurboStateChanged because the limits and labels read the turbo flag from the model.
	 */
	private void setTurboState(boolean turboState) {
		ToggleButton turboButton = (ToggleButton)findViewById(R.id.turbo_button);
		if(turboButton.isChecked() && !turboState){
			ApplicationDelegate.getDeviceStateModel().turboModeEnabled
			= turboState;
			turboButton.setChecked(turboState);
			onTurboStateChanged();
		}else if(!turboButton.isChecked() && turboState){
			ApplicationDelegate.getDeviceStateModel().turboModeEnabled = turboState;
			turboButton.setChecked(turboState);
			onTurboStateChanged();
		}
	}
	
	/**
	 * After the turbo change the limits and knob listener are switched to the new scale, then the
	 * knob is moved to the device's stored level under that scale.
	 */
	private void onTurboStateChanged() {
		setIncreasedVolumePercentageInView();
		setVolumeProgressLimits();
		setVolumeAccordingToTurboState();
		DeviceStateModel deviceStateModel = ApplicationDelegate.getDeviceStateModel();
		rotateKnobAccordingToRivaDeviceVolume(deviceStateModel.volumeLevel);
	}

	private void setSurroundState(boolean surroundState) {
		ToggleButton surroundButton = (ToggleButton)findViewById(R.id.surround_sound_button);
		surroundButton.setChecked(surroundState);
	}

	private void setMuteStatusInView(DeviceStateModel deviceStateModel) {
		if(!isMenuSlided()){
			setMuteView(deviceStateModel.isMute);
			updateVolumeSliderColor(deviceStateModel.isMute);
		}
	}
	
	private void setMuteView(boolean isMute){
		ToggleButton muteToggleButton = (ToggleButton)findViewById(R.id.mute_button);
		muteToggleButton.setChecked(isMute);
	}

	/**
	 * Colour depends on both mute and the saved skin: muted bars use the mute colour of that skin,
	 * otherwise its normal colour.
	 */
	private void updateVolumeSliderColor(boolean isMute) {
		int selectedColor = 0; 
		ProgressWheel progressWheel = (ProgressWheel)findViewById(R.id.volume_progressbar);
		TextView progressTextview = (TextView)findViewById(R.id.progress_textview);
		SKIN_COLOR skinColor = AppUtility.getSkinColorFromSharedPreference(this);
		if(isMute){
			if(skinColor == SKIN_COLOR.BLACK){
				selectedColor = R.color.black_progress_bar_color_in_mute;
			}else{
				selectedColor = R.color.white_progress_bar_color_in_mute;
			}
		}else{
			if(skinColor == SKIN_COLOR.BLACK){
				selectedColor = R.color.riva_turbo_x;
			}else{
				selectedColor = R.color.white_riva_turbo_x;
			}
		}
		progressWheel.setBarColor(getResources().getColor(selectedColor));
		progressTextview.setTextColor(getResources().getColor(selectedColor));
	}

	/**
	 * Ignored while the menu is out or while the user is adjusting volume (WRITE), and only
	 * applied when the device level differs from the one shown.
	 */
	private void setVolumeLevelInView(DeviceStateModel deviceStateModel) {
		if(!isMenuSlided() && deviceStateModel.deviceState != DEVICE_STATE.WRITE ){
			int currentVolumeLevel = getVolumeLevelFromProgress();
			if(currentVolumeLevel != deviceStateModel.volumeLevel){
				rotateKnobAccordingToRivaDeviceVolume(deviceStateModel.volumeLevel);
			}
		}
	}

	/**
	 * Converts the level to progress, rotates the knob by the change and sets the listener angles
	 * to the new progress. With 16 levels, from 97 to level 8 gives 130 and a rotation of 33.
	 * Levels above MAX_REMOTE_DEVICE_VOLUME are ignored.
	 */
	private void rotateKnobAccordingToRivaDeviceVolume(int volumeLevel) {
		if(volumeLevel <= ApplicationConsts.MAX_REMOTE_DEVICE_VOLUME){
			int previousProgress = getVolumeProgressView().getProgress();
			int currentProgress = getVolumeProgress(volumeLevel);
			getVolumeProgressView().setProgress(currentProgress);
			int increment = currentProgress - previousProgress;
			getVolumeDialerObject().rotateVolumeKnob(increment);
			VolumeKnobOnTouchListener touchListener = getVolumeKnobTouchListener();
			setRotationAngle(touchListener,currentProgress);
			setCumulateAngle(touchListener,currentProgress);
			setIncreasedVolumePercentageInView();
	 	}
	}

	/**
	 * Battery image is shown only when the model's power source is the battery; the charging image
	 * has its own handler.
	 */
	private void setBatteryLevelInView(DeviceStateModel deviceStateModel) {
		if(!isMenuSlided() && deviceStateModel.powerSource == POWER_SOURCE.POWER_SOURCE_BATTERY){
			setBatteryStatusImage(deviceStateModel,false);
		}
	}
	
	private void setChargingImage(DeviceStateModel deviceStateModel) {
		if(!isMenuSlided() && deviceStateModel.powerSource == POWER_SOURCE.POWER_SOURCE_CHARGING)  {
				setBatteryStatusImage(deviceStateModel,true);
			}
	}
	

    
	/**
	 * Below 30 uses red, 30 to 59 orange, and anything else, including negative levels, keeps
	 * green with the full image; charging swaps in the plug icon of that colour. A level of 45
	 * while charging gives orange text and the orange plug.
	 */
	private void setBatteryStatusImage(DeviceStateModel deviceStateModel,boolean charging) {
		if(deviceStateModel == null){
			deviceStateModel = ApplicationDelegate.getDeviceStateModel();
		}
		setBatteryView(deviceStateModel);
    	int textColor = R.color.green_battery;
    	int batteryImage = R.drawable.batteryfull;
    	if(charging){
    		batteryImage = R.drawable.battery_plugin;
    	}
    	if(deviceStateModel.batteryLevel  >= 0 && deviceStateModel.batteryLevel < 30){
    		textColor = R.color.red_battery;
    		batteryImage = R.drawable.red_batteryfull;
    		if(charging){
    			batteryImage = R.drawable.battery_plugin_red;
    		}    		
    	}else if(deviceStateModel.batteryLevel  >= 30 && deviceStateModel.batteryLevel  < 60){
    		textColor = R.color.orange_battery;
    		batteryImage = R.drawable.orange_batteryfull;	 
    		if(charging){
    			batteryImage = R.drawable.battery_plugin_orange;
    		} 
    	}
	    setBatteryImageAndTextColor(deviceStateModel,getResources().getColorStateList(textColor),batteryImage);
	}
	
	private void setBatteryImageAndTextColor(
			DeviceStateModel deviceStateModel,ColorStateList textColor, int batteryImage) {
		ImageView batteryImageView = (ImageView)findViewById(R.id.battery_background_imageview);
		TextView batteryView = getBatteryLevelTextView();
		batteryImageView.setBackgroundResource(batteryImage);
		batteryView.setTextColor(textColor);
	}

	private void setBatteryView(DeviceStateModel deviceStateModel) {
		TextView batteryView = getBatteryLevelTextView();
		batteryView.setText(deviceStateModel.batteryLevel + "%");	
	}
	
	private TextView getBatteryLevelTextView(){
		return (TextView)findViewById(R.id.battery_textview);
	}

	private void setBoolForDecrementProgress(boolean shouldDecrement) {
		shouldDecrementProgress = shouldDecrement;
	}

	private VolumeKnobOnTouchListener getVolumeKnobTouchListener(){
		if(mVolumeKnobTouchListener == null){
			mVolumeKnobTouchListener = new VolumeKnobOnTouchListener(this
					,this,getVolumeDialerObject(),getVolumeKnobImageView(),getVolumeKnobDrawableAsPerTheme());
		}
		return mVolumeKnobTouchListener;
	}
	
	private View getRootLayout(){
		if(rootLayout == null){
			rootLayout = findViewById(R.id.remote_control_layout);
		}
		return rootLayout;
	}
	
	private View getStaticLayout(){
		if(staticLayout == null){
			staticLayout = findViewById(R.id.settings_scrollview);
		}
		return staticLayout;
	}
	
	private VolumeDialer getVolumeDialerObject(){
		if(volumeDialer == null){
			volumeDialer = new VolumeDialer(this,getVolumeKnobImageView());
		}
		return volumeDialer;  
	}
	
	/**
	 * Dashed-path settings default to 39, 24, 40 and 5; low, medium and high density screens get a
	 * smaller sweep and finer dashes. They are applied only when the view is first looked up.
	 */
	private ProgressWheel getVolumeProgressView(){
		if(mVolumeProgressBar == null){
			mVolumeProgressBar = (ProgressWheel) findViewById(R.id.volume_progressbar);
			int density = getResources().getDisplayMetrics().densityDpi;
			int startAngle = 39;
			int sweepAngle = 24;
			int onInterval = 40;
			int offInterval = 5;
			switch (density) {
			case DisplayMetrics.DENSITY_LOW:
			case DisplayMetrics.DENSITY_MEDIUM:
			case DisplayMetrics.DENSITY_HIGH:
				startAngle = 39;
				sweepAngle = 23;
				onInterval = 20;
				offInterval = 2;
				break;
			}
			mVolumeProgressBar
			.setStartAngleForDashedPath(startAngle);
            mVolumeProgressBar.setSweepAngleForDashedPath(sweepAngle);
            mVolumeProgressBar.setDashedOffInterval(offInterval);
            mVolumeProgressBar.setDashedOnInterval(onInterval);
		}
		return mVolumeProgressBar;
	}

	/**
	 * Clears the shared device model and ends the whole process, so no state survives to a later
	 * launch.
	 */
	@Override
	public void onBackPressed() {
		ApplicationDelegate.setDeviceStateModel(null);
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onBackPressed();
	}

	/**
	 * Broadcasts are ignored while the menu is out; track text is updated for every action, and
	 * play-state changes are read from AudioManager after 600 ms so the player has settled.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		      @Override
		      public void onReceive(Context context, Intent intent) {
		    	if(!isMenuSlided()){
		    		String action = intent.getAction();
			    	setTrackDetails(intent);		    	
			    	if(action.equalsIgnoreCase(ApplicationConsts.PLAY_STATE_CHANGED)) {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								setPlayPauseStatus();			    
							}
						},600);
						}  
			    	if(action.equalsIgnoreCase(ApplicationConsts.META_CHANGED_CMD)) {
						setTrackDetails(intent);		    	
					}
		    	}	
		      }
		  };

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
	/**
	 * Previous and next are sent only while music is playing; otherwise the tap does nothing.
	 */
	public void onPreviousClicked(View view){
		AudioManager audioManager =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		if(audioManager.isMusicActive()){
			sendCommandToMusicService(ApplicationConsts.CMDPREVIOUS);
		}
	}
	
	public void onNextClicked(View view){
		AudioManager audioManager =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		if(audioManager.isMusicActive()){
			sendCommandToMusicService(ApplicationConsts.CMDNEXT);
		}
	}
	
	
	public void togglePlayPause(View view){
		sendCommandToMusicService(ApplicationConsts.CMD_TOGGLE_PAUSE);
	}

	/**
	 * Posted to the UI thread, so it can be called from a delayed or background runnable; checked
	 * means music is not playing.
	 */
	protected void setPlayPauseStatus() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AudioManager audioManager =  (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				ToggleButton playPauseButton = (ToggleButton)findViewById(R.id.play_pause_toggle_button); 
				playPauseButton.setChecked(!audioManager.isMusicActive());   
			}
		});
		 
	}

	/**
	 * The separator is kept only when an album is present: artist A with no album shows A, while
	 * no artist with album B shows a separator followed by B.
	 */
	private void setTrackDetails(Intent intent) {
		TextView trackTextView = (TextView)findViewById(R.id.song_name_textview);
		TextView albumTextView = (TextView)findViewById(R.id.album_textview);
		trackTextView.setText(intent.getStringExtra(ApplicationConsts.TRACK));
		String artistInfo = intent.getStringExtra(ApplicationConsts.ARTIST);
		String albumInfo = intent.getStringExtra(ApplicationConsts.ALBUM);
		String separator = " / ";
		if(artistInfo == null || artistInfo.equals("")){
			artistInfo = "";
		}
		if(albumInfo == null || albumInfo.equals("")){
			separator = ""; 
			albumInfo = "";
		}
		albumTextView.setText(artistInfo + separator + albumInfo);
	}
}
