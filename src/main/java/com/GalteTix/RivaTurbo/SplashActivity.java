package com.GalteTix.RivaTurbo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.GalteTix.RivaTurbo.observers.DeviceConnectedObserver;
import com.GalteTix.RivaTurbo.remote.RemoteFragmentActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * Activity which displays a "Riva Turbo X" splash logo for 1 sec and after that transit to Main screen.
 *
 */
public class SplashActivity extends Activity implements Observer {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        addObserver();
        showNextView();
    }

    /**
     * Adds observer and register for updates.
     */
    private void addObserver() {
        DeviceConnectedObserver.getSharedInstance().addObserver(this);
    }

    /**
     * Shows logo for sometime and launch next screen.
     */
    private void showNextView() {
        // The Handler is created on the UI thread during onCreate, so the launch runs there after
        // 1000 ms.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchNextScreen();
            }
        }, ApplicationConsts.LAUNCH_DELAY);
    }

    /**
     * Launch the main screen ({@link RemoteFragmentActivity}) in a new task and close the splash screen.
     */
    private void launchNextScreen() {
        Intent intent = new Intent(this, RemoteFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing Back on the main screen
        // does not return here.
        finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof DeviceConnectedObserver) {
            // No action is taken on connection updates.
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // This mirrors addObserver in onCreate. Without it the shared instance keeps a reference
        // to this destroyed activity and keeps calling update.
        deleteObserver();
        // A splash left before the delay ends must not launch the main screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Deletes observer.
     */
    private void deleteObserver() {
        DeviceConnectedObserver.getSharedInstance().deleteObserver(this);
    }
}
