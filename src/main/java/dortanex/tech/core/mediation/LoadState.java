/*
 * Lifecycle of an ad unit, from not loaded through loading and loaded to showing.
 */
package dortanex.tech.core.mediation;

public enum LoadState {
    /**
     * Ad unit is not loaded.
     */
    NOT_LOADED,

    /**
     * Ad unit is currently loading ad.
     */
    LOADING,

    /**
     * Ad unit has loaded an ad.
     */
    LOADED,

    /**
     * Ad unit is currently showing an ad.
     */
    SHOWING
}
