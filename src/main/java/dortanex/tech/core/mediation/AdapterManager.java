/*
 * Keeps one shared registry of mediation adapters and coordinates their one-time initialization.
 * initAdapters must run first: it loads each class in adapterClassNames by reflection, checks its
 * version against the config's network entry, and fills the adapters list, whose positions become
 * the indices used by every other method. initAdapter then either starts an adapter's
 * initialization or, if one is already pending for that index, queues the caller. Having an index
 * as a key in initListeners is what marks it as initializing. notifyInitializationFinished and
 * notifyInitializationFailed deliver the outcome to every queued listener and clear that index.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.config.AdNetwork;
import app.config.AppConfig;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class AdapterManager {
    private static final String logTag = "dortanex-waterfall";
    /**
     * The order here sets the order of the adapters list, and so each adapter's index, once
     * skipped entries are left out.
     */
    private static final List<String> adapterClassNames = Arrays.asList(
            "dortanex.tech.adapters.dortanex.DortanexAdapter",
            "dortanex.tech.adapters.applovin.ApplovinAdapter",
            "dortanex.tech.adapters.ironsource.IronSourceAdapter",
            "dortanex.tech.adapters.yandex.YandexAdapter",
            "dortanex.tech.adapters.mintegral.MintegralAdapter",
            "dortanex.tech.adapters.appnext.AppnextAdapter");
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static AdapterManager instance = null;
    private final List<UnfiledMediationAdapter> adapters = new ArrayList<>();
    /**
     * Keyed by adapter index; a key exists only while that adapter's initialization is pending,
     * and its list holds the callers waiting for the result.
     */
    private final HashMap<Integer, ArrayList<AdapterInitializationListener>> initListeners = new HashMap<>();

    private UnfiledMediationAdapter createAdapter(String className) {
        try {
            // Any failure is caught and turned into null, which initAdapters reports as not
            // installed. This covers a missing class, no usable no-argument constructor, or a
            // class that is not an UnfiledMediationAdapter.
            Class adapterClass = Class.forName(className);
            return (UnfiledMediationAdapter) adapterClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static AdapterManager getInstance() {
        if (instance == null) {
            instance = new AdapterManager();
        }
        return instance;
    }


    public boolean isInitializing(int adapterIndex) {
        return initListeners.containsKey(adapterIndex);
    }

    public List<UnfiledMediationAdapter> getAdapters() {
        // Returns the internal list itself, so changes a caller makes to it change the manager's
        // adapters.
        return this.adapters;
    }

    public UnfiledMediationAdapter getAdapter(int index) {
        // An index past the end yields null instead of throwing, which initAdapter turns into a
        // failure with code 10.
        if (adapters.size() > index) {
            return adapters.get(index);
        }
        return null;
    }

    public void notifyInitializationFailed(int index, AdException error) {
        if (initListeners.containsKey(index)) {
            ArrayList<AdapterInitializationListener> listeners = initListeners.get(index);
            if (listeners != null) {
                // Every waiting listener gets the same error in the order it registered. The key
                // is then removed so a later initAdapter call starts over instead of queuing.
                for (AdapterInitializationListener listener: listeners) {
                    listener.onInitializationFailed(error);
                }
            }
            initListeners.remove(index);
        }
    }

    public void addInitListener(int index, AdapterInitializationListener listener) {
        if (initListeners.containsKey(index)) {
            ArrayList<AdapterInitializationListener> listeners = initListeners.get(index);
            if (listeners != null) {
                listeners.add(listener);
            }
        } else {
            // The first listener for an index creates the entry, and from then on isInitializing
            // reports true for that index.
            ArrayList<AdapterInitializationListener> listeners = new ArrayList<>();
            listeners.add(listener);
            initListeners.put(index, listeners);
        }
    }

    public void initAdapters(AppConfig config) {
        // Both collections are reset so a repeated call rebuilds the list from scratch; listeners
        // still waiting on old indices are dropped without being told.
        initListeners.clear();
        adapters.clear();

        Log.i(logTag, "-------- ADAPTERS --------");
        for (String className : adapterClassNames) {
            UnfiledMediationAdapter adapter = createAdapter(className);
            String message;
            if (adapter == null) {
                // Strips the package prefix for the log, e.g.
                // dortanex.tech.adapters.appnext.AppnextAdapter becomes appnext.AppnextAdapter.
                message = className.replace("dortanex.tech.adapters.", "") + " — NOT INSTALLED";
                Log.e(logTag, message);
                continue;
            }

            // Core adapters are added without a version check
            if (adapter.getShortName().contains("core")) {
                adapters.add(adapter);
                continue;
            }

            // An adapter with no network entry in the config is still kept and only logged as
            // unknown.
            AdNetwork network = config.findNetwork(className);
            if (network == null) {
                message = adapter.getShortName() + " — INSTALLED (UNKNOWN)";
                Log.e(logTag, message);
                adapters.add(adapter);
                continue;
            }

            String latest = network.latestVersion;
            String minimum = network.minVersion;

            String currentVersion = adapter.getAdapterVersion();
            message = adapter.getShortName() + " " + currentVersion;

            // An adapter that SdkUtils judges deprecated against the minimum is dropped; a merely
            // outdated one is kept with a warning. A dropped adapter shifts the index of every
            // later one: if the second class is dropped, the third becomes index 1.
            if (SdkUtils.isDeprecatedVersion(minimum, currentVersion)) {
                message += " — NOT INSTALLED (Deprecated version. Please update to " + latest + ")";
                Log.e(logTag, message);
            } else if (SdkUtils.isNewVersionAvailable(latest, currentVersion)) {
                message += " — INSTALLED (Update avaliable. Latest version is " + latest;
                Log.e(logTag, message);
                adapters.add(adapter);
            } else {
                message += " — INSTALLED";
                Log.i(logTag, message);
                adapters.add(adapter);
            }
        }
        Log.i(logTag, "-------- -------- --------");
    }

    public void initAdapter(
        Activity activity,
        AdapterInitializationParameters params,
        int index,
        AdapterInitializationListener listener) {

        UnfiledMediationAdapter adapter = getAdapter(index);
        if (adapter == null) {
            final String message = "Can not init adapter with index " + index;
            Log.e(logTag, message);
            // The listener is answered at once and never registered.
            listener.onInitializationFailed(new AdException(10, message));
            return;
        }

        // An adapter that is already initialized finishes at once, and initialize is not called
        // again.
        if (adapter.isInitialized()) {
            Log.i(logTag, "Adapter " + adapter.getShortName() + " already initialized");
            listener.onInitializationFinished();
            return;
        }

        // A caller arriving during a pending initialization only joins the queue, so initialize
        // runs once per round.
        if (isInitializing(index)) {
            Log.i(logTag, "Adapter " + adapter.getShortName() + " is initializing");
            addInitListener(index, listener);
            return;
        }

        Log.i(logTag, "Adapter " + adapter.getShortName() + " start initializing");
        final InitCallback callback = new InitCallback(this, adapter, index);

        // Registering before initialize means the index counts as initializing from this point. A
        // result reported synchronously through the notify methods still reaches this listener.
        addInitListener(index, listener);
        adapter.initialize(activity, params, callback);
    }

    public void notifyInitializationFinished(int index) {
        // Does nothing if no one is waiting; otherwise informs each listener once and clears the
        // index, as the failure path does.
        if (initListeners.containsKey(index)) {
            ArrayList<AdapterInitializationListener> listeners = initListeners.get(index);
            if (listeners != null) {
                for (AdapterInitializationListener listener: listeners) {
                    listener.onInitializationFinished();
                }
            }
            initListeners.remove(index);
        }
    }
}
