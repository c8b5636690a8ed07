/*
 * Callbacks for a web service call: one gets an untyped result, one signals failure.
 */
package com.selbedex.electricsheep.controller.interfaces;

public interface WebServiceListener {
    void onWebServiceResponse(Object result);
    void onWebServiceError();
}
