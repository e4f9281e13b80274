/*
 * Runs a chat screen where the user types or speaks a query, sends it to a server, shows the reply
 * in a list and reads it aloud. onCreateView builds the speech engine and the recognizer,
 * subscribes to LiveData in the shared view model and wires the search field. Typed text reaches
 * sendMessageToServer through getMessageFromUiAndSend, and spoken text reaches it through the
 * recognizer's onResults. The message list lives in the view model and is changed in place here,
 * so each change is followed by updateRecyclerView. The recognizer is destroyed and rebuilt after
 * every result, error or stop, and onDestroyView releases both engines.
 */
package voiceapp.liza.assistant.control.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.DividerItemDecoration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kotlinx.coroutines.launch

import voiceapp.liza.assistant.R
import voiceapp.liza.assistant.ad.AdMixin
import voiceapp.liza.assistant.config.LocalConfig.Companion.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_DEFAULT
import voiceapp.liza.assistant.control.activity.MainActivity
import voiceapp.liza.assistant.control.adapter.MessageAdapter
import voiceapp.liza.assistant.databinding.FragmentMainBinding
import voiceapp.liza.assistant.http.HttpResult
import voiceapp.liza.assistant.http.postQueryAndGetText
import voiceapp.liza.assistant.model.Message
import voiceapp.liza.assistant.utils.createTempFile
import voiceapp.liza.assistant.utils.getLocaleToUse
import voiceapp.liza.assistant.utils.getUriForFile
import voiceapp.liza.assistant.utils.isInternetConnected
import voiceapp.liza.assistant.utils.lockUi
import voiceapp.liza.assistant.utils.navigate
import voiceapp.liza.assistant.utils.saveBitmapToUri
import voiceapp.liza.assistant.utils.sharePicture
import voiceapp.liza.assistant.utils.showDialogWithOneBtn
import voiceapp.liza.assistant.utils.speak
import voiceapp.liza.assistant.utils.toggleKeyboard
import voiceapp.liza.assistant.utils.unlockUi
import voiceapp.liza.assistant.viewmodel.MainFragmentViewModel

/**
 * Chat screen with a voice path and a typed path; billingViewModel, used for every pro check here,
 * comes from BillingFragment.
 */
class MainFragment : BillingFragment() {

    /**
     * Reassigned on every onCreateView, so any method that touches it needs a live view.
     */
    lateinit var binding: FragmentMainBinding
    /**
     * Scoped to the activity, so messages and flags outlive this fragment's view and are shared
     * with other fragments of the same activity.
     */
    val mainFragmentViewModel by activityViewModels<MainFragmentViewModel>()
    /**
     * Rebuilt together with stt in initStt, so both always describe the current recognizer.
     */
    private lateinit var speechRecognizerIntent: Intent
    /**
     * Replaced by initStt each time the old instance is destroyed, so it must not be cached
     * elsewhere.
     */
    private lateinit var stt: SpeechRecognizer
    private lateinit var tts: TextToSpeech
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Mirrors the search field's focus; takeScreenshot reads it to decide whether the banner may
     * reappear.
     */
    private var isKeyboardOpen = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The layout gets both view models and this fragment, so its bindings can reach the public
        // methods below.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_main, container, false)
        binding.viewmodel = mainFragmentViewModel
        binding.billingViewModel = billingViewModel
        binding.fragment = this
        // Ties layout LiveData bindings to the view's lifetime rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        // The engine starts asynchronously; readiness is reported later from the init callback.
        initTts()
        initStt()

