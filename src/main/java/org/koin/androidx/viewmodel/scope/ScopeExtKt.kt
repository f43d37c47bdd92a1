package org.koin.androidx.viewmodel.scope

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.androidx.viewmodel.createViewModelProvider
import org.koin.androidx.viewmodel.resolveInstance
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolve instance from current scope
 * @param qualifier - optional bean definition qualifier
 * @param state - saved instance state
 * @param parameters - injection parameters
 */
inline fun <reified T : ViewModel> Scope.getViewModel(
    qualifier: Qualifier? = null,
    noinline state: (() -> Bundle)? = null,
    noinline owner: () -> ViewModelOwner,
    noinline parameters: ParametersDefinition? = null
): T =
    getViewModel(qualifier, state, owner, T::class, parameters)

/**
 * Resolve instance from current scope
 * @param qualifier - optional bean definition qualifier
 * @param state - saved instance state
 * @param owner - function that returns the ViewModelOwner
 * @param clazz - dependency class
 * @param parameters - injection parameters
 */
fun <T : ViewModel> Scope.getViewModel(
    qualifier: Qualifier? = null,
    state: (() -> Bundle)? = null,
    owner: () -> ViewModelOwner,
    clazz: KClass<T>,
    parameters: ParametersDefinition? = null
): T {
    // The owner is resolved at call time. Through the lazy variant, that is the first access, not
    // the declaration.
    val viewModelOwner = owner.invoke()
    // The state supplier is invoked once here. A null supplier passes a null Bundle.
    val viewModelParameters = ViewModelParameter(
        clazz,
        qualifier,
        parameters,
        state?.invoke(),
        viewModelOwner.store,
        viewModelOwner.stateRegistry
    )
    return getViewModel(viewModelParameters)
}

/**
 * Resolves through a provider bound to the owner's store, built from this scope and the given
 * parameters.
 */
fun <T : ViewModel> Scope.getViewModel(viewModelParameters: ViewModelParameter<T>): T {
    val vmProvider = createViewModelProvider(viewModelParameters)
    return vmProvider.resolveInstance(viewModelParameters)
}

/**
 * Returns a supplier that creates a new empty Bundle on every call, so callers never share state.
 */
fun emptyState(): () -> Bundle = { Bundle() }

/**
 * Lazy get instance
 * @param qualifier - optional bean definition qualifier
 * @param state - saved instance state
 * @param mode - LazyThreadSafetyMode
 * @param owner - function that returns the ViewModelOwner
 * @param parameters - injection parameters
 */
inline fun <reified T : ViewModel> Scope.viewModel(
    qualifier: Qualifier? = null,
    noinline state: (() -> Bundle)? = null,
    noinline owner: () -> ViewModelOwner,
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    noinline parameters: ParametersDefinition? = null
) = lazy(mode) { getViewModel<T>(qualifier, state, owner, parameters) }
