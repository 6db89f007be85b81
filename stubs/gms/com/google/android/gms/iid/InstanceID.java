// Stand-in for Google Play services' InstanceID (not served by any registry here): hands out a
// token of its own for this app instance, until the instance is deleted.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public void deleteInstanceID() throws IOException {
        store.edit().clear().commit();
    }

    /**
     * Makes a random token locally, where Play services fetches one over the network.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "/" + scope;
        if (!store.contains(key))
            store.edit().putString(key, UUID.randomUUID().toString()).commit();
        return store.getString(key, "");
    }
}
