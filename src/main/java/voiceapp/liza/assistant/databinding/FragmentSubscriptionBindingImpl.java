/*
 * Binds the subscription layout: the info text is the fragment's rendering of the model's
 * subscription SkuDetails, and the purchase and close clicks go to the fragment. Setter calls and
 * changes in the observed SkuDetails LiveData mark dirty bits. executeBindings then reads the
 * LiveData again, registers it under local id 0 and sets the text. Clicks pass through two
 * OnClickListener instances with ids 1 and 2, made once in the constructor, attached on the full
 * rebind and routed back through _internalCallbackOnClick.
 */
package voiceapp.liza.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.SkuDetails;

import voiceapp.liza.assistant.BR;
import voiceapp.liza.assistant.control.fragment.SubscriptionFragment;
import voiceapp.liza.assistant.generated.callback.OnClickListener;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;

/**
 * The mDirtyFlags bits are: 0x1 subsSkuDetails, 0x2 fragment, 0x4 billingViewModel, and 0x8 full
 * rebind.
 */
public class FragmentSubscriptionBindingImpl extends FragmentSubscriptionBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mPurchaseCallback;
    @Nullable
    private final android.view.View.OnClickListener mCloseCallback;
    /**
     * Starts with every bit set, so the binding reports pending work until the constructor's
     * invalidateAll narrows it to the full-rebind bit 0x8.
     */
    private long mDirtyFlags = -1L;

    public FragmentSubscriptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 views are mapped: index 0 is the root LinearLayout, 1 the info text, 2 the purchase
        // button and 3 the close image. The constructor below casts them by those indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentSubscriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: subsSkuDetails, under local id 0.
        super(bindingComponent, root, 1
                , (Button) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
        );
        this.btnPurchase.setTag(null);
        this.imgClose.setTag(null);
        this.textSubsInfo.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mPurchaseCallback = new OnClickListener(this, 1);
        mCloseCallback = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // An unknown variable id returns false, which tells the caller that this layout does not
        // declare that variable.
        if (BR.fragment == variableId) {
            setFragment((SubscriptionFragment) variable);
        } else if (BR.billingViewModel == variableId) {
            setBillingViewModel((BillingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable SubscriptionFragment Fragment) {
        // The text is computed by the fragment, so a new fragment rebinds it.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public void setBillingViewModel(@Nullable BillingViewModel BillingViewModel) {
        this.mBillingViewModel = BillingViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.billingViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the SkuDetails LiveData, is registered. When it posts a value it
        // reports BR._all, which sets the subsSkuDetails bit and asks for a rebind.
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
        // The flags are taken and cleared under the lock. A setter called while the views are
        // being updated sets a fresh bit and leads to another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<SkuDetails> billingViewModelSubsSkuDetails = null;
        String fragmentSubsInfoString = null;
        SubscriptionFragment fragment = mFragment;
        BillingViewModel billingViewModel = mBillingViewModel;

        // Mask 0xf is used because the text depends on the fragment, the model and its LiveData,
        // and the full-rebind bit covers all of them. Example: a new SkuDetails value sets 0x1, so
        // the text is rebuilt, while the listeners, which are guarded by 0x8 alone, are left as
        // they are.
        if ((dirtyFlags & 0xfL) != 0) {
            if (billingViewModel != null) {
                // read billingViewModel.getSubsSkuDetails()
                billingViewModelSubsSkuDetails = billingViewModel.getSubsSkuDetails();
            }
            // This is called with null too, so swapping in a different model stops watching the
            // old LiveData.
            updateLiveDataRegistration(0, billingViewModelSubsSkuDetails);
            // With no fragment, null is passed to setText. With a fragment but no model or no
            // value yet, the fragment is asked with null details.
            if (fragment != null) {
                // read fragment.getSubsInfoString(billingViewModel.getSubsSkuDetails().getValue())
                fragmentSubsInfoString = fragment.getSubsInfoString(
                        billingViewModelSubsSkuDetails != null ? billingViewModelSubsSkuDetails.getValue() : null);
            }
            TextViewBindingAdapter.setText(this.textSubsInfo, fragmentSubsInfoString);
        }
        // These callbacks never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.btnPurchase.setOnClickListener(mPurchaseCallback);
            this.imgClose.setOnClickListener(mCloseCallback);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mFragment is read at click time. When it is null, a click does nothing.
        SubscriptionFragment fragment = mFragment;
        if (fragment == null) {
            return;
        }
        // Id 1 is the purchase button and id 2 the close image, as assigned in the constructor.
        // Any other id does nothing.
        switch(sourceId) {
            case 1: {
                fragment.purchaseSubs();
                break;
            }
            case 2: {
                fragment.navigateUp();
                break;
            }
        }
    }
}
