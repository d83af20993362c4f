/*
 * Result of CoreManager.initialize, called once per initialize call.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface InitializationListener {
    void onInitializeSuccess();

    void onInitializeFailed(AdException error);
}
