package ru.elmenia.medcabinet.share

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Получаем SchedApplication из любого Context
 */
val Context.schedApp: SchedApplication
    get() = applicationContext as SchedApplication

/**
 * Получаем SchedApplication из любого Fragment
 */
val Fragment.schedApp: SchedApplication
    get() = requireContext().schedApp
