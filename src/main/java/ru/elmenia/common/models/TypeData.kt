/*
 * Four plain enum constants with no fields or behaviour of their own.
 */
package ru.elmenia.common.models

enum class TypeData {
    FILIALS,
    COMMUNICATIONS,
    OFFERS,
    DIRECION
}
