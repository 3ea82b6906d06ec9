/*
 * Orders Scope objects by comparing their scope URI strings lexicographically; both arguments are
 * cast, so a non-Scope argument throws ClassCastException.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

final class ScopeUriComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      Scope firstScope = (Scope)first;
      Scope secondScope = (Scope)second;
      return firstScope.getScopeUri().compareTo(secondScope.getScopeUri());
   }
}
