/*
 * MyBatis-Plus mapper for EartagData rows. It inherits the standard CRUD methods from BaseMapper
 * and adds getAct.
 */
package com.selrivik.eartag.mapper;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Constants;
import com.selrivik.eartag.entity.EartagData;
import com.selrivik.eartag.entity.dto.EartagDataDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 耳标所有数据(包括电量，测温，活跃度) Mapper 接口
 * </p>
 *
 */
public interface EartagDataMapper extends BaseMapper<EartagData> {

    /**
     * Takes its SQL conditions from the QueryWrapper and returns the results as EartagDataDto
     * rows.
     */
    List<EartagDataDto> getAct(@Param(Constants.WRAPPER) QueryWrapper<EartagData> qw);

}
