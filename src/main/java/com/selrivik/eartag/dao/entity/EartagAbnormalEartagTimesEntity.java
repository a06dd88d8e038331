/*
 * Maps the eartag_abnormal_eartag_times table, recording how many consecutive abnormal results an
 * earmark has had in a farm. Every column except the identity-generated id is non-null, so
 * earmark, times, creation date and farm id must be set before a save. Accessors are plain, and
 * toString is for logging.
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
@Table(name = "eartag_abnormal_eartag_times")
public class EartagAbnormalEartagTimesEntity implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized instances loadable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	// ID
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false)
	private Integer id;
	///鸡号
	@Column(name = "earmark", nullable = false)
	private String earmark;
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

	public void setEarmark(String earmark) {
		this.earmark = earmark;
	}

	public String getEarmark() {
		return earmark;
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

	public void setFarmId(String farmId) {
		this.farmId = farmId;
	}

	public String getFarmId() {
		return farmId;
	}

	

	@Override
	public String toString() {
		// StringBuilder prints null fields as null, so toString works on a half-filled entity.
		return new StringBuilder()
				.append("EartagAbnormalEartagTimesEntity{")
				.append("id=").append(id).append('\'')
				.append("earmark=").append(earmark).append('\'')
				.append("times=").append(times).append('\'')
				.append("createDate=").append(createDate).append('\'')
				.append("farmId=").append(farmId).append('\'')
				.append('}')
				.toString();
	}
}
