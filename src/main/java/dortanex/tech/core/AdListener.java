/*
 * Common type of the listeners an app hands to CoreManager; each waterfall casts it to the
 * listener of its own format.
 */
package dortanex.tech.core;

public interface AdListener {
}
