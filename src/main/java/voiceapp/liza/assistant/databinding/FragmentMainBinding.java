/*
 * Declares the main screen binding: nine view references taken from the mapped layout, and three
 * bindable variables for the fragment and two view models. The static inflate and bind methods
 * hand R.layout.fragment_main to the data binding library, which returns the concrete subclass.
 * That subclass implements the three setters, fills the views and reacts to variable changes. The
 * view fields are final and set once in the constructor, so a binding stays tied to the view tree
 * it was made from.
 */
package voiceapp.liza.assistant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import voiceapp.liza.assistant.R;
import voiceapp.liza.assistant.control.fragment.MainFragment;
import voiceapp.liza.assistant.viewmodel.BillingViewModel;
import voiceapp.liza.assistant.viewmodel.MainFragmentViewModel;

/**
 * Base binding for the main screen layout. It holds the nine views and three bindable variables,
 * while a subclass supplies the setters and the rebind logic.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {

    @NonNull
    public final Group groupKeyboard;
    @NonNull
    public final Group groupVoice;
    @NonNull
    public final ImageView imgKeyboard;
    @NonNull
    public final ImageView imgMicroOrSend;
    @NonNull
    public final ImageView imgVoice;
    @NonNull
    public final FrameLayout layoutAd;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchView searchview;
    @NonNull
    public final TextView textVoice;
    // variables
    @Bindable
    protected MainFragment mFragment;
    @Bindable
    protected BillingViewModel mBillingViewModel;
    @Bindable
    protected MainFragmentViewModel mViewmodel;

    /**
     * _localFieldCount goes to the base class as the number of observed fields the subclass
     * registers. The view arguments must come in the same order as the fields they fill.
     */
    protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Group groupKeyboard, Group groupVoice, ImageView imgKeyboard, ImageView imgMicroOrSend
        , ImageView imgVoice, FrameLayout layoutAd, RecyclerView recyclerView, SearchView searchview
        , TextView textVoice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupKeyboard = groupKeyboard;
        this.groupVoice = groupVoice;
        this.imgKeyboard = imgKeyboard;
        this.imgMicroOrSend = imgMicroOrSend;
        this.imgVoice = imgVoice;
        this.layoutAd = layoutAd;
        this.recyclerView = recyclerView;
        this.searchview = searchview;
        this.textVoice = textVoice;
    }

    public MainFragment getFragment() {
        return mFragment;
    }

    public BillingViewModel getBillingViewModel() {
        return mBillingViewModel;
    }

    public MainFragmentViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passes the process-wide default component from DataBindingUtil to the overload below.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent, Object component) {
        // With attachToParent true, the root is added to parent. With false, parent only supplies
        // layout params, and the caller must add the view itself.
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, parent, attachToParent, component);
    }

    @NonNull
    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainBinding inflate(LayoutInflater inflater, Object component) {
        // With no parent, LayoutInflater creates no layout params, so the layout_ attributes on
        // the layout's root view are not applied.
        return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
    }

    @NonNull
    public static FragmentMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainBinding bind(View view, Object component) {
        // Binds a view already inflated from fragment_main. The cast is needed because the base
        // bind method returns the general binding type.
        return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
    }

    /**
     * The three setters are abstract so the subclass can mark its own dirty bits and request a
     * rebind. Each setter accepts null.
     */
    public abstract void setFragment(@Nullable MainFragment Fragment);

    public abstract void setBillingViewModel(@Nullable BillingViewModel BillingViewModel);

    public abstract void setViewmodel(@Nullable MainFragmentViewModel Viewmodel);
}
