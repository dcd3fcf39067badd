package com.dorratia.cdk;

import org.json.JSONObject;

/**
 * The channel params fetched from the platform (ProductCode, ProductKey).
 */
public interface IParamsCallback {
    void fail();

    void success(JSONObject params);
}
