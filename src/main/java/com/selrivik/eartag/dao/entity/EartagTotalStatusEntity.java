/*
 * Maps one row of the eartag_total_status table to a JPA entity. It holds device totals, online,
 * offline and cancel counts with a device rate, tag totals and online counts, an Integer farm key,
 * an update Timestamp and a creation day. Values move in and out only through the getters and
 * setters, which store exactly what they are given. No method sums counts or computes the rate, so
 * the figures stay consistent only if the caller writes them that way.
 */
package com.selrivik.eartag.dao.entity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "eartag_total_status")
public class EartagTotalStatusEntity implements Serializable {
    /**
     * Fixed so that serialized instances remain readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
        /**
         * The identity strategy means the database chooses the key at insert time. It remains null
         * on a new object before that.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        /**
         * deviceTotal, deviceOnline, deviceOffline and deviceCancel are independent Integers.
         * Nothing here requires, for example, that 10 online plus 2 offline equal a total of 12.
         */
        @Column(name = "device_total")
	private Integer deviceTotal;
        @Column(name = "device_online")
	private Integer deviceOnline;
        @Column(name = "device_offline")
	private Integer deviceOffline;
        /**
         * The rate is stored as given. It is never computed from the device counts in this class,
         * and null is allowed.
         */
        @Column(name = "device_rate")
	private Float deviceRate;
        @Column(name = "device_cancel")
	private Integer deviceCancel;
        /**
         * Only tag total and online counts are kept here, with no tag rate column. The
         * farm-all-status entity adds eartag_rate alongside the same counts.
         */
        @Column(name = "eartag_total")
	private Integer eartagTotal;
        @Column(name = "eartag_online")
	private Integer eartagOnline;
        /**
         * An Integer farm key, while the farm-all-status entity stores farm_id as a String.
         */
        @Column(name = "farm_id")
	private Integer farmId;
        /**
         * updateTime is a full Timestamp and createDate a day only. Neither is set automatically
         * by this class on save.
         */
        @Column(name = "update_time")
	private Timestamp updateTime;
        @Column(name = "create_date")
	private Date createDate;
	public void setId(Integer id) {
		this.id = id;
        }

	public Integer getId() {
		return id;
        }
	public void setDeviceTotal(Integer deviceTotal) {
		this.deviceTotal = deviceTotal;
        }

	public Integer getDeviceTotal() {
		return deviceTotal;
        }
	public void setDeviceOnline(Integer deviceOnline) {
		this.deviceOnline = deviceOnline;
        }

	public Integer getDeviceOnline() {
		return deviceOnline;
        }
	public void setDeviceOffline(Integer deviceOffline) {
		this.deviceOffline = deviceOffline;
        }

	public Integer getDeviceOffline() {
		return deviceOffline;
        }
	public void setDeviceRate(Float deviceRate) {
		this.deviceRate = deviceRate;
        }

	public Float getDeviceRate() {
		return deviceRate;
        }
	public void setDeviceCancel(Integer deviceCancel) {
		this.deviceCancel = deviceCancel;
        }

	public Integer getDeviceCancel() {
		return deviceCancel;
        }
	public void setEartagTotal(Integer eartagTotal) {
		this.eartagTotal = eartagTotal;
        }

	public Integer getEartagTotal() {
		return eartagTotal;
        }
	public void setEartagOnline(Integer eartagOnline) {
		this.eartagOnline = eartagOnline;
        }

	public Integer getEartagOnline() {
		return eartagOnline;
        }
	public void setFarmId(Integer farmId) {
		this.farmId = farmId;
        }

	public Integer getFarmId() {
		return farmId;
        }
	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
        }

	public Timestamp getUpdateTime() {
		return updateTime;
        }
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
        }

	public Date getCreateDate() {
		return createDate;
        }
	
	@Override
	public String toString() {
		return "EartagTotalStatusEntity{" +
			"id=" + id + '\'' +
			"deviceTotal=" + deviceTotal + '\'' +
			"deviceOnline=" + deviceOnline + '\'' +
			"deviceOffline=" + deviceOffline + '\'' +
			"deviceRate=" + deviceRate + '\'' +
			"deviceCancel=" + deviceCancel + '\'' +
			"eartagTotal=" + eartagTotal + '\'' +
			"eartagOnline=" + eartagOnline + '\'' +
			"farmId=" + farmId + '\'' +
			"updateTime=" + updateTime + '\'' +
			"createDate=" + createDate + '\'' +
			'}';
	}
}
