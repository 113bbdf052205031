/*
 * Callbacks the native library invokes for chat and slide shows. Most pass identifiers as raw byte
 * arrays, while one overload of OnChatMessageReceived takes Java strings and a time.
 */
package com.vc.jnilib.convention;

import com.vc.jnilib.data.ChatV2MessageJni;

/**
 * Chat and slide show events the native library reports.
 */
public interface IChatCallback {

    void OnChatMessageRequest(byte[] peerId);

    void OnChatGroupMessageRequest();

    void OnSlideShowPlay(byte[] peerId, byte[] url, byte[] name, byte[] slideId, int index, int count, int width, int height);

    void OnSlideShowStop(byte[] peerId);

    /**
     * The AllowShowVideoTypes ordinal of the video recording setting.
     */
    int GetVideoRecordState(byte[] peerId);

    /**
     * Two overloads: this one takes a structured ChatV2MessageJni, the other separate string
     * fields and a long time.
     */
    void OnChatMessageReceived(ChatV2MessageJni message);

    void OnChatMessageReceived(String peerId, String message, String senderPeerId, long time);

    void OnRecordRequestReceived(byte[] peerId);
}
