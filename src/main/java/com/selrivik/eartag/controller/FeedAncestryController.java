/*
 * Provides add, remove, update and list endpoints for FeedAncestry records, handing each request
 * straight to IFeedAncestryService and wrapping the outcome in a Result.
 */
package com.selrivik.eartag.controller;

import com.selrivik.eartag.vo.Result;
import com.selrivik.eartag.vo.ResultCode;
import com.selrivik.eartag.entity.FeedAncestry;
import com.selrivik.eartag.service.IFeedAncestryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 料乳数据，世代分析
 */
@RestController
@RequestMapping("/feedAncestry")
public class FeedAncestryController {

    @Autowired
    IFeedAncestryService feedAncestryService;

    @PostMapping("/add")
    public Result add (
            @RequestBody FeedAncestry feedAncestry
    ){
        // The response is SUCCESS whenever save returns without throwing; its return value is not
        // inspected.
        feedAncestryService.save(feedAncestry);
        return new Result(ResultCode.SUCCESS);
    }

    @GetMapping("/remove")
    public Result remove (
            @RequestParam(name = "id") String id
    ){
        // The id stays a String and is passed as received to removeById.
        feedAncestryService.removeById(id);
        return new Result(ResultCode.SUCCESS);
    }

    @PostMapping("/update")
    public Result update (
            @RequestBody FeedAncestry feedAncestry
    ){
        // Like add, reports SUCCESS once updateById returns, without looking at its result.
        feedAncestryService.updateById(feedAncestry);
        return new Result(ResultCode.SUCCESS);
    }

    @GetMapping("/list")
    public Result list (

    ){
        // All records come back in one response, with no paging or filtering.
        return new Result(ResultCode.SUCCESS, feedAncestryService.list());
    }

}
