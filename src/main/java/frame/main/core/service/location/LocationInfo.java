/*
 * Reads the last fix the passive provider holds, without requesting a new one. A missing manager,
 * no fix or a refused permission all give 0. A real coordinate of 0 cannot be told apart from
 * unknown.
 */
package frame.main.core.service.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import lib.app.common.env.context.GlobalContext;

/** Where the phone last was, 0 when it does not know or may not tell. */
public class LocationInfo {

    public static double getLatitude() {
        Location location = last();
        return location == null ? 0 : location.getLatitude();
    }

    public static double getLongitude() {
        Location location = last();
        return location == null ? 0 : location.getLongitude();
    }

    private static Location last() {
        try {
            LocationManager manager = (LocationManager) GlobalContext.getContext().getSystemService(Context.LOCATION_SERVICE);
            // The passive provider only reports fixes other providers already made, so this never
            // starts the GPS and may return null on a fresh phone.
            return manager == null ? null : manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
