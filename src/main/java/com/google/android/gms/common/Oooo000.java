package com.google.android.gms.common;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.CheckReturnValue;

import javax.annotation.Nullable;

@CheckReturnValue
class Oooo000 {
   @Deprecated
   static Oooo000 OooO0O0() {
      return OooO00o;
   }

   static Oooo000 OooO0OO(@NonNull String message) {
      return new Oooo000(false, 1, 5, message, (Throwable)null);
   }

   static Oooo000 OooO0Oo(@NonNull String message, @NonNull Throwable cause) {
      return new Oooo000(false, 1, 5, message, cause);
   }

   static Oooo000 OooO0o(int code) {
      return new Oooo000(true, code, 1, (String)null, (Throwable)null);
   }

   static Oooo000 OooO0oO(int code, int subCode, @NonNull String message, @Nullable Throwable cause) {
      return new Oooo000(false, code, subCode, message, cause);
   }

   @Nullable
   String OooO00o() {
      return this.OooO0OO;
   }

   // The log output itself is absent; only the message lookup remains.
   final void OooO0o0() {
      if (!this.OooO0O0 && Log.isLoggable("GoogleCertificatesRslt", 3)) {
         if (this.OooO0Oo != null) {
            this.OooO00o();
         } else {
            this.OooO00o();
         }
      }

   }

   Oooo000(boolean success, int code, int subCode, String message, Throwable cause, zzw marker) {
      this(false, 1, 5, (String)null, (Throwable)null);
   }

   private Oooo000(boolean success, int code, int subCode, @Nullable String message, @Nullable Throwable cause) {
      this.OooO0O0 = success;
      this.OooO0o0 = code;
      this.OooO0OO = message;
      this.OooO0Oo = cause;
   }

   private static final Oooo000 OooO00o;

   static {
      OooO00o = new Oooo000(true, 3, 1, (String)null, (Throwable)null);
   }

   final int OooO0o0;
   @Nullable
   final String OooO0OO;
   final boolean OooO0O0;
   @Nullable
   final Throwable OooO0Oo;
}
