/*
 * Maps the eartag_abnormal_device_times table, holding a count of consecutive abnormal results for
 * a device code within a farm. Every mapped column is declared non-null, so device code, times,
 * creation date and farm id need values before a row is written. The id comes from the database
 * identity column. Accessors are plain, and toString lists every field.
 */
package com.selrivik.eartag.dao.entity;

import java.io.Serializable;
import java.sql.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "eartag_abnormal_device_times")
public class EartagAbnormalDeviceTimesEntity implements Serializable {

    /**
     * Pinning the serialVersionUID keeps stored serialized forms compatible across changes that
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // ID
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Integer id;
    ///设备编号
    @Column(name = "device_code", nullable = false)
    private String deviceCode;
    ///连续异常次数
    @Column(name = "times", nullable = false)
    private Integer times;
    ///创建时间
    @Column(name = "create_date", nullable = false)
    private Date createDate;
    ///农场id
    @Column(name = "farmId", nullable = false)
    private String farmId;


    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setTimes(Integer times) {
        this.times = times;
    }

    public Integer getTimes() {
        return times;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The farm id is kept as a String here and is stored in a column named farmId, unlike the
     * Integer farm id in BaseFarmServerConfigEntity.
     */
    public void setFarmId(String farmId) {
        this.farmId = farmId;
    }

    public String getFarmId() {
        return farmId;
    }


    @Override
    public String toString() {
        // Nulls appear as the text null; the output is built for logs, not for parsing.
        return new StringBuilder()
                .append("EartagAbnormalDeviceTimesEntity{")
                .append("id=").append(id).append('\'')
                .append("deviceCode=").append(deviceCode).append('\'')
                .append("times=").append(times).append('\'')
                .append("createDate=").append(createDate).append('\'')
                .append("farmId=").append(farmId).append('\'')
                .append('}')
                .toString();
    }
}
