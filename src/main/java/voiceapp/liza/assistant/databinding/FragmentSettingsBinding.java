package voiceapp.liza.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import voiceapp.liza.assistant.R;
import voiceapp.liza.assistant.control.fragment.SettingsFragment;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;

/**
 * Base binding for the settings layout. It holds the five views and two bindable variables, while
 * a subclass supplies the setters and the rebind logic.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {

    @NonNull
    public final View blockBannerPro;
    @NonNull
    public final View blockBannerProActive;
    @NonNull
    public final TextView textAbout;
    @NonNull
    public final TextView textFeedback;
    @NonNull
    public final TextView textShare;
    // variables
    @Bindable
    protected SettingsFragment mFragment;
    /**
     * Its proVersion LiveData decides which of the two banner blocks is visible.
     */
    @Bindable
    protected BillingViewModel mBillingViewModel;

    /**
     * _localFieldCount is how many observed fields the subclass tracks. The view fields are final
     * and set only here.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View blockBannerPro, View blockBannerProActive, TextView textAbout, TextView textFeedback
        , TextView textShare) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockBannerPro = blockBannerPro;
        this.blockBannerProActive = blockBannerProActive;
        this.textAbout = textAbout;
        this.textFeedback = textFeedback;
        this.textShare = textShare;
    }

    /**
     * Getters for the @Bindable variables.
     */
    public SettingsFragment getFragment() {
        return mFragment;
    }

    public BillingViewModel getBillingViewModel() {
        return mBillingViewModel;
    }

    /**
     * Inflates the view hierarchy represented by this Binding object and its children
     * with the default binding component.
     *
     * @param inflater Inflater used to inflate views.
     * @param parent Layout parent of the inflated subviews.
     * @param attachToParent If {@code true}, attaches view returned by {@code inflater}
     *                       to {@code parent}.
     * @return Binding object for the inflated view hierarchy.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Same as the four-argument overload, using the default binding component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Inflates the view hierarchy represented by this Binding object and its children.
     *
     * @param inflater Inflater used to inflate views.
     * @param parent Layout parent of the inflated subviews.
     * @param attachToParent If {@code true}, attaches view returned by {@code inflater}
     *                       to {@code parent}.
     * @param component The binding component to use with this Binding object.
     * @return Binding object for the inflated view hierarchy.
     */
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object component) {
        // Every inflate and bind overload ties this class to R.layout.fragment_settings.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, parent, attachToParent, component);
    }


    /**
     * Inflates the view hierarchy represented by this Binding object and its children
     * with the default binding component.
     *
     * @param inflater Inflater used to inflate views.
     * @return Binding object for the inflated view hierarchy.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Inflates the view hierarchy represented by this Binding object and its children.
     *
     * @param inflater Inflater used to inflate views.
     * @param component The binding component to use with this Binding object.
     * @return Binding object for the inflated view hierarchy.
     */
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent, the inflater cannot resolve the root's layout parameters against a
        // parent.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }


    /**
     * Binds the {@code View} passed as a parameter to this Binding, and returns the instance of
     * Binding.
     *
     * @param view The root of the view hierarchy to bind to
     * @return A binding object attached to the given view.
     */
    @NonNull
    public static FragmentSettingsBinding bind(View view) {
        // Same as the two-argument bind, using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Binds the {@code View} passed as a parameter to this Binding, and returns the instance of
     * Binding.
     *
     * @param view The root of the view hierarchy to bind to
     * @param component The binding component to use with this Binding object.
     * @return A binding object attached to the given view.
     */
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding bind(View view, Object component) {
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind.
     */
    public abstract void setBillingViewModel(@Nullable BillingViewModel BillingViewModel);

    public abstract void setFragment(@Nullable SettingsFragment Fragment);
}
