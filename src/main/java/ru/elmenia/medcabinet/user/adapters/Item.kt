package ru.elmenia.medcabinet.user.adapters

/**
 * A row of the price list; idItem tells rows apart when the list is diffed, so it must be unique.
 */
abstract class Item(val idItem: String)
