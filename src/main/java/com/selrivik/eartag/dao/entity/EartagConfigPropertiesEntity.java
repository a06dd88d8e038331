/*
 * Maps the eartag_config_properties table of keyed settings. Each row holds a key, up to two
 * string values and a sort value, with the id generated by the database. Only pro_sort is declared
 * non-null, so the key and both values may be absent. Accessors are plain, and toString lists
 * every field for logs.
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
@Table(name = "eartag_config_properties")
public class EartagConfigPropertiesEntity implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized copies readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    // ID
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    private Integer id;
    ///参数key
    @Column(name = "pro_key")
    private String proKey;
    ///参数值
    @Column(name = "pro_val1")
    private String proVal1;
    ///排序
    @Column(name = "pro_sort", nullable = false)
    private String proSort;
    ///参数值2
    @Column(name = "pro_val2")
    private String proVal2;


    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setProKey(String proKey) {
        this.proKey = proKey;
    }

    public String getProKey() {
        return proKey;
    }

    public void setProVal1(String proVal1) {
        this.proVal1 = proVal1;
    }

    public String getProVal1() {
        return proVal1;
    }

    /**
     * The sort value is held as a String, so comparisons made on it in Java are lexical, for
     * example "10" before "2".
     */
    public void setProSort(String proSort) {
        this.proSort = proSort;
    }

    public String getProSort() {
        return proSort;
    }

    public void setProVal2(String proVal2) {
        this.proVal2 = proVal2;
    }

    public String getProVal2() {
        return proVal2;
    }


    @Override
    public String toString() {
        // Null fields print as null, so partly filled rows can still be logged.
        return new StringBuilder()
                .append("EartagConfigPropertiesEntity{")
                .append("id=").append(id).append('\'')
                .append("proKey=").append(proKey).append('\'')
                .append("proVal1=").append(proVal1).append('\'')
                .append("proSort=").append(proSort).append('\'')
                .append("proVal2=").append(proVal2).append('\'')
                .append('}')
                .toString();
    }
}
