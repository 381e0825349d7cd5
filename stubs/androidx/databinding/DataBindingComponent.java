// Stand-in for DataBindingComponent, which a real data binding build generates next to
// androidx.databinding:databinding-runtime (not served here).
package androidx.databinding;

/**
 * Supplies instance binding adapters. The app's binding adapters are static, so it has no members.
 */
public interface DataBindingComponent {
}
