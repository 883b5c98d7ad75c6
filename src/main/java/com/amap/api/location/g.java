/*
 * Forwards every GPS status event, with the current GpsStatus read from the locator's
 * LocationManager, to d.a(int, GpsStatus).
 */
package com.amap.api.location;

import android.location.GpsStatus;

class g implements GpsStatus.Listener {
   final d locator;

   g(d locator) {
      this.locator = locator;
   }

   @Override
   public void onGpsStatusChanged(int event) {
      GpsStatus status = this.locator.locationManager.getGpsStatus(null);
      this.locator.a(event, status);
   }
}
