/*
 * Maps one row of the eartag_eartag_online table to a JPA entity. Each row holds an earmark
 * string, a total, first and last Timestamps, two temperature values kept as text, a day and a
 * farm key. Setters store their arguments unchanged and getters return them, so the entity only
 * carries values between the persistence provider and its callers. toString prints every field.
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
@Table(name = "eartag_eartag_online")
public class EartagEartagOnlineEntity implements Serializable {
    private static final long serialVersionUID = 1L;
        /**
         * The database fills this key on insert through an identity column, so a freshly built
         * instance has a null id.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        @Column(name = "earmark")
	private String earmark;
        @Column(name = "total")
	private Integer total;
        /**
         * No ordering between firstTime and lastTime is enforced here. Both keep a time of day,
         * unlike the java.sql.Date in addDate.
         */
        @Column(name = "first_time")
	private Timestamp firstTime;
        @Column(name = "last_time")
	private Timestamp lastTime;
        /**
         * Both temperature values are plain strings, so any parsing into numbers or comparison
         * happens outside this class. An unparseable value is stored as given.
         */
        @Column(name = "env_temp")
	private String envTemp;
        @Column(name = "eartag_temp")
	private String eartagTemp;
        @Column(name = "add_date")
	private Date addDate;
        /**
         * A String farm key, matching the register and farm-all-status entities but not the
         * Integer used by the day-status and total-status entities.
         */
        @Column(name = "farm_id")
	private String farmId;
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
	public void setTotal(Integer total) {
		this.total = total;
        }

	public Integer getTotal() {
		return total;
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
	public void setEnvTemp(String envTemp) {
		this.envTemp = envTemp;
        }

	public String getEnvTemp() {
		return envTemp;
        }
	public void setEartagTemp(String eartagTemp) {
		this.eartagTemp = eartagTemp;
        }

	public String getEartagTemp() {
		return eartagTemp;
        }
	public void setAddDate(Date addDate) {
		this.addDate = addDate;
        }

	public Date getAddDate() {
		return addDate;
        }
	public void setFarmId(String farmId) {
		this.farmId = farmId;
        }

	public String getFarmId() {
		return farmId;
        }
	
	/**
	 * String concatenation renders a null field as the text null, so this method can be called on
	 * an entity that has not been loaded or saved.
	 */
	@Override
	public String toString() {
		return "EartagEartagOnlineEntity{" +
			"id=" + id + '\'' +
			"earmark=" + earmark + '\'' +
			"total=" + total + '\'' +
			"firstTime=" + firstTime + '\'' +
			"lastTime=" + lastTime + '\'' +
			"envTemp=" + envTemp + '\'' +
			"eartagTemp=" + eartagTemp + '\'' +
			"addDate=" + addDate + '\'' +
			"farmId=" + farmId + '\'' +
			'}';
	}
}
