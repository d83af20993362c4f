/*
 * Banner settings an app may hand to CoreManager.setBannerConfig; banner adapters receive it as
 * it is.
 */
package dortanex.tech.unfiled;

public class BannerConfig {
}
