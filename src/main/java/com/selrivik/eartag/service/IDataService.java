package com.selrivik.eartag.service;

import java.text.ParseException;
import java.util.Map;

/**
 * Entry point for handling device requests, plus forwarding of parsed messages onto message
 * queues.
 */
public interface IDataService {
    /**
     * Takes the raw request text and returns the reply text; a bad date inside the request raises
     * ParseException.
     */
    public abstract String handleClientAsk(String askText) throws ParseException;

    public abstract Map parseDeviceAsk(String askText) throws ParseException;

    /**
     * Validity depends on all three identifiers together, not on the chip id alone.
     */
    public abstract boolean isValidDevice(String chipId, String deviceCode, String farmId);

    public abstract String getDeviceAnswer(String chipId, String deviceCode, String askText) throws ParseException;

    public abstract void sendBizMQ(String deviceCode, String farmId, String askText);

    public abstract void sendEartagMQ(Map message);

    public abstract String getDeviceCodeByChipId(String chipId);

    public abstract void sendDeviceMQ(Map message);

    public abstract boolean isWorkStatusDevice(String deviceCode);

    public abstract boolean isEffectiveDevice(String deviceCode);
}
