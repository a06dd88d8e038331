/*
 * Maps the base_farm_server_config table through JPA, tying a farm id to a server IP and port. The
 * id is generated by the database identity column. The remaining columns are nullable, so any of
 * them may read back as null. Plain getters and setters expose the fields, and toString prints
 * them for logging.
 */
package com.selrivik.eartag.dao.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "base_farm_server_config")
public class BaseFarmServerConfigEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after changes that stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    // ID
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Integer id;
    ///农场ID
    @Column(name = "farm_id")
    private Integer farmId;
    ///服务IP
    @Column(name = "server_ip")
    private String serverIp;
    ///服务端口
    @Column(name = "server_port")
    private Integer serverPort;


    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setFarmId(Integer farmId) {
        this.farmId = farmId;
    }

    public Integer getFarmId() {
        return farmId;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerPort(Integer serverPort) {
        this.serverPort = serverPort;
    }

    public Integer getServerPort() {
        return serverPort;
    }


    @Override
    public String toString() {
        // Null fields print as the text null, because StringBuilder.append accepts null.
        return new StringBuilder()
                .append("BaseFarmServerConfigEntity{")
                .append("id=").append(id).append('\'')
                .append("farmId=").append(farmId).append('\'')
                .append("serverIp=").append(serverIp).append('\'')
                .append("serverPort=").append(serverPort).append('\'')
                .append('}')
                .toString();
    }
}
