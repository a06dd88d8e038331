/*
 * Collects one build's fowl records and its newest build count row into a map, under the keys
 * "list" and "bulidCount". A blank build code falls back to a fixed default, and the same code
 * filters both queries.
 */
package com.selrivik.eartag.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.eartag.entity.FeedBuildCount;
import com.selrivik.eartag.entity.FeedFowlRecord;
import com.selrivik.eartag.mapper.FeedBuildCountMapper;
import com.selrivik.eartag.mapper.FeedFowlRecordMapper;
import com.selrivik.eartag.service.IFeedFowlRecordService;

import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 禽类记录 服务实现类
 * </p>
 *
 */
@Service
public class FeedFowlRecordServiceImpl extends ServiceImpl<FeedFowlRecordMapper, FeedFowlRecord> implements IFeedFowlRecordService {

    @Autowired
    private FeedBuildCountMapper feedBuildCountMapper;

    @Override
    public Map listAll(String buildCode) {
        HashedMap map = new HashedMap();
        QueryWrapper<FeedFowlRecord> wrapper = new QueryWrapper();
        // Null, empty and whitespace-only codes all fall back to the default.
        if (StringUtils.isBlank(buildCode)){
            buildCode =  "D001";
        }
        wrapper.eq("build_code",buildCode);
        map.put("list",this.list(wrapper));
        QueryWrapper<FeedBuildCount> countQueryWrapper = new QueryWrapper<>();
        // last appends raw SQL, so the query returns at most one row, the one with the latest
        // update_date; without the limit, selectOne would raise an error when several rows match.
        countQueryWrapper.orderByDesc("update_date").eq("build_code",buildCode).last("limit 1");
        FeedBuildCount feedBuildCount = feedBuildCountMapper.selectOne(countQueryWrapper);
        // The value is null when the build has no count rows; callers read it under this exact
        // key.
        map.put("bulidCount",feedBuildCount);
        return map;
    }
}
