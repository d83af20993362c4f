/*
 * Outcome of one adapter initialization.
 */
package dortanex.tech.unfiled;

public interface AdapterInitializationListener {
    void onInitializationFinished();

    void onInitializationFailed(AdException error);
}
