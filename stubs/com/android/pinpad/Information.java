// Stands in for com.android.pinpad.Information of the vendor's pinpad SDK (not served anywhere): the
// pinpad's identity as PinpadManager.getInformation() reads it from the device. Only the members the
// app reads.
package com.android.pinpad;

public class Information {
    public String serialNumber;
    public String cpuSerialNumber;
    public String capabilities;
    public String firmwareName;
    public String firmwareVersion;
    public String applicationName;
    public String applicationVersion;
    public String firmwareKeysVersion;
    public String applicationKeysVersion;
    public String loaderKeysVersion;

    Information() {
    }
}
