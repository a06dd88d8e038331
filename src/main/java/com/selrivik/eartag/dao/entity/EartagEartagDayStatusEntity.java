/*
 * Maps one row of the eartag_eartag_day_status table to a JPA entity holding a total count, online
 * and offline counts, an online rate, a day and a farm key. Each field is read and written only
 * through its matching getter and setter, which do no checks. Keeping the counts and the rate
 * consistent is left to the code that fills the entity.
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
@Table(name = "eartag_eartag_day_status")
public class EartagEartagDayStatusEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
        /**
         * With IDENTITY generation the database assigns the key on insert, so id stays null on a
         * new instance until the row is written.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        @Column(name = "total")
	private Integer total;
        @Column(name = "online")
	private Integer online;
        @Column(name = "offline")
	private Integer offline;
        /**
         * The rate is not derived from online and total anywhere in this class, so whatever the
         * caller sets is stored, including null.
         */
        @Column(name = "online_rate")
	private Float onlineRate;
        @Column(name = "add_date")
	private Date addDate;
        /**
         * Held as an Integer here, while the online, register and farm-all-status entities keep
         * farm_id as a String.
         */
        @Column(name = "farm_id")
	private Integer farmId;
	public void setId(Integer id) {
		this.id = id;
        }

	public Integer getId() {
		return id;
        }
	public void setTotal(Integer total) {
		this.total = total;
        }

	public Integer getTotal() {
		return total;
        }
	public void setOnline(Integer online) {
		this.online = online;
        }

	public Integer getOnline() {
		return online;
        }
	public void setOffline(Integer offline) {
		this.offline = offline;
        }

	public Integer getOffline() {
		return offline;
        }
	public void setOnlineRate(Float onlineRate) {
		this.onlineRate = onlineRate;
        }

	public Float getOnlineRate() {
		return onlineRate;
        }
	public void setAddDate(Date addDate) {
		this.addDate = addDate;
        }

	public Date getAddDate() {
		return addDate;
        }
	public void setFarmId(Integer farmId) {
		this.farmId = farmId;
        }

	public Integer getFarmId() {
		return farmId;
        }
	
	@Override
	public String toString() {
		return "EartagEartagDayStatusEntity{" +
			"id=" + id + '\'' +
			"total=" + total + '\'' +
			"online=" + online + '\'' +
			"offline=" + offline + '\'' +
			"onlineRate=" + onlineRate + '\'' +
			"addDate=" + addDate + '\'' +
			"farmId=" + farmId + '\'' +
			'}';
	}
}
