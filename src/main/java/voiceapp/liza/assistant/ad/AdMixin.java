/*
 * Static entry points that choose between AdMob and Yandex for banners and interstitials, based on
 * Firebase Remote Config values and the device locale. initAdsProviders starts both SDKs.
 * initInterstitial must run before tryToShowInterstitial, because showing reads the interstitial
 * fields that initInterstitial fills. The remote config keys are chosen once, in the static block:
 * the ru locale uses one pair of keys and every other locale uses the _US pair. Under the ru
 * locale a failed AdMob banner or interstitial falls back to Yandex, while in other locales no
 * fallback is made.
 */
package voiceapp.liza.assistant.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import voiceapp.liza.assistant.config.LocalConfig;
import voiceapp.liza.assistant.control.activity.AlisaCommandsActivity;
import voiceapp.liza.assistant.utils.AndroidMixinKt;
import voiceapp.liza.assistant.utils.RandomUtils;

public class AdMixin {

    /**
     * Both interstitials are created together by initInterstitial and stay null until it runs.
     */
    private static AdInterstitial admobInterstitial;
    private static AdInterstitial yandexInterstitial;
    private static String bannerTypeField;
    private static String interstitialTypeField;
    /**
     * True until the first tryToShowInterstitial call ends; that first call uses the remote
     * first-open probability in place of the caller's default.
     */
    private static boolean isInterstitialFirst = true;

    static {
        // The locale is read once, when the class loads, so a later locale change does not switch
        // the config keys.
        if (AndroidMixinKt.getLocaleToUse().equals(new Locale("ru"))) {
            bannerTypeField = LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE;
            interstitialTypeField = LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE;
        } else {
            bannerTypeField = LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE_US;
            interstitialTypeField = LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US;
        }
    }

    /**
     * Starts both SDKs so that either one can serve ads; AdMob gets its test device list before it
     * is initialised.
     */
    public static void initAdsProviders(Context context) {
        initAdMob(context);
        initYandex(context);
    }

    public static void initBanner(Activity activity, ViewGroup adBannerLayout, String admobId, String yandexId) {
        // Any value other than AD_TYPE_ADMOB selects Yandex.
        if (FirebaseRemoteConfig.getInstance().getString(bannerTypeField).equals(LocalConfig.AD_TYPE_ADMOB)) {
            Log.d("_ad_banner", "Creating AdMob banner with id = " + admobId);
            // The listener hands back the failed banner, so onAdBannerFail can tell which provider
            // failed and reuse the same layout and ids.
            new AdMobBanner(activity, adBannerLayout, admobId, banner -> onAdBannerFail(banner, activity, adBannerLayout, admobId, yandexId));
        } else {
            Log.d("_ad_banner", "Creating Yandex banner with id = " + yandexId);
            // The object is not kept: its constructor puts the banner view into adBannerLayout and
            // starts the load.
            new YandexBanner(activity, adBannerLayout, yandexId, banner -> onAdBannerFail(banner, activity, adBannerLayout, admobId, yandexId));
        }
    }

    public static void initInterstitial(AppCompatActivity activity, String admobId, String yandexId) {
        Log.d("_ad_interstitial", "Creating AdMob interstitial with unit id = " + admobId);
        // Both providers start loading now, so either one may be ready when a show is attempted
        // later.
        admobInterstitial = new AdMobInterstitial(activity, admobId);
        Log.d("_ad_interstitial", "Creating Yandex interstitial with id = " + yandexId);
        yandexInterstitial = new YandexInterstitial(activity, yandexId);
    }

    /**
     * defaultInterstitialShowProbability is ignored on the first call after the class loads, which
     * reads the first-open value from remote config.
     */
    public static void tryToShowInterstitial(Activity activity, double defaultInterstitialShowProbability) {
        double interstitialShowProbability = defaultInterstitialShowProbability;
        if (isInterstitialFirst) {
            interstitialShowProbability = FirebaseRemoteConfig.getInstance().getDouble(LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_FIRST_OPEN);
            Log.d("_ad_interstitial", "Trying to show interstitial with first open probability = "
                                      + interstitialShowProbability);
        } else {
            Log.d("_ad_interstitial", "Trying to show interstitial with default probability = "
                                      + interstitialShowProbability);
        }
        // Nothing is shown when this roll fails, but isInterstitialFirst is still cleared below.
        if (RandomUtils.trueWithPercentage(interstitialShowProbability)) {
            double mobixProbability = FirebaseRemoteConfig.getInstance()
                                                          .getDouble(LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_MOBIX);
            Log.d("_ad_interstitial", "Check mobix interstitial with probability = " + mobixProbability);
            // The mobix screen opens only under the ru locale, when isGooglePlayClicked is false,
            // the package PACKAGE_NAME_ALISA_COMMANDS is not installed, and its own probability roll
            // passes.
            if (AndroidMixinKt.getLocaleToUse().equals(new Locale("ru"))
                && !AlisaCommandsActivity.Companion.isGooglePlayClicked()
                && !AndroidMixinKt.isAppInstalled(activity, LocalConfig.PACKAGE_NAME_ALISA_COMMANDS)
                && RandomUtils.trueWithPercentage(mobixProbability)) {
                activity.startActivity(new Intent(activity, AlisaCommandsActivity.class));
                Log.d("_ad_interstitial", "Showing mobix interstitial");
            } else {
                // Picks the provider from remote config, with the fallback handled in
                // showInterstitialOrProcessFail.
                showAppropriateInterstitial();
                Log.d("_ad_interstitial", "Showing usual interstitial");
            }
        }
        // Cleared after either branch, so the first-open probability applies to exactly one call,
        // whether or not an ad appeared.
        isInterstitialFirst = false;
    }

