/*
 * The Google advertising id when Play services is installed, else the optional Huawei
 * lookup, which gives null here; the callback runs on a background thread.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import dortanex.tech.dsp.unfiled.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class AndroidAdIdProviderTest {
    /**
     * Robolectric's application context; its package manager starts with no Play services package
     * installed, which the first fetch relies on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Blocks until the callback delivers and gives up after ten seconds; an assertion failing
     * inside onSuccess throws on the provider's thread, so the future is never completed and the
     * timed get fails instead.
     */
    private Object fetch() throws Exception {
        CompletableFuture<Object> id = new CompletableFuture<>();
        Thread caller = Thread.currentThread();
        new AndroidAdIdProvider().fetchAdId(context, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                assertNotSame(caller, Thread.currentThread());
                id.complete(data);
            }
        });
        return id.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void googleIdWithPlayServicesElseTheOptionalLookup() throws Exception {
        // With no package installed the provider reports null through onSuccess rather than
        // calling onFailure.
        assertNull(fetch());

        // Installing a package under the Play services name is enough to switch the provider to
        // the Google id, which must equal what AdvertisingIdClient itself returns for the same
        // context.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(gms);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), fetch());
    }
}
