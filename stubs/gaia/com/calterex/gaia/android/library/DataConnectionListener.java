// A small replacement of the GAIA library, written from the app's callers.
package com.calterex.gaia.android.library;

/**
 * Told when a packet transfer on a GaiaLink starts (true) and ends (false).
 */
public interface DataConnectionListener {

    void update(boolean in_TransferInProgress);
}
