/*
 * Maps one row of the eartag_eartag_register table to a JPA entity for a single earmark. It
 * records the first and last times and devices it was linked to, a belonging device, registration
 * time and type, a remark, a farm key, active and live status codes, a creation day and a bat
 * value. All columns except id accept null, and setters store values without validation. Related
 * fields are never updated together, so callers must set each one they need.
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
@Table(name = "eartag_eartag_register")
public class EartagEartagRegisterEntity implements Serializable {
    /**
     * Fixed so that deserialization does not fail on a recomputed class hash. It should change if
     * the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
        /**
         * The identity column makes the database the source of this key. Any id set on a new
         * instance before insert is not how rows gain their key.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        @Column(name = "earmark")
	private String earmark;
        /**
         * firstTime and lastTime are independent Timestamps. Nothing here stops lastTime from
         * being earlier than firstTime.
         */
        @Column(name = "first_time")
	private Timestamp firstTime;
        @Column(name = "last_time")
	private Timestamp lastTime;
        /**
         * firstDevice, belongDevice and lastDevice are three separate strings. Setting one never
         * copies into or clears another, so callers decide when each moves.
         */
        @Column(name = "first_device")
	private String firstDevice;
        @Column(name = "belong_device")
	private String belongDevice;
        @Column(name = "last_device")
	private String lastDevice;
        /**
         * registerTime is a full Timestamp, while createDate further down is a java.sql.Date
         * without a time part.
         */
        @Column(name = "register_time")
	private Timestamp registerTime;
        /**
         * A raw Integer with no enum or range check, so any code value the caller sets reaches the
         * column unchanged.
         */
        @Column(name = "register_type")
	private Integer registerType;
        @Column(name = "remark")
	private String remark;
        @Column(name = "farm_id")
	private String farmId;
        /**
         * activeStatus and activeTime are separate columns. Changing the status does not stamp
         * activeTime, and the reverse is also true.
         */
        @Column(name = "active_status")
	private Integer activeStatus;
        @Column(name = "active_time")
	private Timestamp activeTime;
        /**
         * Another raw Integer status with no allowed set of values checked in this class.
         */
        @Column(name = "live_status")
	private Integer liveStatus;
        @Column(name = "create_date")
	private Date createDate;
        /**
         * Stored as a nullable Integer with no range check. A null here maps to SQL NULL.
         */
        @Column(name = "bat")
	private Integer bat;
	public void setId(Integer id) {
		this.id = id;
        }

	public Integer getId() {
		return id;
        }
	public void setEarmark(String earmark) {
		this.earmark = earmark;
        }

	public String getEarmark() {
		return earmark;
        }
	public void setFirstTime(Timestamp firstTime) {
		this.firstTime = firstTime;
        }

	public Timestamp getFirstTime() {
		return firstTime;
        }
	public void setLastTime(Timestamp lastTime) {
		this.lastTime = lastTime;
        }

	public Timestamp getLastTime() {
		return lastTime;
        }
	public void setFirstDevice(String firstDevice) {
		this.firstDevice = firstDevice;
        }

	public String getFirstDevice() {
		return firstDevice;
        }
	public void setBelongDevice(String belongDevice) {
		this.belongDevice = belongDevice;
        }

	public String getBelongDevice() {
		return belongDevice;
        }
	public void setLastDevice(String lastDevice) {
		this.lastDevice = lastDevice;
        }

	public String getLastDevice() {
		return lastDevice;
        }
	public void setRegisterTime(Timestamp registerTime) {
		this.registerTime = registerTime;
        }

	public Timestamp getRegisterTime() {
		return registerTime;
        }
	public void setRegisterType(Integer registerType) {
		this.registerType = registerType;
        }

	public Integer getRegisterType() {
		return registerType;
        }
	public void setRemark(String remark) {
		this.remark = remark;
        }

	public String getRemark() {
		return remark;
        }
	public void setFarmId(String farmId) {
		this.farmId = farmId;
        }

	public String getFarmId() {
		return farmId;
        }
	public void setActiveStatus(Integer activeStatus) {
		this.activeStatus = activeStatus;
        }

	public Integer getActiveStatus() {
		return activeStatus;
        }
	public void setActiveTime(Timestamp activeTime) {
		this.activeTime = activeTime;
        }

	public Timestamp getActiveTime() {
		return activeTime;
        }
	public void setLiveStatus(Integer liveStatus) {
		this.liveStatus = liveStatus;
        }

	public Integer getLiveStatus() {
		return liveStatus;
        }
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
        }

	public Date getCreateDate() {
		return createDate;
        }
	public void setBat(Integer bat) {
		this.bat = bat;
        }

	public Integer getBat() {
		return bat;
        }
	
	/**
	 * Lists all sixteen mapped fields. Null values appear as the word null rather than causing an
	 * exception.
	 */
	@Override
	public String toString() {
		return "EartagEartagRegisterEntity{" +
			"id=" + id + '\'' +
			"earmark=" + earmark + '\'' +
			"firstTime=" + firstTime + '\'' +
			"lastTime=" + lastTime + '\'' +
			"firstDevice=" + firstDevice + '\'' +
			"belongDevice=" + belongDevice + '\'' +
			"lastDevice=" + lastDevice + '\'' +
			"registerTime=" + registerTime + '\'' +
			"registerType=" + registerType + '\'' +
			"remark=" + remark + '\'' +
			"farmId=" + farmId + '\'' +
			"activeStatus=" + activeStatus + '\'' +
			"activeTime=" + activeTime + '\'' +
			"liveStatus=" + liveStatus + '\'' +
			"createDate=" + createDate + '\'' +
			"bat=" + bat + '\'' +
			'}';
	}
}
