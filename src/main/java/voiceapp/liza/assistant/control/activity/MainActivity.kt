/*
 * Hosts the navigation graph under a toolbar and a status image, starts remote config, and feeds
 * billing and speech state into the UI. Destination changes switch the visibility of the toolbar
 * and status image. Tapping the status image opens the about screen, but only from the main
 * fragment. When subscription details arrive and the user isn't known to be pro, the
 * start-subscription offer is triggered. Ads are set up at creation, and interstitials go through
 * tryToShowInterstitial, which both skip while proVersion is true.
 */
package voiceapp.liza.assistant.control.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.ad.AdMixin
import voiceapp.liza.assistant.config.RemoteConfig
import voiceapp.liza.assistant.viewmodel.BillingViewModel
import voiceapp.liza.assistant.viewmodel.MainFragmentViewModel

class MainActivity : AppCompatActivity() {

    private val mainFragmentViewModel : MainFragmentViewModel by viewModels()
    private val billingViewModel : BillingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Runs on every onCreate, including when the activity is recreated.
        RemoteConfig.setup()
        RemoteConfig.setDefaultValues()
        RemoteConfig.fetch()

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val statusImg: ImageView = findViewById(R.id.img_status)
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        toolbar.title = ""
        setSupportActionBar(toolbar)
        // A null openable layout means no drawer; the fallback returning false leaves navigate-up
        // unhandled at the graph's start.
        toolbar.setupWithNavController(navController, AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build())

        navController.addOnDestinationChangedListener { _: NavController, destination: NavDestination, _: Bundle? ->
            when(destination.id){
                R.id.fragment_main -> {
                    toolbar.visibility = View.VISIBLE
                    statusImg.visibility = View.VISIBLE
                }
                R.id.fragment_subscription -> {
                    toolbar.visibility = View.GONE
                    statusImg.visibility = View.GONE
                }
                else -> {
                    toolbar.visibility = View.VISIBLE
                    statusImg.visibility = View.GONE
                }
            }
        }

        statusImg.setOnClickListener {
            // currentDestination can be null, and the action is only taken from fragment_main,
            // which the guard enforces.
            navController.currentDestination?.also {
                if(it.id == R.id.fragment_main) navController.navigate(R.id.action_fragment_main_to_fragment_about)
            }
        }

        billingViewModel.subsSkuDetails.observe(this, {
            // A null proVersion counts as not pro, so details arriving before billing status is
            // known still trigger the offer.
            if(it != null && billingViewModel.proVersion.value != true) mainFragmentViewModel.onShowStartSubs()
        })

        // The status image is disabled while the user is speaking and enabled again afterwards.
        mainFragmentViewModel.isUserSpeaking.observe(this, { statusImg.isEnabled = !it })

        // Checked once at creation, so ads that were set up stay set up even if proVersion later
        // becomes true.
        if(billingViewModel.proVersion.value != true){
            AdMixin.initAdsProviders(this)
            AdMixin.initInterstitial(this, "ca-app-pub-0000000000000000/0000000000", "R-M-000000-0")
        }
    }

    /**
     * Pro status is checked again on every call; the probability is passed on unchanged.
     */
    fun tryToShowInterstitial(probability: Double){
        if(billingViewModel.proVersion.value != true) AdMixin.tryToShowInterstitial(this, probability)
    }
}
