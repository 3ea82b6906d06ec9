/*
 * Immutable result of a certificate check holding a success flag, a code, an optional message and
 * an optional cause, built through the static factories rather than the private constructor; two
 * failure factories fix the code to 1 and the sub-code to 5.
 */
package com.google.android.gms.common;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.Nullable;

@CheckReturnValue
class CertResult {
   @Deprecated
   static CertResult OooO0O0() {
      return OooO00o;
   }

   static CertResult OooO0OO(@NonNull String message) {
      return new CertResult(false, 1, 5, message, (Throwable)null);
   }

   static CertResult OooO0Oo(@NonNull String message, @NonNull Throwable cause) {
      return new CertResult(false, 1, 5, message, cause);
   }

   /**
    * Success with the caller's code and no message or cause.
    */
   static CertResult OooO0o(int code) {
      return new CertResult(true, code, 1, (String)null, (Throwable)null);
   }

   static CertResult OooO0oO(int code, int subCode, @NonNull String message, @Nullable Throwable cause) {
      return new CertResult(false, code, subCode, message, cause);
   }

   @Nullable
   String OooO00o() {
      return this.OooO0OO;
   }

   // The log output itself is absent; only the message lookup remains.
   final void OooO0o0() {
      if (!this.OooO0O0 && Log.isLoggable("GoogleCertificatesRslt", Log.DEBUG)) {
         if (this.OooO0Oo != null) {
            this.OooO00o();
         } else {
            this.OooO00o();
         }
      }

   }

   CertResult(boolean success, int code, int subCode, String message, Throwable cause, zzw marker) {
      this(false, 1, 5, (String)null, (Throwable)null);
   }

   private CertResult(boolean success, int code, int subCode, @Nullable String message, @Nullable Throwable cause) {
      this.OooO0O0 = success;
      this.OooO0o0 = code;
      this.OooO0OO = message;
      this.OooO0Oo = cause;
   }

   private static final CertResult OooO00o;

   static {
      OooO00o = new CertResult(true, 3, 1, (String)null, (Throwable)null);
   }

   final int OooO0o0;
   @Nullable
   final String OooO0OO;
   final boolean OooO0O0;
   @Nullable
   final Throwable OooO0Oo;
}