    private static void initAdMob(Context context) {
        setAdMobTestDevices();
        // The completion callback is empty, so nothing waits for initialisation to finish.
        MobileAds.initialize(context, initializationStatus -> {
        });
    }

    private static void initYandex(Context context) {
        com.yandex.mobile.ads.common.MobileAds.initialize(context, () -> {
        });
    }

    /**
     * Listed devices receive AdMob test ads; the list is applied globally through
     * MobileAds.setRequestConfiguration.
     */
    private static void setAdMobTestDevices() {
        List<String> testDeviceIds = Arrays.asList(
                "A8B71F056FFFA35F1D14AA54DB4CCC89",
                "A2E61F204A596ADDA52D18AE5ADCB9FF",
                "7F82BB5E4DA80F01D323487A2957FEEB",
                "CE85EDF994B5BCCEED12DEC6943C34E8",
                "0AD86B79E95C846BFD560123E04753A2",
                "3E3711856F80F9C54CEF18CFB0AF41BA",
                "5CD65BD27ADFBB5DBBDD282A9EC2C35B",
                "035859DD0E067567805B044CEAAF4B85",
                "7CC2F459162E16BD70D16C0C0EB8F9BF",
                "9005475123C80FB77491CA6BD59A470F",
                "1DAA0FCBC044309FD09338847270BE2B",
                "412076A978E5D5B21C078D3E9583A513",
                "1689B551A9D7D7511033738FB843FE7E",
                "099D02BADA15356A1B0FD3434A22B864",
                "83342825F763E02C309D899B91A0CF26"
        );
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Only AdMob failures under the ru locale are handled, by putting a Yandex banner into the
     * same layout; a Yandex failure, or any failure in another locale, gets no further attempt.
     */
    private static void onAdBannerFail(AdBanner failedAdBanner,
                                       Activity activity,
                                       ViewGroup adBannerLayout,
                                       String admobId,
                                       String yandexId) {
        if (AndroidMixinKt.getLocaleToUse().equals(new Locale("ru"))) {
            if (failedAdBanner instanceof AdMobBanner) {
                Log.d("_ad_banner", "Creating Yandex banner with id = " + yandexId);
                // If this Yandex banner also fails, the recursive call receives a YandexBanner and
                // does nothing, so the chain ends after one fallback.
                new YandexBanner(activity,
                                 adBannerLayout,
                                 yandexId,
                                 banner -> onAdBannerFail(banner, activity, adBannerLayout, admobId, yandexId));
            }
        }
    }

    /**
     * If the config value under interstitialTypeField equals AD_TYPE_ADMOB, AdMob is tried first;
     * any other value goes straight to Yandex.
     */
    private static boolean showAppropriateInterstitial() {
        String appropriateInterstitialName = FirebaseRemoteConfig.getInstance()
                                                                 .getString(interstitialTypeField);
        return showInterstitialOrProcessFail(appropriateInterstitialName.equals(LocalConfig.AD_TYPE_ADMOB)
                                             ? admobInterstitial
                                             : yandexInterstitial);
    }

    /**
     * Returns true when the given provider or its fallback showed an ad.
     */
    private static boolean showInterstitialOrProcessFail(AdInterstitial adInterstitial) {
        boolean isSucceed = adInterstitial.show();
        if (!isSucceed) {
            isSucceed = onAdInterstitialFail(adInterstitial);
        }
        return isSucceed;
    }

    /**
     * Recursion stops after one step, because the fallback is Yandex and a failed
     * YandexInterstitial leads to false. Example: ru locale, AdMob not loaded and Yandex loaded
     * gives true; another locale with AdMob not loaded gives false.
     */
    private static boolean onAdInterstitialFail(AdInterstitial failedAdInterstitial) {
        if (AndroidMixinKt.getLocaleToUse().equals(new Locale("ru"))) {
            if (failedAdInterstitial instanceof AdMobInterstitial) {
                return showInterstitialOrProcessFail(yandexInterstitial);
            }
        }
        return false;
    }
}
