// Stand-in for androidx.databinding:databinding-runtime / databinding-adapters, which no registry here serves:
// a small own runtime with the members that the project's binding classes call.
package androidx.databinding;

/**
 * Stand-in for the runtime's DataBindingComponent (the Gradle plugin normally generates it with
 * one getter per BindingAdapter class). The app's generated-style code only passes it around.
 */
public interface DataBindingComponent {
}
