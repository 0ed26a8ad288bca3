package com.calnelia.accostlearn.service.web.listener;

/**
 * 与 ResultCallback 相同，供 SpeechCraftRequests.loadForum 使用
 */
public abstract class RequestCallback<T> extends ResultCallback<T> {
}
