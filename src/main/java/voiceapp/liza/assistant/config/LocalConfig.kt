/*
 * Holds the app's constants, read through companion imports such as the one in BillingHelper. They
 * cover ad unit identifiers and ad type names, the key and algorithm names for signature checks,
 * the subscription SKU, the server endpoint, store URI patterns and remote config parameter names.
 */
package voiceapp.liza.assistant.config

class LocalConfig {

    companion object {

        const val YANDEX_BANNER_ID = "YANDEX_BANNER_ID_PLACEHOLDER"
        const val YANDEX_INTERSTITIAL_ID = "YANDEX_INTERSTITIAL_ID_PLACEHOLDER"

        const val AD_MOB_BANNER_ID_MAIN = "ADMOB_BANNER_ID_MAIN_PLACEHOLDER"
        const val AD_MOB_BANNER_ID_ABOUT = "ADMOB_BANNER_ID_ABOUT_PLACEHOLDER"
        const val AD_MOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_ID_PLACEHOLDER"

        /**
         * Values for telling the ad providers apart.
         */
        const val AD_TYPE_ADMOB = "ad_mob"
        const val AD_TYPE_YANDEX = "yandex"

        const val SECURITY_LICENSE_PUBLIC_KEY: String =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkrxtsNmrdQu+vIBgKLOjiqWwMhqpccnqAjZHw2A" +
                    "3ZXFDIB8IctyBNEL+TaGVkisWSH1GYsiJh/4s05j8ZJMVLtsbgMOsT0Gj/egdcX8qy+9mpelcJtp8oy5zoQ" +
                    "8Ukoe695tq5MN1gAHzQO32w0kKi9pkzs6WzZScSdQJPfq98iu2JE1R9VccD4FSSyX/A94J3vfWFb8bDoifx" +
                    "1nLdpyJsBAcVGzRoMTse3KWtZA9SJGK4+27bQxgwm4lopYpthG5tfUf+EBIl1JvWVM+4AOELvVeVIr/SVLm" +
                    "WKCpfRaoEOnfeB9wlM/RECg9E06M3LiluQR4HIT5g3pImY9g6YJokwIDAQAB"

        /**
         * Standard Java security names: SHA1withRSA is a Signature algorithm and RSA a KeyFactory
         * algorithm.
         */
        const val SECURITY_SIGNATURE_ALGORITHM = "SHA1withRSA"
        const val SECURITY_KEY_ALGORITHM = "RSA"
        /**
         * processPurchase compares this against the first SKU of each verified purchase; a
         * purchase of any other SKU is only logged.
         */
        const val BILLING_SKU_SUBS = "alina_pro_monthly"
        /**
         * 2000 milliseconds, that is two seconds.
         */
        const val SUBS_CLOSE_DELAY_MILLIS = 2000L

        const val SERVER_URL = "http://server.example:5055/question"

        /**
         * FileProvider requires this to equal the authority declared for the provider in the
         * manifest.
         */
        const val FILEPROVIDER_AUTHORITY = "voiceapp.liza.assistant"

        /**
         * URL-encoded, so %3D stands for = and %26 for &; the leading & lets it be appended to a
         * store URI that already has id=.
         */
        const val UTM_ALINA = "&referrer=utm_source%3Dalina_android%26utm_medium%3Dalina_android"
        /**
         * Filled with a package name through %s, so PACKAGE_NAME_ALISA_COMMANDS gives
         * …details?id=voiceapp.commands.alice.
         */
        const val PATTERN_PLAY_STORE_SITE_URI = "https://play.google.com/store/apps/details?id=%s"
        const val PATTERN_PLAY_STORE_APP_URI = "market://details?id=%s"

        const val PACKAGE_NAME_ALISA_COMMANDS = "voiceapp.commands.alice"

        const val FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION = 0
        /**
         * The right-hand strings are the parameter names looked up in remote config, so
         * FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT reads
         * INTERSTITIAL_PROBABILITY_PROFILE.
         */
        const val FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE = "BANNER_TYPE"
        const val FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE_US = "BANNER_TYPE_US"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_MOBIX = "INTERSTITIAL_PROBABILITY_MOBIX"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_DEFAULT = "INTERSTITIAL_PROBABILITY_DEFAULT"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_FIRST_OPEN = "INTERSTITIAL_PROBABILITY_FIRST_OPEN"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT = "INTERSTITIAL_PROBABILITY_PROFILE"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE = "INTERSTITIAL_TYPE"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US = "INTERSTITIAL_TYPE_US"
    }
}
