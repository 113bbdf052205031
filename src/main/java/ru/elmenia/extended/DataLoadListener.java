/*
 * Callback for loading a parameter collection. It reports a start with a flag for a progress
 * dialog, the loaded collection, or the failed request with its message.
 */
package ru.elmenia.extended;

import ru.elmenia.protocol.CustomProtocolRequest;

/**
 * Load events of a CustomParamsCollection: a load starts, the collection is ready, or a request
 * failed with its message.
 */
public interface DataLoadListener {
    void onDataLoadStart(Boolean showDialog);
    void onCollectionLoaded(CustomParamsCollection paramsCollection);
    void onDataLoadError(CustomProtocolRequest request, String message);
}
