package ru.elmenia.medcabinet.doctor.documents

/**
 * A file attached to a visit's protocol: its attachment id and file name.
 */
data class Document(val id: String, val name: String)
