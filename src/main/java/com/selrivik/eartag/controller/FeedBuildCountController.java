package com.selrivik.eartag.controller;

import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selrivik.eartag.entity.EartagData;
import com.selrivik.eartag.entity.FeedBuild;
import com.selrivik.eartag.entity.FeedBuildCount;
import com.selrivik.eartag.entity.FeedFowlRecord;
import com.selrivik.eartag.entity.FeedStage;
import com.selrivik.eartag.service.IEartagDataService;
import com.selrivik.eartag.service.IFeedBuildCountService;
import com.selrivik.eartag.service.IFeedBuildService;
import com.selrivik.eartag.service.IFeedFowlRecordService;
import com.selrivik.eartag.service.IFeedStageService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints that derive building summary rows and refresh fowl records from other tables.
 */
@RestController
@RequestMapping("/feedBuildCount")
public class FeedBuildCountController {

    @Autowired
    private IFeedBuildService feedBuildService;
    @Autowired
    private IFeedBuildCountService feedBuildCountService;
    @Autowired
    private IFeedStageService feedStageService;
    @Autowired
    private IEartagDataService eartagDataService;
    @Autowired
    private IFeedFowlRecordService feedFowlRecordService;


    /**
     * 为每个栋舍生成一条统计记录
     */
    @GetMapping("/test1")
    public void updateBuildCount(){
        // Console marker printed on each call.
        System.out.println("111111111111111");
        List<FeedBuild> list = feedBuildService.list();
         // One new FeedBuildCount row is saved per building on every call, so repeated calls add
         // more rows rather than replacing earlier ones.
         for(FeedBuild one:list){
             FeedBuildCount feedBuildCount = new FeedBuildCount();
             // The first stage with the building's stage_code gives the count's fowl type; with no
             // such stage the fowl type stays empty.
             FeedStage feedStage = feedStageService.getOne(new QueryWrapper<FeedStage>().eq("stage_code", one.getStageCode()), false);
             // The limit 1 clause makes the query return one arbitrary record for the building; a
             // building with no record gets a count row without temperatures.
             FeedFowlRecord feedFowlRecord = feedFowlRecordService.getOne(new QueryWrapper<FeedFowlRecord>().eq("build_code",one.getBuildCode()).last("limit 1"));
             // Abnormality count starts at 0 and gender is fixed at 1 for every row written here.
             feedBuildCount.setAbnormity(0);
             feedBuildCount.setAveTemp(feedFowlRecord == null ? null : feedFowlRecord.getAveTemp());
             feedBuildCount.setBuildCode(one.getBuildCode());
             feedBuildCount.setEnvTemp(feedFowlRecord == null ? null : feedFowlRecord.getEnvTemp());
             feedBuildCount.setFowlGender(1);
             feedBuildCount.setFowlType(feedStage == null ? null : feedStage.getStageName());
             feedBuildCount.setUpdateDate(new Date());
             feedBuildCountService.save(feedBuildCount);
         }
    }

    /**
     * Copies the latest ear-tag reading onto each fowl record.
     */
    @GetMapping("/test")
    public void updateFowlRecord(){
        System.out.println("ssss=========");
        List<FeedFowlRecord> list = feedFowlRecordService.list();
        for (FeedFowlRecord one:list){
            String earmark =one.getEarmark();
            // Sorting by id descending with limit 1 picks the newest reading for the earmark; a
            // record with no reading is left as it is.
            EartagData eartagData = eartagDataService.getOne(new QueryWrapper<EartagData>().eq("earmark",earmark).orderByDesc("id").last("limit 1"));
            if (eartagData == null) {
                continue;
            }
            // The other field holds the average temperature; a non-numeric or null value leaves
            // the record's average temperature unchanged.
            one.setAveTemp(NumberUtil.isNumber(eartagData.getOther()) ? Float.parseFloat(eartagData.getOther()) : null);
            one.setEarTemp(eartagData.getEarTemp1());
            one.setEnvTemp(eartagData.getEnvTemp1());
            feedFowlRecordService.updateById(one);
        }

    }
}
