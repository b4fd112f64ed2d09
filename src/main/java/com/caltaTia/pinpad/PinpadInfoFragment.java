/*
 * Shows read-only pinpad device details as preference summaries. On creation it loads the
 * preference screen, looks up each entry by key and fills them from PinpadManager's current status
 * and Information. While the fragment is resumed, a broadcast receiver refreshes everything
 * whenever a pinpad status-change broadcast arrives. Status 0 or 1 gets off or on text; any other
 * status, and any missing Information, gets the not-available string.
 */
package com.caltaTia.pinpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.pinpad.Information;
import com.android.pinpad.PinpadManager;

public class PinpadInfoFragment extends PreferenceFragmentCompat {
    /**
     * Each key must match a preference key in R.xml.pinpad_info, or findPreference returns null
     * and updateInfo's setSummary call on that field throws.
     */
    private static final String KEY_STATUS = "status";
    private static final String KEY_SERIAL_NUMBER = "serial_number";
    private static final String KEY_CPU_SERIAL_NUMBER = "cpu_serial_number";
    private static final String KEY_CAPABILITIES = "capabilities";
    private static final String KEY_FIRMWARE_NAME = "firmware_name";
    private static final String KEY_FIRMWARE_VERSION = "firmware_version";
    private static final String KEY_APPLICATION_NAME = "application_name";
    private static final String KEY_APPLICATION_VERSION = "application_version";
    private static final String KEY_FIRMWARE_KEYS_VERSION = "firmware_keys_version";
    private static final String KEY_APPLICATION_KEYS_VERSION = "application_keys_version";
    private static final String KEY_LOADER_KEYS_VERSION = "loader_keys_version";

    private final PinpadStatusReceiver mPinpadStatusReceiver = new PinpadStatusReceiver();
    private PinpadManager mPinpadManager;
    private Preference mStatus;
    private Preference mSerialNumber;
    private Preference mCPUSerialNumber;
    private Preference mCapabilities;
    private Preference mFirmwareName;
    private Preference mFirmwareVersion;
    private Preference mApplicationName;
    private Preference mApplicationVersion;
    private Preference mFirmwareKeysVersion;
    private Preference mApplicationKeysVersion;
    private Preference mLoaderKeysVersion;
    /**
     * Must be set before the first updateInfo call, because the default status branch and the
     * missing-information branch both use it.
     */
    private String mNotAvailable;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.pinpad_info);

        mStatus = findPreference(KEY_STATUS);

        mSerialNumber = findPreference(KEY_SERIAL_NUMBER);
        mCPUSerialNumber = findPreference(KEY_CPU_SERIAL_NUMBER);
        mCapabilities = findPreference(KEY_CAPABILITIES);

        mFirmwareName = findPreference(KEY_FIRMWARE_NAME);
        mFirmwareVersion = findPreference(KEY_FIRMWARE_VERSION);

        mApplicationName = findPreference(KEY_APPLICATION_NAME);
        mApplicationVersion = findPreference(KEY_APPLICATION_VERSION);

        mFirmwareKeysVersion = findPreference(KEY_FIRMWARE_KEYS_VERSION);
        mApplicationKeysVersion = findPreference(KEY_APPLICATION_KEYS_VERSION);
        mLoaderKeysVersion = findPreference(KEY_LOADER_KEYS_VERSION);

        mNotAvailable = getString(R.string.pinpad_info_not_available);

        mPinpadManager = PinpadManager.getInstance(getContext());
        // The initial fill uses the status polled from the manager; later fills use the status
        // carried by the broadcast.
        updateInfo(mPinpadManager.getStatus());
    }

    @Override
    public void onResume() {
        super.onResume();

        Context ctx = getContext();
        if (ctx != null) {
            // Registered in onResume and unregistered in onPause on the same final receiver
            // instance, so updates happen only while the fragment is resumed and each register has
            // a matching unregister.
            ctx.registerReceiver(mPinpadStatusReceiver,
                    new IntentFilter("android.intent.action.PINPAD_STATUS_CHANGED"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Context ctx = getContext();
        if (ctx != null) {
            ctx.unregisterReceiver(mPinpadStatusReceiver);
        }
    }

    /**
     * The status only selects the status text. The ten detail fields are read again from the
     * manager on every call, so each broadcast refreshes them as well.
     */
    private void updateInfo(int status) {
        switch (status) {
            case 0:
                mStatus.setSummary(R.string.pinpad_status_off);
                break;

            case 1:
                mStatus.setSummary(R.string.pinpad_status_on);
                break;

            default:
                mStatus.setSummary(mNotAvailable);
                break;
        }

        // A null Information sets all ten detail fields to the not-available text.
        Information info = mPinpadManager.getInformation();
        if (info != null) {
            mSerialNumber.setSummary(info.serialNumber);
            mCPUSerialNumber.setSummary(info.cpuSerialNumber);
            mCapabilities.setSummary(info.capabilities);

            mFirmwareName.setSummary(info.firmwareName);
            mFirmwareVersion.setSummary(info.firmwareVersion);

            mApplicationName.setSummary(info.applicationName);
            mApplicationVersion.setSummary(info.applicationVersion);


            mFirmwareKeysVersion.setSummary(info.firmwareKeysVersion);
            mApplicationKeysVersion.setSummary(info.applicationKeysVersion);
            mLoaderKeysVersion.setSummary(info.loaderKeysVersion);
        } else {
            mSerialNumber.setSummary(mNotAvailable);
            mCPUSerialNumber.setSummary(mNotAvailable);
            mCapabilities.setSummary(mNotAvailable);

            mFirmwareName.setSummary(mNotAvailable);
            mFirmwareVersion.setSummary(mNotAvailable);

            mApplicationName.setSummary(mNotAvailable);
            mApplicationVersion.setSummary(mNotAvailable);

            mFirmwareKeysVersion.setSummary(mNotAvailable);
            mApplicationKeysVersion.setSummary(mNotAvailable);
            mLoaderKeysVersion.setSummary(mNotAvailable);
        }
    }
    private class PinpadStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.PINPAD_STATUS_CHANGED".equals(intent.getAction())) {
                // Defaults to -1 when the extra is missing, which falls to the not-available
                // branch.
                final int statusCode = intent.getIntExtra("status", -1);
                updateInfo(statusCode);
            }
        }
    }

}
