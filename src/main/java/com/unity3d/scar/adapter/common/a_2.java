/*
 * Builds an AD_NOT_LOADED_ERROR whose message names the request's placement, with the placement
 * id, request id and message as arguments, reported under the "GMA" domain.
 */
package com.unity3d.scar.adapter.common;

import adrequest.AdRequest2;

public final class a_2 extends h_2 {
    public a_2(Enum value, String message, Object[] arguments) {
        super(value, message, arguments);
    }

    public static a_2 a(AdRequest2 adRequest) {
        String message = "Cannot show ad that is not loaded for placement " +adRequest.placementId;
        return new a_2(b_2.AD_NOT_LOADED_ERROR, message, new Object[] {adRequest.placementId, adRequest.requestId, message});
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }
}
