/*
 * Maps one row of the eartar_farm_all_status table to a JPA entity summarising a farm. It holds
 * device total, online, offline and cancel counts with a device rate, tag total and online counts
 * with a tag rate, a String farm key, an update Timestamp and a creation day. Every field is a
 * plain column reached through a getter and setter with no validation. Both rates, and any link
 * between counts and totals, come from whoever fills the entity.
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
@Table(name = "eartar_farm_all_status")
public class EartarFarmAllStatusEntity implements Serializable {
    /**
     * Held constant so serialized copies deserialize across rebuilds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
        /**
         * Filled by the database identity column on insert, so new instances carry a null id until
         * saved.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        /**
         * The four device counts are separate nullable Integers. No check ties deviceOnline and
         * deviceOffline to deviceTotal or accounts for deviceCancel.
         */
        @Column(name = "device_total")
	private Integer deviceTotal;
        @Column(name = "device_online")
	private Integer deviceOnline;
        @Column(name = "device_offline")
	private Integer deviceOffline;
        /**
         * Stored as supplied. This class never divides online by total to produce it, so a stale
         * value can survive count changes.
         */
        @Column(name = "device_rate")
	private Float deviceRate;
        @Column(name = "device_cancel")
	private Integer deviceCancel;
        @Column(name = "eartag_total")
	private Integer eartagTotal;
        @Column(name = "eartag_online")
	private Integer eartagOnline;
        /**
         * eartagRate is also caller-supplied and independent of eartagOnline and eartagTotal.
         * Updating either count leaves the rate untouched.
         */
        @Column(name = "eartag_rate")
	private Float eartagRate;
        /**
         * A String here, unlike the Integer farm_id of the total-status entity, so farm keys
         * cannot be copied between the two without conversion.
         */
        @Column(name = "farm_id")
	private String farmId;
        /**
         * updateTime and createDate are never refreshed automatically. Callers must set updateTime
         * themselves when they change a row.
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
	public void setEartagRate(Float eartagRate) {
		this.eartagRate = eartagRate;
        }

	public Float getEartagRate() {
		return eartagRate;
        }
	public void setFarmId(String farmId) {
		this.farmId = farmId;
        }

	public String getFarmId() {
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
	
	/**
	 * Prints all twelve fields in declaration order. Null values appear as the text null.
	 */
	@Override
	public String toString() {
		return "EartarFarmAllStatusEntity{" +
			"id=" + id + '\'' +
			"deviceTotal=" + deviceTotal + '\'' +
			"deviceOnline=" + deviceOnline + '\'' +
			"deviceOffline=" + deviceOffline + '\'' +
			"deviceRate=" + deviceRate + '\'' +
			"deviceCancel=" + deviceCancel + '\'' +
			"eartagTotal=" + eartagTotal + '\'' +
			"eartagOnline=" + eartagOnline + '\'' +
			"eartagRate=" + eartagRate + '\'' +
			"farmId=" + farmId + '\'' +
			"updateTime=" + updateTime + '\'' +
			"createDate=" + createDate + '\'' +
			'}';
	}
}
