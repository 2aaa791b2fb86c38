// Stand-in for Google Play services' GoogleApiClient (outside code that can't be had here): a
// connect succeeds and reports onConnected later on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Unlike the real client, the Builder keeps only the connection callbacks and ignores APIs, scopes
 * and the failure listener, so a connect never fails.
 */
public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder a(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder a(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder a(Api api) {
            return this;
        }

        public Builder a(Scope scope) {
            return this;
        }

        /** Builds the client. */
        public GoogleApiClient a() {
            return client;
        }
    }

    private ConnectionCallbacks callbacks;
    private boolean connecting;
    private boolean connected;

    /** Connects. */
    public void a_3() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connecting) {
                connecting = false;
                connected = true;
                callbacks.onConnected(null);
            }
        });
    }

    /** Disconnects. */
    public void b() {
        connecting = false;
        connected = false;
    }

    /** Is connected. */
    public boolean a_4() {
        return connected;
    }

    /** Is connected or connecting. */
    public boolean b_3() {
        return connected || connecting;
    }
}
