// Stand-in for the ads SDK's AdRequest, which no registry here serves: an empty request, since
// the stand-in AdView fetches nothing.
package com.google.android.gms.ads;

public final class AdRequest
{
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest()
    {
    }

    public static final class Builder
    {
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
