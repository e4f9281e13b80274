/*
 * Binds the settings screen to a SettingsFragment and a BillingViewModel. Setting the billing view
 * model, or a change in its pro-version LiveData, sets a dirty bit and requests a rebind.
 * executeBindings then gives the pro banner and the active-pro banner opposite visibility. The
 * four click listeners are attached on full invalidation and all go through
 * _internalCallbackOnClick, which reads the fragment at click time and calls its navigation, share
 * or feedback method.
 */
package voiceapp.liza.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import voiceapp.liza.assistant.BR;
import voiceapp.liza.assistant.R;
import voiceapp.liza.assistant.control.fragment.SettingsFragment;
import voiceapp.liza.assistant.generated.callback.OnClickListener;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The two banner blocks are located by id into slots 4 and 5; unlike the tagged text
        // views, their tags are not cleared in the constructor.
        sViewsWithIds.put(R.id.block_banner_pro, 4);
        sViewsWithIds.put(R.id.block_banner_pro_active, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mFeedbackCallback;
    @Nullable
    private final android.view.View.OnClickListener mAboutCallback;
    @Nullable
    private final android.view.View.OnClickListener mSubscriptionCallback;
    @Nullable
    private final android.view.View.OnClickListener mShareCallback;
    /**
     * Bits: 0x1 means the pro-version value changed, 0x2 a fragment was set, 0x4 a billing view
     * model was set, and 0x8 a full invalidation. The field starts with every bit set until
     * invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root layout, 1 to 3 are the share, feedback and about text views,
        // and 4 and 5 are the banners.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one LiveData observer slot, slot 0, and it holds the pro-version value.
        super(bindingComponent, root, 1
                , (View) bindings[4]
                , (View) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textAbout.setTag(null);
        this.textFeedback.setTag(null);
        this.textShare.setTag(null);
        setRootTag(root);
        // listeners
        mFeedbackCallback = new OnClickListener(this, 3);
        mAboutCallback = new OnClickListener(this, 4);
        mSubscriptionCallback = new OnClickListener(this, 1);
        mShareCallback = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks used by executeBindings, so it rebinds both the listeners and
            // the banner visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than 3 (fragment) or 2 (billing view model).
        if (3 == variableId) {
            setFragment((SettingsFragment) variable);
        } else if (2 == variableId) {
            setBillingViewModel((BillingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable SettingsFragment Fragment) {
        // 0x2 is in no executeBindings mask; the fragment is read only when a click happens.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setBillingViewModel(@Nullable BillingViewModel BillingViewModel) {
        this.mBillingViewModel = BillingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists: a whole-value change of the pro version sets 0x1 and returns true to
        // request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeBillingViewModelProVersion((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBillingViewModelProVersion(LiveData<Boolean> BillingViewModelProVersion, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change during this pass
            // schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean billingViewModelProVersionBooleanTrue = false;
        int billingViewModelProVersionBooleanGONEVISIBLE = 0;
        int billingViewModelProVersionBooleanVISIBLEGONE = 0;
        LiveData<java.lang.Boolean> billingViewModelProVersion = null;
        java.lang.Boolean billingViewModelProVersionGetValue = null;

        SettingsFragment fragment = mFragment;
        BillingViewModel billingViewModel = mBillingViewModel;

        // 0xd is full invalidation, a new billing view model or a pro-version change. Example: a
        // user becomes pro, 0x1 is set, and this pass hides blockBannerPro and shows
        // blockBannerProActive.
        if ((dirtyFlags & 0xdL) != 0) {


                if (billingViewModel != null) {
                    // read billingViewModel.getProVersion()
                    billingViewModelProVersion = billingViewModel.getProVersion();
                }
                updateLiveDataRegistration(0, billingViewModelProVersion);


                if (billingViewModelProVersion != null) {
                    // read billingViewModel.getProVersion().getValue()
                    billingViewModelProVersionGetValue = billingViewModelProVersion.getValue();
                }
                // A null view model, LiveData or value unboxes to false, which shows the pro
                // banner and hides the active one.
                billingViewModelProVersionBooleanTrue = ViewDataBinding.safeUnbox(billingViewModelProVersionGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(billingViewModelProVersionBooleanTrue) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
            // read billingViewModel.getProVersion().getValue() ? View.GONE : View.VISIBLE
            billingViewModelProVersionBooleanGONEVISIBLE = ((billingViewModelProVersionBooleanTrue) ? (View.GONE) : (View.VISIBLE));
            // read billingViewModel.getProVersion().getValue() ? View.VISIBLE : View.GONE
            billingViewModelProVersionBooleanVISIBLEGONE = ((billingViewModelProVersionBooleanTrue) ? (View.VISIBLE) : (View.GONE));
        }
        // The listeners depend on no value, so they are set only on full invalidation (0x8) and
        // not when the billing state changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.blockBannerPro.setOnClickListener(mSubscriptionCallback);
            this.textAbout.setOnClickListener(mAboutCallback);
            this.textFeedback.setOnClickListener(mFeedbackCallback);
            this.textShare.setOnClickListener(mShareCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.blockBannerPro.setVisibility(billingViewModelProVersionBooleanGONEVISIBLE);
            this.blockBannerProActive.setVisibility(billingViewModelProVersionBooleanVISIBLEGONE);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each branch reads mFragment at click time and does nothing while no fragment is set.
        switch(sourceId) {
            case 1: {
                // fragment
                SettingsFragment fragment1 = mFragment;

                if ((fragment1) != (null)) {
                    fragment1.navigateToSubscription();
                }
                break;
            }
            case 2: {
                // fragment
                SettingsFragment fragment2 = mFragment;

                if ((fragment2) != (null)) {
                    fragment2.shareApp();
                }
                break;
            }
            case 3: {
                // fragment
                SettingsFragment fragment3 = mFragment;

                if ((fragment3) != (null)) {
                    fragment3.sendFeedback();
                }
                break;
            }
            case 4: {
                // fragment
                SettingsFragment fragment4 = mFragment;

                if ((fragment4) != (null)) {
                    fragment4.navigateToAbout();
                }
                break;
            }
        }
    }
}
