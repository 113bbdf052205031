/*
 * Builds a view binding for a fragment on the first property read, caches it, and drops it when
 * that fragment's view is destroyed. Reading the property creates the binding and registers this
 * object with the parent fragment manager, so the next view destruction clears the cache and a
 * later read builds a fresh binding.
 */
package ru.elmenia.utils.viewbindingdelegate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingProperty<F : Fragment, VB : ViewBinding>(
    private val viewBindingFactory: ViewBindingFactory<F, VB>,
) : FragmentManager.FragmentLifecycleCallbacks(), ReadOnlyProperty<F, VB> {

    private var binding: VB? = null
    private var currentFragment: WeakReference<Fragment>? = null

    override fun getValue(thisRef: F, property: KProperty<*>): VB {
        if (binding == null) {
            // Fails fast when the fragment has no view yet
            thisRef.viewLifecycleOwner.toString()

            currentFragment = WeakReference<Fragment>(thisRef)
            binding = viewBindingFactory.createViewBinding(thisRef)

            // Registration happens only while no binding is cached, so it runs once per binding.
            thisRef.parentFragmentManager.registerFragmentLifecycleCallbacks(this, false)
        }

        return binding!!
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)

        // The manager reports every fragment it holds, so only the bound fragment's view
        // destruction clears the state.
        if (f == currentFragment?.get()) {
            fm.unregisterFragmentLifecycleCallbacks(this)
            currentFragment = null
            binding = null
        }
    }
}
