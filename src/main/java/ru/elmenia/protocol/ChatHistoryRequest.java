/*
 * Declares a CustomNetworkRequest subtype that adds no members of its own.
 */
package ru.elmenia.protocol;

public class ChatHistoryRequest extends CustomNetworkRequest {
}
