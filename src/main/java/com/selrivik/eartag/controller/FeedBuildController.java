/*
 * Exposes add, remove, update and list endpoints under /feedBuild for FeedBuild records. Each
 * handler passes its input straight to IFeedBuildService and wraps the outcome in a Result. Writes
 * and deletes return a bare SUCCESS; list returns the service's records as the result's data.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;
import com.selrivik.eartag.entity.FeedBuild;
import com.selrivik.eartag.service.IFeedBuildService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feedBuild")
public class FeedBuildController {
    /**
     * Filled by Spring field injection after the controller is built; every handler below calls
     * through it.
     */
    @Autowired
    IFeedBuildService feedBuildService;

    /**
     * 新增饲养栋舍
     * @param feedBuild
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody FeedBuild feedBuild){
        feedBuildService.save(feedBuild);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 根据id删除饲养栋舍
     * @param id
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(name = "id")String id){
        // The id parameter is required, so Spring rejects a request without it with a 400 before
        // this line runs. Any exception here propagates, so SUCCESS is sent only after the call
        // returns.
        feedBuildService.removeById(id);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 更新饲养栋舍
     * @param feedBuild
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody FeedBuild feedBuild){
        feedBuildService.updateById(feedBuild);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 获取饲养栋舍列表
     * @return
     */
    @GetMapping("/list")
    public Result list(){
        return new Result(ResultCode.SUCCESS, feedBuildService.list());
    }
}
