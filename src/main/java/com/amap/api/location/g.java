package com.amap.api.location;

import android.location.GpsStatus;

class g implements GpsStatus.Listener {
   final d a;

   g(d locator) {
      this.a = locator;
   }

   @Override
   public void onGpsStatusChanged(int event) {
      // Reads the current status and forwards it together with the event code.
      GpsStatus status = this.a.a.getGpsStatus(null);
      this.a.a(event, status);
   }
}
