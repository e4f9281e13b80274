/*
 * Shows a promotional screen whose layout is bound back to this activity, tints the system bars
 * and reveals a close image two seconds after creation. Tapping the store button records the tap
 * in a process-wide flag, opens the store page and then closes the screen.
 */
package voiceapp.liza.assistant.control.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.config.LocalConfig.Companion.PACKAGE_NAME_ALISA_COMMANDS
import voiceapp.liza.assistant.config.LocalConfig.Companion.UTM_ALINA
import voiceapp.liza.assistant.databinding.ActivityAlisaCommandsBinding
import voiceapp.liza.assistant.utils.openStorePage

class AlisaCommandsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            statusBarColor = ContextCompat.getColor(this@AlisaCommandsActivity, R.color.blue_dark)
            navigationBarColor = ContextCompat.getColor(this@AlisaCommandsActivity, R.color.pink_dark)
        }
        val binding = DataBindingUtil.setContentView(this, R.layout.activity_alisa_commands) as ActivityAlisaCommandsBinding
        // Gives the layout's bindings a reference to this activity so they can call its methods.
        binding.activity = this
        // The close button appears only after a short delay
        lifecycleScope.launch {
            // Only the wait runs on the IO dispatcher; the visibility change runs after resuming
            // on the main thread, and the job is cancelled if the activity is destroyed first.
            withContext(Dispatchers.IO){ delay(2000L) }
            binding.closeImg.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        finish()
    }

    fun onGooglePlayBtnClick(){
        // Set before the store opens and never reset here, so it stays true for the rest of the
        // process.
        isGooglePlayClicked = true
        openStorePage(PACKAGE_NAME_ALISA_COMMANDS, UTM_ALINA)
        onBackPressed()
    }

    companion object{
        var isGooglePlayClicked: Boolean = false
    }
}
