/*
 * Drives a settings screen for a connected speaker: an editable speaker name, a true-wireless
 * (TWS) toggle with sync/stereo modes, voice or tone prompts, and a black or white skin. Clicks on
 * the TWS, mode and prompt controls do not change what is shown; they send commands through the
 * host RemoteFragmentActivity or its listener, and the host later pushes the device's answer back
 * through setTWSStatus, setTWSViewState and setAudioPromptChecked. Skin clicks are applied on
 * screen at once. The host must implement both nested listener interfaces, and the public setters
 * look views up with getView(), so they may only be called between onFragmentLoad and
 * onDestroyView.
 */
package com.GalteTix.RivaTurbo.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.GalteTix.RivaTurbo.ApplicationConsts.COMMAND;
import com.GalteTix.RivaTurbo.ApplicationConsts.SKIN_COLOR;
import com.GalteTix.RivaTurbo.ApplicationConsts.TWS_MODE;
import com.GalteTix.RivaTurbo.ApplicationConsts.TWS_STATUS;
import com.GalteTix.RivaTurbo.ApplicationConsts.VOICE_PROMPT;
import com.GalteTix.RivaTurbo.ApplicationDelegate;
import com.GalteTix.RivaTurbo.R;
import com.GalteTix.RivaTurbo.utility.AppUtility;
import com.calterex.gaia.android.library.GaiaLink;

/**
 * Each radio button is paired with a separate tick-mark ImageView, and the tick mark, not the
 * button's checked state, is what records the confirmed choice.
 */
public class SettingsFragment extends Fragment implements OnClickListener {
	private ItemCheckChangedListener checkChangedListener;
	/**
	 * A single dialog is created on first use and reused; onDestroyView dismisses it if it is
	 * still showing.
	 */
	private Dialog dialog;
	private SettingsFragmentLoadListener settingsFragmentLoadListener;

	/**
	 * Called from onViewCreated once the view exists, so the host can push the current device
	 * state into this fragment's views.
	 */
	public interface SettingsFragmentLoadListener {
		void onFragmentLoad();
	}

	/**
	 * Receives TWS mode and skin choices made by the user; TWS mode is only a request here, and
	 * the screen waits for setTWSViewState.
	 */
	public interface ItemCheckChangedListener {
		void onTWSModeCheckedChanged(TWS_MODE mode);

		void onSkinColorCheckChanged(SKIN_COLOR color);
	}

