/*
 * Serves add, remove, update and list endpoints under /feedFowlRecord for FeedFowlRecord rows.
 * Each handler delegates to IFeedFowlRecordService and replies with a Result. The list endpoint
 * alone calls the service's listAll, passing an optional build code, instead of a plain list.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;
import com.selrivik.eartag.entity.FeedFowlRecord;
import com.selrivik.eartag.service.IFeedFowlRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feedFowlRecord")
public class FeedFowlRecordController {


    /**
     * Set by Spring field injection; all four handlers share this one service instance.
     */
    @Autowired
    IFeedFowlRecordService feedFowlRecordService;
    /**
     * 新增鸡参数信息
     * @param feedFowlRecord
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody FeedFowlRecord feedFowlRecord){
        // The body is bound from JSON by @RequestBody. An exception thrown by save propagates, so
        // the SUCCESS reply is built only after save returns.
        feedFowlRecordService.save(feedFowlRecord);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 根据id删除鸡参数信息
     * @param id
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(name = "id")String id){
        // Spring rejects a request that has no id parameter with a 400, because @RequestParam is
        // required by default.
        feedFowlRecordService.removeById(id);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 更新鸡参数信息
     * @param feedFowlRecord
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody FeedFowlRecord feedFowlRecord){
        // updateById finds the row by the id inside the posted body, so that body has to carry the
        // record's id.
        feedFowlRecordService.updateById(feedFowlRecord);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 获取鸡参数信息列表
     * @return
     */
    @GetMapping("/list")
    public Result list(@RequestParam(name = "bulidCode",required =false )String buildCode){
       // buildCode is optional, so listAll receives null when it is absent; the parameter's
       // spelling "bulidCode" must match what clients send.
       return new Result(ResultCode.SUCCESS,feedFowlRecordService.listAll(buildCode));
    }

}
