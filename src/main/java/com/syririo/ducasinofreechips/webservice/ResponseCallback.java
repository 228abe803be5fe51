package com.syririo.ducasinofreechips.webservice;

/**
 * What a ChipsWebService call answers, on the main thread.
 */
public interface ResponseCallback {
    /**
     * obj is the parsed model, or the body String when the request had no model.
     */
    void ResponseSuccessCallBack(Object obj);

    /**
     * obj is a String: the server's message, the body, "HTTP " plus the code, or the exception's
     * text.
     */
    void ResponseFailCallBack(Object obj);
}
