package ru.elmenia.medcabinet.user.adapters

/**
 * A row of AppointmentAdapter: a date, a clinic or a visit.
 */
abstract class AppointmentItem
