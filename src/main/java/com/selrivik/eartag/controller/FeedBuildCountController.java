package com.selrivik.eartag.controller;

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
    public void updateBulidCount(){
        // Console marker printed on each call.
        System.out.println("111111111111111");
        List<FeedBuild> list = feedBuildService.list();
         // One new FeedBuildCount row is saved per building on every call, so repeated calls add
         // more rows rather than replacing earlier ones.
         for(FeedBuild one:list){
             FeedBuildCount feedBuildCount = new FeedBuildCount();
             // getOne expects at most one stage per stage_code; the stage name becomes the count's
             // fowl type.
             FeedStage feedStage = feedStageService.getOne(new QueryWrapper<FeedStage>().eq("stage_code", one.getStageCode()));
             // The limit 1 clause makes the query return one arbitrary record for the building; if
             // the building has no record the result is null and the reads below throw.
             FeedFowlRecord feedFowlRecord = feedFowlRecordService.getOne(new QueryWrapper<FeedFowlRecord>().eq("build_code",one.getBuildCode()).last("limit 1"));
             // Abnormality count starts at 0 and gender is fixed at 1 for every row written here.
             feedBuildCount.setAbnormity(0);
             feedBuildCount.setAveTemp(feedFowlRecord.getAveTemp());
             feedBuildCount.setBuildCode(one.getBuildCode());
             feedBuildCount.setEnvTemp(feedFowlRecord.getEnvTemp());
             feedBuildCount.setFowlGender(1);
             feedBuildCount.setFowlType(feedStage.getStageName());
             feedBuildCount.setUpdateDate(new Date());
             feedBuildCountService.save(feedBuildCount);
         }
    }

    /**
     * Copies the latest ear-tag reading onto each fowl record.
     */
    @GetMapping("/test")
    public void updateFowlRecordService(){
        System.out.println("ssss=========");
        List<FeedFowlRecord> list = feedFowlRecordService.list();
        for (FeedFowlRecord one:list){
            String earmark =one.getEarmark();
            // Sorting by id descending with limit 1 picks the newest reading for the earmark; a
            // null result makes the next line throw.
            EartagData eartagData = eartagDataService.getOne(new QueryWrapper<EartagData>().eq("earmark",earmark).orderByDesc("id").last("limit 1"));
            // The other field is parsed as the average temperature, so a non-numeric or null value
            // throws and stops the loop partway, with earlier records already updated.
            one.setAveTemp(Float.parseFloat(eartagData.getOther()));
            one.setEarTemp(eartagData.getEarTemp1());
            one.setEnvTemp(eartagData.getEnvTemp1());
            feedFowlRecordService.updateById(one);
        }

    }
}
