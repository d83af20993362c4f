/*
 * Handles the HTTP result of the SDK initialization request and tells the listener the outcome
 * exactly once per callback. A transport failure reports code 10, and a server error found by
 * AppConfig.parse reports code 2. A parsed response whose minimum version marks the built-in
 * SDK version as deprecated also fails with code 10. Otherwise the callback may log an upgrade
 * hint, stores the app key as CoreManager's publisher ID, and hands the parsed settings to the
 * AdapterManager singleton before signalling success.
 */
package dortanex.tech.core;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.config.AppConfig;
import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class SdkInitCallback implements Callback {
    public SdkInitCallback(CoreManager coreManager, InitializationListener listener, String appKey) {
        this.coreManager = coreManager;
        this.listener = listener;
        this.appKey = appKey;
    }

    final InitializationListener listener;
    final String appKey;
    final CoreManager coreManager;

    @Override
    public void onFailure(Call call, IOException iOException) {
        Log.e("dortanex-core", "SDK not initialized. " + iOException.getMessage());
        // Code 10 is shared with the deprecated-version failure, so the code alone doesn't say
        // which case happened.
        this.listener.onInitializeFailed(new AdException(10, iOException.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final AppConfig config = AppConfig.parse(response);
        // A non-null error means the rest of the parsed fields are not used.
        if (config.error != null) {
            Log.e("dortanex-core", "SDK not initialized. " + config.error);
            this.listener.onInitializeFailed(new AdException(2, config.error));
            return;
        }
        // The version check runs before applyPublisherId, so a rejected version never records
        // initialized state or applies mediation settings.
        if (SdkUtils.isDeprecatedVersion(config.minVersion, "1.6.0")) {
            Log.e("dortanex-core", "SDK not initialized. You use SDK ".concat("1.6.0").concat(" which is deprecated. Please upgrade to SDK ").concat(config.version));
            this.listener.onInitializeFailed(new AdException(10));
        } else {
            // This is only a hint: a newer version doesn't block initialization.
            if (SdkUtils.isNewVersionAvailable(config.version, "1.6.0")) {
                Log.i("dortanex-core", "You use SDK ".concat("1.6.0").concat(". Please upgrade to SDK ").concat(config.version));
            }
            // Marking the SDK and applying the response come before onInitializeSuccess, so the
            // listener sees a configured SDK.
            CoreManager.applyPublisherId(this.coreManager, this.appKey);
            AdapterManager.getInstance().initAdapters(config);
            Log.i("dortanex-core", "SDK initialized (" + this.coreManager.getVersion() + ")");
            this.listener.onInitializeSuccess();
        }
    }
}
