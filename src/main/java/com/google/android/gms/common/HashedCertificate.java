/*
 * Base for certificates compared by content: the constructor hashes a 25-byte array once, and
 * subclasses supply the full bytes through o0000OO0. That stored hash serves as both hashCode and
 * zzc, zzd wraps the bytes, and equals uses both against any zzaa, so two instances match when
 * their hashes and their bytes agree.
 */
package com.google.android.gms.common;

import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzz;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class HashedCertificate extends zzz {
   @Override
   public final boolean equals(@Nullable Object other) {
      if (other == null) {
         return false;
      } else if (!(other instanceof zzaa)) {
         return false;
      } else {
         boolean result;
         try {
            zzaa certificate = (zzaa)other;
            // Comparing the hash first skips unwrapping the bytes when the hashes differ.
            if (certificate.zzc() != this.OooO) {
               return false;
            }

            IObjectWrapper wrapper = certificate.zzd();
            if (wrapper == null) {
               return false;
            }

            byte[] bytes = (byte[])ObjectWrapper.unwrap(wrapper);
            result = Arrays.equals(this.o0000OO0(), bytes);
         } catch (RemoteException e) {
            return false;
         }

         return result;
      }
   }

   @Override
   public final IObjectWrapper zzd() {
      return ObjectWrapper.wrap(this.o0000OO0());
   }

   @Override
   public final int zzc() {
      return this.OooO;
   }

   @Override
   public final int hashCode() {
      return this.OooO;
   }

   private final int OooO;

   protected HashedCertificate(byte[] bytes) {
      Preconditions.OooO00o(bytes.length == 25);
      this.OooO = Arrays.hashCode(bytes);
   }

   protected static byte[] o0000O(String text) {
      try {
         // ISO-8859-1 maps each char up to 255 to one byte, and Java requires every platform to
         // support it, so the catch wraps an exception that does not occur in practice.
         return text.getBytes("ISO-8859-1");
      } catch (UnsupportedEncodingException e) {
         throw new AssertionError(e);
      }
   }

   abstract byte[] o0000OO0();
}
