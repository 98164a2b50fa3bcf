// Stand-in for the interface that the data-binding compiler writes into each app (the build does
// not run that compiler): this app declares no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
