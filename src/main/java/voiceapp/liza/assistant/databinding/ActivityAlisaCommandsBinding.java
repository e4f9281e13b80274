/*
 * Declares the view fields and the activity variable for a layout with a Google Play button and a
 * close image. A generated subclass wires clicks on these views to the activity. The views arrive
 * through the constructor already found, and mActivity stays null until setActivity is called.
 */
package voiceapp.liza.assistant.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import voiceapp.liza.assistant.control.activity.AlisaCommandsActivity;

/**
 * Base binding for the cross-promotion screen: its Google Play button and close image, bound to
 * the activity.
 */
public abstract class ActivityAlisaCommandsBinding extends ViewDataBinding {

    @NonNull
    public final Button btnGooglePlay;
    @NonNull
    public final ImageView closeImg;
    // variables
    @Bindable
    protected AlisaCommandsActivity mActivity;

    protected ActivityAlisaCommandsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnGooglePlay, ImageView closeImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGooglePlay = btnGooglePlay;
        this.closeImg = closeImg;
    }

    public AlisaCommandsActivity getActivity() {
        return mActivity;
    }

    /**
     * The subclass stores the activity and schedules a rebind. Null is accepted, and while it is
     * set, clicks do nothing.
     */
    public abstract void setActivity(@Nullable AlisaCommandsActivity Activity);
}
