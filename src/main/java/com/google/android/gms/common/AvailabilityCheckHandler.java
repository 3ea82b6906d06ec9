/*
 * Handler that, on message 1, asks the stored GoogleApiAvailability for the status code of the
 * stored context and passes that status to OooOOo only when OooOOO0 accepts it; any other message
 * value is ignored.
 */
package com.google.android.gms.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.base.zau;

@SuppressLint({"HandlerLeak"})
final class AvailabilityCheckHandler extends zau {
   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      if (what != 1) {
         String text = "Don't know how to handle this message: " + what;
      } else {
         Context context = this.OooO00o;
         GoogleApiAvailability availability = this.OooO0O0;
         int status = availability.OooO(context);
         if (availability.OooOOO0(status)) {
            availability.OooOOo(context, status);
         }
      }
   }

   private final Context OooO00o;
   final GoogleApiAvailability OooO0O0;

   public AvailabilityCheckHandler(GoogleApiAvailability availability, Context context) {
      // Runs on the calling thread's looper, or on the main looper when the calling thread has
      // none.
      super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
      this.OooO0O0 = availability;
      // Keeps the application context rather than the context passed in.
      this.OooO00o = context.getApplicationContext();
   }
}
