/*
 * Maps one row of the eartag_env table to a JPA entity. Each row holds a device code, two readings
 * of different numeric types, and two Timestamp and java.sql.Date pairs. The class has no logic
 * beyond field access through getters and setters, plus a toString that prints every column.
 * Consistency between the paired time and date fields is up to the caller.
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
@Table(name = "eartag_env")
public class EartagEnvEntity implements Serializable {
    /**
     * Kept constant so serialized copies stay compatible across builds while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
        /**
         * Generated by the database's identity column on insert, so it is null until persisted.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        @Column(name = "device_code")
	private String deviceCode;
        /**
         * temp1 is an Integer and temp2 a Float, so only temp2 can hold a fractional part. A value
         * such as 21.5 set through temp1 would have to be rounded by the caller first.
         */
        @Column(name = "temp1")
	private Integer temp1;
        @Column(name = "temp2")
	private Float temp2;
        /**
         * askTime and askDate, like addTime and createDate, pair a Timestamp with a separate day
         * column. This class never derives one from the other, so they can disagree if set
         * carelessly.
         */
        @Column(name = "ask_time")
	private Timestamp askTime;
        @Column(name = "add_time")
	private Timestamp addTime;
        @Column(name = "create_date")
	private Date createDate;
        @Column(name = "ask_date")
	private Date askDate;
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
	public void setTemp1(Integer temp1) {
		this.temp1 = temp1;
        }

	public Integer getTemp1() {
		return temp1;
        }
	public void setTemp2(Float temp2) {
		this.temp2 = temp2;
        }

	public Float getTemp2() {
		return temp2;
        }
	public void setAskTime(Timestamp askTime) {
		this.askTime = askTime;
        }

	public Timestamp getAskTime() {
		return askTime;
        }
	public void setAddTime(Timestamp addTime) {
		this.addTime = addTime;
        }

	public Timestamp getAddTime() {
		return addTime;
        }
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
        }

	public Date getCreateDate() {
		return createDate;
        }
	public void setAskDate(Date askDate) {
		this.askDate = askDate;
        }

	public Date getAskDate() {
		return askDate;
        }
	
	@Override
	public String toString() {
		return "EartagEnvEntity{" +
			"id=" + id + '\'' +
			"deviceCode=" + deviceCode + '\'' +
			"temp1=" + temp1 + '\'' +
			"temp2=" + temp2 + '\'' +
			"askTime=" + askTime + '\'' +
			"addTime=" + addTime + '\'' +
			"createDate=" + createDate + '\'' +
			"askDate=" + askDate + '\'' +
			'}';
	}
}
