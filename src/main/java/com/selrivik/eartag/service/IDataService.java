/*
 * Declares the handling of device request text. The text is parsed into a map, the device is
 * checked, reply text is built, and messages go on to queues for business, ear tag and device
 * data.
 */
package com.selrivik.eartag.service;

import java.text.ParseException;
import java.util.Map;

public interface IDataService {
    /**
     * Parsing askText may throw ParseException, which every caller must handle or pass on.
     */
    public abstract String handleClientAsk(String askText) throws ParseException;

    public abstract Map parseDeviceAsk(String askText) throws ParseException;

    /**
     * Only an "hm" command 1 is checked, by looking up the device code of the chip id idCode.
     */
    public abstract boolean isValidDevice(String cmdHeader, String idCode, String cmd);

    public abstract String getDeviceAnswer(String cmdHeader, String cmd, String idCode) throws ParseException;

    public abstract void sendBizMQ(String cmdHeader, String cmd, String askText);

    public abstract void sendEartagMQ(Map message);

    public abstract String getDeviceCodeByChipId(String chipId);

    public abstract void sendDeviceMQ(Map message);

    public abstract boolean isWorkStatusDevice(String deviceCode);

    public abstract boolean isEffectiveDevice(String deviceCode);
}
