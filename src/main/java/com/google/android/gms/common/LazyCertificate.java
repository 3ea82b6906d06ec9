package com.google.android.gms.common;

import java.lang.ref.WeakReference;

abstract class LazyCertificate extends HashedCertificate {
   // Bytes are computed lazily and held only weakly, so they can be rebuilt after collection.
   @Override
   final byte[] o0000OO0() {
      synchronized (this) {
         byte[] bytes = (byte[])this.bytesRef.get();
         if (bytes == null) {
            bytes = this.o0000OO();
            this.bytesRef = new WeakReference(bytes);
         }

         return bytes;
      }
   }

   protected abstract byte[] o0000OO();

   private static final WeakReference EMPTY_REF = new WeakReference(null);
   private WeakReference bytesRef;

   LazyCertificate(byte[] bytes) {
      super(bytes);
      this.bytesRef = EMPTY_REF;
   }
}
