/*
 * Runs WsHTTP.requestPost off the main thread, then hands the WsResponse to the callback on the
 * main thread.
 */
package com.elvavia.ws;

import android.os.AsyncTask;

public class WsTask extends AsyncTask<Object, Void, WsResponse> {

    public WsTaskResponseI taskResponse;

    public WsTask(WsTaskResponseI _taskResponse) {
        taskResponse = _taskResponse;
    }

    @Override
    protected WsResponse doInBackground(Object... objects) {
        // If the arguments are missing or not strings, this default response is returned with code
        // -1 and the exception, so the callback always receives a response.
        WsResponse retorno = new WsResponse();
        try {
            String _url = (String) objects[0];
            String _text = (String) objects[1];
            retorno = (new WsHTTP(_url, _text)).requestPost();
        } catch (Exception e) {
            e.printStackTrace();
            retorno.setCode(-1);
            retorno.setException(e);
        }
        return retorno;
    }

    @Override
    protected void onPostExecute(WsResponse response) {
        taskResponse.finalizou(response);
    }
}
