/*
 * Maps one row of the eartag_raw table to a JPA entity. Each row holds a command header, a
 * command, a device, an ask value, an add time and a creation day. Each column is a plain field
 * with a getter and setter, and no method parses or transforms the text fields.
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
@Table(name = "eartag_raw")
public class EartagRawEntity implements Serializable {
    private static final long serialVersionUID = 1L;
        /**
         * The database assigns this key through an identity column when the row is inserted.
         */
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        @Column(name = "id", nullable = false)
	private Integer id;
        /**
         * cmdHeader, cmd, device and ask are all stored as raw strings. Their length and format
         * are not checked here, so limits come only from the database column definitions.
         */
        @Column(name = "cmd_header")
	private String cmdHeader;
        @Column(name = "cmd")
	private String cmd;
        @Column(name = "device")
	private String device;
        @Column(name = "ask")
	private String ask;
        /**
         * addTime keeps a full Timestamp while createDate keeps only a day. The class does not
         * derive createDate from addTime.
         */
        @Column(name = "add_time")
	private Timestamp addTime;
        @Column(name = "create_date")
	private Date createDate;
	public void setId(Integer id) {
		this.id = id;
        }

	public Integer getId() {
		return id;
        }
	public void setCmdHeader(String cmdHeader) {
		this.cmdHeader = cmdHeader;
        }

	public String getCmdHeader() {
		return cmdHeader;
        }
	public void setCmd(String cmd) {
		this.cmd = cmd;
        }

	public String getCmd() {
		return cmd;
        }
	public void setDevice(String device) {
		this.device = device;
        }

	public String getDevice() {
		return device;
        }
	public void setAsk(String ask) {
		this.ask = ask;
        }

	public String getAsk() {
		return ask;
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
	
	/**
	 * Prints every field in declaration order, turning nulls into the text null.
	 */
	@Override
	public String toString() {
		return "EartagRawEntity{" +
			"id=" + id + '\'' +
			"cmdHeader=" + cmdHeader + '\'' +
			"cmd=" + cmd + '\'' +
			"device=" + device + '\'' +
			"ask=" + ask + '\'' +
			"addTime=" + addTime + '\'' +
			"createDate=" + createDate + '\'' +
			'}';
	}
}