	public SettingsFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent and not attached, and the fragment manager adds the
		// returned view itself, which is why the inflate-params lint warning is suppressed.
		return inflater.inflate(R.layout.settings_screen_layout, null,
				false);

	}

	@Override
	public void onViewCreated(View parentView, Bundle savedInstanceState) {
		// The typeface is set, the host is notified and the listeners are wired in this order, so
		// the host's onFragmentLoad runs before any click handler can fire.
		setButtonTypeFace(parentView);
		setUpSettingsLayout(parentView);
		setViewListeners(parentView);
	}

	/**
	 * Fills the name field with the name AppUtility holds for the current Bluetooth address.
	 */
	public void setDeviceName() {
		EditText editText = (EditText) getView().findViewById(
				R.id.speaker_name_edittext);
		String btAddress = ApplicationDelegate.getGaiaLinkObject()
				.getBluetoothAddress();
		editText.setText(AppUtility.getDeviceName(getActivity(), btAddress));
	}

	private void setViewListeners(View parentView) {
		setToggleListener(parentView);
		setOnFocusChangeListener(parentView);
	}

	private void setOnFocusChangeListener(View parentView) {
		// If a device is already connected, its name is shown at once; otherwise the field keeps
		// its layout text until setDeviceName or updateDeviceName is called.
		EditText editText = (EditText) parentView
				.findViewById(R.id.speaker_name_edittext);
		GaiaLink gaiaLink = ApplicationDelegate.getGaiaLinkObject();
		if (ApplicationDelegate.isDeviceConnected()) {
			editText.setText(AppUtility.getDeviceName(getActivity(),
					gaiaLink.getBluetoothAddress()));
		}

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					((RemoteFragmentActivity) getActivity()).closeKeyboard();
				}
			}
		});

		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The name is saved only when the keyboard's Done action is pressed. Returning
				// false lets the default Done handling run as well, so the keyboard is still
				// handled as usual.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					setDeviceNameInSharedPreference(v.getText().toString());
				}
				return false;
			}
		});
	}

	private void setDeviceNameInSharedPreference(String deviceName) {
		// A blank or whitespace-only name is ignored, so the stored name is never replaced with an
		// empty one.
		if (deviceName != null && !deviceName.trim().equals("")) {
			if (ApplicationDelegate.isDeviceConnected()) {
				String bluetoothAddress = null;
				// Any exception from the Gaia link while reading the address is printed and leaves
				// the address null, so nothing is saved.
				try {
					bluetoothAddress = ApplicationDelegate.getGaiaLinkObject()
							.getBluetoothAddress();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bluetoothAddress != null) {
					AppUtility.setDeviceNameInSharedPreference(getActivity(),
							bluetoothAddress, deviceName);
				}
			}
		}
	}

	/**
	 * All seven controls send their clicks to this fragment's onClick, which dispatches on the
	 * view id.
	 */
	private void setToggleListener(View parentView) {
		ToggleButton trueWirelessToggleButton = (ToggleButton) parentView
				.findViewById(R.id.true_wireless_toggle_switch);
		trueWirelessToggleButton.setOnClickListener(this);

		RadioButton syncRadioButton = (RadioButton) parentView
				.findViewById(R.id.sync_radiobutton);
		syncRadioButton.setOnClickListener(this);

		RadioButton stereoRadioButton = (RadioButton) parentView
				.findViewById(R.id.stereo_radiobutton);
		stereoRadioButton.setOnClickListener(this);

		RadioButton voiceRadioButton = (RadioButton) parentView
				.findViewById(R.id.voice_radiobutton);
		voiceRadioButton.setOnClickListener(this);

		RadioButton toneRadioButton = (RadioButton) parentView
				.findViewById(R.id.tone_radiobutton);
		toneRadioButton.setOnClickListener(this);

		RadioButton blackSkinRadioButton = (RadioButton) parentView
				.findViewById(R.id.black_skin_radiobutton);
		blackSkinRadioButton.setOnClickListener(this);

		RadioButton whiteSkinRadioButton = (RadioButton) parentView
				.findViewById(R.id.white_skin_radiobutton);
		whiteSkinRadioButton.setOnClickListener(this);
	}

	private void setButtonTypeFace(View parentView) {
		// The typed array lists the ids of the radio buttons that get the bold font. It must be
		// recycled after the loop, because it is a pooled resource.
		TypedArray tArray = getResources().obtainTypedArray(
				R.array.settings_item_text_resources_radio_button_array);
		for (int i = 0; i < tArray.length(); i++) {
			RadioButton buttonText = (RadioButton) parentView
					.findViewById(tArray.getResourceId(i, 0));
			buttonText.setTypeface(AppUtility.getTypeFace(getActivity(),
					"proximanova-bold-webfont.ttf"));
		}
		tArray.recycle();
	}

	/**
	 * The parentView argument is not read; this only notifies the host.
	 */
	private void setUpSettingsLayout(View parentView) {
		notifyParentForFragmentLoad();
	}

	private void notifyParentForFragmentLoad() {
		if (settingsFragmentLoadListener != null) {
			settingsFragmentLoadListener.onFragmentLoad();
		}
	}

	/**
	 * The host is cast to both interfaces. If the first cast fails, both listeners stay null and
	 * the exception is printed. If only the second fails, checkChangedListener is kept and the
	 * load callback is never made.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			checkChangedListener = (ItemCheckChangedListener) activity;
			settingsFragmentLoadListener = (SettingsFragmentLoadListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttach(activity);
	}

	/**
	 * The listener is told first, then both tick marks and radio buttons are set. Unlike the TWS
	 * and prompt handlers, the new skin is shown without waiting for a reply.
	 */
	private void onSkinChange(SKIN_COLOR color) {
		if (checkChangedListener != null) {
			checkChangedListener.onSkinColorCheckChanged(color);
		}
		setSkinColorCheckMarkVisibilityAsPerSkinColor(color);
		setSkinCheck(color);
	}

	private void setSkinColorCheckMarkVisibilityAsPerSkinColor(SKIN_COLOR color) {
		// Any color other than BLACK shows the white tick.
		if (color == SKIN_COLOR.BLACK) {
			setTickMarkViewVisible(R.id.white_skin_checkmark_imageview,
					View.INVISIBLE);
			setTickMarkViewVisible(R.id.black_skin_checkmark_imageview,
					View.VISIBLE);
		} else {
			setTickMarkViewVisible(R.id.white_skin_checkmark_imageview,
					View.VISIBLE);
			setTickMarkViewVisible(R.id.black_skin_checkmark_imageview,
					View.INVISIBLE);
		}
	}

	private void setTickMarkViewVisible(int resId, int visibility) {
		ImageView tickMark = (ImageView) getView().findViewById(resId);
		tickMark.setVisibility(visibility);
	}

	/**
	 * Reports whether the tick mark is VISIBLE; INVISIBLE and GONE both count as not visible.
	 */
	private boolean isTickMarkVisible(int resId) {
		return getView().findViewById(resId).getVisibility() == View.VISIBLE;
	}

	private void onPromptCheckChanged(VOICE_PROMPT promptVoice) {
		// The voice or tone choice is sent as a device command through the host activity, not
		// through checkChangedListener.
		RemoteFragmentActivity activity = (RemoteFragmentActivity) getActivity();
		switch (promptVoice) {
		case VOICE:
			RadioButton voiceRadioButton = (RadioButton) getView()
					.findViewById(R.id.voice_radiobutton);
			// The click has already checked this radio button; it goes back to its tick mark, so the
			// visible choice changes only when setAudioPromptChecked is called.
			voiceRadioButton.setChecked(isTickMarkVisible(R.id.voice_checkmark_imageview));
			activity.generateCommand(COMMAND.CMD_SET_VOICE_PROMPT);

			break;
		// Same as VOICE: the tone button returns to its tick-mark state, and only the command is
		// sent.
		case TONE:
			RadioButton toneRadioButton = (RadioButton) getView()
					.findViewById(R.id.tone_radiobutton);
			toneRadioButton.setChecked(isTickMarkVisible(R.id.prompt_checkmark_imageview));
			activity.generateCommand(COMMAND.CMD_SET_TONE_PROMPT);

			break;
		default:
			break;
		}
	}

	/**
	 * Applies the prompt the device reports: one button checked with its tick, the other unchecked
	 * and hidden. Any other VOICE_PROMPT value changes nothing.
	 */
	public void setAudioPromptChecked(VOICE_PROMPT promptVoice) {
		RadioButton voiceRadioButton = (RadioButton) getView().findViewById(
				R.id.voice_radiobutton);
		RadioButton toneRadioButton = (RadioButton) getView().findViewById(
				R.id.tone_radiobutton);
		if (promptVoice == VOICE_PROMPT.VOICE) {
			setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton,
					R.id.voice_checkmark_imageview, true);
			setRadioButtonCheckedAndTickMarkVisible(toneRadioButton,
					R.id.prompt_checkmark_imageview, false);
		} else if (promptVoice == VOICE_PROMPT.TONE) {
			setRadioButtonCheckedAndTickMarkVisible(voiceRadioButton,
					R.id.voice_checkmark_imageview, false);
			setRadioButtonCheckedAndTickMarkVisible(toneRadioButton,
					R.id.prompt_checkmark_imageview, true);
		}
	}

	private void onStereoChecked() {
		RadioButton stereoRadioButton = (RadioButton) getView().findViewById(
				R.id.stereo_radiobutton);
		// The click has already checked the button; it goes back to its tick mark. The mode shown
		// changes only through setTWSViewState.
		stereoRadioButton.setChecked(isTickMarkVisible(R.id.stereo_checkmark_imageview));
		if (checkChangedListener != null) {
			checkChangedListener.onTWSModeCheckedChanged(TWS_MODE.STEREO);
		}
	}

	private void onSyncChecked() {
		RadioButton syncRadioButton = (RadioButton) getView().findViewById(
				R.id.sync_radiobutton);
		// Same reversion as onStereoChecked; the confirmed mode arrives later through
		// setTWSViewState.
		syncRadioButton.setChecked(isTickMarkVisible(R.id.sync_checkmark_imageview));
		if (checkChangedListener != null) {
			checkChangedListener.onTWSModeCheckedChanged(TWS_MODE.SYNC);
		}
	}

	/**
	 * Applies the mode the host reports. A null mode is ignored and so is any value other than
	 * SYNC or STEREO, so the current ticks stay as they are.
	 */
	protected void setTWSViewState(TWS_MODE twsMode) {
		if (twsMode != null) {
			RadioButton syncRadioButton = (RadioButton) getView().findViewById(
					R.id.sync_radiobutton);
			RadioButton stereoRadioButton = (RadioButton) getView()
					.findViewById(R.id.stereo_radiobutton);
			switch (twsMode) {
			case SYNC:
				setRadioButtonCheckedAndTickMarkVisible(syncRadioButton,
						R.id.sync_checkmark_imageview, true);
				setRadioButtonCheckedAndTickMarkVisible(stereoRadioButton,
						R.id.stereo_checkmark_imageview, false);
				break;
			case STEREO:
				setRadioButtonCheckedAndTickMarkVisible(syncRadioButton,
						R.id.sync_checkmark_imageview, false);
				setRadioButtonCheckedAndTickMarkVisible(stereoRadioButton,
						R.id.stereo_checkmark_imageview, true);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {

		// toggleButton stays null unless the clicked view is a ToggleButton. Only the
		// true-wireless switch case uses it, and that view is a ToggleButton.
		ToggleButton toggleButton = null;
		if (v instanceof ToggleButton) {
			toggleButton = (ToggleButton) v;
		}

		switch (v.getId()) {
		case R.id.black_skin_radiobutton:
			onSkinChange(SKIN_COLOR.BLACK);
			break;
		case R.id.white_skin_radiobutton:
			onSkinChange(SKIN_COLOR.WHITE);
			break;
		case R.id.true_wireless_toggle_switch:
			onTrueWirelessClicked(toggleButton);
			break;
		case R.id.sync_radiobutton:
			onSyncChecked();
			break;
		case R.id.stereo_radiobutton:
			onStereoChecked();
			break;
		case R.id.voice_radiobutton:
			onPromptCheckChanged(VOICE_PROMPT.VOICE);
			break;
		case R.id.tone_radiobutton:
			onPromptCheckChanged(VOICE_PROMPT.TONE);
			break;
		default:
			break;
		}
	}

	private void onTrueWirelessClicked(ToggleButton toggleButton) {
		// isChecked is the state the click has just switched to. For example, if the toggle was
		// off and the user taps it, isChecked is true, the toggle is set back to off, and the
		// dialog opens. The toggle turns on only when setTWSStatus(CONNECTED) arrives.
		boolean isChecked = toggleButton.isChecked();
		// Revert the click; the state is set once the device answers
		toggleButton.setChecked(!isChecked);

		// With no device connected, the click is only reverted and no command or dialog follows.
		if (ApplicationDelegate.isDeviceConnected()) {
			RemoteFragmentActivity activity = (RemoteFragmentActivity) getActivity();
			if (!isChecked) {
				activity.generateCommand(COMMAND.CMD_SET_TWS_OFF);
			} else {
				showTrueWirelessDialog(isChecked);
			}
		}
	}

	/**
	 * Turning true wireless on enables the sync and stereo buttons; turning it off disables them
	 * and hides both of their ticks.
	 */
	private void setTrueWirelessSectionEnabled(boolean isChecked) {
		setSpeakerChildEnabled(isChecked);
	}

	/**
	 * The dialog is shown only for a request to turn TWS on, and it cannot be cancelled with Back
	 * or an outside tap. It closes only through the close button, the device's CONNECTED answer,
	 * or onDestroyView.
	 */
	private void showTrueWirelessDialog(boolean isChecked) {
		if (isChecked) {
			if (dialog == null) {
				dialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
			}
			// setContentView runs on every show, so the reused dialog gets fresh views and the
			// listeners below are bound again each time.
			dialog.setContentView(R.layout.true_wireless_dialog);
			dialog.setCancelable(false);
			Button continueButton = (Button) dialog
					.findViewById(R.id.cancel_button);
			continueButton.setText(Html.fromHtml(getResources().getString(R.string.continue_text)));
			// The cancel_button view carries the continue text and sends the TWS-on request. The
			// dialog stays open with a loader until setTrueWireless(true) dismisses it.
			continueButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sendTrueWirelessCommand();
				}
			});

			// Closing unchecks the toggle, dismisses the dialog and also sends CMD_SET_TWS_OFF, in
			// case the device had already started pairing.
			Button closeButton = (Button) dialog.findViewById(R.id.close_button);
			closeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleOffTws();
					dialog.dismiss();
					RemoteFragmentActivity activity = (RemoteFragmentActivity) getActivity();
					activity.generateCommand(COMMAND.CMD_SET_TWS_OFF);
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onDestroyView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * The toggle's listener is set with setOnClickListener, and setChecked does not fire onClick,
	 * so this does not start another round of commands.
	 */
	private void toggleOffTws() {
		getTrueWirelessToggleButton().setChecked(false);
	}

	/**
	 * The loader replaces the continue button, so it cannot be pressed again while the request is
	 * pending.
	 */
	private void sendTrueWirelessCommand() {
		showLoader(true);
		RemoteFragmentActivity activity = (RemoteFragmentActivity) getActivity();
		activity.generateCommand(COMMAND.CMD_SET_TWS_ON);
	}

	/**
	 * This does nothing unless the dialog is showing, so it cannot touch views of a dismissed
	 * dialog.
	 */
	private void showLoader(boolean isToShow) {
		if (dialog != null && dialog.isShowing()) {
			ProgressBar progressBar = (ProgressBar) dialog
					.findViewById(R.id.progressBar1);
			Button continueButton = (Button) dialog
					.findViewById(R.id.cancel_button);
			if (isToShow) {
				progressBar.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.INVISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
				continueButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setSpeakerChildEnabled(boolean isChecked) {
		RadioButton syncRadioButton = (RadioButton) getView().findViewById(
				R.id.sync_radiobutton);
		syncRadioButton.setEnabled(isChecked);

		RadioButton stereoRadioButton = (RadioButton) getView()
				.findViewById(R.id.stereo_radiobutton);
		stereoRadioButton.setEnabled(isChecked);

		setTurboSpeakerTickMarkVisibilityOnEnabled(syncRadioButton,
				stereoRadioButton, isChecked);

	}

	/**
	 * When enabling, only the checked button's tick is shown, and sync wins if both are checked.
	 * The other tick is left alone; it is INVISIBLE already if disabling came first.
	 */
	private void setTurboSpeakerTickMarkVisibilityOnEnabled(
			RadioButton syncRadioButton, RadioButton stereoRadioButton,
			boolean isEnable) {
		if (!isEnable) {
			setTickMarkViewVisible(R.id.sync_checkmark_imageview, View.INVISIBLE);
			setTickMarkViewVisible(R.id.stereo_checkmark_imageview,
					View.INVISIBLE);
		} else {
			if (syncRadioButton.isChecked()) {
				setTickMarkViewVisible(R.id.sync_checkmark_imageview,
						View.VISIBLE);
			} else if (stereoRadioButton.isChecked()) {
				setTickMarkViewVisible(R.id.stereo_checkmark_imageview,
						View.VISIBLE);
			}
		}
	}

	/**
	 * Any color other than WHITE selects black.
	 */
	public void setSkinCheck(SKIN_COLOR color) {
		RadioButton blackSkinRadioButton = (RadioButton) getView()
				.findViewById(R.id.black_skin_radiobutton);
		RadioButton whiteSkinRadioButton = (RadioButton) getView()
				.findViewById(R.id.white_skin_radiobutton);
		if (color == SKIN_COLOR.WHITE) {
			setRadioButtonCheckedAndTickMarkVisible(whiteSkinRadioButton,
					R.id.white_skin_checkmark_imageview, true);
			setRadioButtonCheckedAndTickMarkVisible(blackSkinRadioButton,
					R.id.black_skin_checkmark_imageview, false);
		} else {
			setRadioButtonCheckedAndTickMarkVisible(whiteSkinRadioButton,
					R.id.white_skin_checkmark_imageview, false);
			setRadioButtonCheckedAndTickMarkVisible(blackSkinRadioButton,
					R.id.black_skin_checkmark_imageview, true);
		}
	}

	/**
	 * Keeps a radio button and its tick mark in step. The reverting click handlers read this tick
	 * state back.
	 */
	private void setRadioButtonCheckedAndTickMarkVisible(
			RadioButton radioButton, int tickMarkResId, boolean isChecked) {
		radioButton.setChecked(isChecked);
		if (isChecked) {
			setTickMarkViewVisible(tickMarkResId, View.VISIBLE);
		} else {
			setTickMarkViewVisible(tickMarkResId, View.INVISIBLE);
		}
	}

	/**
	 * Only OFF and CONNECTED change the screen; other statuses, such as an attempt still in
	 * progress, leave the toggle, the sections and the dialog as they are.
	 */
	public void setTWSStatus(TWS_STATUS status) {
		switch (status) {
		case OFF:
			setTrueWireless(false);
			break;
		case CONNECTED:
			setTrueWireless(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The toggle is updated, then the sync/stereo section. On a successful connect, the pending
	 * dialog and its loader are dismissed.
	 */
	private void setTrueWireless(boolean trueWirelessEnabled) {
		setTrueWirelessButtonStatus(trueWirelessEnabled);
		setTrueWirelessSectionEnabled(trueWirelessEnabled);
		if (trueWirelessEnabled) {
			removeTWDialogFromView();
		}
	}

	public void removeTWDialogFromView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void setTrueWirelessButtonStatus(boolean isOn) {
		ToggleButton trueWirelessToggleButton = getTrueWirelessToggleButton();
		trueWirelessToggleButton.setChecked(isOn);
	}

	private ToggleButton getTrueWirelessToggleButton() {
		return (ToggleButton) getView()
				.findViewById(R.id.true_wireless_toggle_switch);
	}

	/**
	 * A name reported by the device is shown and saved only if no name is stored yet for this
	 * Bluetooth address, so a name the user typed is not overwritten.
	 */
	public void updateDeviceName(String name) {
		EditText editText = (EditText) getView().findViewById(
				R.id.speaker_name_edittext);
		String btAddress = ApplicationDelegate.getGaiaLinkObject()
				.getBluetoothAddress();
		if (!AppUtility.deviceNameExist(getActivity(), btAddress)) {
			editText.setText(name);
			AppUtility.setDeviceNameInSharedPreference(getActivity(),
					btAddress, name);
		}
	}
}
