/*
 * Empty marker interface for doctor-related items; it declares no members.
 */
package ru.elmenia.medcabinet.doctor

interface IDoctorItem {}
