/*
 * Callback that receives the finished WsResponse from WsTask.
 */
package com.elvavia.ws;

public interface WsTaskResponseI {
    void finalizou(WsResponse response);
}
