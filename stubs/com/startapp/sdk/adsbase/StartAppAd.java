// Stand-in for the StartApp ad SDK's StartAppAd, which no package registry here serves. It is an ad service, so it
// is not rebuilt: PlanningFragment only names the type, and nothing is shown.
package com.startapp.sdk.adsbase;

/**
 * Empty here, while the SDK's StartAppAd takes a Context and loads and shows ads.
 */
public class StartAppAd {
}
