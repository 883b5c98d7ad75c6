package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class d {
   Context f;
   public LocationManager a = null;
   a.a_2 d;
   a e;
   LocationListener b = new e(this);
   LocationListener c = new f(this);
   private final GpsStatus.Listener g = new g(this);

   d(Context context, LocationManager locationManager, a.a_2 handler, a state) {
      this.f = context;
      this.a = locationManager;
      this.e = state;
      this.d = handler;
   }

   void a() {
   }

   /**
    * Handles GpsStatus events: 1 is GPS_EVENT_STARTED (ignored), 2 is GPS_EVENT_STOPPED, and 4 is
    * GPS_EVENT_SATELLITE_STATUS. All other events are ignored.
    */
   void a(int event, GpsStatus status) {
      switch(event) {
      case 1:
         return;
      case 2:
         this.e.b(false);
         return;
      case 4:
         int maxSatellites = status.getMaxSatellites();
         Iterator satellites = status.getSatellites().iterator();
         int usedInFix = 0;

         // Counting stops once usedInFix passes maxSatellites, so at most maxSatellites + 1
         // satellites are counted.
         while((satellites.hasNext()) && usedInFix <= maxSatellites) {
            if(((GpsSatellite)satellites.next()).usedInFix()) {
               ++usedInFix;
            }
         }

         // at least three satellites used in the fix
         if(usedInFix >= 3) {
            // Uses elapsedRealtime, so the stamp is not affected by changes to the wall clock.
            this.e.i = SystemClock.elapsedRealtime();
            return;
         }
         break;
      default:
         return;
      }

   }

   void a(long minTime, float minDistance) {
      try {
         Looper mainLooper = this.f.getMainLooper();
         // Prepares a Looper only if this thread has none. Updates are still delivered on the main
         // looper.
         if(Looper.myLooper() == null) {
            Looper.prepare();
         }

         this.a.addGpsStatusListener(this.g);
         // Two listeners share the gps provider. c uses the caller's interval and distance, while
         // b always polls every 5000 ms with no distance filter.
         this.a.requestLocationUpdates("gps", minTime, minDistance, this.c, mainLooper);
         this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, mainLooper);
      } catch (SecurityException securityException) {
         // A missing permission is reported as message 100, carrying an AMapLocation with the
         // exception set. It is sent only when a handler exists.
         Message message = Message.obtain();
         AMapLocation location = new AMapLocation("");
         location.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
         location.setProvider("gps");
         message.obj = location;
         message.what = 100;
         if(this.d != null) {
            this.d.sendMessage(message);
         }
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }

   }

   /**
    * Unregisters everything that a(long, float) registered.
    */
   void b() {
      if(this.c != null) {
         this.a.removeUpdates(this.c);
      }

      if(this.g != null) {
         this.a.removeGpsStatusListener(this.g);
      }

      if(this.b != null) {
         this.a.removeUpdates(this.b);
      }

   }
}
