/*
 * Offers add, remove, update and list endpoints under /feedStage, backed by IFeedStageService.
 * Each handler hands its input to the service and answers with a Result. Only list attaches data,
 * which is the full list of stages.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;
import com.selrivik.eartag.entity.FeedStage;
import com.selrivik.eartag.service.IFeedStageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/feedStage")
public class FeedStageController {

    /**
     * Spring fills this field at startup; each handler below depends on it.
     */
    @Autowired
    IFeedStageService feedStageService;

    /**
     * 新增饲养阶段
     * @param feedStage
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody FeedStage feedStage){
        feedStageService.save(feedStage);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 根据id删除饲养阶段
     * @param id
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(name = "id")String id){
        // The id parameter is mandatory, so Spring answers 400 when it is absent. Service
        // exceptions propagate, so they never reach the SUCCESS line.
        feedStageService.removeById(id);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 更新饲养阶段
     * @param feedStage
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody FeedStage feedStage){
        // The row to change is chosen by the id inside the posted FeedStage.
        feedStageService.updateById(feedStage);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 获取饲养阶段列表
     * @return
     */
    @GetMapping("/list")
    public Result list(){
        return new Result(ResultCode.SUCCESS, feedStageService.list());
    }
}
