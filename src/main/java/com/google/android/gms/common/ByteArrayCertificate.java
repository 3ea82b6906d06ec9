/*
 * Certificate holding a full byte array: its hash comes from the first 25 bytes, zero-padded by
 * copyOfRange when the array is shorter, while o0000OO0 returns every byte.
 */
package com.google.android.gms.common;

import java.util.Arrays;

final class ByteArrayCertificate extends HashedCertificate {
   @Override
   final byte[] o0000OO0() {
      return this.OooOO0;
   }

   private final byte[] OooOO0;

   ByteArrayCertificate(byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.OooOO0 = bytes;
   }
}
