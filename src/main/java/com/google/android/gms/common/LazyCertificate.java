package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class LazyCertificate extends HashedCertificate {
   // Bytes are computed lazily and held only weakly, so they can be rebuilt after collection.
   @Override
   final byte[] o0000OO0() {
      synchronized (this) {
         byte[] bytes = (byte[])this.OooOO0O_3.get();
         if (bytes == null) {
            bytes = this.o0000OO();
            this.OooOO0O_3 = new WeakReference(bytes);
         }

         return bytes;
      }
   }

   protected abstract byte[] o0000OO();

   private static final WeakReference OooOO0 = new WeakReference((Object)null);
   private WeakReference OooOO0O_3;

   LazyCertificate(byte[] bytes) {
      super(bytes);
      this.OooOO0O_3 = OooOO0;
   }
}
