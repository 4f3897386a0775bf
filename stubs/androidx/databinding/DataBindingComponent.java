package androidx.databinding;

/**
 * Stands in for the interface that the data-binding compiler generates at app build time (it does
 * not run here). The app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
