/*
 * Binds the about layout's ad container to the billing view model, hiding the container when
 * proVersion holds true and showing it otherwise. Setting the model, or a change in the observed
 * LiveData, sets a dirty bit and leads to executeBindings. That pass reads proVersion again,
 * registers the LiveData under local id 0 and sets the visibility. Because the LiveData is
 * watched, a later value posted to proVersion updates the banner without another call to the
 * setter.
 */
package voiceapp.liza.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import voiceapp.liza.assistant.BR;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;

/**
 * The mDirtyFlags bits are: 0x1 proVersion, 0x2 billingViewModel, and 0x4 full rebind.
 */
public class FragmentAboutBindingImpl extends FragmentAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 views are mapped: index 0 is the root LinearLayout and index 1 the ad FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: proVersion, under local id 0.
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[1]
        );
        this.layoutAd.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A full rebind; the 0x7 mask in executeBindings covers this bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.billingViewModel == variableId) {
            setBillingViewModel((BillingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBillingViewModel(@Nullable BillingViewModel BillingViewModel) {
        this.mBillingViewModel = BillingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.billingViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is proVersion's LiveData, and BR._all means its value changed. So the
        // proVersion bit is set, and returning true tells the base class a rebind is needed.
        if (localFieldId == 0 && fieldId == BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> billingViewModelProVersion = null;
        BillingViewModel billingViewModel = mBillingViewModel;

        // Any of the three bits leads to the same work, since the visibility depends on both the
        // model and its LiveData. Example: setting a model gives 0x2, and 0x2 & 0x7 is non-zero,
        // so the value is read again.
        if ((dirtyFlags & 0x7L) != 0) {
            if (billingViewModel != null) {
                // read billingViewModel.getProVersion()
                billingViewModelProVersion = billingViewModel.getProVersion();
            }
            // This is called even with null, so a replaced or removed model stops being observed
            // and only the current LiveData is watched.
            updateLiveDataRegistration(0, billingViewModelProVersion);
            // A null view model or value counts as not pro, so the banner shows.
            boolean proVersion = ViewDataBinding.safeUnbox(
                    billingViewModelProVersion != null ? billingViewModelProVersion.getValue() : null);
            // Example: a value of true gives GONE, which also frees the container's space; false
            // or null gives VISIBLE.
            this.layoutAd.setVisibility(proVersion ? View.GONE : View.VISIBLE);
        }
    }
}