        // On grant, recognition starts at once; on denial a one-button dialog explains why nothing
        // happens.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    startSpeechRecognition()
                } else {
                    requireContext().showDialogWithOneBtn(
                        getString(R.string.alert_no_permissions),
                        getString(R.string.basic_ok)
                    ) { dialog, _ -> dialog.dismiss() }
                }
            }

        // The flag is raised by sendMessageToServer and the utterance callbacks, and lowered when
        // each finishes.
        mainFragmentViewModel.shouldLockUi.observe(viewLifecycleOwner) {
            if (it) requireActivity().lockUi()
            else requireActivity().unlockUi()
        }

        // Acts on true only; onShowStartSubsComplete is called right after navigating, and the
        // greeting follows it.
        mainFragmentViewModel.eventShowStartSubs.observe(viewLifecycleOwner) { shouldShowStartSubs ->
            if (shouldShowStartSubs) {
                navigate(R.id.fragment_main, R.id.action_fragment_main_to_fragment_subscription)
                mainFragmentViewModel.onShowStartSubsComplete()
                mainFragmentViewModel.onGreeting()
            }
        }

        // Speech requests are only subscribed to once the engine reports ready; onPause resets
        // that readiness event.
        mainFragmentViewModel.eventTtsReady.observe(viewLifecycleOwner) { isTtsReady ->
            if (isTtsReady) {
                mainFragmentViewModel.eventTts.observe(viewLifecycleOwner) { text ->
                    if (text != null) {
                        speak(tts, text)
                    }
                }
            }
        }

        setHasOptionsMenu(true)
        // The adapter gets the view model's list itself, so edits made through the view model
        // appear after a notify.
        binding.recyclerView.adapter = MessageAdapter(mainFragmentViewModel.messages)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            ).apply {
                ResourcesCompat.getDrawable(resources, R.drawable.bg_divider, null)?.let {
                    setDrawable(it)
                }
            })
        // Submitting sends the message; every edit sets isMessageTyping, e.g. "hi" gives true and
        // "" gives false.
        binding.searchview.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                getMessageFromUiAndSend()
                return true
            }
            override fun onQueryTextChange(query: String): Boolean {
                mainFragmentViewModel.isMessageTyping.value = query.isNotEmpty()
                return true
            }
        })
        // Focus hides the banner; losing focus shows it unless proVersion is true, so a null value
        // counts as not pro.
        binding.searchview.setOnQueryTextFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                isKeyboardOpen = true
                binding.layoutAd.visibility = View.GONE
            } else {
                isKeyboardOpen = false
                binding.layoutAd.visibility = if (billingViewModel.proVersion.value != true) View.VISIBLE
                else View.GONE
            }
        }
        // When the list shrinks (e.g. the keyboard opens), keep the last message in view
        binding.recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom < oldBottom) {
                // doOnPreDraw waits until the shrunken layout is measured, so the scroll targets
                // the final size.
                binding.recyclerView.doOnPreDraw { binding.recyclerView.scrollToPosition(mainFragmentViewModel.messages.lastIndex) }
            }
        }

        // Banner is set up only when proVersion is not true, which includes null.
        if (billingViewModel.proVersion.value != true) {
            AdMixin.initBanner(
                requireActivity(),
                binding.layoutAd,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                "R-M-XXXXXXX-X"
            )
        }

        return binding.root
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_items_fragment_main, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu items are ignored unless isUserSpeaking is exactly false; a null value blocks them
        // as well. Share captures the screen, and any other item navigates to the destination with
        // the same id.
        return if (mainFragmentViewModel.isUserSpeaking.value != false) false
        else if (item.itemId == R.id.action_share) {
            takeScreenshot()
            true
        } else NavigationUI.onNavDestinationSelected(item, findNavController())
    }


    /**
     * Stops listening and speaking when the screen leaves the foreground and clears the readiness
     * event.
     */
    override fun onPause() {
        super.onPause()

        stt.stopListening()
        tts.stop()
        mainFragmentViewModel.onTtsReadyComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onCreateView builds a new engine and recognizer for the next view.
        tts.shutdown()
        stt.destroy()
    }


    /**
     * Hides the voice text first; without the microphone permission the launcher asks for it and
     * its callback starts recognition on grant.
     */
    fun checkPermissionsAndStartSpeechRecognition() {
        mainFragmentViewModel.shouldVoiceTextBeShown.value = false
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) startSpeechRecognition()
        else requestPermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
    }


    /**
     * Offline, a dialog is shown and the typed text is kept. Text that is blank after trimming is
     * ignored; otherwise the field is cleared and the text sent.
     */
    fun getMessageFromUiAndSend() {

        if (requireContext().isInternetConnected()) {

            binding.searchview.query.toString().trim().let {
                if (it.isNotEmpty()) {
                    binding.searchview.setQuery("", false)
                    sendMessageToServer(it)
                }
            }

        } else
            requireContext().showDialogWithOneBtn(
                getString(R.string.alert_no_internet), getString(R.string.basic_ok)
            ) { dialog, _ -> dialog.dismiss() }
    }


    /**
     * Focuses the field before toggling the keyboard so the keyboard opens for it, then leaves
     * voice mode.
     */
    fun switchToKeyboard() {
        binding.searchview.requestFocus()
        context?.toggleKeyboard()
        mainFragmentViewModel.isVoiceMode.value = false
        mainFragmentViewModel.shouldVoiceTextBeShown.value = false
    }


    /**
     * Simulates a tap on the voice button, so whatever handler it has runs as if the user pressed
     * it.
     */
    fun switchToVoice() {
        mainFragmentViewModel.isVoiceMode.value = true
        binding.imgVoice.performClick()
    }


    /**
     * Destroying and rebuilding the recognizer drops the current session, so no late results
     * arrive from it.
     */
    fun stopStt() {
        stt.destroy()
        initStt()
        // A SPEECH message is the transcript still being recognized
        if (mainFragmentViewModel.messages.last().type == Message.Type.SPEECH) {
            mainFragmentViewModel.messages.removeAt(mainFragmentViewModel.messages.lastIndex)
            updateRecyclerView()
        }
        mainFragmentViewModel.isUserSpeaking.value = false
    }


    private fun initTts() {

        // Runs once the engine finishes starting; any status except ERROR sets the language and
        // signals readiness.
        tts = TextToSpeech(context) { status ->
            Log.d("_tts", "status: $status")
            if (status != TextToSpeech.ERROR) {
                tts.language = getLocaleToUse()
                mainFragmentViewModel.onTtsReady()
            }
        }

        // Utterance callbacks may arrive off the main thread; launching in viewModelScope moves
        // the LiveData writes onto the main dispatcher.
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(id: String) {
                mainFragmentViewModel.viewModelScope.launch {
                    mainFragmentViewModel.shouldLockUi.value = true
                }
            }

            // Done and error both unlock and complete, so the UI is released whether or not the
            // utterance finished normally.
            override fun onDone(id: String) {
                mainFragmentViewModel.viewModelScope.launch {
                    mainFragmentViewModel.shouldLockUi.value = false
                    mainFragmentViewModel.onTtsComplete()
                }
            }

            override fun onError(id: String) {
                mainFragmentViewModel.viewModelScope.launch {
                    mainFragmentViewModel.shouldLockUi.value = false
                    mainFragmentViewModel.onTtsComplete()
                }
            }
        })
    }


    /**
     * Each call makes a new recognizer and a new intent with free-form model, chosen locale and
     * partial results.
     */
    private fun initStt() {
        stt = SpeechRecognizer.createSpeechRecognizer(requireContext())
        speechRecognizerIntent = Intent().apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                getLocaleToUse().toLanguageTag()
            )
            // Partial results drive the live SPEECH bubble in onPartialResults.
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        stt.setRecognitionListener(object : RecognitionListener {
            // isUserSpeaking is true from readiness until onEndOfSpeech, and stopStt also clears
            // it.
            override fun onReadyForSpeech(bundle: Bundle) {
                mainFragmentViewModel.isUserSpeaking.value = true
            }

            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(byteArray: ByteArray) {}

            override fun onEndOfSpeech() {
                mainFragmentViewModel.isUserSpeaking.value = false
            }

            override fun onError(error: Int) {
                Log.d("_stt", "error: $error")
                // An error ends the turn with no end-of-speech callback, so it is closed here.
                stopStt()
                // Only audio and permission errors show a dialog; other codes, such as no match,
                // end the turn silently.
                if (error == SpeechRecognizer.ERROR_AUDIO || error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS)
                    requireContext().showDialogWithOneBtn(
                        getString(R.string.alert_micro_error),
                        getString(R.string.basic_ok)
                    ) { dialog, _ -> dialog.dismiss() }
            }

            override fun onResults(bundle: Bundle) {
                // The recognizer is rebuilt before the result is handled so the next tap starts a
                // fresh session.
                stt.destroy()
                initStt()
                val recognizedText =
                    bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.get(0)
                        ?.trim()
                // last() throws on an empty list, so messages must already hold at least one item
                // here. A live SPEECH transcript bubble is replaced by the final text below.
                if (mainFragmentViewModel.messages.last().type == Message.Type.SPEECH) {
                    mainFragmentViewModel.messages.removeAt(mainFragmentViewModel.messages.lastIndex)
                    updateRecyclerView()
                }
                // Only the first candidate is used; a null or empty result sends nothing, though
                // the live bubble is still removed.
                if (!recognizedText.isNullOrEmpty()) sendMessageToServer(recognizedText)
            }

            override fun onPartialResults(bundle: Bundle) {
                val partialText =
                    bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.get(0)
                        ?.trim()
                // Partials that are null or empty after trimming leave the list untouched.
                if (!partialText.isNullOrEmpty()) {
                    // The first partial result appends a SPEECH bubble; later partials overwrite
                    // its text in place.
                    if (mainFragmentViewModel.messages.last().type == Message.Type.SPEECH) {
                        mainFragmentViewModel.messages.last().text = partialText
                        updateRecyclerView()
                    } else {
                        mainFragmentViewModel.messages.add(
                            Message(
                                text = partialText,
                                type = Message.Type.SPEECH
                            )
                        )
                        updateRecyclerView()
                    }
                }
            }

            override fun onEvent(eventType: Int, bundle: Bundle) {}
        })
    }


    private fun sendMessageToServer(messageText: String) {
        // Stays locked until the request returns, which blocks new input during the round trip.
        mainFragmentViewModel.shouldLockUi.value = true

        // The interstitial chance comes from remote config and is handed to the activity, which
        // decides whether to show it.
        val probability =
            FirebaseRemoteConfig.getInstance().getDouble(FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_DEFAULT)
        (requireActivity() as MainActivity).tryToShowInterstitial(probability)

        val messages = mainFragmentViewModel.messages
        // USER then WAITING are appended together, so WAITING is last when the request starts.
        messages.add(Message(text = messageText, type = Message.Type.USER))
        messages.add(Message(text = getString(R.string.waiting), type = Message.Type.WAITING))
        updateRecyclerView()

        // Runs in the fragment's lifecycle scope, so the request is cancelled with the fragment.
        lifecycleScope.launch {
            val result = postQueryAndGetText(messageText)
            mainFragmentViewModel.shouldLockUi.value = false
            // Drops the last item, which is the WAITING placeholder as long as nothing was appended
            // after it while the request ran.
            messages.removeAt(messages.size - 1)
            when (result) {
                is HttpResult.Success -> {
                    messages.add(Message(result.response, Message.Type.BOT))
                    // Queues the reply for speech; the eventTts observer speaks it only if the
                    // engine reported ready.
                    mainFragmentViewModel.onTts(result.response)
                }
                is HttpResult.Error -> {
                    // On error only the placeholder is removed; the user's message stays with no
                    // bot reply.
                    requireContext().showDialogWithOneBtn(
                        getString(R.string.alert_server_error),
                        getString(R.string.basic_ok)
                    ) { dialog, _ -> dialog.dismiss() }
                }
            }
            // Runs for both outcomes, since the placeholder was removed in either case.
            updateRecyclerView()
        }
    }


    /**
     * Callers edit the list directly without reporting positions, so the whole list is redrawn and
     * scrolled to its last item.
     */
    internal fun updateRecyclerView() {
        (binding.recyclerView.adapter as MessageAdapter).notifyDataSetChanged()
        binding.recyclerView.scrollToPosition(mainFragmentViewModel.messages.size - 1)
    }


    /**
     * Assumes the microphone permission is granted; checkPermissionsAndStartSpeechRecognition and
     * the launcher callback call it only then.
     */
    private fun startSpeechRecognition() {
        stt.startListening(speechRecognizerIntent)
    }

    private fun takeScreenshot() {
        // Hides the banner so it is left out of the captured picture.
        binding.layoutAd.visibility = View.GONE
        activity?.window?.decorView?.let { view ->
            val bitmap = Bitmap.createBitmap(
                view.width, view.height, Bitmap.Config.ARGB_8888
            )
            view.draw(Canvas(bitmap))
            // The file is exposed through a content URI, and sharing happens only when saving the
            // bitmap succeeds.
            val file = createTempFile()
            val context = requireContext()
            val uri = context.getUriForFile(file)
            if (context.saveBitmapToUri(uri, bitmap))
                sharePicture(uri)
        }
        // Matches the focus listener: the banner stays hidden while the keyboard is open or for pro.
        if (isKeyboardOpen.not() && billingViewModel.proVersion.value != true)
            binding.layoutAd.visibility = View.VISIBLE
    }

}
