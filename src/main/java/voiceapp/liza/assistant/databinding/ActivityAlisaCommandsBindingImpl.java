/*
 * Binds the commands layout. Its constructor maps three views from the root, creates two click
 * listeners with source ids 1 and 2, and schedules a full rebind. executeBindings attaches those
 * listeners on the full rebind, and each click comes back through _internalCallbackOnClick, which
 * sends id 1 to the activity's Google Play handler and id 2 to its back handling. Dirty flags,
 * guarded by synchronized(this), record what changed between a setter call and the next rebind
 * pass.
 */
package voiceapp.liza.assistant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import voiceapp.liza.assistant.BR;
import voiceapp.liza.assistant.control.activity.AlisaCommandsActivity;
import voiceapp.liza.assistant.generated.callback.OnClickListener;

/**
 * The mDirtyFlags bits are: 0x1 activity and 0x2 full rebind.
 */
public class ActivityAlisaCommandsBindingImpl extends ActivityAlisaCommandsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mGooglePlayCallback;
    @Nullable
    private final android.view.View.OnClickListener mCloseCallback;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to the full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityAlisaCommandsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of views mapBindings collects: index 0 is the root LinearLayout, 1
        // the button and 2 the close image. The constructor below reads the array by those
        // indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityAlisaCommandsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing here is observed, so onFieldChange never has an id to handle.
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (ImageView) bindings[2]
        );
        this.btnGooglePlay.setTag(null);
        this.closeImg.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mGooglePlayCallback = new OnClickListener(this, 1);
        mCloseCallback = new OnClickListener(this, 2);
        // Without this first invalidation, no listener would be attached until something else
        // requested a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bits are replaced rather than OR-ed, because a full rebind covers every partial
            // change.
            mDirtyFlags = 0x2L;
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
        if (BR.activity == variableId) {
            setActivity((AlisaCommandsActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(@Nullable AlisaCommandsActivity Activity) {
        // The activity is read only at click time, so replacing it updates no view.
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter running during the pass
            // marks a new rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. They are the same objects every time, so
        // attaching them again changes nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnGooglePlay.setOnClickListener(mGooglePlayCallback);
            this.closeImg.setOnClickListener(mCloseCallback);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mActivity is read at click time. When it is null, a click does nothing.
        AlisaCommandsActivity activity = mActivity;
        if (activity == null) {
            return;
        }
        // The source ids come from the two OnClickListener instances made in the constructor. Any
        // other id falls through and does nothing.
        switch(sourceId) {
            case 1: {
                activity.onGooglePlayBtnClick();
                break;
            }
            case 2: {
                activity.onBackPressed();
                break;
            }
        }
    }
}
