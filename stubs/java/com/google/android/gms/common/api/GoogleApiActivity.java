// Stand-in for Play services' GoogleApiActivity: starts a connection failure's resolution and finishes.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class GoogleApiActivity extends Activity {

    public static Intent OooO00o(Context context, PendingIntent resolution, int failingClientId, boolean notify) {
        return new Intent(context, GoogleApiActivity.class)
                .putExtra("pending_intent", resolution)
                .putExtra("failing_client_id", failingClientId)
                .putExtra("notify_manager", notify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent resolution = getIntent().getParcelableExtra("pending_intent");
        if (savedInstanceState != null || resolution == null) {
            finish();
            return;
        }
        try {
            startIntentSenderForResult(resolution.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            finish();
        }
    }

    /**
     * The failing client id and notify flag put in the intent are never read; Play services'
     * activity reports the result back to its API manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
