/*
 * Attaches a GPS status listener and two GPS location listeners to a LocationManager, and b()
 * detaches all three. Status events reach a(int, GpsStatus) through g, which writes into the
 * shared state object when a fix uses enough satellites. a(long, float) registers everything on
 * the main looper, and b() is the call that stops those updates. If registration is refused with a
 * SecurityException, an AMapLocation carrying the error goes to the handler instead of being
 * thrown.
 */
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
   Context context;
   public LocationManager locationManager = null;
   a.a_2 handler;
   a state;
   LocationListener pollingListener = new e(this);
   LocationListener requestedListener = new f(this);
   private final GpsStatus.Listener gpsStatusListener = new g(this);

   d(Context context, LocationManager locationManager, a.a_2 handler, a state) {
      this.context = context;
      this.locationManager = locationManager;
      this.state = state;
      this.handler = handler;
   }

   void a() {
   }

   /**
    * Only the stopped and satellite-status events change state; a started event and unknown codes
    * return with no effect. For satellite status it counts the satellites with usedInFix, and when
    * the count reaches three it stores the current elapsedRealtime in state.i.
    */
   void a(int event, GpsStatus status) {
      switch(event) {
      case GpsStatus.GPS_EVENT_STARTED:
         return;
      case GpsStatus.GPS_EVENT_STOPPED:
         this.state.b(false);
         return;
      case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
         int maxSatellites = status.getMaxSatellites();
         Iterator satellites = status.getSatellites().iterator();
         int usedInFix = 0;

         // The count is bounded by getMaxSatellites as well as by the iterator's end; with fewer
         // than three counted the switch breaks and nothing is recorded.
         while((satellites.hasNext()) && usedInFix <= maxSatellites) {
            if(((GpsSatellite)satellites.next()).usedInFix()) {
               ++usedInFix;
            }
         }

         // at least three satellites used in the fix
         if(usedInFix >= 3) {
            this.state.i = SystemClock.elapsedRealtime();
            return;
         }
         break;
      default:
         return;
      }

   }

   void a(long minTime, float minDistance) {
      try {
         Looper mainLooper = this.context.getMainLooper();
         if(Looper.myLooper() == null) {
            Looper.prepare();
         }

         this.locationManager.addGpsStatusListener(this.gpsStatusListener);
         // Two listeners share the gps provider. requestedListener uses the caller's interval and
         // distance, while pollingListener always polls every 5000 ms with no distance filter.
         this.locationManager.requestLocationUpdates("gps", minTime, minDistance, this.requestedListener, mainLooper);
         this.locationManager.requestLocationUpdates("gps", 5000L, 0.0F, this.pollingListener, mainLooper);
      } catch (SecurityException securityException) {
         // A refused permission becomes a message with what 100 and an AMapLocation whose provider
         // is gps; it is sent only when a handler exists.
         Message message = Message.obtain();
         AMapLocation location = new AMapLocation("");
         location.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
         location.setProvider("gps");
         message.obj = location;
         message.what = 100;
         if(this.handler != null) {
            this.handler.sendMessage(message);
         }
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }

   }

   void b() {
      if(this.requestedListener != null) {
         this.locationManager.removeUpdates(this.requestedListener);
      }

      if(this.gpsStatusListener != null) {
         this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
      }

      if(this.pollingListener != null) {
         this.locationManager.removeUpdates(this.pollingListener);
      }

   }
}
