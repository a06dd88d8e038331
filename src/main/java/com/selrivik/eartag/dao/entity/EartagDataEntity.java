/*
 * Maps one row of the eartag_data table to a JPA entity whose columns are read and written only
 * through plain getters and setters, with no validation and no derived values. The database
 * assigns id through an identity column, so a new instance carries a null id until it is inserted.
 * Every other field is a nullable wrapper or reference type, so an unset column stays null rather
 * than zero. toString renders every mapped field for logging.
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
@Table(name = "eartag_data")
public class EartagDataEntity implements Serializable
{
	/**
	 * Declared explicitly so the serialization version stays 1 instead of being computed from the
	 * class shape, which would change whenever a field is added.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The identity strategy leaves id null on a new instance; the provider fills it from the
	 * database key after the insert, so code must not rely on id before the entity is saved.
	 */
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY) @Column(nullable = false, name = "id") // 主键自增长（设置主键自增生成方式）
	private Integer id;

	@Column(name = "cmd_header")
	private String cmdHeader;

	@Column(name = "device")
	private String device;

	@Column(name = "earmark")
	private String earmark;

	@Column(name = "bat")
	private Integer bat;

	/**
	 * ear_temp and ear_temp1 are separate columns of different types (Integer and Float), as are
	 * env_temp and env_temp1 below; nothing here keeps a pair in step, so each must be set on its
	 * own.
	 */
	@Column(name = "ear_temp")
	private Integer earTemp;

	@Column(name = "ear_temp1")
	private Float earTemp1;

	@Column(name = "env_temp")
	private Integer envTemp;

	@Column(name = "env_temp1")
	private Float envTemp1;

	/**
	 * act and act1 are likewise two independent integer columns.
	 */
	@Column(name = "act")
	private Integer act;

	@Column(name = "act1")
	private Integer act1;

	@Column(name = "signal1")
	private Integer signal1;

	/**
	 * askTime is stored as free text while askDate is a java.sql.Date, and neither is converted
	 * into the other here.
	 */
	@Column(name = "ask_time")
	private String askTime;

	@Column(name = "other")
	private String other;

	/**
	 * addTime is a Timestamp and keeps the time of day; createDate and askDate are java.sql.Date
	 * and keep only the calendar day.
	 */
	@Column(name = "add_time")
	private Timestamp addTime;

	@Column(name = "create_date")
	private Date createDate;

	/**
	 * farmId is a String in this table.
	 */
	@Column(name = "farm_id")
	private String farmId;

	@Column(name = "ask_date")
	private Date askDate;

	/**
	 * Setters only assign, with no range or null checks, so any value passed, including null, is
	 * what the provider will store.
	 */
	public void setId(Integer id)
	{
		this.id = id;
	}

	public Integer getId()
	{
		return this.id;
	}

	public void setCmdHeader(String cmdHeader)
	{
		this.cmdHeader = cmdHeader;
	}

	public String getCmdHeader()
	{
		return this.cmdHeader;
	}

	public void setDevice(String device)
	{
		this.device = device;
	}

	public String getDevice()
	{
		return this.device;
	}

	public void setEarmark(String earmark)
	{
		this.earmark = earmark;
	}

	public String getEarmark()
	{
		return this.earmark;
	}

	public void setBat(Integer bat)
	{
		this.bat = bat;
	}

	public Integer getBat()
	{
		return this.bat;
	}

	public void setEarTemp(Integer earTemp)
	{
		this.earTemp = earTemp;
	}

	public Integer getEarTemp()
	{
		return this.earTemp;
	}

	public void setEarTemp1(Float earTemp1)
	{
		this.earTemp1 = earTemp1;
	}

	public Float getEarTemp1()
	{
		return this.earTemp1;
	}

	public void setEnvTemp(Integer envTemp)
	{
		this.envTemp = envTemp;
	}

	public Integer getEnvTemp()
	{
		return this.envTemp;
	}

	public void setEnvTemp1(Float envTemp1)
	{
		this.envTemp1 = envTemp1;
	}

	public Float getEnvTemp1()
	{
		return this.envTemp1;
	}

	public void setAct(Integer act)
	{
		this.act = act;
	}

	public Integer getAct()
	{
		return this.act;
	}

	public void setAct1(Integer act1)
	{
		this.act1 = act1;
	}

	public Integer getAct1()
	{
		return this.act1;
	}

	public void setSignal1(Integer signal1)
	{
		this.signal1 = signal1;
	}

	public Integer getSignal1()
	{
		return this.signal1;
	}

	public void setAskTime(String askTime)
	{
		this.askTime = askTime;
	}

	public String getAskTime()
	{
		return this.askTime;
	}

	public void setOther(String other)
	{
		this.other = other;
	}

	public String getOther()
	{
		return this.other;
	}

	public void setAddTime(Timestamp addTime)
	{
		this.addTime = addTime;
	}

	public Timestamp getAddTime()
	{
		return this.addTime;
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}

	public Date getCreateDate()
	{
		return this.createDate;
	}

	public void setFarmId(String farmId)
	{
		this.farmId = farmId;
	}

	public String getFarmId()
	{
		return this.farmId;
	}

	public void setAskDate(Date askDate)
	{
		this.askDate = askDate;
	}

	public Date getAskDate()
	{
		return this.askDate;
	}

	@Override
	public String toString()
	{
		// Each value is followed by a single quote and nothing else, so output reads like
		// EartagDataEntity{id=5'cmdHeader=null'device=...'askDate=...'}; null fields print as the
		// word null through StringBuilder.append.
		StringBuilder toStringBuilder = new StringBuilder();
		toStringBuilder.append("EartagDataEntity{").append("id=").append(this.id).append('\'').append("cmdHeader=").append(this.cmdHeader).append('\'').append("device=").append(this.device).append('\'').append("earmark=").append(this.earmark).append('\'')
				.append("bat=").append(this.bat).append('\'').append("earTemp=").append(this.earTemp).append('\'').append("earTemp1=").append(this.earTemp1).append('\'').append("envTemp=").append(this.envTemp).append('\'').append("envTemp1=")
				.append(this.envTemp1).append('\'').append("act=").append(this.act).append('\'').append("act1=").append(this.act1).append('\'').append("signal1=").append(this.signal1).append('\'').append("askTime=").append(this.askTime).append('\'')
				.append("other=").append(this.other).append('\'').append("addTime=").append(this.addTime).append('\'').append("createDate=").append(this.createDate).append('\'').append("farmId=").append(this.farmId).append('\'').append("askDate=")
				.append(this.askDate).append('\'').append('}');
		return toStringBuilder.toString();
	}
}
