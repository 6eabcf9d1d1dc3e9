/*
 * Message passed over EventBus; the shown code uses names such as "dismiss", "bslAd", "threeAd"
 * and "adError".
 */
package com.telvolio.webapp.modes;

import java.util.Map;

/**
 * EventBus 消息: flag1 为消息名, flage2 为附加标志
 */
public class EventBusMessage {
    public String flag1;
    /**
     * DownloadAdveService sets this to 0 when the ad file is already stored and to 1 when it is
     * not.
     */
    public int flage2;
    /**
     * Payload of any type; the receiver casts it by the message name.
     */
    private Object model;
    private Map<String, Object> mapData;

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public Map<String, Object> getMapData() {
        return mapData;
    }

    public void setMapData(Map<String, Object> mapData) {
        this.mapData = mapData;
    }
}
