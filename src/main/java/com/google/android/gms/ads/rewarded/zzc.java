/*
 * Runs a deferred rewarded-ad load for a plain AdRequest: run builds a zzbvt from the stored
 * context and ad unit id, then hands it the request's OooO00o() value and the callback.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.zzbst;
import com.google.android.gms.internal.ads.zzbvt;

public final class zzc implements Runnable {
   @Override
   public final void run() {
      Context context = this.OooO;
      String adUnitId = this.OooOO0;
      AdRequest request = this.OooOO0O;
      RewardedAdLoadCallback callback = this.OooOO0o;

      try {
         new zzbvt(context, adUnitId).zza(request.OooO00o(), callback);
      } catch (IllegalStateException e) {
         // A caught IllegalStateException is reported through zzbst, labelled RewardedAd.load,
         // instead of escaping run.
         zzbst.zza(context).zzf(e, "RewardedAd.load");
      }
   }

   public final Context OooO;
   public final String OooOO0;
   public final AdRequest OooOO0O;
   public final RewardedAdLoadCallback OooOO0o;

   public zzc(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
      this.OooO = context;
      this.OooOO0 = adUnitId;
      this.OooOO0O = request;
      this.OooOO0o = callback;
   }
}
