/*
 * Reads ear tag measurement rows through MyBatis-Plus. getTemp returns every row whose ask_time is
 * on or after the start of the current day. getAct builds a wrapper for one earmark over a window
 * of several days and hands it to a custom mapper query, which supplies the selected columns.
 */
package com.selrivik.eartag.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;
import com.selrivik.eartag.entity.EartagData;
import com.selrivik.eartag.entity.dto.EartagDataDto;
import com.selrivik.eartag.mapper.EartagDataMapper;
import com.selrivik.eartag.service.IEartagDataService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EartagDataServiceImpl extends ServiceImpl<EartagDataMapper, EartagData> implements IEartagDataService {

    /**
     * Used for the custom getAct query, which takes the wrapper as its condition.
     */
    @Autowired
    EartagDataMapper eartagDataMapper;

    @Override
    public Result getTemp(String earmark) {

        return new Result(ResultCode.SUCCESS,this.list(new QueryWrapper<EartagData>().ge("ask_time", DateUtil.beginOfDay(new Date())) ));
    }

    @Override
    public Result getAct(String earmark) {

        Date date=new Date();
        QueryWrapper<EartagData> wrapper=new QueryWrapper<>();
        wrapper.eq("earmark",earmark);
        // Called at 15:00, the range starts at 00:00 seven days earlier and ends at the current
        // instant, so it covers eight calendar days.
        wrapper.between("ask_time",DateUtil.beginOfDay(DateUtil.offsetDay(date,-7)),date);
        // The backticks quote the time column name in the generated GROUP BY.
        wrapper.groupBy("`time`");
        List<EartagDataDto> list=eartagDataMapper.getAct(wrapper);
        return new Result(ResultCode.SUCCESS,list);
    }
}
