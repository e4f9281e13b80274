/*
 * Declares the about layout's ad container and its billing view model variable. The generated
 * subclass observes the model's proVersion and sets the container's visibility from it. The view
 * arrives already found through the constructor, and the model stays null until
 * setBillingViewModel is called.
 */
package voiceapp.liza.assistant.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import voiceapp.liza.assistant.viewmodel.BillingViewModel;

/**
 * Base binding for the about layout: the banner container and the billing view model whose
 * proVersion hides it.
 */
public abstract class FragmentAboutBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout layoutAd;
    // variables
    @Bindable
    protected BillingViewModel mBillingViewModel;

    protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout layoutAd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAd = layoutAd;
    }

    public BillingViewModel getBillingViewModel() {
        return mBillingViewModel;
    }

    /**
     * A null model is accepted; the subclass then shows the container.
     */
    public abstract void setBillingViewModel(@Nullable BillingViewModel BillingViewModel);
}
