package ru.elmenia.medcabinet.user.adapters

/**
 * A row of the message list: a date banner (DateRow) or a message (MessageRow).
 */
interface ROW

/**
 * The name MessageListActivity builds its rows under; the same type as ROW.
 */
typealias ListItem = ROW
