/*
 * Declares the subscription layout's purchase button, close image and info text, together with the
 * fragment and billing view model that a generated subclass binds them to. The subclass builds the
 * text by passing the model's subscription details to the fragment, and it sends both clicks to
 * the fragment. Both variables stay null until their setters are called.
 */
package voiceapp.liza.assistant.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import voiceapp.liza.assistant.control.fragment.SubscriptionFragment;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;

/**
 * Base binding for the subscription offer: the close image, the purchase button and the price
 * text, with the fragment and the billing view model they are bound to.
 */
public abstract class FragmentSubscriptionBinding extends ViewDataBinding {

    @NonNull
    public final Button btnPurchase;
    @NonNull
    public final ImageView imgClose;
    @NonNull
    public final TextView textSubsInfo;
    // variables
    @Bindable
    protected SubscriptionFragment mFragment;
    @Bindable
    protected BillingViewModel mBillingViewModel;

    /**
     * The views are passed in as mapped from the layout and each is assigned to its field once.
     * The subclass takes the text from index 1, the button from 2 and the image from 3.
     */
    protected FragmentSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnPurchase, ImageView imgClose, TextView textSubsInfo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPurchase = btnPurchase;
        this.imgClose = imgClose;
        this.textSubsInfo = textSubsInfo;
    }

    public SubscriptionFragment getFragment() {
        return mFragment;
    }

    public BillingViewModel getBillingViewModel() {
        return mBillingViewModel;
    }

    public abstract void setFragment(@Nullable SubscriptionFragment Fragment);

    public abstract void setBillingViewModel(@Nullable BillingViewModel BillingViewModel);
}
