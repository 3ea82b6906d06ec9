// Stand-in for Google Mobile Ads' AbstractAdViewAdapter: the mediation adapter named as each event's source.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
