/*
 * Gson model for one nullable Double taken from the JSON key "1h"; get1h returns null when the key
 * was missing.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Snow {

    /**
     * A field name cannot begin with a digit, so this annotation binds the key "1h" to it.
     */
    @SerializedName("1h")
    @Expose
    private Double _1h;

    /**
     * 
     * @return
     *     The _1h
     */
    public Double get1h() {
        return _1h;
    }

    /**
     * 
     * @param _1h
     *     The 1h
     */
    public void set1h(Double _1h) {
        this._1h = _1h;
    }

}
