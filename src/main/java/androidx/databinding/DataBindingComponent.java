package androidx.databinding;

/**
 * The component that bindings take. No layout here uses an instance binding adapter, so it has
 * no getters.
 */
public interface DataBindingComponent {
}
