/*
 * Runs whenever the Firebase Instance ID token is refreshed, logs the new token, and stores it in
 * private shared preferences under the key "DeviceToken".
 */
package com.valvovan.gardaapp.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valvovan.gardaapp.ui.RegisterActivity;

public class GettingDeviceTokenService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String deviceTokenID = FirebaseInstanceId.getInstance().getToken();

        Log.d("DEVICE TOKEN:", deviceTokenID);
        // apply() changes the in-memory preferences at once and writes to disk in the background.
        getSharedPreferences(RegisterActivity.MyPREFERENCES, MODE_PRIVATE).edit().putString("DeviceToken", deviceTokenID).apply();


    }
}
