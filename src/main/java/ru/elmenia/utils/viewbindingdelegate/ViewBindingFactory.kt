package ru.elmenia.utils.viewbindingdelegate

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Makes a fragment's view binding (e.g. SomeBinding::bind on the fragment's view).
 */
fun interface ViewBindingFactory<F : Fragment, VB : ViewBinding> {
    fun createViewBinding(fragment: F): VB
}
