/*
 * Acts as the single entry point for ad loading. initialize checks the publisher ID and, for a new
 * non-empty one, sends an asynchronous HTTP request whose callback receives this manager;
 * publisherId itself is set only through applyPublisherId. For each ad type (1 interstitial, 2
 * banner, 3 rewarded) it keeps a map of mediators keyed by the caller's ID. loadAd creates a
 * mediator when none exists for the ID, and the check, show and destroy methods only look them up.
 * Listeners, consent, the debug flag, custom params and metadata are stored here and applied to a
 * mediator each time it is loaded, so changes take effect on the next loadAd.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.core.mediation.AbstractAdMediator;
import dortanex.tech.core.mediation.RewardedWaterfall;
import dortanex.tech.core.mediation.WaterfallBannerAdapter;
import dortanex.tech.core.mediation.WaterfallInterstitialAdapter;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

public final class CoreManager
{
  private static final String TAG = "dortanex-core";
  /**
   * Created on first use by getInstance; the constructor is public, so an instance built directly
   * does not share this one's state.
   */
  private static CoreManager instance;
  /**
   * Null until applyPublisherId runs; isInitialized, isPublisherId and the repeat check in
   * initialize all read it.
   */
  private String publisherId;
  /**
   * Each waterfall map is keyed by the caller's ad unit ID and holds at most one mediator per ID,
   * because creation only happens after containsKey was false.
   */
  private final HashMap<String, WaterfallInterstitialAdapter> interstitialWaterfalls;
  private final HashMap<String, RewardedWaterfall> rewardedWaterfalls;
  private final HashMap<String, WaterfallBannerAdapter> bannerWaterfalls;
  /**
   * Merged into every load's request params after the built-in keys; its CABINET entry is also
   * passed to UnexpectedErrorService.
   */
  private final HashMap<String, String> customParams;
  private final HashMap<String, String> metaData;
  /**
   * A listener is attached to a waterfall only inside loadAd, so replacing one affects later loads
   * and not a load already running.
   */
  private InterstitialListener interstitialListener;
  private RewardedListener rewardedListener;
  private WaterfallListener bannerListener;
  private BannerConfig bannerConfig;
  /**
   * Passed to each waterfall through setUserConsent in configureWaterfall; false until
   * setUserConsent is called.
   */
  private boolean userConsent;
  private boolean debugMode;
  
  public CoreManager()
  {
    this.interstitialWaterfalls = new HashMap<>();
    this.rewardedWaterfalls = new HashMap<>();
    this.bannerWaterfalls = new HashMap<>();
    this.customParams = new HashMap<>();
    this.metaData = new HashMap<>();
    // Starting with default listeners means loadAd never attaches a null listener unless a setter
    // was given null.
    this.interstitialListener = new DefaultInterstitialListener();
    this.rewardedListener = new DefaultRewardedListener();
    this.bannerListener = new BannerWaterfallListener();
    this.userConsent = false;
    this.debugMode = false;
  }
  
  /**
   * Only waterfalls loaded after this call see the new value, since configureWaterfall copies the
   * flag at load time.
   */
  public void setDebugMode(boolean enabled)
  {
    this.debugMode = enabled;
    Log.i(TAG, "Debug mode enabled — " + enabled);
  }
  
  public void setUserConsent(boolean consent)
  {
    Log.i(TAG, "Setted user consent — " + consent);
    this.userConsent = consent;
  }
  
  /**
   * A later call with the same key replaces the value; key and value must be non-null because the
   * log line concatenates both.
   */
  public void setCustomParam(String key, String value)
  {
    this.customParams.put(key, value);
    Log.i(TAG, "Setted custom params key: ".concat(key).concat(". value: ".concat(value)));
  }
  
  public String getVersion()
  {
    return "1.6.0";
  }
  
  /**
   * True only after applyPublisherId has stored an ID; initialize itself never assigns
   * publisherId.
   */
  public boolean isInitialized()
  {
    return publisherId != null;
  }
  
  /**
   * Creates the instance on the first call without any locking; later calls return the same
   * object.
   */
  public static CoreManager getInstance()
  {
    if (instance == null) {
      instance = new CoreManager();
    }
    return instance;
  }
  
  /**
   * There are three outcomes. An empty pubId fails synchronously with AdException code 10, and a
   * pubId equal to the stored one succeeds synchronously with no request. Any other value sends a
   * GET request and leaves the result to SdkInitCallback. pubId must be non-null because isEmpty
   * is called on it first. Example: once "A" is stored, initialize("A", l) calls
   * l.onInitializeSuccess at once, while initialize("B", l) goes to the network again.
   */
  public void initialize(final String pubId, final InitializationListener listener)
  {
    // The empty case is tested first so that an empty pubId always reports failure rather than
    // reaching the request path.
    if ((pubId.isEmpty()) || (!pubId.equals(publisherId)))
    {
      if (pubId.isEmpty())
      {
        Log.e(TAG, "SDK not initialized. You must set publisherID from your account.");
        listener.onInitializeFailed(new AdException(10, 
          "SDK not initialized. You must set publisherID from your account."));
        return;
      }
      // The base URL is Base64-decoded at run time and the versions path is appended to it.
      String url = System.getProperty("dortanex.endpoint", new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT)))
        .concat("/api/versions2.json");
      OkHttpClient client = createHttpClient();
      Request request = new Request.Builder().url(url).get().build();
      // Uses the candidate pubId, not the stored publisherId, which may still be null or a
      // previous value here.
      UnexpectedErrorService.getInstance().initialize(pubId, customParams.get("CABINET"));
      // enqueue returns immediately; the listener is called later from the callback, not from this
      // method.
      client.newCall(request).enqueue(new SdkInitCallback(this, listener, pubId));
    }
    else
    {
      Log.i(TAG, "SDK already initialized (" + getVersion() + ")");
      listener.onInitializeSuccess();
    }
  }
  
  /**
   * Objects.equals treats two nulls as equal, so isPublisherId(null) is true before
   * initialization.
   */
  public boolean isPublisherId(String id)
  {
    return Objects.equals(id, publisherId);
  }
  
  public void setRewardedListener(RewardedListener listener)
  {
    Log.i(TAG, "Setted rewarded listener");
    this.rewardedListener = listener;
  }
  
  /**
   * Read only when a banner waterfall is first created, so it must be set before the first banner
   * loadAd for an ID; existing banner waterfalls keep the config they were built with.
   */
  public void setBannerConfig(BannerConfig config)
  {
    this.bannerConfig = config;
  }
  
  public void setMetaData(String key, String value)
  {
    metaData.put(key, value);
    Log.i(TAG, "Setted meta data. key: ".concat(key).concat(". value: ".concat(value)));
  }
  
  public boolean isUserConsentGiven()
  {
    return userConsent;
  }
  
  public void setInterstitialListener(InterstitialListener listener)
  {
    Log.i(TAG, "Setted interstitial listener");
    interstitialListener = listener;
  }
  
  public void setBannerListener(WaterfallListener listener)
  {
    Log.i(TAG, "Setted banner listener");
    bannerListener = listener;
  }
  
  /**
   * Returns false when no waterfall exists for the ID or the type is unknown. The log text is
   * built for interstitial and the word is swapped per type; e.g. adType 3, id "top" and an idle
   * waterfall give "Check is ad loading now from rewarded waterfall with ID top — false".
   */
  public boolean isLoadingAd(int adType, String id)
  {
    String message = "Check is ad loading now from interstitial waterfall with ID ".concat(id);
    
    AbstractAdMediator waterfall;
    switch (adType)
    {
    case 1: 
      waterfall = getInterstitialWaterfall(id);
      if ((waterfall == null) || (!waterfall.isLoading()))
      {
        message = message.concat(" — false");
        Log.i(TAG, message);
        return false;
      }
      message = message.concat(" — true");
      
      Log.i(TAG, message);
      return true;
    case 3: 
      waterfall = getRewardedWaterfall(id);
      if ((waterfall == null) || (!waterfall.isLoading()))
      {
        message = message.concat(" — false").replace("interstitial", "rewarded");
        Log.i(TAG, message);
        return false;
      }
      message = message.concat(" — true").replace("interstitial", "rewarded");
      
      Log.i(TAG, message);
      return true;
    case 2: 
      waterfall = getBannerWaterfall(id);
      if ((waterfall == null) || (!waterfall.isLoading()))
      {
        message = message.concat(" — false").replace("interstitial", "banner");
        Log.i(TAG, message);
        return false;
      }
      message = message.concat(" — true").replace("interstitial", "banner");
      
      Log.i(TAG, message);
      return true;
    }
    message = "Can not check loading ads. Undefined ad type — " + adType;
    Log.i(TAG, message);
    return false;
  }
  
  /**
   * Unlike isLoadingAd and canShowAd, a missing waterfall counts as loadable, since loadAd will
   * create one. The result is false only for an uninitialized manager, an existing waterfall whose
   * canLoad is false, or an unknown type.
   */
  public boolean canLoadAd(int adType, String id)
  {
    if (!isInitialized())
    {
      Log.i(TAG, "Can not load ads. SDK is not initialzied");
      return false;
    }
    String message = "Check can load ad from interstitial waterfall with ID ".concat(id);
    
    AbstractAdMediator waterfall;
    
    switch (adType)
    {
    case 1: 
      waterfall = getInterstitialWaterfall(id);
      if ((waterfall == null) || (waterfall.canLoad()))
      {
        message = message.concat(" — true");
        Log.i(TAG, message);
        return true;
      }
      message = message.concat(" — false");
      
      Log.i(TAG, message);
      return false;
    case 3: 
      waterfall = getRewardedWaterfall(id);
      if ((waterfall == null) || (waterfall.canLoad()))
      {
        message = message.concat(" — true").replace("interstitial", "rewarded");
        Log.i(TAG, message);
        return true;
      }
      message = message.concat(" — false").replace("interstitial", "rewarded");
      
      Log.i(TAG, message);
      return false;
    case 2: 
      waterfall = getBannerWaterfall(id);
      if ((waterfall == null) || (waterfall.canLoad()))
      {
        message = message.concat(" — true").replace("interstitial", "banner");
        Log.i(TAG, message);
        return true;
      }
      message = message.concat(" — false").replace("interstitial", "banner");
      
      Log.i(TAG, message);
      return false;
    }
    message = "Can not load ads. Undefined ad type — " + adType;
    Log.i(TAG, message);
    return false;
  }
  
  /**
   * False when the waterfall is missing or its canShow is false; an unknown type returns false
   * without logging, and no initialization check is made.
   */
  public boolean canShowAd(int adType, String id)
  {
    String message = "Check can show ad from interstitial waterfall with ID ".concat(id);
    
    AbstractAdMediator waterfall;
    
    switch (adType)
    {
    case 1: 
      waterfall = getInterstitialWaterfall(id);
      
      if ((waterfall == null) || (!waterfall.canShow()))
      {
        message = message.concat(" — false");
        Log.i(TAG, message);
        return false;
      }
      message = message.concat(" — true");
      
      Log.i(TAG, message);
      return true;
    case 3: 
      waterfall = getRewardedWaterfall(id);
      
      if ((waterfall == null) || (!waterfall.canShow()))
      {
        message = message.concat(" — false").replace("interstitial", "rewarded");
        Log.i(TAG, message);
        return false;
      }
      message = message.concat(" — true").replace("interstitial", "rewarded");
      
      Log.i(TAG, message);
      return true;
    case 2: 
      waterfall = getBannerWaterfall(id);
      
      if ((waterfall == null) || (!waterfall.canShow()))
      {
        message = message.concat(" — false").replace("interstitial", "banner");
        Log.i(TAG, message);
        return false;
      }
      message = message.concat(" — true").replace("interstitial", "banner");
      
      Log.i(TAG, message);
      return true;
    }
    return false;
  }
  
  /**
   * Calls show on an existing waterfall without consulting canShow; a missing waterfall is only
   * logged, and an unknown type does nothing.
   */
  public void showAd(Activity activity, int adType, String id)
  {
    String message = "Prepare to show ad from ";
    
    switch (adType)
    {
    case 1: 
      message = message.concat("interstitial waterfall with ID ".concat(id));
      Log.i(TAG, message);
      WaterfallInterstitialAdapter interstitialWaterfall = getInterstitialWaterfall(id);
      if (interstitialWaterfall != null)
      {
        interstitialWaterfall.show(activity);
      }
      else
      {
        message = "Can not show ad from interstitial waterfall with ID ";
        Log.i(TAG, message.concat(id).concat(". watefall == null"));
      }
      
      return;
    case 3: 
      message = message.concat("rewarded waterfall with ID ".concat(id));
      Log.i(TAG, message);
      RewardedWaterfall rewardedWaterfall = getRewardedWaterfall(id);
      if (rewardedWaterfall != null)
      {
        rewardedWaterfall.show(activity);
      }
      else
      {
        message = "Can not show ad from rewarded waterfall with ID ";
        Log.i(TAG, message.concat(id).concat(". watefall == null"));
      }
      
      return;
    case 2: 
      message = message.concat("banner waterfall with ID ".concat(id));
      Log.i(TAG, message);
      WaterfallBannerAdapter bannerWaterfall = getBannerWaterfall(id);
      if (bannerWaterfall != null)
      {
        bannerWaterfall.show(activity);
      }
      else
      {
        message = "Can not show ad from banner waterfall with ID ";
        Log.i(TAG, message.concat(id).concat(". watefall == null"));
      }
      
      return;
    }
  }
  
  /**
   * Each branch sets the params, the listener and then the shared settings from
   * configureWaterfall, and only then calls loadAd, so the load starts with current values.
   * isInitialized is not checked, so a null publisherId ends up as a null publisherID param.
   */
  public void loadAd(Activity activity, int adType, String id)
  {
    // Runs on every load with the current activity and publisherId, unlike the call in initialize,
    // which has no activity.
    UnexpectedErrorService.getInstance().initialize(activity, publisherId, customParams.get("CABINET"));
    String message = "Prepare to load ad from ";
    AbstractAdMediator waterfall;
    HashMap<String, String> requestParams;
    
    switch (adType)
    {
    case 1: 
      message = message.concat("interstitial waterfall with ID ".concat(id));
      Log.i(TAG, message);
      waterfall = getOrCreateInterstitialWaterfall(id);
      // When canLoad is false the waterfall stays in the map; only its load state is logged.
      if (waterfall.canLoad())
      {
        requestParams = buildRequestParams("coreInterstitialUnitId", id);
        waterfall.setConfigParams(requestParams);
        waterfall.setListener(interstitialListener);
        configureWaterfall(waterfall);
        waterfall.load(activity);
      }
      else
      {
        message = "Can not load ad from interstitial waterfall with ID ".concat(id);
        Log.i(TAG, message.concat(". State: " + waterfall.getLoadState()));
      }
      
      break;
    case 3: 
      message = message.concat("rewarded waterfall with ID ".concat(id));
      Log.i(TAG, message);
      waterfall = getOrCreateRewardedWaterfall(id);
      if (waterfall.canLoad())
      {
        requestParams = buildRequestParams("coreRewardedUnitId", id);
        waterfall.setConfigParams(requestParams);
        waterfall.setListener(rewardedListener);
        configureWaterfall(waterfall);
        waterfall.load(activity);
      }
      else
      {
        message = "Can not load ad from rewarded waterfall waterfall with ID ".concat(id);
        Log.i(TAG, message.concat(". State: " + waterfall.getLoadState()));
      }
      
      break;
    case 2: 
      message = message.concat("banner waterfall with ID ".concat(id));
      Log.i(TAG, message);
      WaterfallBannerAdapter bannerWaterfall = getOrCreateBannerWaterfall(id);
      waterfall = bannerWaterfall;
      if (waterfall.canLoad())
      {
        requestParams = buildRequestParams("coreBannerUnitId", id);
        waterfall.setConfigParams(requestParams);
        // Called on the concrete banner type, whose listener parameter takes the WaterfallListener
        // held in bannerListener.
        bannerWaterfall.setListener(bannerListener);
        configureWaterfall(waterfall);
        waterfall.load(activity);
      }
      else
      {
        message = "Can not load ad from banner waterfall with ID ".concat(id);
        Log.i(TAG, message.concat(". State: " + waterfall.getLoadState()));
      }
      
      break;
    }
  }
  
  /**
   * Calls destroy on each waterfall of the type, as destroyWaterfall does, then empties the map.
   * An unknown type returns without logging.
   */
  public void destroyAllWaterfalls(int adType)
  {
    HashMap<String, ? extends AbstractAdMediator> waterfalls;
    switch (adType)
    {
    case 1: 
      Log.i(TAG, "Destroyed all interstitial waterfalls");
      waterfalls = interstitialWaterfalls;
      break;
    case 3: 
      Log.i(TAG, "Destroyed all rewarded waterfalls");
      waterfalls = rewardedWaterfalls;
      break;
    case 2: 
      Log.i(TAG, "Destroyed all banner waterfalls");
      waterfalls = bannerWaterfalls;
      break;
    default: 
      return;
    }
    for (AbstractAdMediator waterfall : waterfalls.values())
    {
      waterfall.destroy();
    }
    waterfalls.clear();
  }
  
  /**
   * destroy runs before the map entry is removed; a missing ID logs "Does not exist", and an
   * unknown type returns silently.
   */
  public void destroyWaterfall(int adType, String id)
  {
    String message;
    
    switch (adType)
    {
    case 1: 
      AbstractAdMediator interstitialWaterfall = getInterstitialWaterfall(id);
      if (interstitialWaterfall != null)
      {
        interstitialWaterfall.destroy();
        removeInterstitialWaterfall(id);
        return;
      }
      message = "Can not destroy interstitial waterfall with ID ";
      break;
    case 3: 
      AbstractAdMediator rewardedWaterfall = getRewardedWaterfall(id);
      if (rewardedWaterfall != null)
      {
        rewardedWaterfall.destroy();
        removeRewardedWaterfall(id);
        return;
      }
      message = "Can not destroy rewarded waterfall with ID ";
      break;
    case 2: 
      AbstractAdMediator bannerWaterfall = getBannerWaterfall(id);
      if (bannerWaterfall != null)
      {
        bannerWaterfall.destroy();
        removeBannerWaterfall(id);
        return;
      }
      message = "Can not destroy banner waterfall with ID ";
      break;
    default: 
      return;
    }
    Log.i(TAG, message.concat(id).concat(". Does not exist"));
  }
  
  private void removeInterstitialWaterfall(String id)
  {
    interstitialWaterfalls.remove(id);
    Log.i(TAG, "Destroyed interstitial waterfall with ID ".concat(id));
  }
  
  private void removeRewardedWaterfall(String id)
  {
    rewardedWaterfalls.remove(id);
    Log.i(TAG, "Destroyed rewarded waterfall with ID ".concat(id));
  }
  
  private void removeBannerWaterfall(String id)
  {
    bannerWaterfalls.remove(id);
    Log.i(TAG, "Destroyed banner waterfall with ID ".concat(id));
  }
  
  /**
   * Custom params are added last, so they override built-in keys with the same name. Example:
   * publisherId "P", key coreInterstitialUnitId, id "u1" and custom {k=v} give {publisherID=P,
   * coreInterstitialUnitId=u1, k=v}, but a custom publisherID entry would replace P. A new map is
   * built for every call.
   */
  private HashMap<String, String> buildRequestParams(String adUnitKey, String id)
  {
    HashMap<String, String> params = new HashMap<>();
    params.put("publisherID", publisherId);
    params.put(adUnitKey, id);
    params.putAll(customParams);
    return params;
  }
  
  /**
   * Applies consent through setUserConsent, the metadata map and the debug flag to the waterfall
   * just before its loadAd.
   */
  private <T extends AbstractAdMediator> void configureWaterfall(T waterfall)
  {
    waterfall.setUserConsent(userConsent);
    waterfall.setMetaData(metaData);
    waterfall.setDebugMode(debugMode);
  }
  
  /**
   * A new client is built for each initialize request, with separate 10-second connect, write and
   * read timeouts, and COMPATIBLE_TLS as its only connection spec.
   */
  private OkHttpClient createHttpClient()
  {
    return new OkHttpClient.Builder()
      .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
      .connectTimeout(10L, TimeUnit.SECONDS)
      .writeTimeout(10L, TimeUnit.SECONDS)
      .readTimeout(10L, TimeUnit.SECONDS)
      .build();
  }
  
  /**
   * Looks up without creating and returns null when the ID is absent, logging either outcome.
   */
  private WaterfallInterstitialAdapter getInterstitialWaterfall(String id)
  {
    if (interstitialWaterfalls.containsKey(id))
    {
      Log.i(TAG, "Got existed interstitial watefall with ID ".concat(id));
      return interstitialWaterfalls.get(id);
    }
    Log.i(TAG, "Can not find interstitial waterfall with ID ".concat(id));
    return null;
  }
  
  private RewardedWaterfall getRewardedWaterfall(String id)
  {
    if (rewardedWaterfalls.containsKey(id))
    {
      Log.i(TAG, "Got existed rewarded watefall with ID ".concat(id));
      return rewardedWaterfalls.get(id);
    }
    Log.i(TAG, "Can not find rewarded waterfall with ID ".concat(id));
    return null;
  }
  
  private WaterfallBannerAdapter getBannerWaterfall(String id)
  {
    if (bannerWaterfalls.containsKey(id))
    {
      Log.i(TAG, "Got existed banner watefall with ID ".concat(id));
      return bannerWaterfalls.get(id);
    }
    Log.i(TAG, "Can not find banner waterfall with ID ".concat(id));
    return null;
  }
  
  /**
   * requireNonNull cannot fail here, because the entry was either found or just put with a
   * non-null value.
   */
  private WaterfallInterstitialAdapter getOrCreateInterstitialWaterfall(String id)
  {
    if (interstitialWaterfalls.containsKey(id))
    {
      Log.i(TAG, "Interstitial waterfall with ID ".concat(id).concat(" is already created."));
    }
    else
    {
      createInterstitialWaterfall(id);
    }
    return Objects.requireNonNull(getInterstitialWaterfall(id));
  }
  
  private WaterfallBannerAdapter getOrCreateBannerWaterfall(String id)
  {
    if (bannerWaterfalls.containsKey(id))
    {
      Log.i(TAG, "Banner waterfall with ID ".concat(id).concat(" is already created."));
    }
    else
    {
      createBannerWaterfall(id);
    }
    return Objects.requireNonNull(getBannerWaterfall(id));
  }
  
  private RewardedWaterfall getOrCreateRewardedWaterfall(String id)
  {
    if (rewardedWaterfalls.containsKey(id))
    {
      Log.i(TAG, "Rewarded waterfall with ID ".concat(id).concat(" is already created."));
    }
    else
    {
      createRewardedWaterfall(id);
    }
    return Objects.requireNonNull(getRewardedWaterfall(id));
  }
  
  /**
   * put would replace an existing entry, but callers reach this only after containsKey was false.
   */
  private void createInterstitialWaterfall(String id)
  {
    interstitialWaterfalls.put(id, new WaterfallInterstitialAdapter(id));
    Log.i(TAG, "Created new interstitial waterfall with ID ".concat(id));
  }
  
  private void createRewardedWaterfall(String id)
  {
    rewardedWaterfalls.put(id, new RewardedWaterfall(id));
    Log.i(TAG, "Created new rewarded waterfall with ID ".concat(id));
  }
  
  /**
   * Captures bannerConfig as it is at this moment, which is null if setBannerConfig was never
   * called.
   */
  private void createBannerWaterfall(String id)
  {
    bannerWaterfalls.put(id, new WaterfallBannerAdapter(id, bannerConfig));
    Log.i(TAG, "Created new banner waterfall with ID ".concat(id));
  }
  
  /**
   * Storing an ID makes isInitialized true and makes a later initialize with the same ID succeed
   * without a request.
   */
  private void setPublisherId(String publisherId)
  {
    this.publisherId = publisherId;
    Log.i(TAG, "Setted publisher ID ".concat(publisherId));
  }
  
  // Static entry point for storing the publisher ID on the given instance.
  public static void applyPublisherId(CoreManager core, String publisherId)
  {
    // publisherId must be non-null here, because setPublisherId concatenates it into the log line.
    core.setPublisherId(publisherId);
  }
}
