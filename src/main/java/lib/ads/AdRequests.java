/*
 * Builds one AdRequest when the class is initialised and keeps it in a static field that AdLoader
 * reuses for every load.
 */
package lib.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Shared ad request with the registered test devices
 */
public final class AdRequests
{
    public static final AdRequest request = new AdRequest.Builder()

    .b( "4D9C651FF1F888062240FD48E70A9870" )

    .b( "65E271ED1D340209AE84CEE3E0A2CB09" ).b( "DEEEF295B2DF58E59A8C0792E8D6F5BC" )

    .b( "08DDE2A12E2C37CD98CA154E6A5CA92A" )

    .b( "B3EEABB8EE11C2BE770B684D95219ECB" )

    .a();
}
