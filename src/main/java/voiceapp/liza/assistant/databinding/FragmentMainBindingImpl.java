/*
 * Binds the main screen layout to a MainFragment, a MainFragmentViewModel and a BillingViewModel.
 * Each setter and each LiveData change callback ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose masks overlap
 * them, re-registering observers on the current LiveData as it goes. The click listeners are
 * created once in the constructor and all go through _internalCallbackOnClick, which reads the
 * fragment and view model at click time and calls into the fragment. The full-invalidation bit
 * 0x100 is part of every mask, so it forces a complete pass.
 */
package voiceapp.liza.assistant.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import voiceapp.liza.assistant.BR;
import voiceapp.liza.assistant.R;
import voiceapp.liza.assistant.control.fragment.MainFragment;
import voiceapp.liza.assistant.generated.callback.OnClickListener;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;
import voiceapp.liza.assistant.viewmodel.MainFragmentViewModel;

public class FragmentMainBindingImpl extends FragmentMainBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The recycler view and search view are located by id and stored in slots 8 and 9 of the
        // bindings array; executeBindings never touches them.
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.searchview, 9);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mMicroOrSendCallback;
    @Nullable
    private final android.view.View.OnClickListener mKeyboardCallback;
    @Nullable
    private final android.view.View.OnClickListener mVoiceCallback;
    /**
     * Bit map of pending work: 0x1 to 0x10 mark a change in one of the five observed LiveData
     * values, 0x20, 0x40 and 0x80 mark a new fragment, billing view model or view model, and 0x100
     * marks a full invalidation. Starting at -1 sets every bit until the constructor's
     * invalidateAll replaces it with 0x100.
     */
    private long mDirtyFlags = -1L;

    public FragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 10-slot array: slot 0 is the root ConstraintLayout,
        // slots 1 to 7 are the tagged views, and slots 8 and 9 are the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData observer slots; slot numbers 0 to 4 are the localFieldId
        // values shared by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 5
                , (Group) bindings[5]
                , (Group) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (FrameLayout) bindings[7]
                , (RecyclerView) bindings[8]
                , (SearchView) bindings[9]
                , (TextView) bindings[2]
        );
        // The tags used to locate these views are cleared once they are mapped.
        this.groupKeyboard.setTag(null);
        this.groupVoice.setTag(null);
        this.imgKeyboard.setTag(null);
        this.imgMicroOrSend.setTag(null);
        this.imgVoice.setTag(null);
        this.layoutAd.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textVoice.setTag(null);
        setRootTag(root);
        // listeners
        mMicroOrSendCallback = new OnClickListener(this, 3);
        mKeyboardCallback = new OnClickListener(this, 2);
        mVoiceCallback = new OnClickListener(this, 1);
        // Schedules the first full binding pass, so every view gets its initial state and
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: 0x100 is in every mask checked by executeBindings, so
            // on its own it makes every view update, and any partial bits already set add nothing.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a bit such as 0x20 that updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown variable ids return false, so the caller can tell that this layout has no such
        // variable; 3, 2 and 4 are also the ids the matching setters pass to
        // notifyPropertyChanged.
        boolean variableSet = true;
        if (3 == variableId) {
            setFragment((MainFragment) variable);
        } else if (2 == variableId) {
            setBillingViewModel((BillingViewModel) variable);
        } else if (4 == variableId) {
            setViewmodel((MainFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MainFragment Fragment) {
        // Bit 0x20 is in no executeBindings mask, so a new fragment changes no view; the click
        // callbacks read mFragment when the click happens, and that is how a replaced fragment
        // takes effect.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setBillingViewModel(@Nullable BillingViewModel BillingViewModel) {
        // Bit 0x40 is in mask 0x144, so a new billing view model makes the next pass re-read its
        // pro-version LiveData and move the observer in slot 2 onto it.
        this.mBillingViewModel = BillingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewmodel(@Nullable MainFragmentViewModel Viewmodel) {
        // Bit 0x80 is in all four view model masks (0x181, 0x182, 0x188, 0x190), so a new view
        // model makes the next pass re-read and re-observe all four of its LiveData fields.
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateLiveDataRegistration. Each
        // case marks one dirty bit, and returning true asks the base class to rebind; unknown
        // slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewmodelIsVoiceMode((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewmodelShouldVoiceTextBeShown((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeBillingViewModelProVersion((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewmodelIsUserSpeaking((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onChangeViewmodelIsMessageTyping((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodelIsVoiceMode(MutableLiveData<Boolean> ViewmodelIsVoiceMode, int fieldId) {
        // Only a whole-value change (BR._all) counts; any other field id leaves the flags
        // untouched and returns false, so no rebind happens.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelShouldVoiceTextBeShown(MutableLiveData<Boolean> ViewmodelShouldVoiceTextBeShown, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBillingViewModelProVersion(LiveData<Boolean> BillingViewModelProVersion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelIsUserSpeaking(MutableLiveData<Boolean> ViewmodelIsUserSpeaking, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewmodelIsMessageTyping(MutableLiveData<Boolean> ViewmodelIsMessageTyping, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during
            // this pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int groupVoiceVisibility = 0;
        int textVoiceVisibility = 0;
        int groupKeyboardVisibility = 0;
        int layoutAdVisibility = 0;
        boolean imgKeyboardClickable = false;
        Drawable imgVoiceDrawable = null;
        Drawable imgMicroOrSendDrawable = null;
        LiveData<Boolean> billingViewModelProVersion = null;
        MutableLiveData<Boolean> viewmodelIsVoiceMode = null;
        MutableLiveData<Boolean> viewmodelShouldVoiceTextBeShown = null;
        MutableLiveData<Boolean> viewmodelIsUserSpeaking = null;
        MutableLiveData<Boolean> viewmodelIsMessageTyping = null;

        MainFragment fragment = mFragment;
        BillingViewModel billingViewModel = mBillingViewModel;
        MainFragmentViewModel viewmodel = mViewmodel;

        // 0x144 is full invalidation, a new billing view model or a pro-version change. Example:
        // the pro version turns true, onFieldChange sets 0x4, and only this branch and the
        // ad-layout write run, hiding the ad layout.
        if ((dirtyFlags & 0x144L) != 0) {

                if (billingViewModel != null) {
                    // read billingViewModel.getProVersion()
                    billingViewModelProVersion = billingViewModel.getProVersion();
                }
                // Moves the observer in slot 2 to the current LiveData; passing null drops the
                // slot's previous observer.
                updateLiveDataRegistration(2, billingViewModelProVersion);

                // safeUnbox turns a null Boolean into false, so a missing billing view model or an
                // unset value leaves the ad layout visible.
                boolean billingViewModelProVersionGetValue = ViewDataBinding.safeUnbox(
                        billingViewModelProVersion != null ? billingViewModelProVersion.getValue() : null);
                if((dirtyFlags & 0x144L) != 0) {
                    if(billingViewModelProVersionGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // read billingViewModel.getProVersion().getValue() ? View.GONE : View.VISIBLE
                layoutAdVisibility = ((billingViewModelProVersionGetValue) ? (View.GONE) : (View.VISIBLE));
        }
        // 0x19b combines full invalidation, a new view model and the four view model LiveData
        // bits. Each inner mask adds just one of those LiveData bits, so one changed value rebinds
        // only its own views.
        if ((dirtyFlags & 0x19bL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isVoiceMode
                    viewmodelIsVoiceMode = viewmodel.isVoiceMode();
                }
                updateLiveDataRegistration(0, viewmodelIsVoiceMode);

                // With a null view model or value, voice mode reads as false: the voice group is
                // hidden and the keyboard group shown. The two groups always get opposite
                // visibility.
                boolean viewmodelIsVoiceModeGetValue = ViewDataBinding.safeUnbox(
                        viewmodelIsVoiceMode != null ? viewmodelIsVoiceMode.getValue() : null);
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewmodelIsVoiceModeGetValue) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // read viewmodel.isVoiceMode.getValue() ? View.VISIBLE : View.GONE
                groupVoiceVisibility = ((viewmodelIsVoiceModeGetValue) ? (View.VISIBLE) : (View.GONE));
                // read viewmodel.isVoiceMode.getValue() ? View.GONE : View.VISIBLE
                groupKeyboardVisibility = ((viewmodelIsVoiceModeGetValue) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x182L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.shouldVoiceTextBeShown
                    viewmodelShouldVoiceTextBeShown = viewmodel.getShouldVoiceTextBeShown();
                }
                updateLiveDataRegistration(1, viewmodelShouldVoiceTextBeShown);

                // The voice text is hidden unless the value is exactly true; null counts as false.
                boolean viewmodelShouldVoiceTextBeShownGetValue = ViewDataBinding.safeUnbox(
                        viewmodelShouldVoiceTextBeShown != null ? viewmodelShouldVoiceTextBeShown.getValue() : null);
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewmodelShouldVoiceTextBeShownGetValue) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // read viewmodel.shouldVoiceTextBeShown.getValue() ? View.VISIBLE : View.GONE
                textVoiceVisibility = ((viewmodelShouldVoiceTextBeShownGetValue) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x188L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isUserSpeaking
                    viewmodelIsUserSpeaking = viewmodel.isUserSpeaking();
                }
                updateLiveDataRegistration(3, viewmodelIsUserSpeaking);

                boolean viewmodelIsUserSpeakingGetValue = ViewDataBinding.safeUnbox(
                        viewmodelIsUserSpeaking != null ? viewmodelIsUserSpeaking.getValue() : null);
                if((dirtyFlags & 0x188L) != 0) {
                    if(viewmodelIsUserSpeakingGetValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // While the user speaks, the voice button shows the stop icon, otherwise the large
                // microphone. The same value sets whether the keyboard button is clickable, just
                // below.
                if(viewmodelIsUserSpeakingGetValue) {
                    imgVoiceDrawable = AppCompatResources.getDrawable(imgVoice.getContext(), R.drawable.ic_stop);
                }
                else {
                    imgVoiceDrawable = AppCompatResources.getDrawable(imgVoice.getContext(), R.drawable.ic_micro_big);
                }
                // the keyboard button is clickable only while the user is not speaking
                imgKeyboardClickable = ViewDataBinding.safeUnbox(Boolean.valueOf(!viewmodelIsUserSpeakingGetValue));
            }
            if ((dirtyFlags & 0x190L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.isMessageTyping
                    viewmodelIsMessageTyping = viewmodel.isMessageTyping();
                }
                updateLiveDataRegistration(4, viewmodelIsMessageTyping);

                boolean viewmodelIsMessageTypingGetValue = ViewDataBinding.safeUnbox(
                        viewmodelIsMessageTyping != null ? viewmodelIsMessageTyping.getValue() : null);
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewmodelIsMessageTypingGetValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // While a message is being typed, the micro or send button shows the send icon,
                // otherwise the microphone. Click case 3 reads the same LiveData to choose between
                // sending and switching to voice.
                if(viewmodelIsMessageTypingGetValue) {
                    imgMicroOrSendDrawable = AppCompatResources.getDrawable(imgMicroOrSend.getContext(), R.drawable.ic_send);
                }
                else {
                    imgMicroOrSendDrawable = AppCompatResources.getDrawable(imgMicroOrSend.getContext(), R.drawable.ic_micro);
                }
            }
        }
        // Views are written only after all values are computed, and each write uses the same mask
        // that computed its value, so a skipped branch never writes its default zero or null into
        // a view.
        if ((dirtyFlags & 0x181L) != 0) {
            this.groupKeyboard.setVisibility(groupKeyboardVisibility);
            this.groupVoice.setVisibility(groupVoiceVisibility);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            // setOnClick attaches the keyboard listener and sets clickability together, so it runs
            // on every speaking change and not only on full invalidation.
            ViewBindingAdapter.setOnClick(this.imgKeyboard, mKeyboardCallback, imgKeyboardClickable);
            ImageViewBindingAdapter.setImageDrawable(this.imgVoice, imgVoiceDrawable);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imgMicroOrSend, imgMicroOrSendDrawable);
        }
        // The voice and micro or send listeners depend on no value, so they are attached only on
        // full invalidation.
        if ((dirtyFlags & 0x100L) != 0) {
            this.imgMicroOrSend.setOnClickListener(mMicroOrSendCallback);
            this.imgVoice.setOnClickListener(mVoiceCallback);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            this.layoutAd.setVisibility(layoutAdVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.textVoice.setVisibility(textVoiceVisibility);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel.isUserSpeaking
        MutableLiveData<java.lang.Boolean> viewmodelIsUserSpeaking = null;
        // viewmodel.isMessageTyping
        MutableLiveData<java.lang.Boolean> viewmodelIsMessageTyping = null;

        // The fragment and view model are read when the click happens, so the click acts on
        // whatever objects are set at that moment; a null view model or LiveData makes cases 1 and
        // 3 do nothing.
        switch(sourceId) {
            case 1: {
                // fragment
                MainFragment fragment1 = mFragment;
                // viewmodel
                MainFragmentViewModel viewmodel1 = mViewmodel;

                if (viewmodel1 != null) {
                    // read viewmodel.isUserSpeaking
                    viewmodelIsUserSpeaking = viewmodel1.isUserSpeaking();

                    if((viewmodelIsUserSpeaking) != (null)) {
                        // Toggles speech input: while the user is speaking, the click stops
                        // recognition; otherwise it asks the fragment to check permissions and
                        // start recognition.
                        if(viewmodelIsUserSpeaking.getValue().booleanValue()) {
                            if (fragment1 != null) {
                                fragment1.stopStt();
                            }
                        }
                        else if (fragment1 != null) {
                            fragment1.checkPermissionsAndStartSpeechRecognition();
                        }
                    }
                }
                break;
            }
            case 2: {
                // fragment
                MainFragment fragment2 = mFragment;

                if ((fragment2) != (null)) {
                    // There is no state check here; executeBindings already makes the keyboard
                    // button unclickable while the user speaks.
                    fragment2.switchToKeyboard();
                }
                break;
            }
            case 3: {
                // fragment
                MainFragment fragment3 = mFragment;
                // viewmodel
                MainFragmentViewModel viewmodel2 = mViewmodel;

                if (viewmodel2 != null) {
                    // read viewmodel.isMessageTyping
                    viewmodelIsMessageTyping = viewmodel2.isMessageTyping();

                    if((viewmodelIsMessageTyping) != (null)) {
                        // While a message is being typed, the button sends it; otherwise it
                        // switches back to voice mode.
                        if(viewmodelIsMessageTyping.getValue().booleanValue()) {
                            if (fragment3 != null) {
                                fragment3.getMessageFromUiAndSend();
                            }
                        }
                        else if (fragment3 != null) {
                            fragment3.switchToVoice();
                        }
                    }
                }
                break;
            }
        }
    }
}
